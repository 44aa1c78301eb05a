/*
 * Gson bean of the user's index answer: user, the up user, money rows, order counts, isShop and a
 * message count. The three object fields are null when their keys are absent.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class UserIndexBean(
    @SerializedName("user")
    val user: UserBean? = null,
    @SerializedName("up_user")
    val upUser: UpUserBean? = null,
    @SerializedName("moneys")
    val moneys: List<MoneysBean> = emptyList(),
    @SerializedName("order")
    val order: OrderBean? = null,
    @SerializedName("is_shop")
    val isShop: Int = 0,
    @SerializedName("message_count")
    val messageCount: Int = 0
) : BaseBean() {
    data class UserBean(
        @SerializedName("user_img")
        val userImg: String = "",
        @SerializedName("level_img")
        val levelImg: String = "",
        @SerializedName("user_name")
        val userName: String = ""
    ) : BaseBean()

    data class UpUserBean(
        @SerializedName("user_name")
        val userName: String = ""
    ) : BaseBean()

    /**
     * The key money is read into moneyX; the amount stays a string.
     */
    data class MoneysBean(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("money")
        val moneyX: String = "",
        @SerializedName("title_tag")
        val titleTag: String = ""
    ) : BaseBean()

    /**
     * Inside this class the name OrderBean means this nested type. The order field therefore holds
     * four counts, not a com.lorleto.app.bean.OrderBean.
     */
    data class OrderBean(
        @SerializedName("waitpay")
        val waitpay: Int = 0,
        @SerializedName("waitsend")
        val waitsend: Int = 0,
        @SerializedName("waitreceive")
        val waitreceive: Int = 0,
        @SerializedName("waitccomment")
        val waitccomment: Int = 0
    ) : BaseBean()
}
