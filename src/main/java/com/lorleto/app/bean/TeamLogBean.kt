/*
 * Gson fills TeamLogBean from a JSON object holding a count plus a user's id, name and image.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class TeamLogBean(
    @SerializedName("count")
    val count: Int,
    @SerializedName("diary_user_id")
    val diaryUserId: Int,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String
)
