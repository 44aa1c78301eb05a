/*
 * Gson fills one comment-management record from JSON, holding the author's name and image, a time,
 * counts, and goods and wiki comment details.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class EvaluateMgrBean(
    @SerializedName("cai")
    var cai: Int,
    @SerializedName("comment_id") //评论对象id
    val commentId: Int,
    @SerializedName("article_id") //文章对象id
    val articleId: Int,
    @SerializedName("count")//评论数
    val count: Int,
    @SerializedName("goods_comment")
    val goodsComment: GoodsCommentBean,
    @SerializedName("time")
    val time: Long,
    @SerializedName("type")
    val type: Int,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("wiki_comment")
    val wikiComment: WikiCommentBean,
    @SerializedName("zan")
    var zan: Int,
    @SerializedName("is_cai") //1可取消，0未踩
    var hasCai: Int,
    @SerializedName("is_zan") //1可取消，0未点赞
    var hasZan: Int
)
