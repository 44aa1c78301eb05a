// Shop-server stand-in for runs and tests, not part of the app: the diary hub, the "today me" (type 1) and
// "future me" (type 2) forms, the life calendar and the month (type 4) / day (type 6) plans.
// Diary rows: diary_id, user_id, diary_type_id, diary_time (epoch seconds), data (a form's values) or diary + summary (a plan).
package com.lorleto.server

import com.google.gson.Gson
import com.ibm.icu.util.Calendar
import com.ibm.icu.util.ChineseCalendar
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

private val zone get() = ZoneId.systemDefault()

internal fun dateOf(d: Row): LocalDate = Instant.ofEpochSecond((d["diary_time"] as Number).toLong()).atZone(zone).toLocalDate()

private fun parse(json: Any?): Any? = Gson().fromJson(json as String? ?: "", Any::class.java)

/** A form's template rows with the stored values; a hidden row shows once one of its fields holds a value. */
@Suppress("UNCHECKED_CAST")
private fun fill(list: Any?, data: Map<*, *>): List<Map<String, Any?>> = (list as List<Map<String, Any?>>? ?: listOf()).map { m ->
    fun filled(n: Map<String, Any?>): Boolean = (data[n["name"]] as String?).orEmpty().isNotEmpty() ||
        (n["child"] as List<Map<String, Any?>>? ?: listOf()).any { filled(it) }
    mapOf("hint" to "", "select" to "", "type" to "varchar", "value" to "") + m + mapOf("child" to fill(m["child"], data),
        "is_hide" to if (m["is_hide"] == 1 && !filled(m)) 1 else 0) + (data[m["name"]]?.let { mapOf("value" to it) } ?: mapOf())
}

/** The lunar date of a day, as the calendar cells show it. */
private fun lunar(day: LocalDate) = ChineseCalendar(Date.from(day.atStartOfDay(zone).toInstant())).let { c ->
    val (m, d) = c.get(Calendar.MONTH) + 1 to c.get(Calendar.DAY_OF_MONTH)
    val y = day.year - if (m > day.monthValue) 1 else 0
    mapOf("year" to y, "month" to m, "day" to d, "zodiac" to "鼠牛虎兔龙蛇马羊猴鸡狗猪"[(y - 4) % 12].toString(),
        "yearname" to "甲乙丙丁戊己庚辛壬癸"[(y - 4) % 10] + "" + "子丑寅卯辰巳午未申酉戌亥"[(y - 4) % 12] + "年",
        "lunarmonth" to (if (c.get(Calendar.IS_LEAP_MONTH) == 1) "闰" else "") + "正二三四五六七八九十冬腊"[m - 1] + "月",
        "lunarday" to when (d) { 10 -> "初十"; 20 -> "二十"; 30 -> "三十"; else -> "初十廿"[(d - 1) / 10] + "" + "一二三四五六七八九"[(d - 1) % 10] })
}

internal fun ShopServer.diaryRoutes() {
    fun diaries(u: Row) = rows("diary").filter { it["user_id"] == u["id"] }
    fun form(type: Int) = rows("diary_form").find { it["diary_type_id"] == type } ?: throw Fail("日志类型不存在")
    route("DiaryPage") {
        val u = user
        val today = LocalDate.now()
        fun item(type: Int, d: Row?) = form(type).let { f ->
            mapOf("title" to f["title"], "brief" to f["brief"], "img" to (f["banner"] as Map<*, *>)["img"], "button" to if (d == null) "去填写" else "去查看",
                "diary_id" to (d?.get("diary_id") ?: 0), "diary_type_id" to (d?.get("diary_type_id") ?: type).toString())
        }
        val plan = diaries(u).lastOrNull { it["diary_type_id"] == 6 && dateOf(it) == today }
            ?: diaries(u).lastOrNull { it["diary_type_id"] == 4 && dateOf(it).withDayOfMonth(1) == today.withDayOfMonth(1) }
        mapOf("title" to "日志管理", "publicity_1" to rows("diary_publicity")[0], "publicity_2" to rows("diary_publicity")[1],
            "now" to item(1, diaries(u).lastOrNull { it["diary_type_id"] == 1 }),
            "future" to item(2, diaries(u).lastOrNull { it["diary_type_id"] == 2 }), "diary" to item(6, plan))
    }
    route("Diary") {
        val u = user
        val (type, f) = int("diary_type_id").let { it to form(it) }
        val old = diaries(u).find { it["diary_type_id"] == type && it["diary_id"] == int("diary_id") }
        val time = this["diary_time"].toLongOrNull() ?: 0L
        val d = when (this["type"]) {
            "read" -> old
            "add" -> insert("diary", "diary_id", mutableMapOf("user_id" to u["id"], "diary_type_id" to type, "diary_time" to time, "data" to this["data"]))
            "edit" -> (old ?: throw Fail("日志不存在")).also { it["diary_time"] = time; it["data"] = this["data"] }
            else -> throw Fail("参数错误")
        }
        mapOf("title" to f["title"], "banner" to f["banner"], "list" to fill(f["list"], parse(d?.get("data")) as Map<*, *>? ?: mapOf<String, Any>()),
            "diary" to d?.let { mapOf("diary_id" to it["diary_id"], "diary_type_id" to type, "diary_time" to it["diary_time"],
                "time" to it["diary_time"], "title" to f["title"], "body" to "", "img" to "") })
    }
    route("DiaryNew") {
        val u = user
        val type = int("diary_type_id")
        val old = diaries(u).find { it["diary_id"] == int("diary_id") }
        val time = this["diary_time"].takeIf { this["type"] != "read" }?.let { LocalDate.parse(if (it.length == 7) "$it-01" else it) }
        val d = when (this["type"]) {
            "read" -> old ?: throw Fail("日志不存在")
            "add" -> insert("diary", "diary_id", mutableMapOf("user_id" to u["id"], "diary_type_id" to type))
            "edit" -> old ?: throw Fail("日志不存在")
            else -> throw Fail("参数错误")
        }
        if (time != null) d.putAll(mapOf("diary_time" to time.atStartOfDay(zone).toEpochSecond(), "diary" to this["diary"], "summary" to this["summary"]))
        mapOf("diary_id" to d["diary_id"], "diary_type_id" to d["diary_type_id"], "summary" to d["summary"], "diary" to parse(d["diary"]))
    }
    route("DiaryCalendars") {
        val u = user
        val today = LocalDate.now()
        val month = if (this["diary_date"].isEmpty()) today.withDayOfMonth(1) else LocalDate.parse(this["diary_date"] + "-01")
        val plans = diaries(u).filter { it["diary_type_id"] == 4 || it["diary_type_id"] == 6 }
        val first = (plans.map { dateOf(it).withDayOfMonth(1) } + today.withDayOfMonth(1)).minOrNull()!!
        val start = month.minusDays((month.dayOfWeek.value % 7).toLong())
        val days = (0L until ((month.dayOfWeek.value % 7 + month.lengthOfMonth() + 6) / 7 * 7)).map { start.plusDays(it) }
        val dayPlan = { d: LocalDate -> plans.lastOrNull { it["diary_type_id"] == 6 && dateOf(it) == d } }
        mapOf("title" to "${month.year}年${month.monthValue}月", "pre" to if (month > first) month.minusMonths(1).toString().take(7) else "-1",
            "next" to if (month < today.withDayOfMonth(1)) month.plusMonths(1).toString().take(7) else "-1",
            "hint_text" to "本月已记录${days.count { it.month == month.month && dayPlan(it) != null }}天",
            "months" to mapOf("date" to month.toString().take(7),
                "diary_id" to (plans.lastOrNull { it["diary_type_id"] == 4 && dateOf(it).withDayOfMonth(1) == month }?.get("diary_id") ?: 0)),
            "diarys" to days.map { d ->
                mapOf("date" to d.toString(), "year" to d.year, "month" to d.monthValue, "day" to d.dayOfMonth, "lunar" to lunar(d),
                    "diary_id" to (dayPlan(d)?.get("diary_id") ?: 0), "color" to when {
                        d.month != month.month -> "-1"; dayPlan(d) != null -> "2"; d == today -> "1"; d > today -> "3"; else -> "0" })
            })
    }
}
