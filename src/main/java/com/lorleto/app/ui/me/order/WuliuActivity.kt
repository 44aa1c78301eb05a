/*
 * Shows the delivery tracking for one order. The order number comes from the "orderSn" intent
 * extra and is sent to userService.orderExpress. The reply fills a list of tracking entries and a
 * header view placed above that list. onCreate wires the RecyclerView, adapter and header in
 * initViews before it calls loadData, so both exist before any reply arrives.
 */
package com.lorleto.app.ui.me.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.OrderExpressBean
import com.lorleto.app.ui.me.adapter.LogisticsInfoAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_wuliu.*
import kotlinx.android.synthetic.main.header_wuliu.view.*

class WuliuActivity : BaseTitleActivity() {

    private val headerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.header_wuliu, null, false)
    }
    private val logisticsInfoAdapter by lazy {
        LogisticsInfoAdapter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wuliu)
        initViews()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("查看物流")
        list_express.layoutManager = LinearLayoutManager(this)
        list_express.adapter = logisticsInfoAdapter
        logisticsInfoAdapter.setHeaderView(headerView)
    }

    private fun loadData() {
        val orderSn = intent.getStringExtra("orderSn")
        getData(userService.orderExpress(orderSn),
            object : ObserverImpl<OrderExpressBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: OrderExpressBean) {
                    // Entries are appended rather than replacing earlier ones, so each successful
                    // reply adds its list after what the adapter already holds.
                    logisticsInfoAdapter.addData(resultBean.list)

                    // The header is the same instance given to setHeaderView, so setting its
                    // fields here updates the shown header in place.
                    headerView.iv_pic.loadImg(resultBean.img)
                    headerView.tv_logistics_status.text = resultBean.statusName
                    headerView.tv_deliver_company.text = resultBean.name
                    headerView.tv_waybill_number.text = resultBean.expressNo
                    headerView.tv_official_phone.text = resultBean.tel
                }
            })
    }
}
