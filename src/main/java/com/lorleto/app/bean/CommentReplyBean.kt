/*
 * Holds one comment reply that Gson decodes from JSON, with each property bound to the snake_case
 * key in its @SerializedName annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Only cai, zan, is_cai and is_zan are var, so those counts and Int flags can change on an
 * existing instance, while the other fields stay fixed after decoding.
 */
data class CommentReplyBean(
    @SerializedName("comment_id")
    val commentId: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("time")
    val time: Long,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("cai")
    var cai: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("is_cai")
    var hasCai: Int,
    @SerializedName("is_zan")
    var hasZan: Int,
    @SerializedName("zan")
    var zan: Int
)
