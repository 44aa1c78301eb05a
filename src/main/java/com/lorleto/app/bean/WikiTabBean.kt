/*
 * Gson decodes one JSON object into these fields, and WikiClockResultBean holds a list of them.
 * is_recommend stays an Int rather than a Boolean.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class WikiTabBean(
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_recommend")
    val isRecommend: Int,
    @SerializedName("name")
    val name: String
)
