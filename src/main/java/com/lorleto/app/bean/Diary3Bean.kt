/*
 * Holds two strings decoded from the JSON keys aim and fin.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class Diary3Bean(
    @SerializedName("aim")
    val aim: String,
    @SerializedName("fin")
    val fin: String
)
