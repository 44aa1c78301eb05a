// Shop-server stand-in for runs and tests, not part of the app: goods details (spec, collect, web page),
// reviews with replies and votes, the cart, buying (the confirm-order preview) and customer service.
package com.lorleto.server

@Suppress("UNCHECKED_CAST")
internal fun ShopServer.goodsRoutes() {
    fun specs(g: Row) = g["spec_price"] as List<Map<String, Any?>>
    fun stock(g: Row, key: String) = specs(g).filter { key == "" || it["key"] == key }.sumOf { it["number"] as Int }
    fun money(x: Double) = Math.round(x * 100) / 100.0
    fun commentOf(id: Int) = rows("comment").find { it["comment_id"] == id } ?: throw Fail("评论不存在")
    fun comment(c: Row, u: Row?) = c + commentVotes(c["comment_id"], u) + author(c["user_id"])
    fun groupOf(id: Int) = rows("tuan_group").find { it["group_id"] == id } ?: throw Fail("该团不存在")
    fun tuanOf(id: Any?) = rows("tuan").find { it["activity_id"] == id } ?: throw Fail("拼团活动不存在")
    /** One line of the cart or of a purchase: the CartBean shape, its price from the spec (or the activity). */
    fun line(g: Row, num: Int, key: String, price: String? = null, cartId: Any? = 0, selected: Any? = 1): Map<String, Any?> {
        val spec = specs(g).find { it["key"] == key }
        if (key != "" && spec == null) throw Fail("规格不存在")
        return mapOf("cart_id" to cartId, "goods_id" to g["id"], "goods_name" to g["name"], "goods_number" to num,
            "goods_price" to (price ?: spec?.get("price") ?: g["shop_price"]), "img" to url(g["img"] as String),
            "spec_key" to key, "spec_key_name" to (spec?.get("name") ?: ""), "is_selected" to selected)
    }
    fun cartLine(c: Row) = line(goodsOf(c["goods_id"]), c["goods_number"] as Int, c["spec_key"] as String? ?: "",
        cartId = c["cart_id"], selected = c["is_selected"] ?: 1)
    fun amount(lines: List<Map<String, Any?>>) = money(lines.sumOf { (it["goods_price"] as String).toDouble() * it["goods_number"] as Int })
    fun cartSum(u: Row) = cart(u).map { cartLine(it) }.filter { it["is_selected"] == 1 }.let { sel ->
        mapOf("amount" to amount(sel),
            "cart_num" to cartNumber(u), "num" to sel.sumOf { it["goods_number"] as Int }, "txt" to "已选${sel.size}种商品")
    }

    route("Goods") {
        val g = goodsOf(int("id"))
        val u = me
        val comments = rows("comment").filter { it["goods_id"] == g["id"] }.sortedByDescending { it["time"] as Int }
        val extra = when (this["type"]) {
            "seckill" -> (rows("seckill").find { it["goods_id"] == g["id"] } ?: throw Fail("秒杀活动不存在")).let {
                mapOf("pattern" to 2, "seckill_price" to it["seckill_price"], "start_time" to 0,
                    "end_time" to midnight())
            }
            "tuan" -> tuanOf(int("activity_id")).let { t ->
                val open = rows("tuan_group").filter { it["activity_id"] == t["activity_id"] && (it["user_ids"] as List<*>).size < t["people"] as Int }
                mapOf("pattern" to 1, "activity_id" to t["activity_id"], "group_price" to t["price"], "people" to t["people"],
                    "people_txt" to "${t["people"]}人团", "tuan_list" to mapOf("num" to open.size, "txt" to "${open.size}人在拼团，可直接参与",
                        "list" to open.map { o ->
                            val ids = o["user_ids"] as List<*>
                            val head = person(ids[0])
                            mapOf("group_id" to o["group_id"], "activity_id" to t["activity_id"], "num" to ids.size, "people" to t["people"],
                                "pattern" to 1, "price" to t["price"], "cur_price" to t["price"], "buy_num" to ids.size, "g_mark" to "",
                                "user_names" to head?.get("nickname"), "user_imgs" to url(head?.get("img") as String? ?: ""),
                                "txt" to "还差${t["people"] as Int - ids.size}人成团")
                        }))
            }
            else -> mapOf("pattern" to 0)
        }
        goods(g) + extra + mapOf("img" to listOf(g["img"]).filter { it != "" }.map { url(it as String) },
            "number" to stock(g, ""), "shipping_fee" to if (g["is_free_shipping"] == 1) "0.00" else "10.00",
            "goods_collect" to rows("collect_goods").count { it["goods_id"] == g["id"] && it["user_id"] == u?.get("id") },
            "address" to address(u, int("address_id")), "body_url" to "${baseUrl}Goods/detail?id=${g["id"]}",
            "share_url" to "${baseUrl}Goods/detail?id=${g["id"]}", "share_title" to g["name"], "share_desc" to g["brief"],
            "share_img" to url(g["img"] as String), "comment" to mapOf("title" to "商品评价", "count" to comments.size,
                "degree" to "好评率${if (comments.isEmpty()) 100 else comments.count { it["goods_rank"] as Int >= 4 } * 100 / comments.size}%",
                "data" to comments.take(2).map { comment(it, u) }))
    }
    route("Goods/detail") { goodsOf(int("id")).let { Html("<h3>${it["name"]}</h3><p>${it["body"]}</p>") } }
    route("GoodsSpec") {
        val g = goodsOf(int("goods_id"))
        val s = specs(g).find { it["key"] == this["key"] } ?: throw Fail("规格不存在")
        mapOf("name" to s["name"], "price" to s["price"], "number" to s["number"], "img" to url((s["img"] as String).ifEmpty { g["img"] as String }))
    }
    route("Goods/collect") {
        val u = user
        val g = goodsOf(int("goods_id"))
        rows("collect_goods").removeIf { it["user_id"] == u["id"] && it["goods_id"] == g["id"] }
        if (int("type") == 1) insert("collect_goods", "collect_id", mutableMapOf("user_id" to u["id"], "goods_id" to g["id"]))
        null
    }
    route("GoodsCommentList") {
        val u = me
        page(rows("comment").filter { it["goods_id"] == int("goods_id") }.sortedByDescending { it["time"] as Int }.map { comment(it, u) }, int("page"))
    }
    route("GoodsComment") {
        val c = commentOf(int("comment_id"))
        comment(c, me) + ("goods" to commentGoods(c))
    }
    route("Comment/zan") {
        val u = user
        val id = commentOf(int("comment_id"))["comment_id"]
        vote("comment_zan", "comment_id", id, u, int("type"))
        commentVotes(id, u)
    }
    route("CommentReplyList") {
        page(rows("comment_reply").filter { it["comment_id"] == int("comment_id") }.sortedByDescending { it["time"] as Int }.map { r ->
            r + author(r["user_id"]) + mapOf("zan" to 0, "cai" to 0, "is_zan" to 0, "is_cai" to 0, "count" to 0)
        }, int("page"))
    }
    route("CommentReply") {
        val u = user
        commentOf(int("comment_id"))
        if (this["content"].isBlank()) throw Fail("请输入评论内容")
        insert("comment_reply", "id", mutableMapOf("comment_id" to int("comment_id"), "user_id" to u["id"],
            "content" to this["content"], "time" to now()))
        null
    }
    route("Cart") {
        val u = user
        val g = goodsOf(int("goods_id"))
        line(g, int("goods_number"), this["spec_key"])
        val row = cart(u).find { it["goods_id"] == g["id"] && (it["spec_key"] ?: "") == this["spec_key"] }
        if ((row?.get("goods_number") as Int? ?: 0) + int("goods_number") > stock(g, this["spec_key"])) throw Fail("库存不足")
        if (row != null) row["goods_number"] = row["goods_number"] as Int + int("goods_number")
        else insert("cart", "cart_id", mutableMapOf("user_id" to u["id"], "goods_id" to g["id"], "goods_number" to int("goods_number"),
            "spec_key" to this["spec_key"], "is_selected" to 1))
        null
    }
    route("CartList") { user.let { u -> page(cart(u).map { cartLine(it) }, int("page")) + ("per_page" to 10) + cartSum(u) } }
    route("Cart/choose") { user.let { u -> cartIds(this["cart_id"], u).forEach { it["is_selected"] = int("is_selected") }; cartSum(u) } }
    route("Cart/edit") {
        val u = user
        val c = cartIds(this["cart_id"], u)[0]
        if (int("goods_number") < 1) throw Fail("数量不能小于1")
        if (int("goods_number") > stock(goodsOf(c["goods_id"]), c["spec_key"] as String? ?: "")) throw Fail("库存不足")
        c["goods_number"] = int("goods_number")
        cartSum(u)
    }
    route("Cart/delete") { user.let { u -> rows("cart").removeAll(cartIds(this["cart_id"], u)) }; null }
    route("Buy") {
        val u = user
        val lines = when {
            this["cart_id"] != "" -> cartIds(this["cart_id"], u).map { cartLine(it) }
            this["order_sn"] != "" -> (orderOf(u, this["order_sn"])["goods"] as List<Map<String, Any?>>).map { line(goodsOf(it["goods_id"]), it["num"] as Int, it["spec_key"] as String? ?: "") }
            else -> {
                val g = goodsOf(int("goods_id"))
                val t = when {
                    this["group_id"] != "" -> groupOf(int("group_id")).let { o ->
                        if (u["id"] in o["user_ids"] as List<*>) throw Fail("您已在该团中")
                        tuanOf(o["activity_id"]) }
                    this["activity_id"] != "" -> tuanOf(int("activity_id"))
                    else -> null
                }
                if (t != null && t["goods_id"] != g["id"]) throw Fail("拼团活动不存在")
                // Order/add carries no spec: the last Buy's spec per user and goods is kept for it.
                listOf(line(g, int("goods_number"), this["spec_key"], t?.get("price") as String?)).also {
                    rows("buy").removeIf { it["user_id"] == u["id"] && it["goods_id"] == g["id"] }
                    rows("buy").add(mutableMapOf("user_id" to u["id"], "goods_id" to g["id"], "spec_key" to this["spec_key"]))
                }
            }
        }
        for (l in lines) if (l["goods_number"] as Int > stock(goodsOf(l["goods_id"]), l["spec_key"] as String)) throw Fail("库存不足")
        val amount = amount(lines)
        val fee = shippingFee(lines.map { it["goods_id"] })
        val num = lines.sumOf { it["goods_number"] as Int }
        mapOf("user_note" to "", "address" to address(u, 0), "buy_goods_num" to num, "buy_goods_num_name" to "共${num}件",
            "goods_amount" to amount, "goods_amount_name" to "¥%.2f".format(amount), "shipping_fee" to fee,
            "shipping_fee_name" to "¥%.2f".format(fee), "materials_fee" to 0.0, "materials_fee_name" to "¥0.00",
            "total_amount" to money(amount + fee), "total_amount_name" to "¥%.2f".format(amount + fee),
            "payment" to rows("payment"), "goods_list" to lines)
    }
    route("Service") { rows("service") }
}
