/*
 * Tests the personal centre: the me tab, addresses, profile editing, the referrer change with its
 * payment, the invite poster, messages, collections, group buys and wiki comments. MeSteps adds to
 * Steps the helpers these flows share: choosing in list dialogs, walking the area picker, queueing
 * a picked picture and finding MeFragment's view. It also resets the picture queue and
 * PayTask.paid after every test. MeTest drives each screen by taps and typing, then checks toasts,
 * visible text and the server's rows. It often keeps a row map across edits, since the server
 * changes that same map in place.
 */
package com.lorleto.app.me

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.open
import com.lorleto.app.Screen.row
import com.lorleto.app.Screen.tap
import com.lorleto.app.wallet.Steps
import com.lorleto.server.balance
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.address.AddressActivity
import com.lorleto.app.ui.me.assemble.AssembleMgrActivity
import com.lorleto.app.ui.me.collect.CollectActivity
import com.lorleto.app.ui.me.evaluate.EvaluateActivity
import com.lorleto.app.ui.me.info.ChangeInviteActivity
import com.lorleto.app.ui.me.InviteActivity
import com.lorleto.app.ui.me.MeFragment
import com.lorleto.app.ui.me.MessagesActivity
import com.lorleto.app.ui.me.order.OrderInfoActivity
import com.lorleto.app.mgr.NetMgr
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Shared steps of the personal-centre tests, beside the wallet's: dialogs, the area picker, a picked picture. */
open class MeSteps : Steps() {
    /**
     * Matisse.picked and PayTask.paid live on their classes rather than the test instance, so
     * without this reset they would carry over into the next test.
     */
    @After
    fun reset() {
        Matisse.picked.clear()
        PayTask.paid = false
    }

    /**
     * Clicks a list item by position, passing a null view and id 0, then settles.
     */
    fun choose(item: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0L).also { Screen.settle() }

    /** Picks 广东省 › 深圳市 › 南山区 in the open area dialog. */
    fun pickArea() = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list_area).let { l -> repeat(3) { tap(row(l, 0)) } }

    /**
     * Grants storage and camera permissions to the application, then queues the path of a 64-byte
     * temporary .jpg in Matisse.picked.
     */
    fun picture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Permission.Group.STORAGE, *Permission.Group.CAMERA)
        Matisse.picked.add(File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(64) { 1 }) }.path)
    }

    /** The me tab's own view (other tabs reuse some of its ids). */
    fun me(main: Activity) = (main as FragmentActivity).supportFragmentManager.fragments.first { it is MeFragment }.requireView()
}

@RunWith(RobolectricTestRunner::class)
class MeTest : MeSteps() {

    @Test
    fun meTabThenAddEditAndDeleteAddress() {
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val me = me(main)
        // The me tab shows the signed-in user's nickname.
        assertEquals("小乐", me.findViewById<TextView>(R.id.tv_name).text)
        // Reads the balance label and the commission together.
        assertEquals("余额 佣金:80.00", me.findViewById<TextView>(R.id.tv_money1_title).text.toString() + " " + me.findViewById<TextView>(R.id.tv_money2).text)
        assertEquals("商家入驻", me.findViewById<TextView>(R.id.tv_store).text)
        val list = open(me.findViewById(R.id.tv_address))
        val add = open(list.findViewById(R.id.tv_add_address))
        // An empty form stops at the consignee name check.
        add.tap(R.id.tv_submit)
        assertEquals("请输入收货人姓名", Screen.toast())
        add.type(R.id.et_name, "王五")
        add.type(R.id.et_phone, "13811112222")
        add.type(R.id.et_address, "科技园1号")
        add.tap(R.id.tv_submit)
        // The area is checked only after the name, phone and address pass.
        assertEquals("请选择所在地区", Screen.toast())
        add.tap(R.id.tv_sel_area)
        pickArea()
        add.tap(R.id.tv_submit)
        assertEquals("保存成功", Screen.toast())
        // Keeps the server's own row map, so later edits to it show up in a.
        val a = server.rows("address").single { it["consignee"] == "王五" }
        // The area picker stored the province, city and district as numbers.
        assertEquals(listOf(440000, 440300, 440305, "王五"), listOf(a["province"], a["city"], a["district"], a["consignee"]))
        resume(list)
        // The new address is row 2, after the two addresses that setAndClearDefaultAddress finds
        // on the server.
        val edit = open(row(list.findViewById(R.id.list_address), 2).findViewById(R.id.tv_edit))
        assertEquals("广东省深圳市南山区", edit.findViewById<TextView>(R.id.tv_sel_area).text)
        edit.type(R.id.et_address, "科技园2号")
        edit.tap(R.id.tv_submit)
        // The same map now holds the new street.
        assertEquals("修改成功" to "科技园2号", Screen.toast() to a["address"])
        resume(list)
        tap(row(list.findViewById(R.id.list_address), 2).findViewById(R.id.tv_delete))
        // Deleting the row removes that map from the server's list.
        assertFalse(a in server.rows("address"))
    }

    @Test
    fun setAndClearDefaultAddress() {
        val list = screen<AddressActivity>()
        fun mark() = row(list.findViewById(R.id.list_address), 1).findViewById<TextView>(R.id.tv_default)
        // tv_default on the second row makes that address the default.
        tap(mark())
        assertEquals("默认地址", mark().text)
        assertEquals(listOf(0, 1), server.rows("address").map { it["is_default"] })
        // Tapping iv_default on the same row clears it again, leaving no default.
        tap(row(list.findViewById(R.id.list_address), 1).findViewById(R.id.iv_default))
        assertEquals(listOf(0, 0), server.rows("address").map { it["is_default"] })
    }

    @Test
    fun chooserPostsThePickedAddress() {
        // In chooser mode, tv_to_use hands an address back instead of editing it.
        val list = screen<AddressActivity>(Intent().putExtra("chooser", true))
        tap(row(list.findViewById(R.id.list_address), 0).findViewById(R.id.tv_to_use))
        // The chosen address is posted on LiveDataBus key "1", and the list closes.
        assertEquals("小乐", (LiveDataBus.get().with("1").value as AddressBean).consignee)
        assertTrue(list.isFinishing)
    }

    @Test
    fun editProfileAvatarSexAreaBirthday() {
        // The picture is queued before launch, so the avatar tap below picks it up.
        picture()
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val info = open(me(main).findViewById(R.id.tv_name))
        info.tap(R.id.civ_header)
        info.type(R.id.et_nick_name, "乐乐")
        info.tap(R.id.tv_sex)
        // Dialog item 1 is stored as sex 0, as checked below.
        choose(1)
        info.tap(R.id.tv_address)
        pickArea()
        info.tap(R.id.tv_birth)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(1991, 2, 3); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        Screen.settle()
        info.tap(R.id.tv_submit)
        assertEquals("修改成功", Screen.toast())
        val u = server.userOf("13800138000")!!
        assertEquals(listOf("乐乐", 0, 440305, "1991-03-03"), listOf(u["nickname"], u["sex"], u["district"], u["birthday"]))
        // The stored img starts with server.root; without that prefix, the rest names the uploaded
        // avatar file, which must exist on the server.
        assertNotNull(server.file((u["img"] as String).removePrefix(server.root)))
    }

    @Test
    fun changeReferrerByBalanceButNotByUnpaidAlipay() {
        Screen.launch()
        // Pass 1 pays by dialog item 1 and must leave the referrer at 0, since PayTask.paid stays
        // false; pass 2 pays by item 2 and is the pass that changes the referrer.
        for (pay in listOf(1, 2)) {
            val change = screen<ChangeInviteActivity>()
            // The fee shown is 10.00.
            assertEquals("10.00", change.findViewById<TextView>(R.id.tv_money).text)
            change.tap(R.id.tv_send_code)
            change.type(R.id.et_phone_code, server.lastSmsCode("13800138000")!!)
            change.type(R.id.et_tj_code, "000201")
            change.type(R.id.et_phone, "13700137001")
            change.tap(R.id.ll_money2)
            choose(pay)
            change.tap(R.id.tv_submit)
            // The screen closes after either payment.
            assertTrue(change.isFinishing)
            if (pay == 1) assertEquals(0, server.userOf("13800138000")!!["referrer"])
        }
        // This toast comes from the second pass.
        assertEquals("申请提交成功", Screen.toast())
        // 140.0 is the balance after one 10.00 fee, because only the balance pass took the fee.
        assertEquals(listOf(201, 140.0), server.userOf("13800138000")!!.let { listOf(it["referrer"], server.balance(it, "money")) })
    }

    @Test
    fun invitePosterChangesPictureAndShares() {
        picture()
        val invite = screen<InviteActivity>()
        val list = invite.findViewById<RecyclerView>(R.id.list_content)
        // The first poster row greets the user by nickname.
        assertEquals("我是小乐", row(list, 0).findViewById<TextView>(R.id.tv_name).text)
        tap(row(list, 0).findViewById(R.id.tv_change_pic))
        // Changing the picture sets the poster's shareImg to the queued file path.
        assertEquals(Matisse.picked[0], (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.let { (it[0] as com.lorleto.app.bean.ShareBean).shareImg })
        invite.tap(R.id.tv_save_pic)
        assertEquals("图片已保存到相册", Screen.toast())
        invite.tap(R.id.tv_share)
        assertEquals("分享成功", Screen.toast())
    }

    @Test
    fun messageOpensDetailAndIsMarkedRead() {
        // Ten extra messages, so a second page must be loaded before row 11 exists.
        repeat(10) { server.insert("message", "id", mutableMapOf("user_id" to 1, "title" to "通知", "body" to "", "time" to "", "is_read" to 1, "is_target" to 0, "url" to "")) }
        val msgs = screen<MessagesActivity>()
        val refresh = msgs.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        Screen.settle()
        // Row 11 is message id 1, as the detail URL checked below shows.
        tap(row(msgs.findViewById(R.id.list_message), 11))
        val web = shadowOf(msgs).nextStartedActivity
        assertEquals("消息详情", web.getStringExtra("title"))
        assertEquals(server.baseUrl + "Message/detail?id=1", web.getStringExtra("url"))
        // Message 1 is now marked read.
        assertEquals(1, server.rows("message").first { it["id"] == 1 }["is_read"])
        // Marking it read reloaded the first page: the second can be loaded again.
        assertTrue(refresh.autoLoadMore())
    }

    @Test
    fun collectionsDropGoodsAndShops() {
        server.insert("collect_goods", "collect_id", mutableMapOf("user_id" to 1, "goods_id" to 2))
        server.insert("collect_shop", "collect_id", mutableMapOf("user_id" to 1, "shop_id" to 1))
        val collect = screen<CollectActivity>()
        val goods = page(collect, 0).findViewById<RecyclerView>(R.id.list_data)
        assertEquals("修护精华液", row(goods, 0).findViewById<TextView>(R.id.tv_name).text)
        // In the goods collection, this row's iv_add_cart button removes the goods from the
        // collection.
        tap(row(goods, 0).findViewById(R.id.iv_add_cart))
        assertTrue(server.rows("collect_goods").isEmpty())
        val shops = page(collect, 1).findViewById<RecyclerView>(R.id.list_data)
        assertEquals("乐美南山店", row(shops, 0).findViewById<TextView>(R.id.tv_name).text)
        tap(row(shops, 0).findViewById(R.id.iv_delete))
        assertTrue(server.rows("collect_shop").isEmpty())
    }

    @Test
    fun groupBuysListTheJoinedGroup() {
        // Adds user 1 to the first group, alongside user 101.
        server.rows("tuan_group")[0]["user_ids"] = listOf(101, 1)
        // Adds an order waiting to ship for that group, which the group list links to.
        server.insert("order", "order_id", mutableMapOf("user_id" to 1, "order_sn" to "T1", "status" to "waitsend", "activity_id" to 1,
            "group_id" to 1, "goods" to listOf(mapOf("goods_id" to 2, "num" to 1, "goods_price" to "199.00"))))
        val mgr = screen<AssembleMgrActivity>()
        fun list(tab: Int) = page(mgr, tab).findViewById<RecyclerView>(R.id.list_assemble)
        val item = row(list(0), 0)
        // The joined group shows 拼团成功.
        assertEquals("拼团成功", item.findViewById<TextView>(R.id.tv_num).text)
        // Tabs 1 and 2 hold 0 and 1 entries.
        assertEquals(listOf(0, 1), (1..2).map { (list(it).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size })
        tap(item)
        val info = shadowOf(mgr).nextStartedActivity
        // Tapping the group opens its order, identified by orderSn.
        assertEquals("T1", info.extras!!.get("orderSn"))
        NetMgr.getInstance().baseUrl = "http://127.0.0.1:1/" // the order fails to load: there is nothing to copy
        tap(screen<OrderInfoActivity>(info).findViewById(R.id.tv_copy))
        // An empty clipboard shows that tv_copy copied nothing.
        assertFalse((mgr.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())
    }

    @Test
    fun myWikiCommentVotesOnItsArticle() {
        // Page 1 of the evaluations lists the user's own wiki comments.
        val mine = page(screen<EvaluateActivity>(), 1).findViewById<RecyclerView>(R.id.list_evaluate)
        val zan = row(mine, 0).findViewById<TextView>(R.id.tv_zan)
        tap(zan)
        // The vote writes one article_zan row of type 1 for article 1 and user 1.
        assertEquals(1, server.rows("article_zan").single { it["article_id"] == 1 && it["user_id"] == 1 }["type"])
        // Reading the row again after the tap shows the new count.
        assertEquals("赞 1", row(mine, 0).findViewById<TextView>(R.id.tv_zan).text)
    }
}
