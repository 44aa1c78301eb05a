/*
 * Gson maps JSON keys onto a month plan through SerializedName: the check, month and summary
 * sections share one child type, and list holds MontPlanGloableBeanBean entries.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * The diary_id key is read as a String here, but MonthsBean reads it as an Int.
 */
data class MonthPlanInfoBean(@SerializedName("check") val check: MonthPlanInfoChildBean,
                             @SerializedName("diary_id") val diaryId: String,
                             @SerializedName("list") val list: List<MontPlanGloableBeanBean>,
                             @SerializedName("month") val month: MonthPlanInfoChildBean,
                             @SerializedName("summary") val summary: MonthPlanInfoChildBean,
                             @SerializedName("title") val title: String)
