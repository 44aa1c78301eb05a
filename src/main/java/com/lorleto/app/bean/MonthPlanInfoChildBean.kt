/*
 * Gson reads one plan section from JSON into a title, a brief and a list of nested items.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class MonthPlanInfoChildBean(@SerializedName("brief") val brief: String,
                                  @SerializedName("list") val list: List<MonthPlanInfoChildItemBean>,
                                  @SerializedName("title") val title: String)
