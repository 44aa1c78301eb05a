/*
 * Shows the user's collected shops in a two-column grid, paged from userService.collectShop.
 * Pull-to-refresh and load-more both run loadData, with refresh first resetting page to 1, and
 * each reply either replaces or appends rows. Tapping a row opens StoreInfoActivity for its
 * shopId, and the delete icon calls shopCollect and then reloads from page 1.
 */
package com.lorleto.app.ui.me.collect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.CollectShopBean
import com.lorleto.app.ui.me.adapter.CollectShopAdapter
import com.lorleto.app.ui.store.StoreInfoActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_collect_goods.*

class CollectShopFragment : BaseListFragment() {

    // Next page to request: loadData sends it, each reply overwrites it, and refresh or a delete
    // resets it to 1.
    private var page = 1
    private val collectShopAdapter = CollectShopAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_collect_goods, container, false)
    }

    // Runs after onCreateView inflated the layout, so list_data and refresh exist; the adapter is
    // attached before loadData so the reply has somewhere to go.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        list_data.layoutManager = GridLayoutManager(context, 2)
        list_data.adapter = collectShopAdapter
        collectShopAdapter.emptyView = emptyView()
    }

    private fun initEvent() {
        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        refresh.setOnLoadMoreListener {
            loadData()
        }
        collectShopAdapter.setOnItemClickListener { _, _, position ->
            startActivity<StoreInfoActivity>(
                "shopId" to collectShopAdapter.data[position].shopId
            )
        }
        collectShopAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_delete -> collectStore(collectShopAdapter.data[position].shopId)
            }
        }
    }

    // Sends -1 with the shop id, then on success reloads from page 1 rather than editing the
    // adapter row, so the grid reflects the server's list.
    private fun collectStore(shopId: Int) {
        getData(
            userService.shopCollect(shopId, -1),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    page = 1
                    loadData()
                }
            }
        )
    }

    private fun loadData() {
        getData(
            userService.collectShop(page),
            object : ObserverImpl<BasePageBean<CollectShopBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<CollectShopBean>) {
                    if (page == 1)
                        collectShopAdapter.setNewData(resultBean.data)
                    else
                        collectShopAdapter.addData(resultBean.data)
                    // Example: a reply with currentPage 2 and lastPage 5 sets page to 3 for the
                    // next load-more; once currentPage equals lastPage the footer switches to no
                    // more data.
                    page = resultBean.currentPage + 1
                    if (resultBean.currentPage == resultBean.lastPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        )
    }
}
