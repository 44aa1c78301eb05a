/*
 * Gson maps one node of a nested structure into this class. Each node carries a list of child
 * nodes of the same type, so the parsed data forms a tree.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Only value and isHide are var, so these two can be changed in place after parsing.
 */
data class PlanBean(
    @SerializedName("child")
    val child: List<PlanBean>,
    @SerializedName("hint")
    val hint: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("select")
    val select: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    var value: String,
    @SerializedName("is_hide")
    var isHide: Int
)
