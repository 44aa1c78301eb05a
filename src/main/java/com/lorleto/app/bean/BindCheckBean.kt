/*
 * Gson model holding a single integer is_register value from JSON.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class BindCheckBean(
    @SerializedName("is_register")
    val isRegister: Int
)
