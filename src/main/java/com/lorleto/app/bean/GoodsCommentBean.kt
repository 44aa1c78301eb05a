package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * 产品评论实体类
 */
data class GoodsCommentBean(
        @SerializedName("content")
        val content: String,
        @SerializedName("deliver_rank")
        val deliverRank: Int,
        @SerializedName("goods")
        val goods: CommentGoodsBean,
        @SerializedName("goods_rank")
        val goodsRank: Int,
        @SerializedName("img")
        val img: List<String>,
        @SerializedName("service_rank")
        val serviceRank: Int
)
