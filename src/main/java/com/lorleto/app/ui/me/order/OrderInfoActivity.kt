/*
 * Shows one order's details and lets the user act on it, depending on the order's status. The
 * order arrives either whole in the launching intent or as an order number that is then fetched
 * from the user service. Once an order is held, setOrderData fills the views and shows only the
 * action buttons that fit its status. Each of those buttons shares one click listener that reads
 * the held order at click time. Cancel, confirm and pay each start a network request whose
 * subscription is handed to addDisposable.
 */
package com.lorleto.app.ui.me.order

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.clickToActivity
import com.lorleto.app.base.startActivity
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.OrderBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.dialog.AlertDialog
import com.lorleto.app.ui.me.adapter.OrderInfoGoodsAdapter
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.ui.shop.ConformOrderActivity
import com.lorleto.app.ui.shop.OrderFrom
import com.lorleto.app.utils.ClipboardUtils
import com.blankj.utilcode.util.BarUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_order_info.*
import java.util.Locale

class OrderInfoActivity : BaseActivity() {

    /**
     * Assigned either from the intent or by loadOrder; any code that runs before that must check
     * isInitialized, as the copy handler does.
     */
    private lateinit var mOrderBean: OrderBean
    private var orderSn: String? = null

    private val orderInfoGoodsAdapter by lazy { OrderInfoGoodsAdapter() }

    /**
     * Only setGone attaches this listener, and setGone runs only from setOrderData after
     * mOrderBean is assigned. So mOrderBean is already set whenever this runs.
     */
    private val listenr = View.OnClickListener {
        val orderSn = mOrderBean.orderSn
        when (it.id) {
            // Cancel and confirm first ask for agreement in a dialog; only its right button sends
            // the action.
            R.id.tv_cancel ->
                AlertDialog(this@OrderInfoActivity)
                    .setContent("是否取消订单")
                    .setOnRightBtnClickListener(object : AlertDialog.OnRightBtnClickListener {
                        override fun onClick(v: View) {
                            orderAction(orderSn, "cancel")
                        }
                    })
                    .show()
            R.id.tv_pay ->
                payOrder(orderSn)
            R.id.tv_order_wuliu ->
                startActivity<WuliuActivity>("orderSn" to orderSn)
            R.id.tv_confirm ->
                AlertDialog(this@OrderInfoActivity)
                    .setContent("确认收货")
                    .setOnRightBtnClickListener(object : AlertDialog.OnRightBtnClickListener {
                        override fun onClick(v: View) {
                            orderAction(orderSn, "confirm")
                        }
                    })
                    .show()
            R.id.tv_after_sale ->
                startActivity<AfterSaleActivity>("orderSn" to orderSn)
            R.id.tv_to_comment -> {
                // Both the review image and og_id come from the first goods entry only.
                val goodsImg = mOrderBean.goods[0].img
                startActivity<EvaluateSubmitActivity>("orderSn" to orderSn, "goodsImg" to goodsImg, "og_id" to mOrderBean.goods[0].ogId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_info)
        initView()
        initEvent()
    }

    private fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)
        list_goods.layoutManager = LinearLayoutManager(this)
        list_goods.adapter = orderInfoGoodsAdapter

        // The order number alone is used only when no whole order is passed in.
        if (intent.hasExtra("orderBean")) {
            mOrderBean = intent.getSerializableExtra("orderBean") as OrderBean
            setOrderData()
        } else {
            orderSn = intent.getStringExtra("orderSn")
            // This path needs an "orderSn" extra, since loadOrder applies !! to it.
            loadOrder()
        }
    }

    private fun setOrderData() {

        mOrderBean.apply {
            tv_title.text = orderStatusDesc
            tv_address_name.text = consignee
            tv_address_phone.text = phone
            tv_address.text = address
            tv_order_sn.text = orderSn
            // addData appends to the adapter, and this method runs once per screen in both paths.
            orderInfoGoodsAdapter.addData(goods)
            tv_order_create_time.text = payTime
            tv_payment.text = payName
            tv_shipping_name.text = shippingName
            tv_money.text = "¥" + orderAmount
            tv_shopping_fee.text = "¥" + shippingFee

            // Locale.ROOT keeps lowercasing the same on every device locale. For example,
            // "WaitPay" becomes "waitpay", which shows cancel and pay and hides the other buttons.
            val status = orderStatusCode.toLowerCase(Locale.ROOT)
            setGone(tv_cancel, status == "waitpay")
            setGone(tv_pay, status == "waitpay")
            setGone(tv_order_wuliu, status == "waitreceive")
            setGone(tv_confirm, status == "waitreceive")
            setGone(tv_to_comment, status == "waitccomment")
            setGone(tv_choujiang, status == "finish")
            // After-sale is the one button shown for more than one status: finish, waitccomment or
            // waitsend.
            setGone(tv_after_sale, status == "finish" || status == "waitccomment" || status == "waitsend")
        }
    }

    private fun loadOrder() {
        getUserService().run {
            // Once the request succeeds, this fills mOrderBean and the views, just as the intent
            // path does.
            getData(order(orderSn!!), object : ObserverImpl<OrderBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(data: OrderBean) {
                    mOrderBean = data
                    setOrderData()
                }
            })
        }
    }

    // Shows the view only when [show] is true and routes its clicks to [listenr].
    private fun setGone(v: View, show: Boolean) {
        v.visibility = if (show) View.VISIBLE else View.GONE
        v.setOnClickListener(listenr)
    }

    private fun initEvent() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_kefu_phone.clickToActivity<KefuActivity>()
        tv_copy.click {
            // Opened with only an order number, there is nothing to copy until the order has loaded.
            if (!::mOrderBean.isInitialized) return@click
            ClipboardUtils.copyText(mOrderBean.orderSn)
            toash("已复制")
        }
    }

    /**
     * Sends the given action for the order. Inside run, the inner orderAction call goes to the
     * user service, not to this method. That call's result is passed to getData.
     */
    internal fun orderAction(orderSn: String, action: String) {
        getUserService().run {
            getData(orderAction(orderSn, action), object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(data: Void) {
                    // On success this only posts 0 on the order-list refresh bus; the order on
                    // this screen stays as loaded.
                    LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST).postValue(0)
                }
            })
        }
    }


    /**
     * Requests payment data for the order number; the order itself is paid on the confirm screen.
     */
    internal fun payOrder(orderSn: String) {
        getUserService().run {
            getData(buyOrderSn(orderSn), object : ObserverImpl<BuyBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(data: BuyBean) {
                    // OrderFrom.Order tells ConformOrderActivity that it was opened from an
                    // existing order.
                    startActivity<ConformOrderActivity>(
                        Pair("orderSn", orderSn),
                            Pair("BuyBean", data),
                            Pair("from", OrderFrom.Order)
                    )
                }
            })
        }
    }

}
