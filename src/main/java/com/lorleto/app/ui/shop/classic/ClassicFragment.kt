/*
 * Shows one category's goods as a paged two-column grid, with a banner header built from the
 * fragment arguments. page holds the next page to request. Pull-to-refresh resets it to 1, while
 * load-more reuses the value set by the last successful response. loadData therefore replaces the
 * list on page 1 and appends on any later page. In onViewCreated, the header is inflated before
 * initViews attaches it and reads the arguments, and categoryId is set before the first loadData.
 * Tapping an item opens its details, and tapping its add-cart icon adds it to the shopping cart.
 */
package com.lorleto.app.ui.shop.classic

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
import com.lorleto.app.bean.shopindex.BannerBean
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.youth.banner.Banner
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_classic.*

class ClassicFragment : BaseListFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_classic, container, false)
    }

    private var categoryId: Int = 0
    private lateinit var mHeaderView: View
    private var goodsAdapter = GoodsAdapter()
    private var page: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeadView()
        initViews()
        initEvent()
        loadData()
    }

    private fun initHeadView() {
        // Inflated with no parent, so it is not attached until the adapter adds it as a header.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.header_classic_goods, null, false)
        mHeaderView.findViewById<Banner>(R.id.banner).setImageLoader(ImageLoader())
    }

    private fun initViews() {
        arguments?.let {
            categoryId = it.getInt("category_id", 0)
            val list: ArrayList<BannerBean> = it.getSerializable("banner") as ArrayList<BannerBean>
            mHeaderView.findViewById<Banner>(R.id.banner)
                    .setImageLoader(ImageLoader())
            // The banner shows the list passed in through the "banner" argument.
            mHeaderView.findViewById<Banner>(R.id.banner).update(list)
        }
        // Two items per row.
        list_goods.layoutManager = GridLayoutManager(context, 2)
        list_goods.adapter = goodsAdapter
        goodsAdapter.addHeaderView(mHeaderView)
        // Shown by the adapter when the goods list has no data.
        goodsAdapter.emptyView = emptyView()
    }

    private fun initEvent() {
        // Load-more does not reset page, so it asks for the page after the last one received.
        refresh.setOnLoadMoreListener { loadData() }
        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }

        goodsAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle().apply {
                putSerializable("type", GoodsType.NORMAL)
                // The details screen is opened as a normal goods item, identified by the tapped
                // item's id.
                putSerializable("goodsId", goodsAdapter.data[position].id)
            }
            startActivity(Intent(context, GoodsDetailsActivity::class.java).putExtras(bundle))
        }

        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_add_cart) {
                // The fragment and the goods id are passed to OrderMgr, which adds the item to the
                // cart.
                OrderMgr.getInstance().addToShopCar(this, goodsAdapter.data[position].id)
            }
        }
    }

    private fun loadData() {
        getData(
            getUserService().goodsList(categoryId, page),
            object : ObserverImpl<BasePageBean<GoodsBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<GoodsBean>) {
                    // Page 1 comes from the first load or a refresh and replaces the old data. Any
                    // later page is appended.
                    if (page == 1) {
                        goodsAdapter.setNewData(resultBean.data)
                    } else {
                        goodsAdapter.addData(resultBean.data)
                    }
                    // The next request follows the page the server reports. For example,
                    // currentPage 2 sets page to 3.
                    page = resultBean.currentPage + 1
                    // Reaching the last page stops further load-more requests.
                    if (resultBean.currentPage == resultBean.lastPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }

                }
            })
    }
}
