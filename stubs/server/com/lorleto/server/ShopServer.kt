// Shop-server stand-in for runs and tests, not part of the app: answers the app's UserService paths on
// loopback in the app's {code, msg, data} envelope, keeping its state in memory, seeded from stubs/server/seed.json and seed-*.json.
package com.lorleto.server

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberStrategy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

typealias Row = MutableMap<String, Any?>

/** A failed answer: code 0 and this message, which the app shows. */
class Fail(msg: String) : Exception(msg)

/** A web page answered as HTML instead of the envelope. */
class Html(val text: String)

class ShopServer(port: Int = 0, seedFile: String = "stubs/server/seed.json") {
    // Whole JSON numbers are read as Int, so seeded and stored ids compare equal.
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping()
        .setObjectToNumberStrategy(ToNumberStrategy { r -> r.nextString().let { it.toIntOrNull() ?: it.toDouble() } })
        .create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = HashMap<String, Call.() -> Any?>()
    internal val smsCodes = HashMap<String, String>()
    private val tokens = HashMap<String, Any?>()
    internal val files = HashMap<String, ByteArray>()
    private val lastIds = HashMap<String, Int>()
    val root = "http://127.0.0.1:${http.address.port}/"
    val baseUrl = root + "api/"
    val tables = HashMap<String, MutableList<Row>>()
    val index: Row

    init {
        // seed.json, then each area's seed-*.json beside it: their lists are added to the same tables.
        val extra = File(seedFile).parentFile.listFiles { f -> f.name.startsWith("seed-") }.orEmpty().sorted()
        @Suppress("UNCHECKED_CAST")
        val seeds = (listOf(File(seedFile)) + extra).map { gson.fromJson(it.readText(), Map::class.java) as Map<String, Any?> }
        val seed = seeds[0]
        @Suppress("UNCHECKED_CAST")
        for (s in seeds) for ((k, v) in s) if (v is List<*>) rows(k).addAll(v.map { it as Row })
        @Suppress("UNCHECKED_CAST")
        index = seed["index"] as Row
        startRoutes()
        accountRoutes()
        goodsRoutes()
        orderRoutes()
        wikiRoutes()
        meRoutes()
        vipRoutes()
        storeRoutes()
        walletRoutes()
        diaryRoutes()
        shopRoutes()
        // An error other than Fail drops the connection; it is printed for the run's log.
        http.createContext("/") { runCatching { serve(it) }.onFailure { e -> System.err.println(e); it.close() } }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    fun lastSmsCode(phone: String) = smsCodes[phone]

    fun rows(table: String) = tables.getOrPut(table) { mutableListOf() }

    fun userOf(phone: String) = rows("user").find { it["phone"] == phone }

    fun person(id: Any?) = rows("user").find { it["id"] == id }

    /** The name and picture of the user [id], as a comment or a post shows them. */
    fun author(id: Any?) = person(id).let { mapOf("user_name" to it?.get("nickname"), "user_img" to url(it?.get("img") as String? ?: "")) }

    fun now() = (System.currentTimeMillis() / 1000).toInt()

    /** The end of today, when the day's flash sale and open group buys run out. */
    fun midnight() = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()

    fun notices() = rows("notice").map { it + ("body_url" to "${baseUrl}Notice/detail?id=${it["notice_id"]}") }

    /** The likes (type 1) and dislikes (type 2) in [table] on the row whose [key] is [id], and [u]'s own. */
    fun votes(table: String, key: String, id: Any?, u: Row?) = rows(table).filter { it[key] == id }.let { v ->
        mapOf("zan" to v.count { it["type"] == 1 }, "cai" to v.count { it["type"] == 2 },
            "is_zan" to v.count { it["type"] == 1 && it["user_id"] == u?.get("id") },
            "is_cai" to v.count { it["type"] == 2 && it["user_id"] == u?.get("id") })
    }

    /** [u]'s vote of [type] in [table], replacing their earlier one; a type other than 1 or 2 takes it back. */
    fun vote(table: String, key: String, id: Any?, u: Row, type: Int) {
        rows(table).removeIf { it[key] == id && it["user_id"] == u["id"] }
        if (type == 1 || type == 2) rows(table).add(mutableMapOf(key to id, "user_id" to u["id"], "type" to type))
    }

    /** A goods or wiki comment's votes and its number of replies. */
    fun commentVotes(id: Any?, u: Row?) = votes("comment_zan", "comment_id", id, u) + ("count" to rows("comment_reply").count { it["comment_id"] == id })

    /** Served bytes of an upload, by the img path it answered. */
    fun file(img: String) = files[img.removePrefix("files/")]

    fun route(path: String, handler: Call.() -> Any?) {
        routes[path] = handler
    }

    /** Adds row under a new id in its key column; ids of removed rows are not given again. */
    fun insert(table: String, key: String, row: Row) = row.also {
        it[key] = (lastIds[table] ?: rows(table).maxOfOrNull { r -> r[key] as Int } ?: 0) + 1
        lastIds[table] = it[key] as Int
        rows(table).add(it)
    }

    fun page(list: List<Any?>, page: Int, size: Int = 10) = maxOf(page, 1).let { p ->
        mapOf("current_page" to p, "last_page" to maxOf(1, (list.size + size - 1) / size), "total" to list.size,
            "data" to list.drop((p - 1) * size).take(size))
    }

    /** A stored path (an upload's img) as a URL of this server. */
    fun url(path: String) = if (path.isEmpty() || path.startsWith("http")) path else root + path

    fun token(user: Row) = UUID.randomUUID().toString().let {
        tokens[it] = user["id"]
        mapOf("token" to it, "is_bind" to 1, "bind_id" to "")
    }

    fun inviteCode(user: Row) = "%06d".format(user["id"])

    fun referrerOf(code: String) = rows("user").find { inviteCode(it) == code } ?: throw Fail("推荐人不存在")

    /** What the app hands to WeChat ("wx") or else Alipay to pay [amount] for [ref], which stays unpaid here until they report back. */
    fun payRequest(code: Any?, ref: Any?, amount: Any?): Any = if (code == "wx") mapOf("appid" to "YOUR_WECHAT_APP_ID",
        "partnerid" to "1900000109", "prepayid" to "wx$ref", "package" to "Sign=WXPay", "noncestr" to "$ref",
        "timestamp" to "${System.currentTimeMillis() / 1000}", "sign" to "")
    else "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=$ref&total_amount=$amount"

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        val handler = routes[path.removePrefix("/api/")]
        val (status, type, body) = when {
            path.startsWith("/files/") -> files[path.removePrefix("/files/")]?.let { Triple(200, "image/jpeg", it) }
            handler != null && path.startsWith("/api/") -> answer(handler, ex)
            else -> null
        } ?: Triple(404, "text/plain", ByteArray(0))
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun answer(handler: Call.() -> Any?, ex: HttpExchange): Triple<Int, String, ByteArray> {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val parts = if (type.startsWith("multipart/")) multipart(body, type.substringAfter("boundary=")) else mapOf()
        val form = parts.mapValues { String(it.value) } + fields(ex.requestURI.rawQuery) +
            (if (parts.isEmpty()) fields(String(body)) else mapOf())
        val call = Call(ex.requestHeaders.getFirst("token") ?: "", form, parts)
        val data = try {
            call.handler().takeIf { it != Unit }.let { if (it is Html) it else mapOf("code" to 1, "msg" to "成功", "data" to it) }
        } catch (e: Fail) {
            mapOf("code" to 0, "msg" to e.message, "data" to null)
        }
        return if (data is Html) Triple(200, "text/html; charset=utf-8", data.text.toByteArray())
        else Triple(200, "application/json; charset=utf-8", gson.toJson(data).toByteArray())
    }

    private fun fields(text: String?) = (text ?: "").split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun multipart(body: ByteArray, boundary: String) = String(body, Charsets.ISO_8859_1).split("--$boundary")
        .mapNotNull { part ->
            Regex("; name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.let {
                it.groupValues[1] to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            }
        }.toMap()

    /** One request: its form fields (multipart text parts included), raw parts and login token. */
    inner class Call(private val token: String, val form: Map<String, String>, val parts: Map<String, ByteArray>) {
        operator fun get(key: String) = form[key] ?: ""

        fun int(key: String) = form[key]?.toIntOrNull() ?: 0

        val me: Row? get() = tokens[token]?.let(::person)

        val user: Row get() = me ?: throw Fail("请先登录")

        fun checkCode(phone: Any? = this["phone"]) {
            if (smsCodes[phone as String] != this["code"]) throw Fail("验证码错误")
        }

        fun newUser(nickname: String, img: String): Row {
            if (this["password"] != this["passwordVerify"]) throw Fail("两次输入的密码不一致")
            val referrer = if (this["referrer"].isEmpty()) 0
            else referrerOf(this["referrer"])["id"]
            return insert("user", "id", mutableMapOf("phone" to this["phone"], "password" to this["password"],
                "nickname" to nickname, "img" to img, "sex" to 0, "birthday" to "", "province" to 0, "city" to 0,
                "district" to 0, "referrer" to referrer, "unionid" to ""))
        }
    }

    fun area(id: Any?, list: List<*> = rows("region")): Map<*, *>? = list.firstNotNullOfOrNull {
        val a = it as Map<*, *>
        if (a["id"] == id) a else area(id, a["child"] as List<*>? ?: listOf<Any>())
    }

    /** A row's province, city and district names, run together. */
    fun areaText(r: Map<String, Any?>) = listOf("province", "city", "district").mapNotNull { area(r[it])?.get("name") }.joinToString("")

    fun userInfo(u: Row) = u - "password" + mapOf("code" to inviteCode(u), "address_com" to areaText(u))

    fun category(id: Any?) = rows("category").find { it["id"] == id }

    fun goodsOf(id: Any?) = rows("goods").find { it["id"] == id } ?: throw Fail("商品不存在")

    @Suppress("UNCHECKED_CAST")
    fun specName(g: Row, key: Any?) = (g["spec_price"] as List<Map<String, Any?>>).find { it["key"] == key }?.get("name")

    /** A comment's goods, with the spec it was bought in. */
    fun commentGoods(c: Row) = goodsOf(c["goods_id"]).let { g ->
        g + mapOf("goods_id" to g["id"], "img" to url(g["img"] as String), "spec_key" to (c["spec_key"] ?: ""), "spec_key_name" to specName(g, c["spec_key"] ?: ""))
    }

    /** 10.00 shipping unless every one of the goods ships free. */
    fun shippingFee(goodsIds: List<Any?>) = if (goodsIds.all { goodsOf(it)["is_free_shipping"] == 1 }) 0.0 else 10.0

    /** The address [id] of [u], else their default one, else their first. */
    fun address(u: Row?, id: Any?) = rows("address").filter { it["user_id"] == u?.get("id") }
        .let { l -> l.find { it["address_id"] == id } ?: l.find { it["is_default"] == 1 } ?: l.firstOrNull() }

    fun orderOf(u: Row, sn: String) = rows("order").find { it["order_sn"] == sn && it["user_id"] == u["id"] } ?: throw Fail("订单不存在")

    fun sold(goods: Row) = rows("order").sumOf { o ->
        (o["goods"] as List<*>).sumOf { (it as Map<*, *>).let { l -> if (l["goods_id"] == goods["id"]) l["num"] as Int else 0 } }
    }

    fun goods(g: Row) = g + mapOf("category_name" to category(g["category_id"])?.get("name"), "sales_sum" to sold(g))

    fun cart(u: Row) = rows("cart").filter { it["user_id"] == u["id"] }

    fun cartNumber(u: Row) = cart(u).sumOf { it["goods_number"] as Int }

    fun cartIds(ids: String, u: Row) = ids.split(",").map { id -> cart(u).find { it["cart_id"].toString() == id } ?: throw Fail("购物车商品不存在") }

    /** Whether this month's plan (diary type 4) and today's (type 6) are written. */
    fun diaryStatus(u: Row): Map<String, Int> {
        val today = LocalDate.now()
        fun has(type: Int, same: (LocalDate) -> Boolean) = if (rows("diary").any {
                it["user_id"] == u["id"] && it["diary_type_id"] == type &&
                    same(dateOf(it))
            }) 1 else 0
        return mapOf("is_month" to has(4) { it.withDayOfMonth(1) == today.withDayOfMonth(1) }, "is_day" to has(6) { it == today })
    }
}
