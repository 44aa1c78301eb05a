/*
 * Robolectric tests cover the shop tab and the screens it links to: the home index and banner,
 * search with history, notices, categories, hot and meal lists, flash sale, group buy, refresh and
 * paging. Each test gets its own server, which stop() shuts down afterwards. The local helpers tap
 * a view and then settle the main looper, gather all text under a view, or find the shop fragment.
 * Most checks use has() to require certain strings somewhere in the rendered text, not exact
 * layouts. Screen.next(main) gives the screen just started from main, for the following checks.
 */
package com.lorleto.app.shop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.bean.CartInfoBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.JumpMgr
import com.lorleto.app.ui.shop.SearchGoodsActivity
import com.lorleto.app.ui.shop.ShopFragment
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopBrowseTest {
    /**
     * JUnit builds a new instance per test, so this runs once for each test method.
     */
    private val server = Screen.serve()

    @After
    fun stop() = server.stop()

    /**
     * Settling after the click lets any started loads finish before the caller asserts.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { Screen.settle() }
    private fun Activity.text(id: Int) = Screen.text(findViewById(id))
    /**
     * findViewHolderForAdapterPosition returns null for a row not laid out, and the !! fails the
     * test there.
     */
    private fun RecyclerView.tap(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick().also { Screen.settle() }
    /**
     * Every part must be a substring of text; the failure message names the part that was absent.
     */
    private fun has(text: String, vararg parts: String) = parts.forEach { assertTrue("$it in $text", it in text) }
    /**
     * Reads a pager page's text through its fragment, which must already have a view.
     */
    private fun ViewPager.page(i: Int) = Screen.text((adapter as MyFragmentPagerAdapter).getItem(i).requireView())
    /**
     * first throws when no attached fragment is a ShopFragment.
     */
    private fun Activity.shop() = (this as FragmentActivity).supportFragmentManager.fragments.first { it is ShopFragment }

    @Test
    fun homeShowsIndex_topBannerOpensItsOwnTarget_searchKeepsHistory() {
        val main = Screen.launch()
        has(Screen.text(main.window.decorView), "搜索你想要的商品", "新品上架通知", "茶饮", "限时秒杀", "拼团购", "超值套餐", "推荐", "热销榜", "修护精华液")
        ((main.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        val tea = Screen.next(main)
        // The banner item opens the category screen with category_id 4, titled 绿茶.
        assertEquals(4, tea.intent.getIntExtra("category_id", 0))
        has(tea.text(R.id.tv_title), "绿茶")
        has(tea.text(R.id.view_pager), "明前龙井")
        main.tap(R.id.tv_search)
        val search = Screen.next(main)
        search.findViewById<EditText>(R.id.et_search).setText("精华")
        search.tap(R.id.tv_search)
        has(search.text(R.id.list_content), "修护精华液")
        // The term searched for is kept in the cached search history.
        assertTrue("精华" in CacheMgr.getInstance().searchGoods)
    }

    @Test
    fun searchWithEmptyBoxIsIgnored() {
        val before = CacheMgr.getInstance().searchGoods
        val search = Robolectric.buildActivity(SearchGoodsActivity::class.java).setup().get()
        // An empty box runs no search: the list stays empty, the history panel stays visible and
        // the history is unchanged.
        search.tap(R.id.tv_search)
        assertEquals(0, search.findViewById<RecyclerView>(R.id.list_content).adapter!!.itemCount)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ly_search_history).visibility)
        assertEquals(before, CacheMgr.getInstance().searchGoods)
    }

    @Test
    fun noticesOpenDetailsOfTypeOneOnly() {
        val main = Screen.launch()
        main.tap(R.id.iv_gg_all)
        val notices = Screen.next(main)
        val list = notices.findViewById<RecyclerView>(R.id.list_message)
        has(Screen.text(list), "新品上架通知", "五一发货安排")
        list.tap(1)
        // The notice in row 1 opens nothing; only row 0's notice starts a page, with the detail
        // URL for id 1.
        assertNull(shadowOf(notices).nextStartedActivity)
        list.tap(0)
        assertEquals(server.baseUrl + "Notice/detail?id=1", shadowOf(notices).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun navigationOpensCategoryTabs_goodsListOpensByJump() {
        val main = Screen.launch()
        main.findViewById<RecyclerView>(R.id.list_class).tap(0)
        val classic = Screen.next(main)
        has(classic.text(R.id.tab_layout), "面霜", "精华")
        val pager = classic.findViewById<ViewPager>(R.id.view_pager)
        has(pager.page(0), "保湿面霜")
        has(pager.page(1), "修护精华液")
        JumpMgr.jumpTo("goodslist", "x")
        // A non-numeric id "x" starts nothing, while "5" with a title opens the goods list titled
        // 绿茶.
        assertNull(shadowOf(main).nextStartedActivity)
        JumpMgr.jumpTo("goodslist", "5", "绿茶")
        val list = Screen.next(main)
        has(list.text(R.id.tv_title), "绿茶")
        has(list.text(R.id.list_goods), "明前龙井")
    }

    @Test
    fun hotAndMealGoods() {
        val main = Screen.launch()
        main.tap(R.id.tv_hot)
        val hot = Screen.next(main)
        has(hot.text(R.id.tv_title), "热销榜")
        // The goods with the most sold according to server.sold appears in the hot list, which
        // holds three rows.
        has(hot.text(R.id.list_goods), server.rows("goods").maxByOrNull { server.sold(it) }!!["name"] as String)
        assertEquals(3, hot.findViewById<RecyclerView>(R.id.list_goods).adapter!!.itemCount)
        main.tap(R.id.cd_meal_goods)
        val meal = Screen.next(main)
        has(meal.text(R.id.tv_title), "超值套餐")
        has(meal.text(R.id.list_tab), "美妆护肤", "茶饮")
        val pager = meal.findViewById<ViewPager>(R.id.view_pager)
        has(pager.page(0), "保湿面霜", "修护精华液")
        has(pager.page(1), "明前龙井")
    }

    @Test
    fun flashSaleAndGroupBuy() {
        val main = Screen.launch()
        main.tap(R.id.cd_flash_sale)
        val flash = Screen.next(main)
        has(flash.text(R.id.list_time), "00:00", "10:00", "20:00", "抢购中")
        val pager = flash.findViewById<ViewPager>(R.id.view_pager)
        // The goods shown in the highlighted ll_goods block also appears on the current flash-sale
        // page.
        has(pager.page(pager.currentItem), flash.findViewById<View>(R.id.ll_goods).findViewById<TextView>(R.id.tv_name).text.toString())
        main.tap(R.id.cd_assemble)
        val tuan = Screen.next(main)
        val list = tuan.findViewById<RecyclerView>(R.id.list_goods)
        has(Screen.text(list), "修护精华液", "199.00", "2人团", "已拼1件")
        list.tap(1)
        val details = shadowOf(tuan).nextStartedActivity
        // Row 1 opens goods details as a group-buy item for activity 1.
        assertEquals(GoodsType.TUAN, details.getSerializableExtra("type"))
        assertEquals(1, details.getIntExtra("activity_id", 0))
    }

    @Test
    fun refreshShowsNoticesOnce_hotWithoutTitleStays_recreatedViewCountsDownAndShowsCartCount() {
        val main = Screen.launch()
        val shop = main.shop()
        val notices = shop.requireView().findViewById<ViewFlipper>(R.id.view_flip).childCount
        @Suppress("UNCHECKED_CAST")
        server.index["box_2"] = (server.index["box_2"] as Map<String, Any?>) - "title"
        shop.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh().also { Screen.settle() }
        // The refresh leaves the notice flipper with as many children as before.
        assertEquals(notices, shop.requireView().findViewById<ViewFlipper>(R.id.view_flip).childCount)
        shop.requireView().findViewById<View>(R.id.tv_hot).performClick().also { Screen.settle() }
        // The hot entry without a title opens nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        LiveDataBus.get().with("18").value = CartInfoBean(1)
        val fm = shop.parentFragmentManager
        fm.beginTransaction().detach(shop).commitNow().also { Screen.settle(40) }
        fm.beginTransaction().attach(shop).commitNow().also { Screen.settle() }
        // After detach and attach the recreated view must still follow the cart channel, so the
        // badge shows 3, not the 1 sent before.
        LiveDataBus.get().with("18").value = CartInfoBean(3)
        val car = shop.requireView().findViewById<View>(R.id.iv_shop_car)
        // The badge sits in the overlay of the cart icon's parent; reflection reads ViewOverlay's
        // private group field to reach it.
        val badge = android.view.ViewOverlay::class.java.getDeclaredField("mOverlayViewGroup").apply { isAccessible = true }
            .get((car.parent as ViewGroup).overlay) as ViewGroup
        assertEquals("3", (badge.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun recommendAndFlashSaleListsLoadTheNextPage() {
        // Ten copies of the first goods row are inserted, each given a new id.
        repeat(10) { server.insert("goods", "id", server.rows("goods")[0].toMutableMap()) }
        // Each flash-sale time slot now lists goods 2 eleven times.
        server.rows("seckill_time").forEach { it["seckill_ids"] = List(11) { 2 } }
        val main = Screen.launch()
        main.tap(R.id.cd_flash_sale)
        val flash = Screen.next(main)
        // One load-more brings the recommend list to 12 rows and the current flash-sale page to
        // 11.
        for ((pager, size) in listOf(main.shop().requireView().findViewById<ViewPager>(R.id.view_pager) to 12, flash.findViewById<ViewPager>(R.id.view_pager) to 11)) {
            val page = (pager.adapter as MyFragmentPagerAdapter).getItem(pager.currentItem).requireView()
            page.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore().also { Screen.settle() }
            assertEquals(size, (page.findViewById<RecyclerView>(R.id.list_goods).adapter as GoodsAdapter).data.size)
        }
    }
}
