/*
 * Shows a titled vertical list of goods that pageVip returns for the "id" intent extra, loaded
 * page by page. onCreate sets the layout, wires the listeners, then requests page 1. Refresh
 * resets page to 1 and load-more reuses the stored value, as in the goods grid. The title and list
 * are replaced only when page 1 arrives, and later pages are appended.
 */
package com.lorleto.app.ui.shop

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.VipGoodsResultBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.shop.adapter.Goods3Adapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.blankj.utilcode.util.BarUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_hot_goods.*

class HotGoodsActivity : BaseActivity(){




    // Read on the first loadData; getStringExtra gives null when the intent lacks "id", and that
    // null goes to pageVip as is.
    private val id by lazy {
        intent.getStringExtra("id")
    }

    private var page = 1


    private var mGoods3Adapter = Goods3Adapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_goods)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)
        list_goods.layoutManager = LinearLayoutManager(this)
        list_goods.adapter = mGoods3Adapter
    }

    private fun initEvent() {
        refresh.setOnLoadMoreListener {
            loadData()
        }
        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }

        mGoods3Adapter.setOnItemClickListener { _, _, position ->
            this.startActivity<GoodsDetailsActivity>(
                "goodsId" to mGoods3Adapter.data[position].id,
                "type" to GoodsType.NORMAL)
        }
        iv_back.click {
            finish()
        }

    }


    private fun loadData() {
        getData(userService.pageVip(id, page), object : ObserverImpl<VipGoodsResultBean>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: VipGoodsResultBean) {
                if (page == 1) {
                    // The title comes only from a first-page response, so a refresh can update it
                    // but load-more leaves it as it is.
                    tv_title.text = resultBean.title
                    mGoods3Adapter.setNewData(resultBean.goods)
                } else {
                    mGoods3Adapter.addData(resultBean.goods)
                }
                // Loading page 1 of 1 sets page to 2 and closes load-more, because currentPage
                // equals lastPage.
                page = resultBean.currentPage + 1
                if (resultBean.currentPage == resultBean.lastPage) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
