/*
 * Gson fills this bean with a cash-out view: the user's card list plus money amounts and labels,
 * all as text.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * The amounts stay strings, so callers must parse them before doing arithmetic.
 */
data class WalletCashBean(
    @SerializedName("card_list")
    val cardList: List<CardBean>,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("money")
    val money: String,
    @SerializedName("money_name")
    val moneyName: String,
    @SerializedName("txt")
    val txt: String,
    @SerializedName("user_money")
    val userMoney: String
)
