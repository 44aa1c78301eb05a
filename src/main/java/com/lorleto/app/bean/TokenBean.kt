/*
 * Gson bean carrying a token string, an int isBind and a string bindId.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class TokenBean(
    @SerializedName("token")
    val token: String = "",
    @SerializedName("is_bind")
    val isBind: Int = 0,
    @SerializedName("bind_id")
    val bindId: String = ""
) : BaseBean()
