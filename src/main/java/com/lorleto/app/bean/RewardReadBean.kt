package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * Generated equals, hashCode and toString use only these three properties, never fields inherited
 * from BaseBean.
 */
data class RewardReadBean(
    @SerializedName("address")
    private val address: AddressBean,
    @SerializedName("goods_list")
    private val goodsList: GoodsListBean,
    @SerializedName("user_note")
    private val userNote: String
) : BaseBean() {
    fun getAddress(): AddressBean {
        return address
    }

    fun getGoodsList(): GoodsListBean {
        return goodsList
    }

    fun getUserNote(): String {
        return userNote
    }
}
