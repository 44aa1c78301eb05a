/*
 * A wallet entry that Gson parses from JSON, with its flags and amount all kept as strings.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * It implements Serializable, so it can be written through Java object serialization.
 */
data class WalletBean(
    @SerializedName("is_cash")
    val isCash: String,
    @SerializedName("is_exchange")
    val isExchange: String,
    @SerializedName("money")
    val money: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("title_tag")
    val titleTag: String
):Serializable
