/*
 * Robolectric tests that drive the store tab, the city picker, store search and the store detail
 * screen against the local server from Screen.serve(). They check rendered views, started intents,
 * toasts and the rows the server holds. Location reaches the app through LocalMgr.feed, and
 * geocodes come from the shared LocalMgr.places map, so a test that seeds places relies on stop()
 * to clear it. Screen.settle() is called after each step that starts async work, so the assertions
 * see the loaded lists.
 */
package com.lorleto.app.store

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.row
import com.lorleto.app.Screen.tap
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.ui.store.StoreFragment
import com.lorleto.app.ui.store.StoreInfoActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * JUnit builds a fresh instance for every test, so each test gets its own server, and stop()
     * shuts it down afterwards.
     */
    private val server = Screen.serve()

    @After
    fun stop() {
        server.stop()
        // LocalMgr.places is static and outlives the test instance. Clearing it keeps the geocode
        // seeded in pickedCityReloadsStores from reaching cityWithoutGeocodeStaysOpen, which needs
        // a city with no entry.
        LocalMgr.places.clear()
    }

    /**
     * Reads the tv_title of each row from index from up to itemCount - 1. The store list is read
     * from 1, which skips its first row, and the search results are read from 0.
     */
    private fun names(list: RecyclerView, from: Int) = (from until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.tv_title).text.toString() }

    /**
     * Launches the main screen, taps the shop tab and returns the main activity, which the tests
     * use for findViewById and for shadowOf(main) intent checks.
     */
    private fun storeTab() = Screen.launch().also { tap(it.findViewById(R.id.ll_shop)) }

    /** The store tab's own view (tab 0 has views of the same ids). */
    private fun Activity.store() = (this as FragmentActivity).supportFragmentManager.fragments.first { it is StoreFragment }.requireView()

    /**
     * Same as findViewById(...).text, but as a String so it can be compared with assertEquals.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun storesNearMeByDistance() {
        val main = storeTab()
        // A GPS fix inside the city, with coordinates, so the store list can be sorted by distance
        // from this point.
        LocalMgr.feed(AMapLocation("gps").apply { province = "广东省"; city = "深圳市"; latitude = 22.54; longitude = 114.05 })
        // Lets the location callback and the store request finish before tv_city and the list are
        // read.
        Screen.settle()
        assertEquals("深圳市", main.text(R.id.tv_city))
        val list = main.findViewById<RecyclerView>(R.id.list_store)
        // The three seeded stores are expected nearest first from the fix above.
        assertEquals(listOf("乐美福田店", "乐美南山店", "乐美西湖店"), names(list, 1))
        // The nearest store's distance is shown in kilometres with one decimal.
        assertEquals("0.8km", row(list, 1).findViewById<TextView>(R.id.tv_distance).text)
        tap(row(list, 1))
        // Tapping a store row starts the next screen with that store's id in the shopId extra.
        assertEquals(1801, shadowOf(main).nextStartedActivity.getIntExtra("shopId", 0))
    }

    @Test
    fun pickedCityReloadsStores() {
        val main = storeTab()
        tap(main.findViewById(R.id.tv_city))
        val sel = Screen.next(main)
        // Typing a filter narrows the city list to two matches. They are compared as a set because
        // the test does not fix their order.
        sel.findViewById<TextView>(R.id.et_search).text = "州"
        val list = sel.findViewById<RecyclerView>(R.id.list_city)
        assertEquals(setOf("广州市", "杭州市"), (0..1).map { (row(list, it) as TextView).text.toString() }.toSet())
        // Takes a seeded store whose city column is 330100 and uses its coordinates as the city's
        // geocode, so picking the city resolves without a real geocoder.
        val store = server.rows("store").first { it["city"] == 330100 }
        LocalMgr.places["杭州市"] = LatLonPoint("${store["latitude"]}".toDouble(), "${store["longitude"]}".toDouble())
        // Looks up which of the two rows shows the wanted city, because the row order is not
        // fixed.
        tap(row(list, (0..1).first { (row(list, it) as TextView).text == "杭州市" }))
        assertTrue(sel.isFinishing)
        assertEquals("杭州市", main.text(R.id.tv_city))
        // After the pick, the store list reloads around the seeded point, so the store at those
        // coordinates comes first.
        assertEquals("乐美西湖店", names(main.findViewById(R.id.list_store), 1)[0])
    }

    @Test
    fun cityWithoutGeocodeStaysOpen() {
        val main = storeTab()
        tap(main.findViewById(R.id.tv_city))
        val sel = Screen.next(main)
        // With places empty, the first city has no geocode. The picker stays open and tv_city
        // keeps its placeholder text.
        tap(row(sel.findViewById(R.id.list_city), 0))
        assertFalse(sel.isFinishing)
        assertEquals("选择城市", main.text(R.id.tv_city))
    }

    @Test
    fun searchStoresKeepsHistoryAndIgnoresEmpty() {
        val main = storeTab()
        tap(main.store().findViewById(R.id.tv_search))
        val search = Screen.next(main)
        // Searching with an empty field runs no search; the history panel is shown instead.
        tap(search.findViewById(R.id.tv_search))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ly_search_history).visibility)
        search.findViewById<TextView>(R.id.et_search).text = "南山"
        tap(search.findViewById(R.id.tv_search))
        assertEquals(listOf("乐美南山店"), names(search.findViewById(R.id.list_content), 0))
        // A search that found results leaves its keyword in CacheMgr's store-search history.
        assertEquals(setOf("南山"), CacheMgr.getInstance().searchStore)
        // Adds ten copies of the first store with shop ids 1900 to 1909. A search for the shared
        // prefix then matches 3 + 10 = 13 stores, more than the first page holds.
        server.rows("store").let { s -> repeat(10) { i -> s += s[0].toMutableMap().apply { this["shop_id"] = 1900 + i; this["shop_name"] = "乐美分店$i" } } }
        search.findViewById<TextView>(R.id.et_search).text = "乐美"
        tap(search.findViewById(R.id.tv_search))
        // autoLoadMore returns true only when it starts a load. The following settle lets the
        // second page append, bringing the list to 13.
        assertTrue(search.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore())
        Screen.settle()
        assertEquals(13, search.findViewById<RecyclerView>(R.id.list_content).adapter!!.itemCount)
    }

    @Test
    fun storeDetailsCollectCallAndNavigate() {
        // Collecting a store needs a signed-in user. collect_shop then records user 1 against the
        // shop.
        Screen.signIn(server)
        val info = Robolectric.buildActivity(StoreInfoActivity::class.java, Intent().putExtra("shopId", 1801)).setup().get()
        Screen.settle()
        assertEquals(listOf("乐美福田店", "广东省深圳市福田区", "1/2", "收藏"), listOf(R.id.tv_name, R.id.tv_address, R.id.tv_index, R.id.iv_collect).map { info.text(it) })
        tap(info.findViewById(R.id.iv_collect))
        assertEquals("已收藏", info.text(R.id.iv_collect))
        assertEquals(listOf(1 to 1801), server.rows("collect_shop").map { it["user_id"] to it["shop_id"] })
        tap(info.findViewById(R.id.iv_call))
        // The call button starts a dial intent from the application context, so it is read from
        // the application's shadow and not from the activity's.
        assertEquals("tel:0755-83000018", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        tap(info.findViewById(R.id.tv_daohang))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        assertEquals("您未安装高德地图", Screen.toast())
    }

    @Test
    fun collectNeedsLogin() {
        // Without signIn, tapping collect only prompts the user to log in.
        val info = Robolectric.buildActivity(StoreInfoActivity::class.java, Intent().putExtra("shopId", 1)).setup().get()
        Screen.settle()
        tap(info.findViewById(R.id.iv_collect))
        assertEquals("请先登录", Screen.toast())
    }
}
