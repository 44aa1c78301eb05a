package com.lorleto.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of a paged list: {"current_page", "last_page", "total", "data": [...]}.
 */
class BasePageBean<T> : BaseBean() {
    /**
     * The no-argument constructor keeps these defaults when the JSON lacks a key.
     */
    @SerializedName("current_page")
    var currentPage = 0

    @SerializedName("last_page")
    var lastPage = 0

    @SerializedName("total")
    var total = 0

    @SerializedName("data")
    var data: List<T> = ArrayList()
}
