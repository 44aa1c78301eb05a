package com.lorleto.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * Every server answer: code 1 is success, any other code a failure described by msg.
 */
class BaseResponseBean<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: T?
)
