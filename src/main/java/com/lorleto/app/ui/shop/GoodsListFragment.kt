/*
 * Shows one category's goods in a two-column grid, loading them page by page from
 * userService.goodsList. onActivityCreated reads the arguments, sets up the list and listeners,
 * then requests the first page. The page field is the state shared by all these steps:
 * pull-to-refresh sets it back to 1, load-more reuses whatever value the last success stored, and
 * onSuccess both reads and advances it. Tapping an item opens its details screen, and tapping its
 * add-cart view passes the item's id to OrderMgr.
 */
package com.lorleto.app.ui.shop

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
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_goods_list.*

class GoodsListFragment : BaseListFragment() {


    // Stays 0 when there are no arguments or they lack "category_id".
    private var categoryId = 0

    private val goodsAdapter by lazy {
        GoodsAdapter()
    }

    // Number of the next page to request; it is 1 until the first success.
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        arguments?.let {
            categoryId = it.getInt("category_id", 0)
        }

        list_goods.layoutManager = GridLayoutManager(context, 2)
        list_goods.adapter = goodsAdapter
        goodsAdapter.setEmptyView(emptyView())
    }

    private fun initEvent() {

        refresh.setOnLoadMoreListener {
            loadData()
        }
        refresh.setOnRefreshListener {
            // Resetting before the request makes onSuccess replace the list instead of appending
            // to it.
            page = 1
            loadData()
        }
        goodsAdapter.setOnItemClickListener { _, _, position ->
            this.startActivity<GoodsDetailsActivity>(
                "type" to GoodsType.NORMAL,
                "goodsId" to goodsAdapter.data[position].id)
        }

        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_cart -> {
                    OrderMgr.instance.addToShopCar(this, goodsAdapter.data[position].id)
                }
            }
        }
    }

    private fun loadData() {
        //请求商品列表
        getData(userService.goodsList(categoryId, page), object : ObserverImpl<BasePageBean<GoodsBean>>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<GoodsBean>) {
                // page still holds the number that was just requested, so 1 means a fresh list.
                if (page == 1) {
                    goodsAdapter.setNewData(resultBean.data)
                } else {
                    goodsAdapter.addData(resultBean.data)
                }
                // For example, after page 2 of 3 arrives, page becomes 3; once page 3 arrives,
                // currentPage equals lastPage and load-more is closed.
                page = (resultBean.currentPage + 1)
                if (resultBean.currentPage == resultBean.lastPage) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
