/*
 * Shows one store's details. It fetches the store by shopId, fills the text views and a horizontal
 * image carousel with a page counter, and draws the user's position and the store on an AMap 2D
 * map. The map view's lifecycle is forwarded from the activity callbacks. initViews must run
 * before the detail response is handled, since setViewData reads the lateinit aMap and startPoint.
 * The collect button sends +1 or -1 and flips its own state on success, and four address views
 * open a chooser of three external map apps.
 */
package com.lorleto.app.ui.store

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdate
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.StoreDetailsBean
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.ui.store.adapter.StoreImgAdapter
import com.lorleto.app.utils.MapUtils
import com.blankj.utilcode.util.PhoneUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_store_info.*

class StoreInfoActivity : BaseTitleActivity() {

    // Read lazily so the intent is available, and defaults to 0 when the extra is missing.
    private val shopId: Int by lazy { intent.getIntExtra("shopId", 0) }
    private val storeImgAdapter: StoreImgAdapter by lazy { StoreImgAdapter() }
    // Null until shopDetail succeeds. The click handlers read it, and the navigation handler
    // checks it first.
    var storeDetailsBean: StoreDetailsBean? = null
    private lateinit var aMap: AMap
    private lateinit var mUiSettings: UiSettings
    // Set in initViews from LocalMgr.latLng, with index 0 as latitude and index 1 as longitude.
    private lateinit var startPoint: LatLng
    // Assigned only in setViewData, once the store's coordinates are known.
    private lateinit var endPoint: LatLng

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_info)
        // The map view must receive onCreate with the saved state before getMap is called in
        // initViews.
        map.onCreate(savedInstanceState)

        // The order matters: initViews assigns aMap and startPoint, which the loadData callback
        // later reads through setViewData.
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        mp_container.setScrollView(scrollView)
        // Snaps the carousel one image at a time. The override also updates the counter with the
        // target position plus one, so landing on position 2 of 5 images shows "3/5".
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                val findTargetSnapPosition =
                    super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                tv_index.text = "${findTargetSnapPosition + 1}/${storeImgAdapter.data.size}"
                return findTargetSnapPosition
            }
        }.attachToRecyclerView(list_img)
        list_img.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list_img.adapter = storeImgAdapter

        //获取地图对象
        aMap = map.getMap()
        //开启定位蓝点图层
        aMap.isMyLocationEnabled = true

        //获取UiSettings对象
        mUiSettings = aMap.uiSettings
        //比例尺控件
        mUiSettings.isScaleControlsEnabled = false
        //不显示缩放按钮
        mUiSettings.isZoomControlsEnabled = false
        //指南针
        mUiSettings.isCompassEnabled = true
        //滑动手势
        mUiSettings.isScrollGesturesEnabled = true
        //缩放手势
        mUiSettings.isZoomGesturesEnabled = true

        // The user's stored location becomes the first marker's position once the details arrive.
        startPoint = LatLng(LocalMgr.latLng[0], LocalMgr.latLng[1])
    }

    private fun initEvent() {
        iv_collect.click {
            collectStore()
        }
        iv_call.click {
            PhoneUtils.dial(storeDetailsBean?.contactNumber)
        }
        // All four views share one handler that offers the external navigation choices.
        arrayListOf<View>(tv_daohang, tv_address, tv_address2, tv_daohang2).forEach {
            it.click {
                // Taps before the details load are ignored, so the non-null assertions below rely
                // on a completed load.
                if (storeDetailsBean == null) return@click
                AlertDialog.Builder(this@StoreInfoActivity)
                    .setItems(
                        arrayOf(
                            "高德地图",
                            "百度地图",
                            "腾讯地图"
                        )
                    ) { _, which ->
                        when (which) {
                            // The item index matches the order of the array above: 0, 1 and 2 call
                            // the matching MapUtils opener with the store name and coordinates.
                            0 -> MapUtils.openGdMap(
                                this@StoreInfoActivity,
                                storeDetailsBean!!.shopName,
                                storeDetailsBean!!.latitude.toDouble(),
                                storeDetailsBean!!.longitude.toDouble()
                            )
                            1 -> MapUtils.openBaiDuMap(
                                this@StoreInfoActivity,
                                storeDetailsBean!!.shopName,
                                storeDetailsBean!!.latitude.toDouble(),
                                storeDetailsBean!!.longitude.toDouble(),
                            )
                            2 -> MapUtils.openTxMap(
                                this@StoreInfoActivity,
                                storeDetailsBean!!.shopName,
                                storeDetailsBean!!.latitude.toDouble(),
                                storeDetailsBean!!.longitude.toDouble(),
                            )
                        }
                    }.create().show()
            }
        }
    }

    /**
     * 收藏店铺
     */
    private fun collectStore() {
        // The action value is 1 when the button is not selected (collect) and -1 when it is
        // selected (uncollect).
        getData(
            getUserService().shopCollect(
                shopId, if (iv_collect.isSelected) -1 else 1
            ), object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    // Hands the subscription to the base activity's addDisposable.
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    // The selected state changes only after a successful response, and the next
                    // request's +1 or -1 is derived from it.
                    iv_collect.isSelected = !iv_collect.isSelected
                    iv_collect.text = if (iv_collect.isSelected) "已收藏" else "收藏"
                }
            })
    }


    /**
     * 加载店铺详情
     */
    private fun loadData() {
        getData(getUserService().shopDetail(shopId),
            object : ObserverImpl<StoreDetailsBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: StoreDetailsBean) {
                    // Stored before setViewData, which reads it with a non-null assertion.
                    storeDetailsBean = resultBean
                    setViewData()
                }
            })
    }

    private fun setViewData() {
        val shopBean = storeDetailsBean!!
        // A blank description, whether empty or whitespace only, hides the view.
        if (shopBean.brief.isBlank()) {
            tv_des.visibility = View.GONE
        }
        setTitleViewText(shopBean.shopName)
        tv_name.text = shopBean.shopName
        tv_des.text = shopBean.brief
        tv_address.text = shopBean.addressCom
        tv_address2.text = shopBean.address
        // Resets the counter to the first image. For example, a store with 4 images shows "1/4".
        tv_index.text = "1/${shopBean.imgs.size}"
        storeImgAdapter.setNewData(shopBean.imgs)
        // A shopCollect value of 1 means collected, and any other value shows the uncollected
        // state.
        iv_collect.text = if (shopBean.shopCollect == 1) "已收藏" else "收藏"
        iv_collect.isSelected = shopBean.shopCollect == 1
        endPoint = LatLng(shopBean.latitude.toDouble(), shopBean.longitude.toDouble())

        // Two markers are added: the user's location and the store.
        aMap.addMarker(
            MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_address_sel))
        )
        aMap.addMarker(
            MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_mark))
        )

        // The arguments are the store as target, zoom 18, tilt 30 and bearing 0, so the map opens
        // close up over the store.
        val cp = CameraPosition(
            LatLng(
                shopBean.latitude.toDouble(),
                shopBean.longitude.toDouble()
            ), 18f, 30f, 0f
        )
        val cu: CameraUpdate = CameraUpdateFactory.newCameraPosition(cp)
        // moveCamera jumps to the position without animation.
        aMap.moveCamera(cu)
    }

    override fun onResume() {
        super.onResume()
        // The map view needs each activity lifecycle callback forwarded to it.
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map view's resources together with the activity.
        map.onDestroy()
    }
}
