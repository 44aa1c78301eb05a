/*
 * Holds one Gson-decoded JSON object whose code, moeny, payment, phone and phone1 keys map
 * straight to properties, with payment as nested PaymentBean entries.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class UserRelationEditBean(
    @SerializedName("code")
    val code: String,
    @SerializedName("moeny")
    val moeny: String,
    @SerializedName("payment")
    val payment: List<PaymentBean>,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("phone1")
    val phone1: String
)
