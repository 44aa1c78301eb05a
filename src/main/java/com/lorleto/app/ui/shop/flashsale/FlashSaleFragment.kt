/*
 * Lists the goods of one flash-sale time slot in a two-column grid, paging through them with
 * pull-to-refresh and load-more. The slot key comes from the "type" argument set by
 * FlashSaleActivity. page holds the page number that the next request asks for. Tapping a product
 * opens its details as a SECKILL item, and tapping its cart icon adds it to the shop cart through
 * OrderMgr.
 */
package com.lorleto.app.ui.shop.flashsale

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_classic.*

class FlashSaleFragment : BaseListFragment() {
    private var goodsAdapter = GoodsAdapter()
    private var page = 1
    // Assigned only when arguments exist. A fragment created without them fails in loadData when
    // type is read.
    private lateinit var type: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_classic, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        arguments?.apply {
            type = getString("type", "")
        }
        list_goods.layoutManager = GridLayoutManager(context, 2)
        list_goods.adapter = goodsAdapter

        goodsAdapter.emptyView = emptyView()
    }

    private fun initEvent() {
        refresh.setOnLoadMoreListener {
            loadData()
        }
        // Refresh rewinds to page 1, so onSuccess replaces the list instead of appending to it.
        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }

        goodsAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, GoodsDetailsActivity::class.java).putExtras(Bundle().apply {
                putSerializable("goodsId", goodsAdapter.data[position].id)
                putSerializable("type", GoodsType.SECKILL)
            }))
        }
        // Only the iv_add_cart child reacts; other child views registered on the adapter are
        // ignored here.
        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_add_cart) {
                OrderMgr.getInstance().addToShopCar(this, goodsAdapter.data[position].id)
            }
        }
    }

    private fun loadData() {
        // The request sends the page, so a load-more asks for the page after the last one shown.
        getData(userService.goodsListSeckill(type, page), object : ObserverImpl<BasePageBean<GoodsBean>>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<GoodsBean>) {
                if (page == 1) {
                    goodsAdapter.setNewData(resultBean.data)
                } else {
                    goodsAdapter.addData(resultBean.data)
                }
                // The next page follows the server's currentPage rather than a local counter. For
                // example, with currentPage 3 and lastPage 3, page becomes 4 and load-more is
                // closed with no more data.
                page = resultBean.currentPage + 1
                if (resultBean.currentPage == resultBean.lastPage) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
