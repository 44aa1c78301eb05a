/*
 * Robolectric tests walk orders through the list tabs: paying by balance, WeChat or Alipay,
 * cancelling, confirming receipt, after-sale requests, reviews, lottery draws and reward claims.
 * up() starts a fresh server and signs in before each test. down() stops it and clears
 * Matisse.picked and PayTask.paid, which are static and would otherwise carry over into the next
 * test. Each test reaches an order through list(), which returns the RecyclerView of one
 * ShopOrderActivity tab. It then checks toasts, the "position" extra of the next started activity,
 * and the order row read back with order().
 */
package com.lorleto.app.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Vibrator
import android.view.View
import android.widget.TextView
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
import com.lorleto.server.balance
import com.lorleto.app.mgr.PayMgr
import com.lorleto.app.bus.LiveDataBus
import com.tencent.mm.opensdk.modelpay.PayResp
import com.lorleto.app.ui.me.adapter.ShopOrderAdapter
import com.lorleto.app.ui.me.order.ShopOrderActivity
import com.lorleto.app.ui.me.reward.RewardActivity
import com.lorleto.server.ShopServer
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /**
     * lateinit because a new server is created in up() for each test.
     */
    private lateinit var server: ShopServer

    @Before
    fun up() {
        server = Screen.serve()
        Screen.signIn(server)
    }

    @After
    fun down() {
        server.stop()
        Matisse.picked.clear()
        PayTask.paid = false
    }

    /**
     * Returns the first order row with that order_id; first throws NoSuchElementException when
     * none matches.
     */
    private fun order(id: Int) = server.rows("order").first { it["order_id"] == id }

    /** The order list on the given tab of [shop] (by default opened as the me tab opens it). */
    private fun list(position: Int, shop: Activity = Robolectric.buildActivity(ShopOrderActivity::class.java,
        Intent().putExtra("position", position)).setup().get()): RecyclerView {
        // Settling first lets the tab's fragment finish loading its list, so its view exists when
        // requireView() runs.
        Screen.settle()
        val pager = shop.findViewById<ViewPager>(R.id.view_pager)
        // getItem here returns the tab's fragment, and requireView throws if that fragment has no
        // view yet.
        return (pager.adapter as FragmentPagerAdapter).getItem(position).requireView().findViewById(R.id.list_order)
    }

    /**
     * Taps a view inside the most recently shown dialog, then settles through Screen.tap.
     */
    private fun dialog(id: Int) = tap(ShadowDialog.getLatestDialog().findViewById(id))

    @Test
    fun payAWaitingOrderWithBalanceFromTheMeTab() {
        val main = Screen.launch()
        tap(main.findViewById(R.id.ll_me))
        // The me tab's tv_order1 opens the order screen, list() reads its tab 1, and the first
        // order's pay button opens the confirm screen.
        val confirm = open(row(list(1, open(main.findViewById(R.id.tv_order1))), 0).findViewById(R.id.tv_pay))
        tap(row(confirm.findViewById(R.id.list_payment), 2))
        tap(confirm.findViewById(R.id.tv_submit))
        assertEquals("支付成功", Screen.toast())
        // Success starts the order screen at position 2; the unpaid paths below start it at
        // position 1.
        assertEquals(2, shadowOf(confirm).nextStartedActivity.getIntExtra("position", 0))
        // The order moves to waitsend and the user's money balance drops to 21.0.
        assertEquals("waitsend" to 21.0, order(1)["status"] to server.balance(server.userOf("13800138000")!!, "money"))
    }

    @Test
    fun chooseAnAddressAndReturnUnpaidFromWeChat() {
        val confirm = open(row(list(1), 0).findViewById(R.id.tv_pay))
        // The second address chosen from the address screen is written back to the confirm screen
        // and later stored as address_id 52.
        tap(row(open(confirm.findViewById(R.id.ll_address)).findViewById(R.id.list_address), 1))
        assertEquals("乐妈  13800138001", confirm.findViewById<TextView>(R.id.tv_phone_name).text.toString())
        tap(confirm.findViewById(R.id.tv_submit))
        // payFrom "12" is the same key as the LiveDataBus channel that carries the WeChat result
        // in the next test.
        assertEquals("12", PayMgr.instance.payFrom)
        // Pausing and resuming mimics coming back from WeChat with no result posted, which counts
        // as unpaid and opens position 1.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(confirm); callActivityOnResume(confirm) }
        assertEquals(1, shadowOf(confirm).nextStartedActivity.getIntExtra("position", 0))
        assertEquals(listOf("wx", 52, "waitpay"), order(1).let { listOf(it["pay_code"], it["address_id"], it["status"]) })
    }

    @Test
    fun weChatFailureOnAnExistingOrderStaysForARetry_successOpensThePaidTabOnce() {
        val confirm = open(row(list(1), 0).findViewById(R.id.tv_pay))
        // errCode -2 comes first and starts nothing, leaving the screen open for a retry; errCode
        // 0 then succeeds.
        for (code in listOf(-2, 0)) {
            tap(confirm.findViewById(R.id.tv_submit))
            LiveDataBus.get().with("12").value = PayResp().apply { errCode = code }
            InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(confirm); callActivityOnResume(confirm) }
        }
        assertEquals(2, shadowOf(confirm).nextStartedActivity.getIntExtra("position", 0))
        // A second read returning null proves only one activity was started, by the success and
        // not by the failed attempt or either resume.
        assertEquals(null, shadowOf(confirm).nextStartedActivity)
    }

    @Test
    fun unpaidAlipayOpensTheUnpaidTab() {
        val confirm = open(row(list(1), 0).findViewById(R.id.tv_pay))
        tap(row(confirm.findViewById(R.id.list_payment), 1))
        tap(confirm.findViewById(R.id.tv_submit))
        // With PayTask.paid left false by down(), the Alipay return counts as unpaid, and the
        // order keeps pay_code zfb and status waitpay.
        assertEquals(1, shadowOf(confirm).nextStartedActivity.getIntExtra("position", 0))
        assertEquals(listOf("zfb", "waitpay"), listOf(order(1)["pay_code"], order(1)["status"]))
    }

    @Test
    fun noAddressAsksForOne() {
        server.rows("address").clear()
        val confirm = open(row(list(1), 0).findViewById(R.id.tv_pay))
        tap(confirm.findViewById(R.id.tv_submit))
        assertEquals("请选择地址", Screen.toast())
        // Submitting without an address shows the toast and starts nothing.
        assertEquals(null, shadowOf(confirm).nextStartedActivity)
    }

    @Test
    fun cancelAndConfirmReceiptAfterAsking() {
        // Each triple holds a tab, the button on its first order and the status expected
        // afterwards; the order checked has the same id as the tab.
        for ((tab, id, state) in listOf(Triple(1, R.id.tv_cancel_order, "cancel"), Triple(3, R.id.tv_confirm_receive, "waitccomment"))) {
            val list = list(tab)
            tap(row(list, 0).findViewById(id))
            // The action takes effect only after the confirmation dialog's right button.
            dialog(R.id.tv_right)
            assertEquals(state, order(tab)["status"])
            // After the status change the order leaves that tab's adapter, which was holding a
            // single row.
            assertEquals(0, (list.adapter as ShopOrderAdapter).data.size)
        }
    }

    @Test
    fun orderDetailsAndLogistics() {
        // Tapping the first goods line inside the first order of tab 3 opens the order details.
        val info = open(row(row(list(3), 0).findViewById(R.id.list_order_goods), 0))
        assertEquals("待收货", info.findViewById<TextView>(R.id.tv_title).text.toString())
        val text = Screen.text(open(info.findViewById(R.id.tv_order_wuliu)).window.decorView)
        // The lazy message prints the whole screen text whenever a string is absent.
        for (s in listOf("顺丰速运", "SF1234567890", "运输中", "快件已到达深圳转运中心")) assert(s in text) { text }
    }

    @Test
    fun requestAfterSaleWithAPicture() {
        val app = RuntimeEnvironment.getApplication()
        // Storage and camera permissions are granted up front so the picker opens without a
        // prompt.
        shadowOf(app).grantPermissions(*Permission.Group.STORAGE, *Permission.Group.CAMERA)
        // A 64-byte temp file is queued as the picked image, which the picker hands back when the
        // first image slot is tapped.
        Matisse.picked.add(File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(64) { 1 }) }.path)
        val sale = open(row(list(2), 0).findViewById(R.id.tv_after_sale))
        tap(sale.findViewById<RecyclerView>(R.id.list_img).let { row(it, 0) }.findViewById(R.id.iv_img))
        sale.findViewById<TextView>(R.id.et_content).text = "发错货了"
        tap(sale.findViewById(R.id.tv_submit))
        assertEquals("提交成功", Screen.toast())
        assertEquals(listOf("aftersale", "发错货了"), listOf(order(2)["status"], order(2)["refund_note"]))
        // refund_img is a single URL string whose stripped path must exist as a file on the
        // server.
        assert(server.file((order(2)["refund_img"] as String).removePrefix(server.root)) != null)
    }

    @Test
    fun evaluateThenDrawOnTheGrid() {
        val page = open(row(list(4), 0).findViewById(R.id.tv_to_comment))
        assertEquals("评价有礼", page.findViewById<TextView>(R.id.tv_jl_title).text.toString())
        tap(page.findViewById(R.id.tv_right))
        assertEquals("请输入评价内容", Screen.toast())
        page.findViewById<TextView>(R.id.et_content).text = "好用"
        tap(page.findViewById(R.id.tv_right))
        // Content is checked before the rating, so the empty-content toast comes first.
        assertEquals("请打分", Screen.toast())
        page.findViewById<MaterialRatingBar>(R.id.ratingbar_pingfen).progress = 4
        tap(page.findViewById(R.id.tv_right))
        // A rating progress of 4 is stored as goods_rank 4.
        assertEquals(listOf("好用", 4), server.rows("comment").last().let { listOf(it["content"], it["goods_rank"]) })
        dialog(R.id.iv_luck5)
        // Six seconds of main-looper time pass before the draw's result toast is read.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        val won = server.rows("user_lottery").find { it["order_sn"] == order(4)["order_sn"] }
        // The expected toast depends on whether the server recorded a prize for this order's
        // order_sn.
        assertEquals(won?.let { "恭喜您抽中${it["prize_title"]}" } ?: "很遗憾，未中奖", Screen.toast())
        assertEquals(1, order(4)["drawn"])
    }

    @Test
    fun shakeToDraw() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // An accelerometer must exist for the draw screen to register a shake listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        tap(row(list(5), 0).findViewById(R.id.tv_choujiang))
        // Two readings on the x axis, 0 and then 300; the change between them is the shake.
        for (x in listOf(0f, 300f)) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(floatArrayOf(x, 0f, 0f)).build())
            // Real time also passes between the two events, not only looper time.
            Thread.sleep(100)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertNotEquals(1, order(5)["drawn"]) // the draw goes out a second after the shake
        Screen.settle()
        // The shake vibrates for 500 ms.
        assertEquals(500L, shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.cl_after).visibility)
        assertEquals("明前龙井", server.rows("user_lottery").last { it["order_sn"] == order(5)["order_sn"] }["prize_title"])
    }

    @Test
    fun claimAReward() {
        val list = Robolectric.buildActivity(RewardActivity::class.java).setup().get().also { Screen.settle() }
        val claim = open(row(list.findViewById(R.id.list_reward), 0).findViewById(R.id.tv_ling))
        assertEquals("广东省深圳市南山区科技园路8号", claim.findViewById<TextView>(R.id.tv_address).text.toString())
        claim.findViewById<TextView>(R.id.et_remark).text = "周末送"
        tap(claim.findViewById(R.id.tv_submit))
        assertEquals("领取成功", Screen.toast())
        // The first lottery row becomes redeemed with address 51 and the typed note.
        assertEquals(listOf(1, 51, "周末送"), server.rows("user_lottery")[0].let { listOf(it["is_redeem"], it["address_id"], it["user_note"]) })
    }
}
