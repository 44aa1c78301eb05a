/*
 * Shows a paged list of shop orders, filtered by a type string taken from the fragment arguments,
 * and sends each order's buttons to payment, cancel, confirm receipt, after-sale, logistics,
 * review, lottery or customer service. onActivityCreated reads the type first, then wires the list
 * and click handlers, then loads the first page. Cancel and confirm do not reload the list
 * themselves; on success they post REFRESH_ORDER_LIST on LiveDataBus, and this fragment observes
 * that code and reloads from page 1. The page field is shared by pull-to-refresh, load-more, the
 * bus observer and loaddata.
 */
package com.lorleto.app.ui.me.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.LuckyResultBean
import com.lorleto.app.bean.OrderBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.dialog.AlertDialog
import com.lorleto.app.ui.me.adapter.ShopOrderAdapter
import com.lorleto.app.ui.me.order.dialog.LuckyDialog
import com.lorleto.app.ui.me.order.dialog.LuckyShakeDialog
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.ui.shop.ConformOrderActivity
import com.lorleto.app.ui.shop.OrderFrom
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_shop_order.*

class ShopOrderFragment : BaseListFragment() {


    // Filter sent with every orderList request; it is an empty string when the "type" argument is
    // missing.
    private var type = ""
    private val mShopOrderAdapter by lazy { ShopOrderAdapter() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before loaddata, because the request reads type.
        type = arguments?.getString("type", "") ?: ""
        initViews()
        initEvent()
        loaddata()
    }


    private fun initViews() {

        list_order.layoutManager = LinearLayoutManager(context)
        list_order.adapter = mShopOrderAdapter
        mShopOrderAdapter.emptyView = emptyView()

    }


    private fun initEvent() {

        // Setting page back to 1 makes loaddata replace the adapter data instead of appending to
        // it.
        refresh.setOnRefreshListener { page = 1;loaddata() }
        // Load-more leaves page as the last successful load set it, so it asks for the page after
        // the last one received.
        refresh.setOnLoadMoreListener { loaddata() }
        mShopOrderAdapter.onGoodsItemClick = { position, _ ->
            jump(OrderInfoActivity::class.java, Pair("orderBean", mShopOrderAdapter.data[position]))
        }

        // orderSn is read when the button is clicked, so the dialog callbacks below act on the
        // order that was tapped.
        mShopOrderAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                val orderSn=mShopOrderAdapter.data[position].orderSn
                when (view.id) {
                    R.id.tv_pay -> {
                        payOrder(orderSn)
                    }
                    R.id.tv_cancel_order -> {
                        //取消订单
                        AlertDialog(context)
                                .setContent("是否取消订单")
                                .setOnRightBtnClickListener(object : AlertDialog.OnRightBtnClickListener {
                                    override fun onClick(v: View) {
                                        orderAction(orderSn, "cancel")
                                    }
                                })
                                .show()
                    }

                    R.id.tv_after_sale -> {
                        //退款
                        jump(AfterSaleActivity::class.java, Pair("orderSn", orderSn))
                    }

                    R.id.tv_confirm_receive -> {
                        //收货
                        AlertDialog(context)
                                .setContent("确认收货")
                                .setOnRightBtnClickListener(object : AlertDialog.OnRightBtnClickListener {
                                    override fun onClick(v: View) {
                                        orderAction(orderSn, "confirm")
                                    }
                                })
                                .show()
                    }
                    R.id.tv_choujiang -> {
                        //抽奖
                        lottery(mShopOrderAdapter.data[position].lotId,mShopOrderAdapter.data[position].orderSn)
                    }
                    R.id.tv_order_logistics -> {
                        jump(WuliuActivity::class.java, Pair("orderSn", orderSn))
                    }
                    // The review screen gets the image and ogId of the first goods entry of the
                    // order only.
                    R.id.tv_to_comment -> {
                        //评论
                        jump(EvaluateSubmitActivity::class.java,
                                Pair("orderSn", orderSn),
                                Pair("goodsImg",  mShopOrderAdapter.data[position].goods[0].img),
                                Pair("og_id", mShopOrderAdapter.data[position].goods[0].ogId)
                        )
                    }
                    R.id.tv_contact_kefu->{
                        jump(KefuActivity::class.java)
                    }
                }
        }


        // Any value posted under this code triggers a reload from page 1; the Int itself is
        // ignored. The observer is tied to this fragment's lifecycle.
        LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST, Int::class.java).observe(this, Observer {
            page = 1;loaddata() })
    }
    // Requests a draw for the order and picks the dialog from the result type: 0 opens LuckyDialog
    // with the returned prize list, 4 opens LuckyShakeDialog, and any other type shows nothing.
    internal fun lottery(lotId:Int, orderSn: String) {
        getData(userService.lottery(lotId,orderSn), object : ObserverImpl<LuckyResultBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: LuckyResultBean) {
                if(resultBean.type==0){
                    LuckyDialog(context).apply {
                        this.lotId = lotId
                        this.orderSn = orderSn
                        luckyBeans = resultBean.list
                    }.show()
                }else if(resultBean.type==4){
                    LuckyShakeDialog(context).apply {
                        this.lotId = lotId
                        this.orderSn = orderSn
                    }.show()
                }
            }

        })
    }
    // Sends an order action ("cancel" or "confirm" from the click handler). On success it posts to
    // the bus, and the observer in initEvent turns that post into a page-1 reload.
    internal fun orderAction(orderSn: String, action: String) {
        getData(userService.orderAction(orderSn, action), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST).postValue(0)
            }

        })
    }



    // Fetches the purchase data for an existing order, then opens the confirm screen with it,
    // marked as coming from an order.
    internal fun payOrder(orderSn: String) {
        getData(userService.buyOrderSn(orderSn), object : ObserverImpl<BuyBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BuyBean) {
                jump(ConformOrderActivity::class.java,
                        Pair("orderSn", orderSn),
                        Pair("BuyBean", resultBean),
                        Pair("from", OrderFrom.Order))
            }

        })
    }


    // Number of the next page to request. A load starts from the first page when this is 1.
    private var page = 1
    private fun loaddata() {
        getData(userService.orderList(type, page), object : ObserverImpl<BasePageBean<OrderBean>>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<OrderBean>) {
                // Page 1 replaces the list; any later page is appended to what is already shown.
                if (page == 1) {
                    mShopOrderAdapter.setNewData(resultBean.data)
                } else {
                    mShopOrderAdapter.addData(resultBean.data)
                }
                // Advances from the server's page number, not the local one. For example,
                // currentPage 2 sets page to 3.
                page = resultBean.currentPage + 1
                // When the server reports the last page, for example currentPage 3 and lastPage 3,
                // load-more is marked as having no more data.
                if (resultBean.currentPage == resultBean.lastPage) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }

        })
    }

}
