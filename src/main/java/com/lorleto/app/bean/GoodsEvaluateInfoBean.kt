/*
 * Maps one evaluation JSON object to properties through Gson, using each SerializedName key, and
 * reads the nested goods object as CommentGoodsBean.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * is_cai and is_zan are typed Int, not Boolean, so Gson expects numbers there; img must be a JSON
 * array of strings.
 */
data class GoodsEvaluateInfoBean(
    @SerializedName("cai")
    val cai: Int,
    @SerializedName("comment_id")
    val commentId: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("count")
    val count: Int,
    @SerializedName("deliver_rank")
    val deliverRank: Int,
    @SerializedName("goods")
    val goods: CommentGoodsBean,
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
    @SerializedName("zan")
    val zan: Int,
    @SerializedName("is_cai")
    val isCai: Int,
    @SerializedName("is_zan")
    val isZan: Int
)
