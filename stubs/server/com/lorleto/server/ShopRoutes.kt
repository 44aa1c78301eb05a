// Shop-server stand-in for runs and tests, not part of the app: the shop's browsing paths (announcements,
// categories, hot goods, combos, flash sale and group buy).
package com.lorleto.server

import java.time.LocalTime

internal fun ShopServer.shopRoutes() {
    fun banners(place: String, id: Int = 0) = rows("banner").filter { it["place"] == place && it["category_id"] == id }
    fun tabs(list: List<Row>) = list.map { mapOf("id" to it["id"], "name" to it["name"]) }
    // A flash-sale session has ended ("0"), runs ("1") or is to come ("2") by the hour of day.
    fun status(t: Row) = LocalTime.now().hour.let { if (it >= t["end"] as Int) "0" else if (it >= t["start"] as Int) "1" else "2" }
    fun seckillGoods(t: Row) = (t["seckill_ids"] as List<*>).mapNotNull { id -> rows("seckill").find { it["seckill_id"] == id } }
        .mapNotNull { s -> rows("goods").find { it["id"] == s["goods_id"] }?.let { goods(it) + mapOf("shop_price" to s["seckill_price"], "goods_type" to "seckill") } }
    route("Notice") { notices() }
    route("GoodsCategory") {
        val id = int("category_id")
        val cat = category(id) ?: throw Fail("分类不存在")
        mapOf("banner" to banners("category", id), "category" to tabs(rows("category").filter { it["parent_id"] == id }.ifEmpty { listOf(cat) }))
    }
    route("PageVip") {
        val p = rows("page_vip").find { it["id"].toString() == this["id"] } ?: throw Fail("页面不存在")
        p + page(rows("goods").sortedByDescending { sold(it) }.map { goods(it) }, int("page")) + ("per_page" to 10)
    }
    route("Combine") { mapOf("banner" to banners("combine"), "category" to tabs(rows("category").filter { it["parent_id"] == 0 })) }
    route("Seckill") {
        val times = rows("seckill_time")
        mapOf("goods" to seckillGoods(times.find { status(it) == "1" } ?: times[0]).firstOrNull(), "goods_box" to times.map {
            mapOf("status" to status(it), "title" to it["title"], "title_tag" to it["title_tag"], "txt" to listOf("已结束", "抢购中", "即将开始")[status(it).toInt()])
        })
    }
    route("GoodsList/seckill") {
        page(seckillGoods(rows("seckill_time").find { it["title_tag"] == this["type"] } ?: throw Fail("场次不存在")), int("page"))
    }
    route("Tuan") {
        mapOf("banner" to banners("tuan"), "tuan" to page(rows("tuan").mapNotNull { t ->
            val joined = rows("tuan_group").filter { it["activity_id"] == t["activity_id"] }.sumOf { (it["user_ids"] as List<*>).size }
            rows("goods").find { it["id"] == t["goods_id"] }?.let { g ->
                t + mapOf("goods_name" to g["name"], "img" to g["img"], "brief" to g["brief"], "market_price" to g["market_price"],
                    "rebate" to g["rebate"], "is_postage" to g["is_free_shipping"], "price_ladder" to listOf<Any>(),
                    "people_txt" to "${t["people"]}人团", "sales_sum" to joined, "sales_sum_txt" to "已拼${joined}件")
            }
        }, int("page")))
    }
}
