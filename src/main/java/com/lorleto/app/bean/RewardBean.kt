package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * JSON keys map via SerializedName; missing string keys leave null in non-null String fields,
 * because Gson bypasses the constructor.
 */
data class RewardBean(
    @SerializedName("is_redeem")
    private val isRedeem: Int,
    @SerializedName("lot_re_id")
    private val lotReId: Int,
    @SerializedName("prize_img")
    private val prizeImg: String,
    @SerializedName("prize_source")
    private val prizeSource: String,
    @SerializedName("prize_title")
    private val prizeTitle: String
) {
    /**
     * Int flag from "is_redeem", not a Boolean.
     */
    fun isRedeem(): Int {
        return isRedeem
    }

    fun getLotReId(): Int {
        return lotReId
    }

    fun getPrizeImg(): String {
        return prizeImg
    }

    fun getPrizeSource(): String {
        return prizeSource
    }

    fun getPrizeTitle(): String {
        return prizeTitle
    }
}
