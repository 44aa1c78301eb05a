/*
 * Describes one favourited shop as Gson decodes it; collectId identifies the favourite record
 * itself, apart from shopId, which identifies the shop.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class CollectShopBean(//我的收藏--店铺列表
    @SerializedName("branch_name")
    val branchName: String,//分支名称
    @SerializedName("brief")
    val brief: String,//店铺简介
    @SerializedName("collect_id")
    val collectId: Int,//收藏id
    @SerializedName("img")
    val img: String,//店铺图片
    @SerializedName("shop_id")
    val shopId: Int,//店铺id
    @SerializedName("shop_name")
    val shopName: String//店铺名称
)
