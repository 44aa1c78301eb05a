/*
 * Gson reads a diary record from JSON: a list of Diary3Bean entries, its two ids and a summary
 * string.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class DiaryNewBeaN(
    @SerializedName("diary")
    val diary: List<Diary3Bean>,
    @SerializedName("diary_id")
    val diaryId: Int,
    @SerializedName("diary_type_id")
    val diaryTypeId: Int,
    @SerializedName("summary")
    val summary: String
)
