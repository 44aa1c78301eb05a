/*
 * Shows a two-column paged list of goods for the category id taken from the launching Intent.
 * onCreate sets up views and listeners, then loads page 1. The page counter shared with loadData
 * decides whether results replace or extend the list, and pull-to-refresh resets it to 1. Tapping
 * an item opens the detail screen as a normal goods item. Tapping the add-to-cart icon sends that
 * item's id to OrderMgr.
 */
package com.lorleto.app.ui.shop

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable
import java.io.Serializable

class GoodsListActivity : BaseListActivity() {

    /**
     * It is created on first access, which happens in initViews.
     */
    private val goodsAdapter: GoodsAdapter by lazy {
        GoodsAdapter()
    }

    /**
     * This defaults to 0 when the Intent has no "category_id" extra. It is sent with every page
     * request.
     */
    private var categoryId = 0

    /**
     * The next page to request. It is reset to 1 by refresh and advanced from the server's
     * currentPage after each success.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_list)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        // This default title is kept only when the Intent carries no "title" extra.
        setTitleViewText("商品列表")
        val title = intent.getStringExtra("title")
        if (title != null) {
            setTitleViewText(title)
        }
        categoryId = intent.getIntExtra("category_id",0)
        val recyclerView = findViewById<RecyclerView>(R.id.list_goods)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = goodsAdapter
        goodsAdapter.setEmptyView(emptyView())
    }

    private fun initEvent() {
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The page is not changed here, because after a success it already points one past the
            // last loaded page.
            loadData()
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Resetting to 1 makes onSuccess replace the list instead of appending.
            page = 1
            loadData()
        }
        // The position indexes goodsAdapter.data, and that item's id is passed to the detail
        // screen.
        goodsAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            arrayOf(
                "type" to GoodsType.NORMAL,
                "goodsId" to goodsAdapter.data[position].id
            ).forEach { bundle.putSerializable(it.first, it.second as Serializable?) }
            startActivity(
                Intent(
                    this,
                    GoodsDetailsActivity::class.java
                ).putExtras(bundle)
            )
        }
        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_add_cart) {
                OrderMgr.getInstance().addToShopCar(this,goodsAdapter.data[position].id)
            }
        }
    }

    private fun loadData() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        getData(
            getUserService().goodsList(categoryId, page),
            object : ObserverImpl<BasePageBean<GoodsBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    this@GoodsListActivity.addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<GoodsBean>) {
                    // The page still holds the number that was just requested.
                    if (page == 1) {
                        goodsAdapter.setNewData(resultBean.data)
                    }else{
                        goodsAdapter.addData(resultBean.data)
                    }
                    // For example, a response with currentPage 1 makes the next load-more request
                    // page 2.
                    page = resultBean.currentPage+1
                    // On the last page, for example currentPage 4 and lastPage 4, load-more is
                    // closed with the no-more-data state.
                    if (resultBean.currentPage == resultBean.lastPage){
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }
}
