package com.lorleto.app.me

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.address.AddressActivity
import com.lorleto.app.ui.me.assemble.AssembleMgrActivity
import com.lorleto.app.ui.me.collect.CollectActivity
import com.lorleto.app.ui.me.evaluate.EvaluateActivity
import com.lorleto.app.ui.me.info.ChangeInviteActivity
import com.lorleto.app.ui.me.InviteActivity
import com.lorleto.app.ui.me.MessagesActivity
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** Shared steps of the personal-centre tests: taps past the anti-shake guard, list rows, dialogs. */
open class MeSteps {
    val server = Screen.serve().also { Screen.signIn(it) }

    @After
    fun stop() {
        server.stop()
        Matisse.picked.clear()
        PayTask.paid = false
    }

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        Screen.settle()
    }

    fun Activity.tap(id: Int) = tap(findViewById<View>(id))

    fun open(view: View): Activity = tap(view).let { Screen.next(view.context as Activity) }

    inline fun <reified T : Activity> screen(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { Screen.settle() }

    fun row(list: RecyclerView, pos: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun resume(a: Activity) = InstrumentationRegistry.getInstrumentation().callActivityOnResume(a).also { Screen.settle() }

    fun choose(item: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0L).also { Screen.settle() }

    /** Picks 广东省 › 深圳市 › 南山区 in the open area dialog. */
    fun pickArea() = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list_area).let { l -> repeat(3) { tap(row(l, 0)) } }

    fun picture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Permission.Group.STORAGE, *Permission.Group.CAMERA)
        Matisse.picked.add(File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(64) { 1 }) }.path)
    }

    fun page(a: Activity, i: Int) = (a.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter).getItem(i).requireView()
}

@RunWith(RobolectricTestRunner::class)
class MeTest : MeSteps() {

    @Test
    fun changeReferrerByBalanceButNotByUnpaidAlipay() {
        server.userOf("13800138000")!!["money"] = "15.00"
        Screen.launch()
        for (pay in listOf(1, 2)) {
            val change = screen<ChangeInviteActivity>()
            assertEquals("10.00", change.findViewById<TextView>(R.id.tv_money).text)
            change.tap(R.id.tv_send_code)
            change.type(R.id.et_phone_code, server.lastSmsCode("13800138000")!!)
            change.type(R.id.et_tj_code, "000201")
            change.type(R.id.et_phone, "13700137001")
            change.tap(R.id.ll_money2)
            choose(pay)
            change.tap(R.id.tv_submit)
            assertTrue(change.isFinishing)
            if (pay == 1) assertEquals(0, server.userOf("13800138000")!!["referrer"])
        }
        assertEquals("申请提交成功", Screen.toast())
        assertEquals(listOf(201, "5.00"), server.userOf("13800138000")!!.let { listOf(it["referrer"], it["money"]) })
    }

    @Test
    fun invitePosterChangesPictureAndShares() {
        picture()
        val invite = screen<InviteActivity>()
        val list = invite.findViewById<RecyclerView>(R.id.list_content)
        assertEquals("我是小乐", row(list, 0).findViewById<TextView>(R.id.tv_name).text)
        tap(row(list, 0).findViewById(R.id.tv_change_pic))
        assertEquals(Matisse.picked[0], (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.let { (it[0] as com.lorleto.app.bean.ShareBean).shareImg })
        invite.tap(R.id.tv_share)
        assertEquals("分享成功", Screen.toast())
    }

    @Test
    fun messageOpensDetailAndIsMarkedRead() {
        val msgs = screen<MessagesActivity>()
        tap(row(msgs.findViewById(R.id.list_message), 1))
        val web = shadowOf(msgs).nextStartedActivity
        assertEquals("消息详情", web.getStringExtra("title"))
        assertEquals(server.baseUrl + "Message/detail?id=1", web.getStringExtra("url"))
        assertEquals(1, server.rows("message").first { it["id"] == 1 }["is_read"])
    }

    @Test
    fun collectionsDropGoodsAndShops() {
        server.insert("collect_goods", "collect_id", mutableMapOf("user_id" to 1, "goods_id" to 2))
        server.insert("collect_shop", "collect_id", mutableMapOf("user_id" to 1, "shop_id" to 1))
        val collect = screen<CollectActivity>()
        val goods = page(collect, 0).findViewById<RecyclerView>(R.id.list_data)
        assertEquals("修护精华液", row(goods, 0).findViewById<TextView>(R.id.tv_name).text)
        tap(row(goods, 0).findViewById(R.id.iv_add_cart))
        assertTrue(server.rows("collect_goods").isEmpty())
        val shops = page(collect, 1).findViewById<RecyclerView>(R.id.list_data)
        assertEquals("乐美南山店", row(shops, 0).findViewById<TextView>(R.id.tv_name).text)
        tap(row(shops, 0).findViewById(R.id.iv_delete))
        assertTrue(server.rows("collect_shop").isEmpty())
    }

    @Test
    fun groupBuysListTheJoinedGroup() {
        server.rows("tuan_group")[0]["user_ids"] = listOf(101, 1)
        server.insert("order", "order_id", mutableMapOf("user_id" to 1, "order_sn" to "T1", "status" to "waitsend", "activity_id" to 1,
            "group_id" to 1, "goods" to listOf(mapOf("goods_id" to 2, "num" to 1, "goods_price" to "199.00"))))
        val mgr = screen<AssembleMgrActivity>()
        val item = row(page(mgr, 0).findViewById(R.id.list_assemble), 0)
        assertEquals("拼团成功", item.findViewById<TextView>(R.id.tv_num).text)
        tap(item)
        assertEquals("T1", shadowOf(mgr).nextStartedActivity.extras!!.get("orderSn"))
    }
}
