/*
 * Gson reads an item whose child list holds more items of the same type, so items form a tree and
 * only the JSON limits its depth.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class MonthPlanInfoChildItemBean(@SerializedName("child") val child: List<MonthPlanInfoChildItemBean>,
                                      @SerializedName("content") val content: String,
                                      @SerializedName("name") val name: String,
                                      @SerializedName("title") val title: String,
                                      @SerializedName("type") val type: String)
