// Shop-server stand-in for runs and tests, not part of the app: stores near the user (by distance from the
// location sent, "lng,lat"), store search, store details and collecting a store.
package com.lorleto.server

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal fun ShopServer.storeRoutes() {
    fun rad(s: Any?) = Math.toRadians(s.toString().toDouble())
    // Great-circle distance in km between a store and "lng,lat".
    fun km(s: Row, at: List<String>) = 12742 * asin(sqrt(sin((rad(s["latitude"]) - rad(at[1])) / 2).pow(2) +
        cos(rad(at[1])) * cos(rad(s["latitude"])) * sin((rad(s["longitude"]) - rad(at[0])) / 2).pow(2)))
    fun storeOf(id: Int) = rows("store").find { it["shop_id"] == id } ?: throw Fail("门店不存在")
    route("ShopList") {
        val at = this["location"].split(",")
        // "0,0" (no fix yet) lists stores in their own order without distances.
        val known = at.size == 2 && at.any { (it.toDoubleOrNull() ?: 0.0) != 0.0 }
        val stores = rows("store").filter { (it["shop_name"] as String).contains(this["key"]) }
            .sortedBy { if (known) km(it, at) else (it["shop_id"] as Int).toDouble() }
            .map { mapOf("shop_id" to it["shop_id"], "img" to url(it["img"] as String), "business_name" to it["shop_name"],
                "brief" to it["brief"], "distance" to if (known) "%.1fkm".format(km(it, at)) else "") }
        page(stores, int("page")) + ("banner" to rows("store_banner"))
    }
    route("ShopDetail") {
        val s = storeOf(int("shop_id"))
        s + mapOf("imgs" to (s["imgs"] as List<*>).map { url(it as String) },
            "address_com" to areaText(s),
            "shop_collect" to rows("collect_shop").count { it["shop_id"] == s["shop_id"] && it["user_id"] == me?.get("id") })
    }
    route("Shop/collect") {
        val u = user
        val s = storeOf(int("shop_id"))
        rows("collect_shop").removeIf { it["user_id"] == u["id"] && it["shop_id"] == s["shop_id"] }
        if (int("type") == 1) insert("collect_shop", "collect_id", mutableMapOf("user_id" to u["id"], "shop_id" to s["shop_id"]))
        null
    }
}
