/*
 * Covers the diary screens: the future-me and today-me forms, the month plan, the day plan in the
 * life calendar, reading a log and the plan list adapters. Tests open screens through Screen.open
 * or Steps.screen, write into them, then check the toast and what the server stored. saved reads
 * one key from the JSON data of the last diary row. rebound checks the adapters on their own,
 * binding one recycled view holder to two items and then editing it.
 */
package com.lorleto.app.diary

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.open
import com.lorleto.app.Screen.row
import com.lorleto.app.Screen.tap
import com.lorleto.app.bean.LogBean
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.wallet.Steps
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorleto.app.ui.me.adapter.FeatureLogcatAdapter
import com.lorleto.app.ui.me.logcat.EditLogcatActivity
import com.lorleto.app.ui.me.logcat.TeamLogcatActivity
import com.lorleto.app.ui.me.logcat.life.MonthPlanInfoActivity
import com.lorleto.app.ui.me.logcat.life.adapter.MonthPlan2Adapter
import com.lorleto.app.ui.me.logcat.life.adapter.MonthPlanAdapter
import com.lorleto.app.ui.me.logcat2.LifeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class DiaryTest : Steps() {
    /**
     * Each plan row and form keeps its text field under et_input.
     */
    private fun input(v: View) = v.findViewById<TextView>(R.id.et_input)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only the last diary row is read, so each check must come right after the save that wrote it.
     */
    private fun saved(key: String) = JSONObject(server.rows("diary").last()["data"] as String).getString(key)

    /**
     * monthValue is not padded, so a single-digit month appears as one digit, matching the
     * calendar title.
     */
    private fun title(d: LocalDate) = "${d.year}年${d.monthValue}月"

    @Test
    fun hubFromMeTabThenFutureMeAddAndEdit() {
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val hub = open(main.findViewById(R.id.tv_logcat))
        assertEquals("为什么写日志" to "添加日志", hub.text(R.id.tv_title1) to hub.text(R.id.tv_add))
        val future = open(hub.findViewById(R.id.tli_feature))
        // Row 1 holds the goal field, which is stored as f_goal.
        input(row(future.findViewById(R.id.list_content), 1)).text = "画家"
        // Before anything is saved, the top-right button reads 保存.
        assertEquals("保存", future.findViewById<TextView>(R.id.tv_right).text)
        future.tap(R.id.tv_right)
        assertEquals("添加成功" to "画家", Screen.toast() to saved("f_goal"))
        // resume(hub) brings the hub back before the form is opened from it again.
        resume(hub)
        val list = open(hub.findViewById(R.id.tli_feature)).findViewById<RecyclerView>(R.id.list_content)
        assertEquals("画家", input(row(list, 1)).text.toString())
        input(row(list, 1)).text = "作家"
        // When editing an existing entry, the save button is in row 6 of the list, not at the top
        // right.
        tap(row(list, 6).findViewById(R.id.tv_add))
        assertEquals("修改成功" to "作家", Screen.toast() to saved("f_goal"))
    }

    @Test
    fun todayMeWithChildFormThenEdit() {
        val hub = screen<TeamLogcatActivity>()
        var today = open(hub.findViewById(R.id.tli_now))
        input(today.findViewById(R.id.form_name)).text = "小乐"
        today.tap(R.id.tv_man)
        today.tap(R.id.tv_add_child)
        val child = today.findViewById<View>(R.id.form_child1)
        // One tap adds only the first child form; the second stays hidden.
        assertEquals(View.VISIBLE to View.GONE, child.visibility to today.findViewById<View>(R.id.form_child2).visibility)
        input(child.findViewById(R.id.form_1)).text = "乐乐"
        today.tap(R.id.tv_add)
        assertEquals(listOf("添加成功", "小乐", "男", "乐乐"), listOf(Screen.toast()) + listOf("t_name", "t_sex", "t_child1_name").map { saved(it) })
        resume(hub)
        today = open(hub.findViewById(R.id.tli_now))
        // When reopened, the saved child form is visible and the chosen sex is still selected.
        assertEquals(View.VISIBLE to true, today.findViewById<View>(R.id.form_child1).visibility to today.findViewById<View>(R.id.tv_man).isSelected)
        today.tap(R.id.tv_woman)
        today.tap(R.id.tv_add)
        assertEquals("修改成功" to "女", Screen.toast() to saved("t_sex"))
    }

    @Test
    fun monthPlanAddReadOnlyThenEdit() {
        val hub = screen<TeamLogcatActivity>()
        val life = open(hub.findViewById(R.id.tli_life))
        // The calendar opens on the current month, with no arrow to go forward.
        assertEquals(title(LocalDate.now()) to View.INVISIBLE, life.text(R.id.tv_title_rl) to life.findViewById<View>(R.id.iv_next).visibility)
        var plan = open(life.findViewById(R.id.tv_month_jh))
        plan.tap(R.id.tv_submit)
        // An empty plan is refused with a toast.
        assertEquals("请输入总结", Screen.toast())
        plan.type(R.id.et_mb, "跑步100公里")
        plan.type(R.id.et_body, "完成一半")
        plan.tap(R.id.tv_submit)
        assertEquals("添加完成", Screen.toast())
        resume(life)
        plan = open(life.findViewById(R.id.tv_month_jh))
        // A saved plan opens read-only, with its button labelled 修改.
        assertEquals("修改" to false, plan.text(R.id.tv_submit) to plan.findViewById<View>(R.id.et_body).isEnabled)
        // Tapping the goal shows it in a dialog.
        plan.tap(R.id.et_mb)
        assertEquals("跑步100公里", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_mb).text.toString())
        // The first tap on 修改 makes the body editable, and the second tap saves it.
        plan.tap(R.id.tv_submit)
        plan.type(R.id.et_body, "全部完成")
        plan.tap(R.id.tv_submit)
        // The body is stored in the summary column of the diary row.
        assertEquals("修改完成" to "全部完成", Screen.toast() to server.rows("diary").last()["summary"])
        resume(hub)
        assertEquals("全部完成", open(hub.findViewById(R.id.tv_add)).text(R.id.et_body))
    }

    @Test
    fun lifeCalendarDayPlanThenPreviousMonth() {
        val life = screen<LifeActivity>()
        val today = LocalDate.now()
        // Today's index in the grid is the days before it plus the weekday of the 1st, where %7
        // turns Sunday (7) into 0, so weeks start on Sunday. For a month whose 1st is a Wednesday
        // (3), day 10 sits at 9 + 3 = 12.
        val cell = row(life.findViewById(R.id.list_rili), today.dayOfMonth - 1 + today.withDayOfMonth(1).dayOfWeek.value % 7)
        val day = open(cell)
        day.type(R.id.et_body, "今天很充实")
        day.tap(R.id.tv_submit)
        // diaryStatus reports is_day 1 once today's plan exists.
        assertEquals("添加完成" to 1, Screen.toast() to server.diaryStatus(server.userOf("13800138000")!!)["is_day"])
        resume(life)
        assertEquals("本月已记录1天", life.text(R.id.tv_tip))
        life.tap(R.id.iv_pre)
        // Going back a month shows that month's title and makes the forward arrow visible again.
        assertEquals(title(today.minusMonths(1)) to View.VISIBLE, life.text(R.id.tv_title_rl) to life.findViewById<View>(R.id.iv_next).visibility)
    }

    /**
     * Builds a PlanBean from the given value, type and children; its other fields are empty
     * strings or 0.
     */
    private fun plan(value: String, type: String = "varchar", child: List<PlanBean> = listOf()) = PlanBean(child, "", "", "", "", type, value, 0)

    /** Binds one row to items[0], then, recycled, to items[1], types "新" into its et_input: each item's values. */
    private fun rebound(adapter: BaseQuickAdapter<PlanBean, BaseViewHolder>, items: List<PlanBean>): List<String> {
        adapter.setNewData(items)
        // The parent needs a LayoutManager, because a RecyclerView cannot create layout params for
        // an inflated row without one.
        val holder = adapter.createViewHolder(RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        // Binding the same holder to a second position is what happens to a recycled row; text
        // typed after this must change items[1] only.
        adapter.onBindViewHolder(holder, 1)
        input(holder.itemView).text = "新"
        // Flattens the items into each item's value followed by its children's values, in order.
        return items.flatMap { listOf(it.value) + it.child.map { c -> c.value } }
    }

    @Test
    fun recycledPlanRowsWriteOnlyTheirOwnItem() {
        // Each adapter must leave item a unchanged and give 新 to b.
        assertEquals(listOf("a", "新"), rebound(MonthPlan2Adapter(), listOf(plan("a"), plan("b"))))
        assertEquals(listOf("a", "新"), rebound(MonthPlanAdapter(), listOf(plan("a"), plan("b"))))
        assertEquals(listOf("a", "新"), rebound(FeatureLogcatAdapter(), listOf(plan("a"), plan("b"))))
        val items = { g: String, i: String -> plan("", "items", listOf(plan(g), plan(i))) }
        // For nested items, only d, the second child of the item bound last, takes the text; the
        // first item and its children keep their values.
        assertEquals(listOf("", "a", "b", "", "c", "新"), rebound(FeatureLogcatAdapter(), listOf(items("a", "b"), items("c", "d"))))
    }

    @Test
    fun readLogShowsItsOwnDate() {
        // Uses the start of that day in the device's zone, in epoch seconds, so formatting it
        // gives the same day back.
        val time = LocalDate.of(2024, 5, 6).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val log = screen<EditLogcatActivity>(Intent().putExtra("logBean", LogBean("正文", 5, 0, "", time, "标题")).putExtra("read", true))
        // The date shown comes from the log's own time.
        assertEquals("时间：2024-05-06", log.text(R.id.tv_date))
    }

    @Test
    fun monthPlanSlotTappedBeforeLoadOpensNothing() {
        val plan = screen<MonthPlanInfoActivity>()
        // A slot tapped before the plan has loaded starts no activity.
        plan.tap(R.id.mpv_one)
        assertNull(shadowOf(plan).nextStartedActivity)
    }
}
