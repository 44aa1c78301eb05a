/*
 * Shows one category of goods as a two-column paged grid, loading each page from the user service
 * by the type string found in the fragment arguments. Setup runs in a fixed order: type and grid
 * first, then listeners, then the first page request, so the first request already carries the
 * type. The first load and every load-more pull go through the same loader, which shares the page
 * counter with its success handler. Tapping a cell opens the goods details screen, and tapping its
 * cart icon adds that goods to the shopping cart.
 */
package com.lorleto.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_shop_goods.*

class ShopGoodsFragment : BaseListFragment() {
    private var mGoodsAdapter = GoodsAdapter()
    private var type = ""
    // Next page to request; it starts at 1 so the first response replaces the grid instead of
    // appending.
    private var page = 1

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_shop_goods, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        arguments?.also {
            // If the argument is absent, type stays an empty string and is sent to the service as
            // is.
            type = it.getString("type", "")
        }
        list_goods.layoutManager = GridLayoutManager(context, 2)
        list_goods.adapter = mGoodsAdapter
        mGoodsAdapter.setEmptyView(emptyView())
    }

    private fun initEvent() {
        // Pulling up at the end asks for the next page.
        refresh.setOnLoadMoreListener { loadData() }
        mGoodsAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                    Intent(context, GoodsDetailsActivity::class.java).putExtras(
                            Bundle().apply {
                                // The details screen gets only the goods id and the NORMAL goods
                                // type, both looked up from the tapped position.
                                putSerializable("goodsId", mGoodsAdapter.data[position].id)
                                putSerializable("type", GoodsType.NORMAL)
                            }
                    )
            )
        }
        mGoodsAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_cart -> {
                    // Only the iv_add_cart child view is handled; the fragment itself and the
                    // goods id are handed to the order manager.
                    OrderMgr.getInstance()
                            .addToShopCar(this, mGoodsAdapter.data[position].id)
                }
            }
        }
    }

    private fun loadData() {
        getUserService().goodsListType(type, page).getData(
                object : ObserverImpl<BasePageBean<GoodsBean>>(refresh) {
                    override fun onSubscribeEnd(d: Disposable) {
                        // The subscription is handed to the base class through addDisposable.
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: BasePageBean<GoodsBean>) {
                        if (page == 1) {
                            mGoodsAdapter.setNewData(resultBean.data)
                        } else {
                            mGoodsAdapter.addData(resultBean.data)
                        }
                        // The next page comes from the page the server reports, not from the local
                        // counter: a reply with currentPage 3 sets page to 4.
                        page = resultBean.currentPage + 1
                        // Reaching the last page, for example currentPage 3 of lastPage 3, stops
                        // further load-more requests from the refresh layout.
                        if (resultBean.currentPage == resultBean.lastPage) {
                            refresh.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
        )
    }

}
