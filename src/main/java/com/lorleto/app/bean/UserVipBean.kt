/*
 * Carries one Gson-decoded JSON payload, binding each snake_case key to a camelCase property
 * through SerializedName, and groups display text, share fields, link targets, a vip string list
 * and nested PaymentBean entries.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover every property listed here, so the vip and payment
 * lists are compared element by element.
 */
data class UserVipBean(
    @SerializedName("body")
    val body: String,
    @SerializedName("is_buy")
    val isBuy: Int,
    @SerializedName("jump_id")
    val jumpId: Int,
    @SerializedName("jump_url")
    val jumpUrl: String,
    @SerializedName("pay_code")
    val payCode: String,
    @SerializedName("share_desc")
    val shareDesc: String,
    @SerializedName("share_img")
    val shareImg: String,
    @SerializedName("share_title")
    val shareTitle: String,
    @SerializedName("share_url")
    val shareUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("txt")
    val txt: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("vip")
    val vip: List<String>,
    @SerializedName("payment")
    val payment: List<PaymentBean>,
    @SerializedName("vip_url")
    val vipUrl: String
)
