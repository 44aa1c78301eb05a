/*
 * Gson reads a date string and an integer diary id from JSON.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class MonthsBean(

        @SerializedName("date")
        val date: String,
        @SerializedName("diary_id")
        val diaryId: Int
)
