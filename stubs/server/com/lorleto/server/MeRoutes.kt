// Shop-server stand-in for runs and tests, not part of the app: the personal centre (me tab, referrer, invite
// poster, messages, addresses, collections, my group buys), feedback, settings, team, warehouse,
// the merchant application and the plain web pages (AddressList is in OrderRoutes,
// CommentList in WikiRoutes).
package com.lorleto.server

import java.time.LocalDate
import java.time.ZoneId

@Suppress("UNCHECKED_CAST")
internal fun ShopServer.meRoutes() {
    fun name(id: Any?) = area(id)?.get("name") as String? ?: ""
    fun mine(table: String, u: Row) = rows(table).filter { it["user_id"] == u["id"] }
    fun areas(r: Map<String, Any?>) = mapOf("province_name" to name(r["province"]), "city_name" to name(r["city"]),
        "district_name" to name(r["district"]))
    fun addressOf(u: Row, id: Int) = mine("address", u).find { it["address_id"] == id } ?: throw Fail("地址不存在")
    fun shopOf(u: Row) = mine("shop_apply", u).firstOrNull()
    fun referrer(u: Row) = person(u["referrer"])

    route("User") {
        val u = user
        val orders = mine("order", u)
        mapOf("user" to mapOf("user_img" to url(u["img"] as String), "level_img" to "", "user_name" to u["nickname"]),
            "up_user" to referrer(u)?.let { mapOf("user_name" to it["nickname"]) },
            "moneys" to wallets(u),
            "order" to listOf("waitpay", "waitsend", "waitreceive", "waitccomment").associateWith { s -> orders.count { it["status"] == s } },
            "is_shop" to when (shopOf(u)?.get("status")) { null -> 0; 1 -> 1; else -> 2 },
            "message_count" to mine("message", u).count { it["is_read"] != 1 })
    }
    route("UserRelation") {
        val u = user
        mapOf("code" to inviteCode(u), "moeny" to "%.2f".format(rows("relation_fee").sumOf { (it["money"] as Number).toDouble() }),
            "payment" to rows("payment"), "phone" to u["phone"], "phone1" to referrer(u)?.get("phone"))
    }
    route("UserRelation/edit") {
        val u = user
        checkCode(u["phone"])
        val up = referrerOf(this["user_code"])
        if (up["phone"] != this["phone"]) throw Fail("推荐人手机号不正确")
        if (up["id"] == u["id"]) throw Fail("不能推荐自己")
        val fee = rows("relation_fee").sumOf { (it["money"] as Number).toDouble() }
        val apply = insert("relation_apply", "apply_id", mutableMapOf("user_id" to u["id"], "referrer" to up["id"],
            "pay_code" to this["pay_code"], "paid" to if (fee > 0) 0 else 1))
        when {
            fee <= 0 -> { u["referrer"] = up["id"]; "" }
            this["pay_code"] == "wx" || this["pay_code"] == "zfb" -> payRequest(this["pay_code"], "rel${apply["apply_id"]}", "%.2f".format(fee))
            else -> {
                if (balance(u, "money") < fee) { rows("relation_apply").remove(apply); throw Fail("余额不足") }
                record(u, "money", -fee, "推荐人", "已支付", "更换推荐人")
                apply["paid"] = 1
                u["referrer"] = up["id"]
                ""
            }
        }
    }
    route("Share") {
        val u = user
        val reg = "${root}register?code=${inviteCode(u)}"
        rows("poster").map { mapOf("register_url" to reg, "share_img" to url(it["img"] as String), "user_code" to inviteCode(u),
            "user_img" to url(u["img"] as String), "user_name" to u["nickname"], "user_qrcode" to reg) }
    }
    route("Message") { page(mine("message", user).sortedByDescending { it["id"] as Int }, int("page")) }
    route("Message/read") { (mine("message", user).find { it["id"] == int("message_id") } ?: throw Fail("消息不存在"))["is_read"] = 1; null }
    route("Message/detail") {
        val m = rows("message").find { it["id"] == int("id") } ?: throw Fail("消息不存在")
        Html("<h3>${m["title"]}</h3><p>${m["body"]}</p>")
    }
    route("Address/read") { addressOf(user, int("address_id")).let { it + areas(it) + ("address_com" to areas(it).values.joinToString("")) } }
    route("Address") {
        val u = user
        if (listOf("consignee", "phone", "address").any { this[it].isBlank() }) throw Fail("请填写完整的收货信息")
        if (area(int("district")) == null) throw Fail("请选择所在地区")
        val a = if (this["address_id"].isEmpty()) insert("address", "address_id", mutableMapOf("user_id" to u["id"]))
        else addressOf(u, int("address_id"))
        if (int("is_default") == 1) mine("address", u).forEach { it["is_default"] = 0 }
        for (k in listOf("consignee", "phone", "address")) a[k] = this[k]
        for (k in listOf("province", "city", "district", "is_default")) a[k] = int(k)
        null
    }
    route("Address/delete") { user.let { u -> rows("address").remove(addressOf(u, int("address_id"))) }; null }
    route("Collect/goods") {
        page(mine("collect_goods", user).sortedByDescending { it["collect_id"] as Int }.mapNotNull { c ->
            rows("goods").find { it["id"] == c["goods_id"] }?.let { g ->
                mapOf("collect_id" to c["collect_id"], "goods_id" to g["id"], "goods_name" to g["name"], "goods_brief" to g["brief"],
                    "goods_price" to g["shop_price"], "market_price" to g["market_price"], "img" to url(g["img"] as String))
            }
        }, int("page"))
    }
    route("Collect/shop") {
        page(mine("collect_shop", user).sortedByDescending { it["collect_id"] as Int }.mapNotNull { c ->
            rows("store").find { it["shop_id"] == c["shop_id"] }?.let { s ->
                mapOf("collect_id" to c["collect_id"], "shop_id" to s["shop_id"], "shop_name" to s["shop_name"], "brief" to s["brief"],
                    "branch_name" to (s["branch_name"] ?: ""), "img" to url(s["img"] as String))
            }
        }, int("page"))
    }
    route("TuanOrder") {
        val u = user
        page(mine("order", u).filter { it["activity_id"] != null && it["activity_id"] != 0 && it["status"] != "waitpay" }.mapNotNull { o ->
            val t = rows("tuan").find { it["activity_id"] == o["activity_id"] } ?: return@mapNotNull null
            val grp = rows("tuan_group").find { it["group_id"] == o["group_id"] }
                ?: rows("tuan_group").find { it["activity_id"] == t["activity_id"] && u["id"] in it["user_ids"] as List<*> }
            val n = (grp?.get("user_ids") as List<*>?)?.size ?: 0
            val status = if (o["status"] == "cancel") 3 else if (n >= t["people"] as Int) 2 else 1
            val g = rows("goods").find { it["id"] == t["goods_id"] }!!
            mapOf("activity_id" to t["activity_id"], "group_id" to grp?.get("group_id"), "order_sn" to o["order_sn"], "num" to n,
                "people" to t["people"], "buy_num" to n, "price" to t["price"], "cur_price" to t["price"], "pattern" to 1, "status" to status,
                "status_name" to listOf("拼团中", "拼团成功", "拼团失败")[status - 1],
                "status_txt" to if (status == 1) "还差${t["people"] as Int - n}人成团" else listOf("拼团中", "拼团成功", "拼团失败")[status - 1],
                "txt" to t["title"], "img" to url(g["img"] as String), "start_time" to 0, "is_colonel" to if ((grp?.get("user_ids") as List<*>?)?.firstOrNull() == u["id"]) 1 else 0,
                "end_time" to midnight(),
                "goods" to (o["goods"] as List<Map<String, Any?>>).map { it + mapOf("goods_name" to g["name"], "img" to url(g["img"] as String)) })
        }.filter { this["status"].isEmpty() || it["status"] == int("status") }, int("page"))
    }
    route("Feedback") {
        val u = user
        if (this["body"].isBlank()) throw Fail("请输入反馈内容")
        insert("feedback", "feedback_id", mutableMapOf("user_id" to u["id"], "body" to this["body"],
            "img" to this["img"].split(",").filter { it.isNotEmpty() }, "contact" to this["contact"], "time" to now()))
        null
    }
    route("PasswordChange") {
        val u = user
        if (u["password"] != this["old_password"]) throw Fail("原密码错误")
        if (this["password"].isEmpty() || this["password"] != this["passwordVerify"]) throw Fail("两次输入的密码不一致")
        u["password"] = this["password"]
        null
    }
    route("UserChangePhone") {
        val u = user
        if (u["password"] != this["password"]) throw Fail("密码错误")
        if (userOf(this["phone"]) != null) throw Fail("该手机号已注册")
        checkCode()
        u["phone"] = this["phone"]
        null
    }
    route("PasswordPay") {
        val u = user
        if (u["phone"] != this["phone"]) throw Fail("请使用绑定的手机号")
        checkCode()
        if (this["password"] != this["password_verify"]) throw Fail("两次输入的密码不一致")
        u["pay_password"] = this["password"]
        null
    }
    route("About") { Html("<h3>关于我们</h3><p>${rows("about").joinToString("") { "<p>${it["text"]}</p>" }}</p>") }
    route("Team") {
        val u = user
        val month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        page(rows("user").filter { it["referrer"] == u["id"] }.map { m ->
            mapOf("user_name" to m["nickname"], "user_img" to url(m["img"] as String), "phone" to m["phone"], "level" to 0,
                "level_name" to "", "level_img" to "", "team" to rows("user").count { it["referrer"] == m["id"] },
                "order" to mine("order", m).count { o -> ((o["time"] as Number?)?.toLong() ?: month) >= month && o["status"] != "waitpay" && o["status"] != "cancel" })
        }, int("page"))
    }
    route("Warehouse") {
        val u = user
        var left = 0
        val log = mine("warehouse", u).sortedBy { it["time"] as Int }.map {
            left += (if (it["type"] == 1) 1 else -1) * (it["order_num"] as Int)
            it + mapOf("order_residue_num" to left, "type_name" to if (it["type"] == 1) "入库" else "出库",
                "user_name" to (person(it["from_user"])?.get("nickname") ?: u["nickname"]))
        }
        val total = log.filter { it["type"] == 1 }.sumOf { it["order_num"] as Int }
        page(log.reversed(), int("page")) + mapOf("per_page" to 10, "title" to "我的仓库", "order_num" to left, "order_num_name" to "库存单数",
            "order_total" to total, "order_total_name" to "累计入库", "progress" to if (total == 0) 0 else (total - left) * 100 / total,
            "progress_name" to "出库进度", "progress_unit" to "%")
    }
    route("ShopManage") {
        val s = shopOf(user) ?: throw Fail("暂无店铺信息")
        s + areas(s) + mapOf("address_com" to areas(s).values.joinToString("") + s["address"], "img_url" to url(s["img"] as String),
            "imgs" to (s["imgs"] as List<String>).map { mapOf("img" to it, "img_url" to url(it)) })
    }
    route("Shop") {
        val u = user
        if (this["shop_name"].isBlank()) throw Fail("请输入店铺名称")
        if (this["longitude"].isEmpty() || this["latitude"].isEmpty()) throw Fail("请选择店铺坐标")
        val s = shopOf(u) ?: insert("shop_apply", "shop_id", mutableMapOf("user_id" to u["id"], "status" to 0))
        for (k in listOf("shop_name", "name", "contact_number", "address", "longitude", "latitude", "brief", "categories")) s[k] = this[k]
        if (this["img"].isNotEmpty() || s["img"] == null) s["img"] = this["img"]
        for (k in listOf("province", "city", "district")) s[k] = int(k)
        s["imgs"] = this["imgs"].split(",").filter { it.isNotEmpty() }
        if (s["status"] != 1) s["status"] = 0
        null
    }
}
