// Shop-server stand-in for runs and tests, not part of the app: placing and paying orders, the order list
// and its actions, logistics, after-sale, evaluation, lucky draws and prize claims (Buy is in GoodsRoutes).
package com.lorleto.server

import java.text.SimpleDateFormat
import java.util.Date

@Suppress("UNCHECKED_CAST")
internal fun ShopServer.orderRoutes() {
    val states = mapOf("waitpay" to "待付款", "waitsend" to "待发货", "waitreceive" to "待收货", "waitccomment" to "待评价",
        "finish" to "已完成", "cancel" to "已取消", "aftersale" to "售后中")
    fun lines(o: Row) = o["goods"] as List<MutableMap<String, Any?>>
    fun money(x: Double) = "%.2f".format(x)
    fun amount(o: Row) = lines(o).sumOf { (it["goods_price"] as String).toDouble() * it["num"] as Int }
    fun fee(o: Row) = shippingFee(lines(o).map { it["goods_id"] })
    fun addressOf(u: Row, id: Any?) = rows("address").find { it["user_id"] == u["id"] && it["address_id"] == id }
    fun drawable(o: Row) = o["status"] == "finish" && o["lot_id"] != 0 && o["drawn"] != 1
    fun view(o: Row) = o + mapOf("order_status_code" to o["status"], "order_status_desc" to states[o["status"]],
        "pay_name" to rows("payment").find { it["code"] == o["pay_code"] }?.get("name"), "shipping_name" to "快递",
        "order_amount" to money(amount(o)), "shipping_fee" to money(fee(o)), "total_amount" to money(amount(o) + fee(o)),
        "draw_btn" to if (drawable(o)) 1 else 0, "goods" to lines(o).map { l ->
            val g = goodsOf(l["goods_id"])
            l + mapOf("goods_name" to g["name"], "img" to url(g["img"] as String), "spec_key_name" to
                (specName(g, l["spec_key"]) ?: ""))
        })
    fun line(g: Row, num: Int, key: String, price: Any?): MutableMap<String, Any?> {
        if (num < 1) throw Fail("请选择购买数量")
        val spec = (g["spec_price"] as List<Map<String, Any?>>).find { it["key"] == key }
        return mutableMapOf("goods_id" to g["id"], "num" to num, "spec_key" to key, "goods_price" to (price ?: spec?.get("price") ?: g["shop_price"]))
    }
    fun settle(o: Row) {
        o["status"] = "waitsend"
        o["pay_time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val group = rows("tuan_group").find { it["group_id"] == o["group_id"] }
        if (group != null) group["user_ids"] = group["user_ids"] as List<*> + o["user_id"]
        else if (o["activity_id"] != 0) insert("tuan_group", "group_id", mutableMapOf("activity_id" to o["activity_id"], "user_ids" to listOf(o["user_id"])))
    }
    fun ShopServer.Call.lottery(u: Row): Pair<Row, Row> {
        val o = orderOf(u, this["order_sn"])
        val lot = rows("lottery").find { it["lot_id"] == int("lot_id") }
        if (lot == null || o["lot_id"] != lot["lot_id"] || !drawable(o)) throw Fail("该订单不能抽奖")
        return o to lot
    }

    route("AddressList") {
        val u = user
        page(rows("address").filter { it["user_id"] == u["id"] }.map { a ->
            a + mapOf("address_com" to areaText(a), "province_name" to area(a["province"])?.get("name"),
                "city_name" to area(a["city"])?.get("name"), "district_name" to area(a["district"])?.get("name"))
        }, 1, 100)
    }
    route("Order/add") {
        val u = user
        val a = addressOf(u, int("address_id")) ?: throw Fail("请选择收货地址")
        if (rows("payment").none { it["code"] == this["pay_code"] }) throw Fail("请选择支付方式")
        val o = when {
            this["order_sn"] != "" -> orderOf(u, this["order_sn"]).also { if (it["status"] != "waitpay") throw Fail("订单状态已变更") }
            this["cart_id"] != "" -> cartIds(this["cart_id"], u).let { cart ->
                rows("cart").removeAll(cart)
                mutableMapOf<String, Any?>("goods" to cart.map { line(goodsOf(it["goods_id"]), it["goods_number"] as Int, it["spec_key"] as String? ?: "", null) })
            }
            else -> {
                val group = rows("tuan_group").find { it["group_id"] == int("group_id") }
                val tuan = rows("tuan").find { it["activity_id"] == (group?.get("activity_id") ?: int("activity_id")) }
                val key = rows("buy").find { it["user_id"] == u["id"] && it["goods_id"] == int("goods_id") }?.get("spec_key") as String?
                mutableMapOf<String, Any?>("goods" to listOf(line(goodsOf(int("goods_id")), int("goods_number"), key ?: "", tuan?.get("price"))),
                    "activity_id" to (tuan?.get("activity_id") ?: 0), "group_id" to (group?.get("group_id") ?: 0))
            }
        }
        if (!o.containsKey("order_sn")) {
            val id = (rows("order").maxOfOrNull { it["order_id"] as Int } ?: 0) + 1
            var og = rows("order").flatMap { lines(it) }.maxOfOrNull { it["og_id"] as Int } ?: 0
            lines(o).forEach { it["og_id"] = ++og }
            o.putAll(mapOf("order_id" to id, "order_sn" to "%s%04d".format(SimpleDateFormat("yyyyMMdd").format(Date()), id),
                "user_id" to u["id"], "status" to "waitpay", "pay_time" to "", "lot_id" to 0, "drawn" to 0))
            rows("order").add(o)
        }
        o.putAll(mapOf("pay_code" to this["pay_code"], "address_id" to a["address_id"], "consignee" to a["consignee"],
            "phone" to a["phone"], "address" to areaText(a) + a["address"]))
        val free = amount(o) + fee(o) == 0.0
        if (free) settle(o)
        mapOf("is_pay" to if (free) 1 else 0, "order_sn" to o["order_sn"], "url" to "", "jump_url" to "", "jump_id" to "")
    }
    route("OrderPay") {
        val o = orderOf(user, this["order_sn"])
        if (o["status"] != "waitpay") throw Fail("订单状态已变更")
        val total = money(amount(o) + fee(o))
        // WeChat ("wx") and Alipay ("zfb") orders only get the payment request here and stay
        // waitpay, because no route here takes a payment notice and calls settle; any other
        // pay_code is settled at once from the user's money balance.
        when (o["pay_code"]) {
            "wx", "zfb" -> payRequest(o["pay_code"], o["order_sn"], total)
            else -> o["order_sn"].also {
                if (balance(user, "money") < total.toDouble()) throw Fail("余额不足")
                record(user, "money", -total.toDouble(), "购物", "已支付", "订单支付")
                settle(o)
            }
        }
    }
    route("OrderList") {
        val u = user
        page(rows("order").filter { it["user_id"] == u["id"] && (this["status"] == "all" || it["status"] == this["status"]) }
            .sortedByDescending { it["order_id"] as Int }.map { view(it) }, int("page"))
    }
    route("Order") { view(orderOf(user, this["order_sn"])) }
    route("OrderAction") {
        val o = orderOf(user, this["order_sn"])
        val (from, to) = mapOf("cancel" to (listOf("waitpay") to "cancel"), "confirm" to (listOf("waitreceive") to "waitccomment"),
            "refund" to (listOf("waitsend", "waitccomment", "finish") to "aftersale"))[this["action"]] ?: throw Fail("未知操作")
        if (o["status"] !in from) throw Fail("订单状态已变更")
        o["status"] = to
        if (to == "aftersale") o.putAll(mapOf("refund_img" to this["img"], "refund_note" to this["note"]))
        null
    }
    route("OrderExpress") {
        val o = orderOf(user, this["order_sn"])
        (o["express"] as Map<String, Any?>? ?: throw Fail("暂无物流信息")) + ("img" to url(goodsOf(lines(o)[0]["goods_id"])["img"] as String))
    }
    route("CommentRule") { rows("comment_rule").first() }
    route("OrderAction/comment") {
        val u = user
        val o = orderOf(u, this["order_sn"])
        if (o["status"] != "waitccomment") throw Fail("订单状态已变更")
        val l = lines(o).find { it["og_id"] == int("og_id") } ?: throw Fail("商品不存在")
        if (this["content"].isBlank()) throw Fail("请输入评价内容")
        val ranks = listOf("goods_rank", "deliver_rank", "service_rank").associateWith { int(it) }
        if (ranks.values.any { it !in 1..5 }) throw Fail("请打分")
        insert("comment", "comment_id", (mutableMapOf("goods_id" to l["goods_id"], "user_id" to u["id"], "order_sn" to o["order_sn"],
            "spec_key" to l["spec_key"], "content" to this["content"], "img" to this["img"].split(",").filter { it != "" },
            "time" to now()) + ranks).toMutableMap())
        o["status"] = "finish"
        o["lot_id"] = rows("lottery").find { it["scene"] == "comment" }?.get("lot_id") ?: 0
        mapOf("lot_id" to o["lot_id"])
    }
    route("Lottery") {
        val (_, lot) = lottery(user)
        mapOf("type" to lot["type"], "list" to lot["items"])
    }
    route("Lottery/draw") {
        val u = user
        val (o, lot) = lottery(u)
        val item = (lot["items"] as List<Map<String, Any?>>).random()
        o["drawn"] = 1
        val win = item["goods_id"] != 0
        if (win) insert("user_lottery", "lot_re_id", mutableMapOf("user_id" to u["id"], "lot_id" to lot["lot_id"], "order_sn" to o["order_sn"],
            "goods_id" to item["goods_id"], "prize_title" to item["title"], "prize_img" to item["img"], "prize_source" to "订单抽奖",
            "is_redeem" to 0, "address_id" to 0, "user_note" to ""))
        mapOf("img" to url(item["img"] as String), "is_win" to if (win) 1 else 0, "items_id" to item["items_id"], "title" to item["title"],
            "msg" to if (win) "恭喜您抽中${item["title"]}" else "很遗憾，未中奖", "prize_cue_words" to if (win) "奖品可在我的奖励中领取" else "")
    }
    fun ShopServer.Call.prize(u: Row) = rows("user_lottery").find { it["lot_re_id"] == int("lot_re_id") && it["user_id"] == u["id"] } ?: throw Fail("奖品不存在")
    route("UserLottery") {
        val u = user
        page(rows("user_lottery").filter { it["user_id"] == u["id"] }.sortedByDescending { it["lot_re_id"] as Int }
            .map { it + ("prize_img" to url(it["prize_img"] as String)) }, int("page"))
    }
    route("LotteryRedeem") {
        val u = user
        val p = prize(u)
        val g = goodsOf(p["goods_id"])
        val a = address(u, p["address_id"])
        mapOf("address" to (a?.let { it + ("address" to areaText(it) + it["address"]) } ?: mapOf<String, Any?>()), "user_note" to p["user_note"],
            "goods_list" to mapOf("cart_id" to 0, "goods_id" to g["id"], "goods_name" to g["name"], "goods_brief" to g["brief"],
                "goods_number" to "1", "goods_price" to "¥0.00", "market_price" to g["market_price"], "materials_price" to g["materials_price"],
                "img" to url(g["img"] as String), "is_free_shipping" to 1, "is_selected" to 1, "spec_key" to "", "spec_key_name" to ""))
    }
    route("LotteryRedeem/save") {
        val u = user
        val p = prize(u)
        if (p["is_redeem"] == 1) throw Fail("奖品已领取")
        val a = addressOf(u, int("address_id")) ?: throw Fail("请选择收货地址")
        p.putAll(mapOf("address_id" to a["address_id"], "user_note" to this["user_note"], "is_redeem" to 1))
        null
    }
}
