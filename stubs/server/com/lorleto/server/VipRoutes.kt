// Shop-server stand-in for runs and tests, not part of the app: the member's VIP level and rights, the
// upgrade order (paid in WeChat or Alipay, so it stays unpaid here until they report back) and the
// points rankings (sums of the points earned in the last 7 or 30 days).
package com.lorleto.server

internal fun ShopServer.vipRoutes() {
    val day = 86400L
    // Seeded points are dated days_ago before the start.
    for (p in rows("rank_points")) p.getOrPut("time") { System.currentTimeMillis() / 1000 - (p["days_ago"] as Int) * day }
    fun level(n: Any?) = rows("vip_level").find { it["level"] == (n ?: 0) }
    route("UserVip") {
        val u = user
        val now = level(u["vip"])!!
        val next = level((now["level"] as Int) + 1)
        mapOf("title" to now["title"], "txt" to (next?.let { "升级${it["title"]}仅需${it["price"]}元" } ?: now["txt"]),
            "vip" to (next ?: now)["rights"], "jump_id" to (next?.get("level") ?: 0), "is_buy" to if (next == null) 1 else 0,
            "payment" to rows("payment").filter { it["code"] == "wx" || it["code"] == "zfb" },
            "body" to "", "jump_url" to "", "pay_code" to "", "url" to "", "vip_url" to "",
            "share_title" to "", "share_desc" to "", "share_img" to "", "share_url" to "")
    }
    route("UserUpgrade") {
        val u = user
        val to = level(int("id"))?.takeIf { int("id") > (u["vip"] ?: 0) as Int } ?: throw Fail("无可升级的等级")
        if (this["pay_code"] != "wx" && this["pay_code"] != "zfb") throw Fail("请选择支付方式")
        val o = insert("vip_order", "order_id", mutableMapOf("user_id" to u["id"], "level" to to["level"],
            "pay_code" to this["pay_code"], "amount" to to["price"], "paid" to 0))
        payRequest(this["pay_code"], "vip${o["order_id"]}", to["price"])
    }
    route("Ranking") {
        val since = System.currentTimeMillis() / 1000 - (if (this["time"] == "month") 30 else 7) * day
        val sums = rows("rank_points").filter { it["type"] == this["type"] && (it["time"] as Number).toLong() >= since }
            .groupBy { it["user_id"] }.mapValues { e -> e.value.sumOf { it["points"] as Int } }
        mapOf("ranking" to sums.entries.sortedByDescending { it.value }.mapNotNull { e ->
            person(e.key)?.let { mapOf("user_img" to url(it["img"] as String), "user_name" to it["nickname"], "count" to "${e.value}") }
        }, "award" to rows("rank_award").filter { it["type"] == this["type"] })
    }
}
