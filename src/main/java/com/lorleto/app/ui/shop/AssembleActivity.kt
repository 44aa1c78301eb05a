/*
 * Shows a paged list of goods with a banner header, titled from the launching Intent. onCreate
 * inflates the header, wires the list and listeners, then loads the first page. The shared page
 * counter drives loadData: page 1 replaces both the banner and the list, while later pages append.
 * Pull-to-refresh resets the counter to 1. The banners list mirrors what the header banner shows,
 * so banner clicks can resolve the tapped item.
 */
package com.lorleto.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.TuanBean
import com.lorleto.app.bean.shopindex.BannerBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.mgr.JumpMgr
import com.lorleto.app.ui.shop.adapter.Goods4Adapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import io.reactivex.disposables.Disposable
import java.io.Serializable

class AssembleActivity : BaseListActivity() {

    /**
     * This is lateinit, so initHeadView must run before initViews and initEvent, which both read
     * it.
     */
    private lateinit var mHeaderView:View

    private var goodsAdapter = Goods4Adapter()

    /**
     * The next page to request. It is reset to 1 on refresh and set to the server's currentPage +
     * 1 after each successful load.
     */
    private var page = 1

    /**
     * It is replaced only on page-1 loads, together with the banner's images, so a click position
     * indexes the same item that was shown.
     */
    private var banners = arrayListOf<BannerBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assemble)
        val title = intent.getStringExtra("title")
        // The Intent must carry a "title" extra, because a missing one makes the !! throw.
        setTitleViewText(title!!)
        initHeadView()
        initViews()
        initEvent()
        loadData()
    }


    private fun initHeadView(){
        // It is inflated without a parent; initViews attaches it to the adapter as a header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_classic_goods, null, false)
        mHeaderView.findViewById<Banner>(R.id.banner).setImageLoader(ImageLoader())
    }

    private fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.list_goods)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = goodsAdapter
        goodsAdapter.addHeaderView(mHeaderView)
        goodsAdapter.setEmptyView(emptyView())
         mHeaderView.findViewById<Banner>(R.id.banner).setImageLoader(ImageLoader())
    }

    private fun initEvent() {
        // The listener's position is used directly as an index into goodsAdapter.data. The item's
        // goodsId and activityId are passed on to the detail screen.
        goodsAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // Each pair is stored under its key as a Serializable. A null value passes the
            // nullable cast.
            arrayOf(
                "type" to GoodsType.TUAN,
                "goodsId" to goodsAdapter.data[position].goodsId,
                "activity_id" to goodsAdapter.data[position].activityId
            ).forEach { bundle.putSerializable(it.first, it.second as Serializable?) }
            startActivity(
                Intent(
                    this,
                    GoodsDetailsActivity::class.java
                ).putExtras(bundle)
            )
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Resetting to 1 makes onSuccess take the replace branch, refreshing the banner and
            // list.
            page = 1
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The page is not changed here, because it already points one past the last loaded
            // page.
            loadData()
        }

        mHeaderView.findViewById<Banner>(R.id.banner).setOnBannerListener(object :
            OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // This relies on banners matching the banner's image order.
                JumpMgr.bannerJumpTo(banners[position])
            }
        })
    }

    private fun loadData() {
        getData(getUserService().tuan(this@AssembleActivity.page),object : ObserverImpl<TuanBean>(){
            override fun onSubscribeEnd(d: Disposable) {
                // The subscription is handed to the activity through addDisposable.
                this@AssembleActivity.addDisposable(d)
            }

            override fun onSuccess(resultBean: TuanBean) {

                // The page still holds the requested page number at this point.
                if (this@AssembleActivity.page == 1) {
                    banners.clear()
                    banners.addAll(resultBean.banner)
                    mHeaderView.findViewById<Banner>(R.id.banner).update(resultBean.banner)
                    goodsAdapter.setNewData(resultBean.tuan.data)
                }else{
                    goodsAdapter.addData(resultBean.tuan.data)
                    goodsAdapter.notifyDataSetChanged()
                }
                // For example, if the server returns currentPage 2, the next load-more requests
                // page 3.
                page= resultBean.tuan.currentPage+1

                // When the returned page is the last one, for example currentPage 3 and lastPage
                // 3, load-more is closed with the no-more-data state.
                if (resultBean.tuan.currentPage == resultBean.tuan.lastPage){
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
        })
    }


}
