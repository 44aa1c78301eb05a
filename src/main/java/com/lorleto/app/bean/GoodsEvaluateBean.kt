package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

//获取产品相关评论回贴
data class GoodsEvaluateBean(
        @SerializedName("comment_id")
        val commentId: Int,
        @SerializedName("content")
        val content: String,
        @SerializedName("count")
        val count: Int,
        @SerializedName("deliver_rank")
        val deliverRank: Int,
        @SerializedName("goods_rank")
        val goodsRank: Int,
        @SerializedName("img")
        val img: List<String>,
        @SerializedName("service_rank")
        val serviceRank: Int,
        @SerializedName("time")
        val time: Long,
        @SerializedName("user_img")
        val userImg: String,
        @SerializedName("user_name")
        val userName: String,
        @SerializedName("cai")
        var cai: Int,
        @SerializedName("zan")
        var zan: Int,
        @SerializedName("is_cai")
        var hasCai: Int,
        @SerializedName("is_zan")
        var hasZan: Int
)
