package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Nested tree: each node holds its own child list, so a form plan can be walked recursively.
 */
data class PlanBean(
    @SerializedName("child")
    private val child: List<PlanBean>,
    @SerializedName("hint")
    private val hint: String,
    @SerializedName("name")
    private val name: String,
    @SerializedName("select")
    private val select: String,
    @SerializedName("title")
    private val title: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("value")
    private var value: String,
    @SerializedName("is_hide")
    private var isHide: Int
) {
    /**
     * Returns the raw Int flag from "is_hide", not a Boolean.
     */
    fun isHide(): Int {
        return isHide
    }

    fun setHide(isHide: Int) {
        this.isHide = isHide
    }

    fun getChild(): List<PlanBean> {
        return child
    }

    fun getHint(): String {
        return hint
    }

    fun getName(): String {
        return name
    }

    fun getSelect(): String {
        return select
    }

    fun getTitle(): String {
        return title
    }

    fun getType(): String {
        return type
    }

    fun getValue(): String {
        return value
    }

    fun setValue(value: String) {
        this.value = value
    }
}
