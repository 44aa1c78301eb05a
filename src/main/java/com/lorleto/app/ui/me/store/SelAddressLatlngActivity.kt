/*
 * Lets the user pick an address and a coordinate on an AMap 2D map, then posts both back through
 * LiveDataBus and closes. A one-time location fix first fills in the city, address and coordinate
 * fields. After that, map taps, marker taps and picks from a keyword search list each overwrite
 * the coordinate. Searches run asynchronously through LocalMgr.PoiFinder, and the query, page
 * number and last result are kept in fields so that onPoiSearched and nextPage act on the same
 * search. The map view's lifecycle calls are forwarded from the activity's own, and map.onCreate
 * runs before initViews reads map.map.
 */
package com.lorleto.app.ui.me.store

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.maps2d.overlay.PoiOverlay
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.ui.me.adapter.SelAddressAdapter
import com.lorleto.app.utils.TextViewUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_sel_address_latlng.*

import java.util.Collections

/**
 * 选择地址和位置
 */
class SelAddressLatlngActivity : BaseTitleActivity(), LocationSource, AMapLocationListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Supplies location fixes: this activity is registered as its listener in initViews, and it is
     * released in onDestroy.
     */
    private val localUtils by lazy { LocalMgr(this) }
    private val selAddressAdapter by lazy { SelAddressAdapter() }

    private lateinit var aMap: AMap
    private var mListener: LocationSource.OnLocationChangedListener? = null
    private lateinit var mUiSettings: UiSettings

    /**
     * poiSearch, query, poiResult and currentPage together describe the current search;
     * doSearchQuery replaces all of them, while nextPage only advances the page of the same query.
     */
    private var poiSearch: LocalMgr.PoiFinder? = null
    private var poiResult: PoiResult? = null // poi返回的结果
    private var currentPage = 0// 当前页面，从0开始计数
    private var query: PoiSearch.Query? = null// Poi查询条件类
    /**
     * Only the keyword text watcher updates this, so it is empty until the user types.
     */
    private var keyWord = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sel_address_latlng)
        map.onCreate(savedInstanceState)

        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("选择坐标")
        aMap = map.map
        // Registering this as the location source makes the map call activate with the listener
        // that onLocationChanged uses to draw the position dot.
        aMap.setLocationSource(this)// 设置定位监听
        aMap.isMyLocationEnabled = true
        val myLocationStyle = MyLocationStyle()
        aMap.setMyLocationStyle(myLocationStyle)

        aMap.moveCamera(CameraUpdateFactory.zoomTo(18F))

        mUiSettings = aMap.uiSettings
        mUiSettings.isMyLocationButtonEnabled = true
        mUiSettings.isScaleControlsEnabled = true
        mUiSettings.isCompassEnabled = true
        //设置 scroll手势
        mUiSettings.isScrollGesturesEnabled = true
        //设置 zoom（缩放）手势
        mUiSettings.isZoomGesturesEnabled = true

        // The fix comes from LocalMgr, not from the map, and it is stopped after the first
        // successful fix.
        localUtils.setLocationListener(this)
        localUtils.startLocation()

        list_content.layoutManager = LinearLayoutManager(this)
        list_content.adapter = selAddressAdapter
    }

    private fun initEvent() {
        tv_submit.click {
            // Both the address and the coordinate text must be non-empty; the helper shows its own
            // message, so the click just returns.
            if (TextViewUtils.isEmptyWithToash(et_address, tv_lt)) {
                return@click
            }

            val bundle = Bundle()
            bundle.putString("address", TextViewUtils.getText(et_address))
            // The value is in "longitude,latitude" order as written by showLatLng, for example
            // "116.4,39.9".
            bundle.putString("latlng", TextViewUtils.getText(tv_lt))
            LiveDataBus.get().with(BusCode.SEL_ADDRESS_LATLNG).postValue(bundle)
            finish()
        }

        aMap.setOnMapClickListener(this)
        aMap.setOnMarkerClickListener(this)

        refrensh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The list is cleared first because showSuggestCity appends; a pull-to-refresh
                // restarts the same keyword at page 0.
                selAddressAdapter.data.clear()
                doSearchQuery()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Load more appends the next page to the rows already shown.
                nextPage()
            }
        })

        et_keyword.addTextChangedListener(object : TextWatcher {
            // Every edit starts a new search from page 0, so results of older queries are
            // discarded in onPoiSearched.
            override fun afterTextChanged(s: Editable) {
                keyWord = TextViewUtils.getText(et_keyword)
                selAddressAdapter.data.clear()
                doSearchQuery()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        selAddressAdapter.setOnItemClickListener { adapter, view, position ->
            refrensh.visibility = View.GONE
            val poiItem = selAddressAdapter.getItem(position)
            if (poiItem != null) {
                et_address.setText(poiItem.snippet)
                // An overlay holding only the picked item, so zoomToSpan centres the camera on
                // that one POI.
                val departurePois = Collections.singletonList(poiItem)
                val poiOverlay = PoiOverlay(aMap, departurePois)
                poiOverlay.removeFromMap()
                poiOverlay.addToMap()
                poiOverlay.zoomToSpan()
            }
            // The coordinate comes from the picked POI's LatLonPoint.
            showLatLng(LatLng(poiItem!!.latLonPoint.latitude, poiItem.latLonPoint.longitude))
        }
    }

    /**
     * 显示经纬度
     */
    private fun showLatLng(latLng: LatLng) {
        // Longitude is written first, so LatLng(39.9, 116.4) is shown as "116.4,39.9".
        tv_lt.text = "${latLng.longitude},${latLng.latitude}"
    }

    /**
     * 搜索下一页
     */
    fun nextPage() {
        // Does nothing until a first search has returned. With pageCount 3, currentPage 1 moves to
        // 2 because 2 > 1, but at currentPage 2 the test 2 > 2 fails and "no more" is shown.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult!!.pageCount - 1 > currentPage) {
                currentPage++
                query!!.pageNum = currentPage// 设置查后一页
                poiSearch!!.searchPOIAsyn()
            } else {
                ToastUtils.showShort("没有更多")
            }
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected fun doSearchQuery() {
        currentPage = 0
        // Each search uses a new Query limited to the city typed in et_city, with 10 items per
        // page, starting at page 0.
        query = PoiSearch.Query(keyWord, "", TextViewUtils.getText(et_city))// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query!!.pageSize = 10// 设置每页最多返回多少条poiitem
        query!!.pageNum = currentPage// 设置查第一页
        query!!.cityLimit = true

        // A new finder is created for each search and this activity is set again as its listener.
        poiSearch = LocalMgr.PoiFinder(this, query)
        poiSearch?.setOnPoiSearchListener(this)
        poiSearch?.searchPOIAsyn()
        LogUtils.e("开始查询" + keyWord)
    }

    // region  地图设置
    override fun deactivate() {
        // Also called from onPause; with the listener null, onLocationChanged ignores fixes.
        mListener = null
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (mListener != null && aMapLocation != null) {
            // In AMap location an errorCode of 0 means success; failures are only logged.
            if (aMapLocation.errorCode == 0) {
                mListener!!.onLocationChanged(aMapLocation)// 显示系统小蓝点
                et_city.setText(aMapLocation.city)
                et_address.setText(aMapLocation.address)
                showLatLng(LatLng(aMapLocation.latitude, aMapLocation.longitude))
                // Stopping after the first success keeps later fixes from overwriting the fields
                // the user is editing.
                localUtils.stopLocation()
            } else {
                val errText = "定位失败," + aMapLocation.errorCode + ": " + aMapLocation.errorInfo
                LogUtils.e(errText)
            }
        }
    }

    override fun onMapClick(latLng: LatLng?) {
        // A map tap changes only the coordinate and leaves the address text as it is.
        showLatLng(latLng!!)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        showLatLng(marker.position)
        et_address.setText(marker.snippet)
        // Returning false lets the map apply its default marker handling after the fields are
        // filled.
        return false
    }

    // endregion 地图设置

    // region 搜索回调
    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    override fun onPoiSearched(result: PoiResult, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {

            if (result.query != null) {// 搜索poi的结果
                // Replies for a query that a newer keystroke has replaced fail this check and are
                // dropped.
                if (result.query == query) {// 是否是同一条
                    poiResult = result

                    val poiItems = result.pois// 取得第一页的poiitem数据，页数从数字0开始
                    if (!poiItems.isEmpty()) {
                        // clear removes every overlay, including the previous page's markers, so
                        // the map shows one page while the list keeps all loaded pages.
                        aMap.clear()
                        val poiOverlay = PoiOverlay(aMap, poiItems)
                        poiOverlay.removeFromMap()
                        poiOverlay.addToMap()
                        poiOverlay.zoomToSpan()

                        showSuggestCity(poiItems)
                    } else {
                        ToastUtils.showShort("暂无数据")
                    }
                }
            } else {
                ToastUtils.showShort("暂无数据")
            }
        } else {
            ToastUtils.showShort("暂无数据")
            LogUtils.e("" + rCode)
        }

        // These run on every outcome, so the refresh and load-more indicators stop even on errors
        // or stale replies.
        refrensh.finishRefresh()
        refrensh.finishLoadMore()
        selAddressAdapter.notifyDataSetChanged()
    }

    private fun showSuggestCity(poiItems: List<PoiItem>) {
        refrensh.visibility = View.VISIBLE
        // addData appends, which is why callers clear the data before a new search.
        selAddressAdapter.addData(poiItems)
        selAddressAdapter.notifyDataSetChanged()
    }

    // endregion 搜索回调

    // region 地图重要方法
    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        // Dropping the listener on pause keeps the map from receiving fixes in the background.
        deactivate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
        // The LocalMgr location client is released after the map view is destroyed.
        localUtils.destroyLocation()
    }
    // endregion 地图重要方法
}
