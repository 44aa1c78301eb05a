/*
 * Shows the user's favourite goods in a two-column paged grid, with pull-to-refresh, load-more,
 * opening a goods detail page, and removing an item through a row button. Every load goes through
 * loadData, which reads the shared page counter. Refresh and removal reset that counter to 1, so
 * the list is replaced, while load-more keeps it at the next page, so results are appended. The
 * view must exist before any of this runs, since each step reaches it through requireView().
 */
package com.lorleto.app.ui.me.collect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.CollectGoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.me.adapter.CollectGoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_collect_goods.view.*
import java.io.Serializable

class CollectGoodsFragment : BaseListFragment() {

    /**
     * Next page to request; it starts at 1, and after each load it becomes the server's
     * currentPage plus one.
     */
    private var page: Int = 1
    private val collectGoodsAdapter by lazy { CollectGoodsAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collect_goods, container,false)
    }

    /**
     * Setup runs here because it needs the inflated view, and the first page loads straight away.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        requireView().list_data.layoutManager = GridLayoutManager(context,2)
        requireView().list_data.adapter = collectGoodsAdapter
        // The empty view shows whenever the adapter's list is empty, including after a refresh
        // that returns no items.
        collectGoodsAdapter.emptyView = emptyView()
    }

    private fun initEvent() {
        requireView().refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        requireView().refresh.setOnLoadMoreListener {
            loadData()
        }
        collectGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            val item = collectGoodsAdapter.data[position]
            val bundle = Bundle()
            // Each pair goes into the bundle as a Serializable extra: goodsId is the item's id and
            // type is fixed at GoodsType.NORMAL.
            for (pair in arrayOf("goodsId" to item.goodsId, "type" to GoodsType.NORMAL)) {
                bundle.putSerializable(pair.first, pair.second as Serializable)
            }
            startActivity(Intent(context, GoodsDetailsActivity::class.java).putExtras(bundle))
        }
        collectGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                // Tapping this child button on a row calls collect for that row's goods.
                R.id.iv_add_cart -> {
                    val item = collectGoodsAdapter.data[position]
                    collect(item.goodsId)
                }
            }
        }
    }

    private fun collect(goodsId : Int){
        // Sends the goods id with -1 as the second argument; on success the list reloads from page
        // 1 so it matches the server.
        getData(userService.goodsCollect(goodsId,-1),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
                override fun onSuccess(resultBean: Void) {
                    page = 1
                    loadData()
                }
            })
    }

    private fun loadData() {
        getData(userService.collectGoods(page), object : ObserverImpl<BasePageBean<CollectGoodsBean>>(requireView().refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
            override fun onSuccess(resultBean: BasePageBean<CollectGoodsBean>) {
                // Page 1 replaces the whole list, and any later page is appended to it.
                if (page == 1) {
                    collectGoodsAdapter.setNewData(resultBean.data)
                } else {
                    collectGoodsAdapter.addData(resultBean.data)
                }
                // For example, a reply with currentPage 2 sets page to 3 for the next load-more.
                page = resultBean.currentPage + 1
                // When the reply is the last page, load-more is closed with a no-more-data state.
                if (resultBean.currentPage == resultBean.lastPage){
                    requireView().refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
