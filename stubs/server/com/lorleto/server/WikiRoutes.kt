// Shop-server stand-in for runs and tests, not part of the app: the wiki (baike): articles (daily and funny
// posts), their pages, comments and votes, publishing, my comments (CommentList), the morning/night check-in and the material gallery.
package com.lorleto.server

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

@Suppress("UNCHECKED_CAST")
internal fun ShopServer.wikiRoutes() {
    fun dayOf(t: Any?) = Instant.ofEpochSecond((t as Number).toLong()).atZone(ZoneId.systemDefault()).toLocalDate()
    fun articleOf(id: Any?) = rows("article").find { it["article_id"] == id } ?: throw Fail("文章不存在")
    fun categoryName(id: Any?) = rows("wiki_category").find { it["id"] == id }?.get("name") ?: ""
    fun articleVotes(id: Any?, u: Row?) = votes("article_zan", "article_id", id, u) + ("count" to rows("comment").count { it["article_id"] == id })
    fun article(a: Row, u: Row?): Map<String, Any?> {
        val id = a["article_id"]
        val same = rows("article").filter { it["category_id"] == a["category_id"] }.map { it["article_id"] as Int }.sorted()
        val page = "${baseUrl}WikiArticle/body?article_id=$id"
        return a + articleVotes(id, u) + mapOf("img" to url(a["img"] as String), "body_img" to url(a["body_img"] as String? ?: ""),
            "body2" to "", "body_url" to page, "category_name" to categoryName(a["category_id"]), "click_count" to (a["click_count"] ?: 0),
            "share_url" to page, "share_img" to url(a["img"] as String), "share_title" to a["title"], "share_desc" to a["brief"],
            "pre" to (same.lastOrNull { it < id as Int } ?: -1), "next" to (same.firstOrNull { it > id as Int } ?: -1)) + author(a["user_id"])
    }
    fun userFields(u: Row) = mapOf("register_url" to "${root}register?code=${inviteCode(u)}", "user_code" to inviteCode(u),
        "user_img" to url(u["img"] as String), "user_name" to u["nickname"], "user_qrcode" to "")

    route("WikiList") {
        val u = me
        page(rows("article").filter { a ->
            (this["category_id"] == "" || a["category_id"].toString() == this["category_id"]) && when (this["wiki_type"]) {
                "release" -> a["user_id"] == user["id"]
                "zan" -> rows("article_zan").any { it["article_id"] == a["article_id"] && it["user_id"] == user["id"] && it["type"] == 1 }
                else -> true
            }
        }.sortedByDescending { it["time"] as Int }.map { article(it, u) }, int("page"))
    }
    route("WikiArticle") {
        val a = articleOf(int("article_id"))
        a["click_count"] = (a["click_count"] as Int? ?: 0) + 1
        article(a, me)
    }
    route("WikiArticle/body") {
        val a = articleOf(int("article_id"))
        Html("<p>${a["body"]}</p>" + listOf("img", "body_img").mapNotNull { k -> (a[k] as String?)?.takeIf { it != "" }?.let { "<img src=\"${url(it)}\"/>" } }.joinToString(""))
    }
    route("WikiArticle/zan") {
        val u = user
        val id = articleOf(int("article_id"))["article_id"]
        vote("article_zan", "article_id", id, u, int("type"))
        articleVotes(id, u)
    }
    route("WikiArticleCommentList") {
        val u = me
        page(rows("comment").filter { it["article_id"] == int("article_id") }.sortedByDescending { it["comment_id"] as Int }.map { c ->
            c + commentVotes(c["comment_id"], u) + author(c["user_id"]) + ("id" to c["comment_id"])
        }, int("page"))
    }
    route("WikiArticleComment") {
        val u = user
        val a = articleOf(int("article_id"))
        if (this["content"].isBlank()) throw Fail("请输入评论内容")
        insert("comment", "comment_id", mutableMapOf("article_id" to a["article_id"], "user_id" to u["id"], "content" to this["content"], "time" to now()))
        null
    }
    route("Wiki") {
        val u = user
        if (this["title"].isBlank() || this["body"].isBlank()) throw Fail("请填写完整")
        val fields = mapOf("category_id" to int("category_id"), "title" to this["title"], "brief" to this["brief"],
            "body" to this["body"], "img" to this["img"], "body_img" to this["body_img"])
        if (this["article_id"] == "") insert("article", "article_id", (fields + mapOf("user_id" to u["id"], "time" to now())).toMutableMap())
        else (rows("article").find { it["article_id"] == int("article_id") && it["user_id"] == u["id"] } ?: throw Fail("文章不存在")).putAll(fields)
        null
    }

    route("CommentList") {
        val u = user
        page(rows("comment").filter { it["user_id"] == u["id"] && (if (int("type") == 2) it["article_id"] else it["goods_id"]) != null }
            .sortedByDescending { it["time"] as Int }.map { c ->
                val base = mapOf("type" to int("type"), "comment_id" to c["comment_id"], "time" to c["time"],
                    "user_name" to u["nickname"], "user_img" to url(u["img"] as String))
                if (int("type") == 2) articleOf(c["article_id"]).let { a ->
                    base + articleVotes(a["article_id"], u) + mapOf("article_id" to a["article_id"], "wiki_comment" to mapOf(
                        "content" to c["content"], "time" to c["time"], "title" to a["title"], "wiki" to mapOf("title" to a["title"],
                            "subtitle" to categoryName(a["category_id"]), "content" to a["brief"], "time" to a["time"])))
                } else base + commentVotes(c["comment_id"], u) + mapOf("article_id" to 0,
                    "goods_comment" to c + mapOf("img" to (c["img"] as List<String>? ?: listOf()).map { url(it) }, "goods" to commentGoods(c)))
            }, int("page"))
    }

    // Morning/night check-in: one clock row a user a day; the picture is the row's own or the first recommended one.
    fun todayClocks() = rows("clock").filter { dayOf(it["time"]) == LocalDate.now() }.sortedBy { it["time"] as Int }
    route("WikiClock") {
        val u = user
        val today = todayClocks()
        val mine = today.find { it["user_id"] == u["id"] }
        val days = generateSequence(LocalDate.now().let { if (mine == null) it.minusDays(1) else it }) { it.minusDays(1) }
            .takeWhile { d -> rows("clock").any { it["user_id"] == u["id"] && dayOf(it["time"]) == d } }.count()
        val later = if (mine == null) 0 else today.count { it["time"] as Int > mine["time"] as Int } * 100 / today.size
        val at = LocalDateTime.ofInstant(Instant.ofEpochSecond((mine?.get("time") as Int? ?: now()).toLong()), ZoneId.systemDefault())
        val motto = rows("clock_motto").let { it[LocalDate.now().dayOfYear % it.size] }
        val img = mine?.get("img") as String? ?: rows("clock_pic").first { it["is_recommend"] == 1 }["img"] as String
        userFields(u) + mapOf("clock_id" to (mine?.get("clock_id") ?: 0), "is_clock" to if (mine == null) "0" else "1",
            "clock_time" to "%d月%d日".format(at.monthValue, at.dayOfMonth), "clock_txt" to "%02d:%02d %s".format(at.hour, at.minute, if (at.hour < 12) "早安" else "晚安"),
            "type" to if (at.hour < 12) "morning" else "night", "people_txt" to "今日已有${today.size}人打卡", "continuous" to days,
            "continuous_txt" to "已连续打卡${days}天", "ratio" to later, "ratio_txt" to "早于${later}%的用户", "img" to url(img),
            "motto_clock" to motto["text"], "motto_img" to "", "time" to now(), "list" to rows("clock_tab"))
    }
    route("WikiClock/add") {
        val u = user
        if (todayClocks().any { it["user_id"] == u["id"] }) throw Fail("今天已打卡")
        insert("clock", "clock_id", mutableMapOf("user_id" to u["id"], "time" to now()))
        null
    }
    route("WikiClock/edit") {
        val u = user
        val c = rows("clock").find { it["clock_id"] == int("clock_id") && it["user_id"] == u["id"] } ?: throw Fail("请先打卡")
        c["img"] = this["img"]
        null
    }
    route("WikiClockList") {
        page(rows("clock_pic").filter { if (int("is_recommend") == 1) it["is_recommend"] == 1 else it["category_id"] == int("category_id") }
            .map { mapOf("img" to it["img"], "img_url" to url(it["img"] as String)) }, int("page"), 12)
    }

    // Material gallery: categories, their sections of materials, a material's cards.
    route("WikiMaterialGallery") { userFields(user) + ("list" to rows("material_category")) }
    route("WikiMaterialType") {
        rows("material_type").filter { it["category_id"] == int("category_id") }
            .map { s -> mapOf("title" to s["title"], "list" to (s["list"] as List<Map<String, Any?>>).map { it + ("img" to url(it["img"] as String)) }) }
    }
    route("WikiMaterialList") {
        val u = user
        page(rows("material").filter { it["material_key"] == this["material_key"] }.map { it + ("img" to url(it["img"] as String)) }, int("page")) +
            ("per_page" to 10) + userFields(u)
    }
}
