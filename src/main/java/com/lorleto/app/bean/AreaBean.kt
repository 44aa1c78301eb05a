/*
 * Gson bean of an area, nesting its child areas.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class AreaBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("child")
    val child: List<AreaBean> = emptyList()
) : BaseBean() {
    /**
     * It sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSel = false
}
