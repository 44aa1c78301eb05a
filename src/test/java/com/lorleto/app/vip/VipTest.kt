/*
 * Robolectric tests for the VIP tab, the VIP intro/upgrade screen, choosing a payment method and
 * the week/month rankings. They run against a server signed in at construction. The Alipay PayTask
 * reads the static flag PayTask.paid: payV2 reports resultStatus 9000 when it is set and 6001
 * otherwise, and stop() resets it between tests. The payment method is chosen by clicking an item
 * in the latest AlertDialog; item 1 leads to pay_code "zfb" in vip_order. Ranking views are found
 * through their fragments in the rank activity.
 */
package com.lorleto.app.vip

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.row
import com.lorleto.app.Screen.tap
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.lorleto.app.ui.vip.VipFragment
import com.lorleto.app.ui.vip.VipRankFragment
import com.lorleto.app.ui.vip.AngleRankFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * Signs in while the instance is built, so every test runs as the signed-in user.
     */
    private val server = Screen.serve().also { Screen.signIn(it) }

    @After
    fun stop() {
        server.stop()
        // paid is static. Left true, it would make the next unpaid upgrade report success.
        PayTask.paid = false
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Returns the main activity, for checking started intents, together with the VipFragment's
     * root view, so that id lookups stay inside the VIP tab.
     */
    private fun vipTab(): Pair<Activity, View> = Screen.launch().let { main ->
        tap(main.findViewById(R.id.ll_vip))
        main to (main as FragmentActivity).supportFragmentManager.fragments.first { it is VipFragment }.requireView()
    }

    @Test
    fun vipTabShowsLevelAndOpensUpgradeGoods() {
        val (main, vip) = vipTab()
        assertEquals("普通会员", text(vip, R.id.tv_title))
        // The 199.00 price shown here is the amount that vip_order records for an upgrade in the
        // intro test.
        assertEquals("升级VIP会员仅需199.00元", text(vip, R.id.tv_txt))
        assertEquals(4, vip.findViewById<RecyclerView>(R.id.list_qy).adapter!!.itemCount)
        // WeChat is the default payment method. An upgrade without a choice is stored with
        // pay_code "wx".
        assertEquals("微信支付", text(vip, R.id.tv_payment))
        tap(row(vip.findViewById(R.id.list_goods), 0))
        // The dialog's buy button opens GoodsDetailsActivity with type UPDATE, marking the
        // purchase as an upgrade.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(GoodsType.UPDATE, next.getSerializableExtra("type"))
    }

    @Test
    fun introUpgradeByAlipayClosesWhenPaid() {
        val main = Screen.launch()
        tap(main.findViewById(R.id.tv_vip_introduce))
        val intro = Screen.next(main)
        tap(intro.findViewById(R.id.tv_payment))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0L)
        // Set before tapping upgrade, so that payV2 reports paid and the screen shows success and
        // closes.
        PayTask.paid = true
        tap(intro.findViewById(R.id.tv_upgrade))
        assertEquals("升级成功", Screen.toast())
        assertTrue(intro.isFinishing)
        assertEquals(listOf("zfb" to "199.00"), server.rows("vip_order").map { it["pay_code"] to it["amount"] })
    }

    @Test
    fun unpaidUpgradeShowsNoSuccess() {
        val (_, vip) = vipTab()
        // The first upgrade goes out with the default WeChat choice, and the second with Alipay
        // while unpaid. Each attempt still stores a vip_order row, so the rows read wx then zfb,
        // with no success toast.
        tap(vip.findViewById(R.id.tv_upgrade))
        tap(vip.findViewById(R.id.tv_payment))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0L)
        tap(vip.findViewById(R.id.tv_upgrade))
        assertNotEquals("升级成功", Screen.toast())
        assertEquals(listOf("wx", "zfb"), server.rows("vip_order").map { it["pay_code"] })
    }

    @Test
    fun rankingsWeekAndMonth() {
        val main = Screen.launch()
        tap(main.findViewById(R.id.ll_me))
        tap(main.findViewById(R.id.view_rank))
        val rank = Screen.next(main) as FragmentActivity
        Screen.settle()
        val list = rank.supportFragmentManager.fragments.first { it is VipRankFragment }.requireView().findViewById<RecyclerView>(R.id.list_rank)
        // The top three names are shown in the list's header views.
        assertEquals(listOf("乐乐", "小美", "阿诗"), listOf(R.id.tv_name1, R.id.tv_name2, R.id.tv_name3).map { text(list, it) })
        // Row 1 holds fourth place: its name, its time value and rank 4.
        assertEquals("晴天 25 4", row(list, 1).let { "${text(it, R.id.tv_name)} ${text(it, R.id.tv_time)} ${text(it, R.id.tv_rank)}" })
        assertEquals("护肤礼盒", text(list.findViewById(R.id.ll_jl1), R.id.tv_name1))
        tap(list.findViewById(R.id.tv_month))
        // Switching to the month tab re-ranks the list, and a different leader shows at place one.
        assertEquals("木子 200", "${text(list, R.id.tv_name1)} ${text(list, R.id.tv_count1)}")
    }

    @Test
    fun shorterRankingTabDropsTheLongerOnesRows() {
        val day = 86400L
        // 阿诗 and 晴天 scored ten days ago, and two more scored angel points then: each ranking holds two a week, five a month.
        server.rows("rank_points").filter { it["user_id"] == 1703 || it["user_id"] == 1704 }.forEach { it["time"] = it["time"] as Long - 10 * day }
        // Divides by 1000 because the time column holds seconds, matching the 86400-second day
        // above.
        for (u in listOf(1704, 1705)) server.rows("rank_points") += mutableMapOf<String, Any?>("user_id" to u, "type" to "xts", "points" to 5, "time" to System.currentTimeMillis() / 1000 - 10 * day)
        val main = Screen.launch()
        tap(main.findViewById(R.id.ll_me))
        tap(main.findViewById(R.id.view_rank))
        val rank = Screen.next(main) as FragmentActivity
        // Runs the same checks on both the VIP and the angel ranking pages.
        for (page in rank.supportFragmentManager.fragments.filter { it is VipRankFragment || it is AngleRankFragment }) {
            val list = page.requireView().findViewById<RecyclerView>(R.id.list_rank)
            val rows = list.adapter as BaseQuickAdapter<*, *>
            // The week/month tabs and the top-three slots sit in row 0, the header, and the
            // adapter's data holds the places below them.
            tap(row(list, 0).findViewById(R.id.tv_month))
            // A month has five ranked users. Three fill the header, so 5 - 3 = 2 remain in the
            // adapter data.
            assertEquals(2, rows.data.size)
            tap(row(list, 0).findViewById(R.id.tv_week))
            assertEquals(listOf<Any>(), rows.data)
            assertEquals("", text(row(list, 0), R.id.tv_name3))
            // A week has only two ranked users. The data is empty, the third slot's name is blank
            // and its container is hidden.
            assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.ll_p3).visibility)
        }
    }
}
