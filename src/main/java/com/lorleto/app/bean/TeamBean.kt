/*
 * Gson fills TeamBean from one JSON object about a team member, binding each property to the
 * snake_case key named in its annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class TeamBean(
    @SerializedName("level")
    val level: Int,
    @SerializedName("level_name")
    val levelName: String,
    @SerializedName("level_img")
    val levelImg: String,
    @SerializedName("order")
    val order: Int,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("team")
    val team: Int,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String
)
