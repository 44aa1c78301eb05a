/*
 * Exercises the shop against a ShopServer that is started and signed in before each test. Views
 * are found by id through the activity, or, where an id repeats across list rows, by walking the
 * whole view tree with all and views. row climbs from a view to its RecyclerView row, so tests can
 * open a row from something inside it. Clicks go through tap, which settles after each one. Checks
 * compare visible text with server rows, or read the intent a click started through started and
 * buy. details opens a goods page directly from its goodsId, type and activity_id extras.
 */
package com.lorleto.app.goods

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOverlay
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsFlashSaleFragment
import com.lorleto.app.ui.shop.shopcar.CarActivity
import com.lorleto.server.ShopServer
import com.lorleto.server.balance
import com.lorleto.server.record
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Goods details, reviews, flash-sale and group-buy pages, the cart, buying and customer service. */
@RunWith(RobolectricTestRunner::class)
class GoodsTest {
    /**
     * Set in start before every test and stopped in stop.
     */
    private lateinit var server: ShopServer

    @Before
    fun start() = Screen.serve().let { server = it; Screen.signIn(it) }

    @After
    fun stop() = server.stop()

    /**
     * Returns v and all its descendants depth-first, with v first; a plain View yields just
     * itself.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
    /**
     * Returns every view with this id in the window, in tree order, whereas findViewById returns
     * only one.
     */
    private fun Activity.views(id: Int) = all(window.decorView).filter { it.id == id }
    private fun Activity.view(id: Int) = findViewById<View>(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Clicks, then calls Screen.settle(), and returns what performClick returned.
     */
    private fun View.tap() = performClick().also { Screen.settle() }
    /**
     * Climbs parents until the view is a direct child of a RecyclerView; called outside one, the
     * climb reaches a parent that is not a View and the cast fails.
     */
    private fun View.row(): View = if (parent is RecyclerView) this else (parent as View).row()
    /**
     * Robolectric removes the intent it returns from its queue, so each call sees the next start.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity
    /**
     * The BuyBean travels as a Serializable extra.
     */
    private fun Intent.buy() = getSerializableExtra("BuyBean") as BuyBean
    /**
     * Builds and sets up GoodsDetailsActivity directly from the extras, then settles before
     * returning it.
     */
    private fun details(type: GoodsType, id: Int, activity: Int = 0): Activity = Robolectric.buildActivity(GoodsDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity::class.java).putExtra("goodsId", id).putExtra("type", type)
            .putExtra("activity_id", activity)).setup().get().also { Screen.settle() }

    @Test
    fun shopHomeListAddThenDetailsSpecCartCollectShareAddressBuy() {
        val main = Screen.launch()
        // The first add-to-cart button on the home list adds the goods without opening the details
        // page.
        main.views(R.id.iv_add_cart)[0].tap()
        assertEquals("商品已加入购物车", Screen.toast())
        val car = main.views(R.id.iv_shop_car)[0]
        // The badge is a view in the overlay of the cart icon's parent, and its ViewGroup is
        // reachable only through the private mOverlayViewGroup field, read here by reflection.
        val badge = ViewOverlay::class.java.getDeclaredField("mOverlayViewGroup").apply { isAccessible = true }
            .get((car.parent as ViewGroup).overlay) as ViewGroup
        assertEquals("1", (badge.getChildAt(0) as TextView).text.toString())
        // Tapping the row instead of its button opens the details page.
        main.views(R.id.iv_add_cart)[0].row().tap()
        val d = Screen.next(main)
        d.view(R.id.tv_sel_guige).tap()
        val spec = ShadowDialog.getLatestDialog()
        // Picks the 100g option by its text in the spec dialog.
        all(spec.window!!.decorView).first { (it as? TextView)?.text?.toString() == "100g" }.row().tap()
        spec.findViewById<View>(R.id.iv_add).tap()
        // The price shown is for one unit: the order below comes to 438.0, twice this.
        assertEquals("¥219.00", spec.findViewById<TextView>(R.id.tv_price).text.toString())
        spec.findViewById<View>(R.id.tv_buy).tap()
        assertEquals("100g", d.text(R.id.tv_sel_guige))
        d.view(R.id.tv_add_shop_car).tap()
        // The row added from the home list has no spec and 1 unit, while the details page adds
        // spec key "12" with the 2 units set in the dialog.
        assertEquals(listOf("" to 1, "12" to 2), server.rows("cart").map { it["spec_key"] to it["goods_number"] })
        d.view(R.id.iv_collect).tap()
        assertEquals("已收藏" to 1, d.text(R.id.iv_collect) to server.rows("collect_goods").size)
        d.view(R.id.iv_shop_cart).tap()
        assertEquals("分享成功", Screen.toast())
        d.view(R.id.ll_address).tap()
        // The address picker opens in chooser mode; its result arrives on LiveDataBus key "1",
        // which the test posts by hand.
        assertTrue(d.started().getBooleanExtra("chooser", false))
        LiveDataBus.get().with("1").postValue(AddressBean(address = "科技园路1号"))
        Screen.settle()
        assertEquals("科技园路1号", d.text(R.id.tv_sel_address))
        d.view(R.id.tv_buy_goods).tap()
        val order = Screen.next(d)
        // Two units at 219 make 438.0.
        assertEquals("¥438.0", order.text(R.id.tv_amount_money))
        assertTrue(Screen.text(order.window.decorView).contains("#tv_goods_name \"保湿面霜\""))
        val u = server.userOf("13800138000")!!
        // Tops up the balance by 500 before paying by the payment row at index 2.
        server.record(u, "money", 500.0, "充值", "已到账", "微信充值")
        Screen.row(order.findViewById(R.id.list_payment), 2).tap()
        order.view(R.id.tv_submit).tap()
        val line = (server.rows("order").last()["goods"] as List<Map<String, Any?>>).single()
        assertEquals(listOf("12", "219.00", 2), listOf(line["spec_key"], line["goods_price"], line["num"]))
        // 650 is the balance after that 500 top-up, so 212 must remain once 438 is paid.
        assertEquals(650.0 - 438.0, server.balance(u, "money"), 0.0)
    }

    @Test
    fun reviewsVoteReplyAndEmptyReply() {
        val d = details(GoodsType.NORMAL, 1)
        d.view(R.id.tv_all_comment).tap()
        // The all-comments link switches the pager to page 2.
        assertEquals(2, d.findViewById<ViewPager>(R.id.list_content).currentItem)
        d.views(R.id.tv_zan).last().tap()
        // A vote adds one comment_zan row, and the second tap below removes it again.
        assertEquals("赞 1" to 1, (d.views(R.id.tv_zan).last() as TextView).text.toString() to server.rows("comment_zan").size)
        d.views(R.id.tv_zan).last().tap()
        assertEquals("赞 0" to 0, (d.views(R.id.tv_zan).last() as TextView).text.toString() to server.rows("comment_zan").size)
        // Tapping the comment's row opens its reply page.
        d.views(R.id.tv_zan).last().row().tap()
        val p = Screen.next(d)
        val et = p.findViewById<EditText>(R.id.et_content)
        // Sending from the keyboard with an empty field only shows a toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND).also { Screen.settle() }
        assertEquals("请输入评论内容", Screen.toast())
        et.setText("适合的")
        et.onEditorAction(EditorInfo.IME_ACTION_SEND).also { Screen.settle() }
        assertEquals("评论成功", Screen.toast())
        assertTrue(Screen.text(p.window.decorView).contains("适合的"))
        // Votes on the reply itself, found next to the input field.
        val zan = (et.parent as View).findViewById<TextView>(R.id.tv_zan).also { it.tap() }
        assertEquals("赞 1", zan.text.toString())
    }

    @Test
    fun flashSalePageOpensCartAddsToCartBuysNowAndStopsCountingWithItsView() {
        val d = details(GoodsType.SECKILL, 3)
        assertEquals("99.00", d.text(R.id.tv_price))
        // The seconds of the countdown show as two digits.
        assertTrue(d.text(R.id.tv_miaosha_s).matches(Regex("\\d\\d")))
        d.view(R.id.iv_shop_car).tap()
        // The cart icon opens CarActivity.
        assertEquals(CarActivity::class.java.name, d.started().component!!.className)
        d.view(R.id.tv_add_shop_car).tap()
        assertEquals(3, server.rows("cart")[0]["goods_id"])
        d.view(R.id.tv_miao_sha_qg).tap()
        // Buying now passes a BuyBean with a total of 148.0.
        assertEquals(148.0, d.started().buy().totalAmount, 0.0)
        (d as FragmentActivity).supportFragmentManager.run {
            // Detaching destroys the fragment's view, and commitNow applies this before the settle
            // below.
            beginTransaction().detach(fragments.first { it is GoodsDetailsFlashSaleFragment }).commitNow()
        }
        // No assertion follows: the test passes only if the further settling runs without anything
        // the fragment left behind throwing.
        Screen.settle(40)
    }

    @Test
    fun specDialogKeepsTheCountWithinStockAndSurvivesAGroupWithoutChoices() {
        // Edits the server's first goods row in place before any details page is loaded.
        val g = server.rows("goods")[0]
        @Suppress("UNCHECKED_CAST")
        g["spec_price"] = (g["spec_price"] as List<Map<String, Any?>>).map { if (it["key"] == "12") it + ("number" to 1) else it }
        val d = details(GoodsType.NORMAL, 1)
        d.view(R.id.tv_sel_guige).tap()
        val spec = ShadowDialog.getLatestDialog()
        spec.findViewById<View>(R.id.iv_add).tap()
        // The count was raised before 100g was chosen; choosing it must bring the count back
        // within that stock of 1.
        all(spec.window!!.decorView).first { (it as? TextView)?.text?.toString() == "100g" }.row().tap()
        assertEquals("1", spec.findViewById<TextView>(R.id.tv_goods_num).text.toString())
        d.view(R.id.tv_add_shop_car).tap()
        // Only one unit reaches the cart.
        assertEquals(1, server.rows("cart").single()["goods_number"])
        // Replaces the specs with one group whose data list is empty; the dialog must still open
        // and its plus button must still work.
        g["spec"] = listOf(mapOf("id" to 1, "name" to "规格", "is_img" to 0, "data" to listOf<Any>()))
        details(GoodsType.NORMAL, 1).view(R.id.tv_sel_guige).tap()
        // With no option to limit it, the count stays at 1 after the tap.
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.iv_add).tap(); assertEquals("1", findViewById<TextView>(R.id.tv_goods_num).text.toString()) }
    }

    @Test
    fun cartTickAllQuantityDeleteAndSettle() {
        // Goods 1 is selected with 1/2+1 = 1 unit, and goods 3 is unselected with 3/2+1 = 2 units,
        // by integer division.
        for ((g, sel) in listOf(1 to 1, 3 to 0)) server.insert("cart", "cart_id", mutableMapOf("user_id" to 1, "goods_id" to g,
            "goods_number" to g / 2 + 1, "spec_key" to "", "is_selected" to sel))
        // Goods 3 is the third row and is priced at 138.25 here.
        server.rows("goods")[2]["shop_price"] = "138.25"
        val main = Screen.launch()
        main.views(R.id.iv_shop_car)[0].tap()
        val c = Screen.next(main)
        // Only the selected goods count: 1 × 129 = 129.0.
        assertEquals("¥129.0", c.text(R.id.tv_amount_money))
        c.view(R.id.cb_check_all).tap()
        // Ticking all adds 2 × 138.25 = 276.5, giving 405.5.
        assertEquals("¥405.5", c.text(R.id.tv_amount_money))
        c.views(R.id.iv_add)[0].tap()
        // A second unit of goods 1 adds 129, giving 534.5.
        assertEquals("¥534.5" to 2, c.text(R.id.tv_amount_money) to server.rows("cart")[0]["goods_number"])
        // Two decrements from 2 stop at 1, because the count does not go below 1, so the total
        // returns to 405.5.
        repeat(2) { c.views(R.id.iv_del)[0].tap() }
        assertEquals("¥405.5" to 1, c.text(R.id.tv_amount_money) to server.rows("cart")[0]["goods_number"])
        c.views(R.id.cb_check)[0].tap()
        // Unticking the first row leaves only goods 3 selected, so delete removes cart row 2.
        c.view(R.id.tv_delete).tap()
        assertEquals(listOf(1), server.rows("cart").map { it["cart_id"] })
        c.view(R.id.tv_submit).tap()
        // With nothing ticked, submit starts nothing.
        assertNull(c.started())
        c.views(R.id.cb_check)[0].tap()
        c.view(R.id.tv_submit).tap()
        // Ticking the remaining row buys 1 × 129.
        assertEquals(129.0, c.started().buy().goodsAmount, 0.0)
    }

    @Test
    fun groupBuyJoinStartAloneAndJoinOwnGroup() {
        // Opens goods 2 in group-buy mode under activity 1.
        val d = details(GoodsType.TUAN, 2, 1)
        assertEquals("199.00", d.text(R.id.tv_price))
        d.views(R.id.tv_pintuan)[0].tap()
        // Joining an open group passes its groupId 1 and the group price of 199.
        d.started().let { assertEquals(1 to 199.0, it.getIntExtra("groupId", 0) to it.buy().goodsAmount) }
        d.view(R.id.tv_faqi_pintuan).tap()
        // Starting a new group passes the activity with groupId 0.
        d.started().let { assertEquals(1 to 0, it.getIntExtra("activityId", 0) to it.getIntExtra("groupId", 0)) }
        d.view(R.id.tv_danmai).tap()
        // Buying alone charges 239.0 instead of the group price.
        assertEquals(239.0, d.started().buy().goodsAmount, 0.0)
        // Switches account on the same page; the assertion below expects this user to be in the
        // group already, so joining is refused.
        Screen.signIn(server, "13900139001")
        d.view(R.id.tv_assemble_all).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_pintuan).tap()
        assertEquals("您已在该团中", Screen.toast())
    }

    @Test
    fun customerServiceFromDetails() {
        val d = details(GoodsType.NORMAL, 1)
        d.view(R.id.iv_to_home).tap()
        val k = Screen.next(d)
        // The customer service page lists a phone line under the third title.
        assertEquals("电话 4008001234", k.text(R.id.tv_title3) + " " + k.text(R.id.tv_account3))
        k.view(R.id.tv_account2).tap()
        // The second entry only answers with a toast here.
        assertEquals("请安装QQ客户端", Screen.toast())
        k.view(R.id.tv_account3).tap()
        // The phone entry starts a dial intent with a tel: URI.
        assertEquals("tel:4008001234", k.started().data.toString())
        k.view(R.id.tv_account4).tap()
        // The last entry opens a web page, passing its address in the url extra.
        assertEquals("http://127.0.0.1/kefu", k.started().getStringExtra("url"))
    }
}
