/*
 * Confirms a purchase and drives its payment: the screen is filled from a serialized BuyBean
 * extra, lets the user change the delivery address and payment method, and on submit sends an
 * order request through userService. The "from" extra picks that request, and all three requests
 * share payCallBack, which either finishes at once when the server reports the order paid or
 * passes the order number to the WeChat, Alipay or plain pay call for the selected payment code.
 * WeChat results arrive later on LiveDataBus key "12", while onResume handles a return from WeChat
 * with wxPay still set. Every exit path opens ShopOrderActivity on a tab given by "position" and
 * finishes this screen.
 */
package com.lorleto.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.alipay.AlipayRxUtils
import com.lorleto.app.alipay.PayResult
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.CartBean
import com.lorleto.app.bean.OrderAddBean
import com.lorleto.app.bean.WechatPayBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.PayMgr
import com.lorleto.app.ui.me.address.AddressActivity
import com.lorleto.app.ui.me.order.ShopOrderActivity
import com.lorleto.app.ui.shop.adapter.ConformOrderAdapter
import com.lorleto.app.ui.shop.adapter.PaymentAdapter
import com.blankj.utilcode.util.LogUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_conform_order.*

class ConformOrderActivity : BaseTitleActivity() {

    // Assigned in initViews from the intent; the submit handlers read its goods list, so initViews
    // must run before anything in initEvent can fire.
    private lateinit var buyBean: BuyBean
    // Address id sent with each order request; stays 0 until a saved address from BuyBean or one
    // chosen through bus key "1" replaces it. Submitting is gated on the address text, not on this
    // value.
    private var addressId: Int = 0

    // Set true once the WeChat prepay call succeeds and cleared when a result arrives on key "12";
    // onResume treats a flag that is still true as a return from WeChat with no result.
    private var wxPay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conform_order)

        // initViews must come first because it assigns buyBean and attaches the adapters that the
        // listeners in initEvent use.
        initViews()
        initEvent()
    }

    override fun onResume() {
        super.onResume()

        // 从微信支付返回后 跳转到订单列表
        if (wxPay) {
            // Posting on REFRESH_SHOP_CAR signals other screens that order data changed.
            LiveDataBus.get()
                .with(BusCode.REFRESH_SHOP_CAR)
                .postValue(0)
            // Finishing right after starting the list keeps this screen from resuming again with
            // wxPay still true.
            startActivity(Intent(this, ShopOrderActivity::class.java).putExtras(Bundle().apply {
                putSerializable("position", 1)
            }))
            finish()
        }
    }

    private fun initViews() {
        setTitleViewText("确认订单")

        // A missing or non-BuyBean extra makes this cast throw, so every caller must pass one.
        buyBean = intent.getSerializableExtra("BuyBean") as BuyBean

        list_car.layoutManager = LinearLayoutManager(this)
        list_car.adapter = mConformOrderAdapter

        list_payment.layoutManager = LinearLayoutManager(this)
        list_payment.adapter = mPaymentAdapter

        // address
        if (buyBean.address != null && buyBean.address!!.address.isNotEmpty()) {
            tv_sel_address.visibility = View.INVISIBLE
            ll_address.visibility = View.VISIBLE
            val addressBean = buyBean.address
            tv_address_default.visibility = if (addressBean!!.isDefault == 1) View.VISIBLE else View.GONE
            tv_phone_name.text = "${addressBean.consignee}  ${addressBean.phone}"
            tv_address.text = addressBean.address
            addressId = addressBean.addressId
        }

        // car list
        val page = BasePageBean<CartBean>()
        // The cart adapter takes a page wrapper, so the goods list is wrapped in a BasePageBean
        // with only its data set.
        page.data = buyBean.goodsList
        mConformOrderAdapter.addData(page)

        // 支付方式
        mPaymentAdapter.addData(buyBean.payment)
        // Preselects the entry flagged isSelected == 1; if several are flagged, the last one wins
        // because later indices overwrite selIndex.
        buyBean.payment.forEachIndexed { index, paymentBean ->
            if (paymentBean.isSelected == 1) {
                mPaymentAdapter.selIndex = index
            }
        }

        // 金额
        tv_amount_money.text = "¥${buyBean.goodsAmount}"
        // A fee of exactly 0.0 shows the 包邮 label instead of a price.
        tv_shopping_fee.text = if (buyBean.shippingFee == 0.0) "包邮" else "¥${buyBean.shippingFee}"
        tv_total_price.text = "¥${buyBean.totalAmount}"

    }

    private fun initEvent() {
        // Key "12" matches the payFrom value set in orderPayWechat before WeChat is launched.
        LiveDataBus.get()
                .with("12", BaseResp::class.java)
                .observe(this, Observer {
                    // WeChat reported the result, so onResume leaves the return to this branch.
                    wxPay = false
                    if (it.errCode == 0) {
                        //支付成功
                        startActivity(Intent(this, ShopOrderActivity::class.java).putExtras(Bundle().apply {
                            putSerializable("position", 2)
                        }))
                        finish()
                    } else {
                        // On failure, an order being re-paid from the order list (OrderFrom.Order)
                        // keeps this screen open so the user can try again; other sources refresh
                        // the cart and open tab 1. A missing "from" extra makes this cast throw.
                        if (intent.getSerializableExtra("from") as OrderFrom != OrderFrom.Order) {
                            // 微信支付未成功
                            LiveDataBus.get()
                                .with(BusCode.REFRESH_SHOP_CAR)
                                .postValue(0)
                            startActivity(Intent(this, ShopOrderActivity::class.java).putExtras(Bundle().apply {
                                putSerializable("position", 1)
                            }))
                            finish()
                        }
                    }
                })

        // A tap only moves selIndex; the payment code is read from it at submit time and again in
        // payCallBack.
        mPaymentAdapter.setOnItemClickListener { _, _, position ->
            mPaymentAdapter.selIndex = position
        }

        // 地址选择
        LiveDataBus.get()
                .with("1", AddressBean::class.java)
                .observe(this, Observer {
                    // Applies an address picked in AddressActivity, which is opened below in
                    // chooser mode; the card replaces the prompt and addressId follows the choice.
                    if (it != null) {
                        tv_sel_address.visibility = View.INVISIBLE
                        ll_address.visibility = View.VISIBLE

                        tv_address_default.visibility = if (it.isDefault == 1) View.VISIBLE else View.GONE
                        tv_phone_name.text = "${it.consignee}  ${it.phone}"
                        tv_address.text = it.address
                        addressId = it.addressId
                    }
                })

        // 地址
        ll_address.click {
            // The filled card and the empty prompt open the same chooser, so the address can be
            // changed after it is set.
            startActivity(Intent(this, AddressActivity::class.java).putExtras(Bundle().apply {
                putSerializable("chooser", true)
            }))
        }

        tv_sel_address.click {
            startActivity(Intent(this, AddressActivity::class.java).putExtras(Bundle().apply {
                putSerializable("chooser", true)
            }))
        }

        tv_submit.click {
            // Cart orders send cart ids, re-pay from the order list sends the existing order
            // number, and goods-detail orders send one item with optional activity and group ids.
            when (intent.getSerializableExtra("from") as OrderFrom) {
                OrderFrom.Cart -> orderAdd2()
                OrderFrom.Order -> orderAdd3()
                OrderFrom.GoodsDetail -> orderAdd1()
            }
        }
    }

    private fun orderAdd1() {
        // The check reads the displayed address text, which stays empty until an address has been
        // shown.
        if (tv_address.text.isEmpty()) {
            toash("请选择地址")
            return
        }

        // A missing or 0 extra becomes an empty string, so activityId 15 is sent as "15" and no
        // activity as "".
        val activityId = if (intent.getIntExtra("activityId", 0) != 0) intent.getIntExtra("activityId", 0).toString() else ""
        val groupId = if (intent.getIntExtra("groupId", 0) != 0) intent.getIntExtra("groupId", 0).toString() else ""

        // Only the first entry of goodsList is sent, with its goods id and quantity.
        getData(userService.orderAdd(
                mPaymentAdapter.data[mPaymentAdapter.selIndex].code,
                addressId,
                buyBean.goodsList[0].goodsId,
                buyBean.goodsList[0].goodsNumber,
                activityId,
                groupId), payCallBack())
    }

    private fun orderAdd2() {
        if (tv_address.text.isEmpty()) {
            toash("请选择地址")
            return
        }
        // Builds a cartId list with a leading comma, e.g. cartIds 5 and 7 give ",5,7".
        var skus = ""
        buyBean.goodsList.forEach {
            skus += ",${it.cartId}"
        }

        // An empty goods list leaves skus empty and sends nothing; otherwise removeRange(0, 1)
        // drops the leading comma, turning ",5,7" into "5,7".
        if (skus.isNotEmpty()) {

            getData(userService.orderAdd(
                    mPaymentAdapter.data[mPaymentAdapter.selIndex].code,
                    addressId,
                    skus.removeRange(0, 1)), payCallBack())
        }
    }

    private fun orderAdd3() {
        if (tv_address.text.isEmpty()) {
            toash("请选择地址")
            return
        }

        // Logs the re-pay arguments at error level; the !! throws if the "orderSn" extra is
        // absent, before any request is sent.
        LogUtils.e(mPaymentAdapter.data[mPaymentAdapter.selIndex].code,
                addressId,
                intent.getStringExtra("orderSn")!!
        )

        getData(userService.orderAdd2(
                mPaymentAdapter.data[mPaymentAdapter.selIndex].code,
                addressId,
                intent.getStringExtra("orderSn")!!), payCallBack())
    }

    // Shared by all three order requests. isPay == 1 skips payment entirely: the order list is
    // refreshed and tab 2 opened. Otherwise the selected payment code picks the next call, with
    // "wx" going to WeChat, "zfb" to Alipay and any other code to orderPay.
    private fun payCallBack() = object : ObserverImpl<OrderAddBean>(true) {
        override fun onSubscribeEnd(d: Disposable) {
            addDisposable(d)
        }

        override fun onSuccess(resultBean: OrderAddBean) {
            if (resultBean.isPay == 1) {
                LiveDataBus.get()
                        .with(BusCode.REFRESH_ORDER_LIST)
                        .postValue(0)
                toash("支付成功")
                startActivity(Intent(this@ConformOrderActivity, ShopOrderActivity::class.java).putExtras(Bundle().apply {
                    putSerializable("position", 2)
                }))
                finish()
            } else {
                // The code is read again from the current selIndex, so a selection changed while
                // the order request was in flight decides which payment path runs.
                if (mPaymentAdapter.data[mPaymentAdapter.selIndex].code == "wx") {
                    orderPayWechat(resultBean)
                } else if (mPaymentAdapter.data[mPaymentAdapter.selIndex].code == "zfb") {
                    orderPayAlipay(resultBean)
                } else {
                    orderPay(resultBean)
                }
            }
        }
    }

    // No client payment step follows here: success of the orderPay request alone is treated as
    // paid and opens tab 2.
    private fun orderPay(resultBean: OrderAddBean) {
        getData(userService.orderPay(
                resultBean.orderSn,
                "app"), object : ObserverImpl<String>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: String) {
                LiveDataBus.get()
                        .with(BusCode.REFRESH_ORDER_LIST)
                        .postValue(0)
                toash("支付成功")
                startActivity(Intent(this@ConformOrderActivity, ShopOrderActivity::class.java).putExtras(Bundle().apply {
                    putSerializable("position", 2)
                }))
                finish()
            }
        })
    }

    private fun orderPayWechat(resultBean: OrderAddBean) {
        // Requests WeChat payment parameters for the new order number and hands them to PayMgr.
        getData(userService.orderPayWechat(resultBean.orderSn, "app"), object : ObserverImpl<WechatPayBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: WechatPayBean) {
                // Set before WeChat opens so that onResume can act if no result reaches key "12".
                wxPay = true
                // 设置微信支付来源处理！
                PayMgr.instance.payFrom = "12"
                // 微信支付
                PayMgr.instance.toWeChatPay(resultBean)
            }
        })
    }

    private fun orderPayAlipay(resultBean: OrderAddBean) {
        // The response string from orderAlipay is passed unchanged to AlipayRxUtils.pay.
        getData(userService.orderAlipay(resultBean.orderSn, "app"), object : ObserverImpl<String>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: String) {
                // 支付
                AlipayRxUtils.pay(this@ConformOrderActivity, resultBean)
                        .subscribe(object : AlipayRxUtils.AlipaySubscribe() {
                            override fun onNext(payResult: PayResult) {
                                // Any result finishes this screen, so a failed Alipay payment is
                                // not retried here.
                                super.onNext(payResult)
                                // A paid result ("9000") opens tab 2; a failed or cancelled one
                                // opens tab 1, where the order waits to be paid.
                                startActivity(Intent(this@ConformOrderActivity, ShopOrderActivity::class.java).putExtras(Bundle().apply {
                                    putSerializable("position", if (payResult.resultStatus == "9000") 2 else 1)
                                }))
                                finish()
                            }
                        })
            }
        })
    }

    // Both adapters are created as property initializers when the activity is constructed, so they
    // already exist when onCreate runs even though they are declared last.
    private val mConformOrderAdapter = ConformOrderAdapter()
    private val mPaymentAdapter = PaymentAdapter()
}
