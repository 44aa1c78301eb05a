/*
 * Shows a two-column grid of stores under a banner header, fetched page by page for the current
 * coordinates. Startup wires the listeners, starts a location request and loads once with "0,0". A
 * location fix or a city picked on another screen then replaces lngLat, resets page to 1 and
 * reloads. Pull-to-refresh resets page, while load-more reuses the page that the last successful
 * reply set. The banners, page and lngLat fields are shared between the listeners and the reply
 * callback in loadData.
 */
package com.lorleto.app.ui.store

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.location.AMapLocation
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.StoreIndexBean
import com.lorleto.app.bean.shopindex.BannerBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.mgr.JumpMgr
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.ui.store.adapter.StoreAdapter
import com.lorleto.app.utils.AntiShakeUtils
import com.blankj.utilcode.util.BarUtils
import com.youth.banner.Banner
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_store.view.*
import kotlinx.android.synthetic.main.header_store.view.*

class StoreFragment : BaseListFragment() {
    // Holds the beans behind the banner so that a click position maps to the matching bean; it is
    // refilled only from page-1 replies.
    private var banners = ArrayList<BannerBean>()
    // Next page to request; a value of 1 makes the reply replace the list and the banner instead
    // of appending to them.
    private var page = 1
    // Ordered longitude then latitude, as built in requestLocal; it stays "0,0" until a fix
    // arrives or a city is picked.
    private var lngLat: String = "0,0"

    private val storeAdapter: StoreAdapter by lazy {
        StoreAdapter()
    }
    // Inflated against the list for its layout params but not attached; initViews adds it as the
    // adapter header, and view!! needs the fragment view to already exist.
    private val headerView: View by lazy {
        layoutInflater.inflate(
            R.layout.header_store,
            view!!.list_store,
            false
        )
    }

    private val localMgr: LocalMgr by lazy {
        LocalMgr(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        BarUtils.addMarginTopEqualStatusBarHeight(view!!.tv_city)
        initViews()
        initEvent()
        requestLocal()
        // The first load uses "0,0" while location runs; if that reply comes after a fix, the
        // check in loadData drops it.
        loadData()
    }

    private fun initEvent() {
        view!!.tv_search.click {
            val bundle = Bundle()
            bundle.putSerializable("lngLat", lngLat)
            startActivity(Intent(context, SearchStoreActivity::class.java).putExtras(bundle))
        }
        LiveDataBus.get().with(BusCode.SEL_CITY, Bundle::class.java).observe(
            this, Observer {
                view!!.tv_city.text = it.getString("text")
                // A bundle without "lnglat" yields the text "null" here.
                lngLat = it.getString("lnglat").toString()
                page = 1
                loadData()
            }
        )

        val tvCity = view!!.tv_city
        tvCity.setOnClickListener {
            // ignore repeated taps in quick succession
            if (AntiShakeUtils.isValid(tvCity)) {
                tvCity.context.startActivity(Intent(tvCity.context, SelCityActivity::class.java))
            }
        }

        // The position is read straight from the adapter's data.
        storeAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putSerializable(
                "shopId", storeAdapter.data[position].shopId
            )

            startActivity(Intent(context, StoreInfoActivity::class.java).putExtras(bundle))
        }

        headerView.findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            JumpMgr.bannerJumpTo(banners[position])
        }

        view!!.refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        // Leaves page unchanged, so the request asks for the page after the last one received.
        view!!.refresh.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun initViews() {
        view!!.list_store.layoutManager = GridLayoutManager(context, 2)
        view!!.list_store.adapter = storeAdapter
        headerView.findViewById<Banner>(R.id.banner).setImageLoader(ImageLoader())
        storeAdapter.addHeaderView(headerView)
    }

    private fun requestLocal() {
        localMgr.setLocationListener {
            // Failed fixes are ignored; stopping after the first success keeps later fixes from
            // reloading again.
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                view!!.tv_city.text = it.city
                LocalMgr.ppcd[0] = it.province
                LocalMgr.ppcd[1] = it.city
                LocalMgr.ppcd[2] = it.country
                LocalMgr.ppcd[3] = it.district
                LocalMgr.latLng[0] = it.latitude
                LocalMgr.latLng[1] = it.longitude
                localMgr.stopLocation()
                // For example, latitude 31.2 and longitude 121.5 give "121.5,31.2".
                lngLat = "${LocalMgr.latLng[1]},${LocalMgr.latLng[0]}"
                page = 1
                // Tells other observers of LOCATION_INFO_REFRESH that the shared location arrays
                // changed.
                LiveDataBus.get().with(BusCode.LOCATION_INFO_REFRESH).postValue(0)
                loadData()
            }
        }
        localMgr.startLocation()
    }

    private fun loadData() {
        // Captures the coordinates this request was made with.
        val at = lngLat
        val observable = userService.shopList(lngLat, "", page)
        getData(observable, object : ObserverImpl<StoreIndexBean>(view!!.refresh) {
            override fun onSuccess(resultBean: StoreIndexBean) {
                // A reply for coordinates that a fix or a picked city has since replaced is dropped.
                if (at != lngLat) return
                // Also clears any no-more state left by an earlier last page, so load-more works
                // again.
                if (page == 1) {
                    banners.clear()
                    banners.addAll(resultBean.banner)
                    headerView.banner.update(resultBean.banner)
                    storeAdapter.setNewData(resultBean.stores)
                    view!!.refresh.resetNoMoreData()
                } else {
                    storeAdapter.addData(resultBean.stores)
                }
                // For example, currentPage 2 of lastPage 3 sets page to 3; a reply with
                // currentPage 3 then ends load-more.
                page = resultBean.currentPage + 1
                if (resultBean.currentPage == resultBean.lastPage) {
                    view!!.refresh.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onSubscribeEnd(d: Disposable) {
                // The base class receives the subscription.
                addDisposable(d)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client, which startLocation kept running until its first
        // successful fix.
        localMgr.destroyLocation()
    }


}
