// Shop-server stand-in for runs and tests, not part of the app: the wallet (balances and records per
// currency, withdraw, exchange), bank cards and real-name verification. A balance is the sum of its records.
package com.lorleto.server

import java.time.Instant

private fun amount(v: Double, sign: Boolean = false) = (if (sign) "%+.2f" else "%.2f").format(v)

private fun ShopServer.Call.money() = this["money"].toDoubleOrNull()?.takeIf { it > 0 } ?: throw Fail("请输入正确的金额")

fun ShopServer.currency(tag: String) = rows("wallet_currency").find { it["title_tag"] == tag } ?: throw Fail("钱包不存在")

fun ShopServer.records(u: Row, tag: Any?) = rows("wallet_record").filter { it["user_id"] == u["id"] && it["currency"] == tag }

fun ShopServer.balance(u: Row, tag: Any?) = records(u, tag).sumOf { (it["money"] as Number).toDouble() }

/** One wallet per currency with its balance (the Wallet answer; the personal centre's balances too). */
fun ShopServer.wallets(u: Row) = rows("wallet_currency").map {
    it.filterKeys { k -> k in listOf("title", "title_tag", "is_cash", "is_exchange") } + ("money" to amount(balance(u, it["title_tag"])))
}

fun ShopServer.record(u: Row, tag: Any?, money: Double, type: String, txt: String, desc: String) = insert("wallet_record", "record_id",
    mutableMapOf("user_id" to u["id"], "currency" to tag, "money" to money, "type" to type, "txt" to txt, "desc" to desc,
        "time" to Instant.now().epochSecond))

fun ShopServer.realName(u: Row) = rows("real_name").find { it["user_id"] == u["id"] }

/** The user's bank cards as the card list and the withdraw choices show them. */
fun ShopServer.cards(u: Row) = rows("bank_card").filter { it["user_id"] == u["id"] }.map { c ->
    val no = c["card_no"] as String
    rows("bank").first { it["bank_id"] == c["bank_id"] }.let { it.filterKeys { k -> k in listOf("bank_code", "bank_img", "bank_name") } } +
        mapOf("card_id" to c["card_id"], "card_no" to "**** **** **** " + no.takeLast(4), "suffix" to no.takeLast(4),
            "bank_type" to "储蓄卡", "name" to (realName(u)?.get("name") ?: ""), "type" to 1)
}

private fun ShopServer.bankOf(no: String) = rows("bank").find { b -> Regex("\\d{16,19}").matches(no) && (b["bin"] as List<*>).any { no.startsWith(it as String) } }

internal fun ShopServer.walletRoutes() {
    route("Wallet") { wallets(user) }
    route("WalletRecord") {
        var sum = 0.0
        page(records(user, this["currency"]).map { r ->
            val m = (r["money"] as Number).toDouble().also { sum += it }
            mapOf("type" to r["type"], "txt" to r["txt"], "desc" to r["desc"], "time" to r["time"], "money" to amount(m, true),
                "money_type" to if (m < 0) 2 else 1, "user_money" to amount(sum))
        }.reversed(), int("page"))
    }
    route("UserCheck") {
        val u = user
        val real = if (realName(u) != null) 1 else 0
        mapOf("is_bind_idcard" to 1 - real, "is_bind_card" to if (cards(u).isEmpty()) 1 else 0,
            "is_bind_weixin" to if (u["unionid"] == "") 1 else 0, "is_certification" to real)
    }
    route("WalletCash") {
        val u = user
        val c = currency(this["currency"])
        val wx = if (u["unionid"] == "") listOf() else listOf(mapOf("card_id" to 0, "type" to 2, "bank_name" to "微信", "card_no" to "", "bank_img" to ""))
        mapOf("card_list" to cards(u) + wx, "currency" to c["title_tag"], "money_name" to c["money_name"], "txt" to c["txt"],
            "money" to amount(balance(u, c["title_tag"])), "user_money" to amount(balance(u, c["title_tag"])))
    }
    route("WalletCash/add") {
        val u = user
        val c = currency(this["currency"])
        if (c["is_cash"] != "1") throw Fail("该钱包不能提现")
        if (realName(u) == null) throw Fail("未实名认证")
        val m = money()
        if (m > balance(u, c["title_tag"])) throw Fail("余额不足")
        val to = if (int("type") == 2 && u["unionid"] != "") "微信"
        else cards(u).find { it["card_id"] == int("card_id") }?.get("bank_name") ?: throw Fail("请选择提现方式")
        record(u, c["title_tag"], -m, "提现", "审核中", "提现到$to")
        null
    }
    route("Wallet/exchange") {
        val u = user
        val (from, to) = currency(this["currency"]) to currency(this["new_currency"])
        if (from["is_exchange"] != "1") throw Fail("该钱包不能兑换")
        val m = money()
        if (m > balance(u, from["title_tag"])) throw Fail("余额不足")
        record(u, from["title_tag"], -m, "兑换", "已完成", "兑换为${to["title"]}")
        record(u, to["title_tag"], m, "兑换", "已完成", "由${from["title"]}兑换")
        null
    }
    route("CardList") { page(cards(user), int("page")) }
    route("Card/delete") {
        val u = user
        if (!rows("bank_card").removeIf { it["user_id"] == u["id"] && it["card_id"] == int("card_id") }) throw Fail("银行卡不存在")
        null
    }
    route("BankList") { rows("bank").map { it - "bin" } }
    route("CardBankValidate") { (bankOf(this["card_no"]) ?: throw Fail("无法识别该卡号")) - "bin" }
    route("Card") {
        val u = user
        checkCode()
        val bank = rows("bank").find { it["bank_id"] == int("bank_id") } ?: throw Fail("请选择银行")
        if (!Regex("\\d{16,19}").matches(this["card_no"])) throw Fail("请输入正确的银行卡号")
        if (rows("bank_card").any { it["card_no"] == this["card_no"] }) throw Fail("该银行卡已绑定")
        insert("bank_card", "card_id", mutableMapOf("user_id" to u["id"], "bank_id" to bank["bank_id"], "card_no" to this["card_no"], "phone" to this["phone"]))
        null
    }
    route("Real/read") {
        val u = user
        (realName(u)?.let { it - "user_id" - "real_id" } ?: mapOf("name" to "", "idcard" to "", "phone" to u["phone"], "phone1" to "",
            "img_1" to "", "img_2" to "")) + ("is_certification" to if (realName(u) != null) 1 else 0)
    }
    route("Real") {
        val u = user
        if (realName(u) != null) throw Fail("已实名认证")
        checkCode(u["phone"])
        if (!Regex("\\d{17}[\\dXx]").matches(this["idcard"])) throw Fail("请输入正确的身份证号")
        insert("real_name", "real_id", mutableMapOf("user_id" to u["id"], "name" to this["name"], "idcard" to this["idcard"],
            "phone" to u["phone"], "phone1" to "", "img_1" to this["img_1"], "img_2" to this["img_2"]))
        null
    }
}
