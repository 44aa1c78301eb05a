/*
 * Gson maps one prize entry: its image, source and title strings, plus an integer lot_re_id and an
 * integer is_redeem flag.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class RewardBean(
    @SerializedName("is_redeem")
    val isRedeem: Int,
    @SerializedName("lot_re_id")
    val lotReId: Int,
    @SerializedName("prize_img")
    val prizeImg: String,
    @SerializedName("prize_source")
    val prizeSource: String,
    @SerializedName("prize_title")
    val prizeTitle: String
)
