/*
 * Groups an AddressBean, a GoodsListBean and a user note string, which Gson parses from one JSON
 * object.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other beans here, this class subclasses BaseBean.
 */
data class RewardReadBean(
    @SerializedName("address")
    val address: AddressBean,
    @SerializedName("goods_list")
    val goodsList: GoodsListBean,
    @SerializedName("user_note")
    val userNote: String
) : BaseBean()
