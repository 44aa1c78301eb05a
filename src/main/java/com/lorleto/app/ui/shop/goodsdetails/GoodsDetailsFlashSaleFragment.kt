/*
 * Shows a flash-sale goods page: a banner, a price with a struck-through market price, stock,
 * shipping and comment summaries, a web view of goods details and a countdown to the sale's end.
 * onActivityCreated sets up the inherited web view and comment list, wires the click handlers,
 * starts loadDataFlashSale and loads the detail page. When goods data reaches setGoodsInfoData,
 * the views are filled and a CountDownTimer is started from endTime. The timer in mCountDownTimer
 * is shared between countDown and onDestroyView, which cancels it. The buy button sends a buy
 * request and, on success, opens ConformOrderActivity with the result.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.GoodsInfoBean
import com.lorleto.app.bean.SpecPriceBean
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.ui.shop.ConformOrderActivity
import com.lorleto.app.ui.shop.OrderFrom
import com.lorleto.app.ui.shop.shopcar.CarActivity
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.TimeUtils
import com.youth.banner.Banner

import io.reactivex.disposables.Disposable

class GoodsDetailsFlashSaleFragment : GoodsDetailsBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_goods_details_flash_sale, container, false)
    }

    /**
     * Every step reads requireView(), so this only works once onCreateView has returned the
     * layout; the web view and comment list are set up before events are wired and data is
     * requested.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView(requireView().findViewById(R.id.web_view))
        initPinglunView(requireView().findViewById(R.id.list_evaluate), pinlunAdapter)
        initViews()
        initEvent()
        loadDataFlashSale()
        // The detail page address is built by ApiCommon.goodsDetail from the inherited goodsId.
        requireView().findViewById<WebView>(R.id.web_view)
            .loadUrl(ApiCommon.goodsDetail(goodsId))
    }

    private fun initViews() {
        // Strikethrough is added to the paint's flags, keeping anti-aliasing.
        requireView().findViewById<TextView>(R.id.tv_mark_price).paint.apply {
            flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(ImageLoader())
    }

    private fun initEvent() {
        // The address row starts the inherited address selection; onSelAddressEnd below writes a
        // chosen address into the label.
        requireView().findViewById<LinearLayout>(R.id.ll_address).click {
            this.selAddress()
        }
        requireView().findViewById<TextView>(R.id.tv_evaluate_all).click {
            showPingLunFg()
        }
        // The cart icon opens CarActivity only when AntiShakeUtils.isValid accepts the tapped
        // view; it!! relies on the listener receiving that view.
        requireView().findViewById<ImageView>(R.id.iv_shop_car).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) it!!.context.startActivity(
                Intent(
                    it.context,
                    CarActivity::class.java
                )
            )
        }
        requireView().findViewById<TextView>(R.id.tv_sel_guige).click {
            showGuigeDialog()
        }
        requireView().findViewById<TextView>(R.id.iv_collect).click {
        }
        requireView().findViewById<TextView>(R.id.tv_all_comment).click {
            showPingLunFg()
        }
        // The add-to-cart button has its own view; the cart icon above opens CarActivity.
        requireView().findViewById<TextView>(R.id.tv_add_shop_car).click {
            addToShopCar()
        }

        // This button calls buy(), which goes straight to order confirmation instead of adding to
        // the cart.
        requireView().findViewById<TextView>(R.id.tv_miao_sha_qg).click {
            buy()
        }
        // The iv_to_home icon opens KefuActivity, behind the same AntiShakeUtils check as the cart
        // icon.
        requireView().findViewById<ImageView>(R.id.iv_to_home).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) it!!.context.startActivity(
                Intent(
                    it.context,
                    KefuActivity::class.java
                )
            )
        }

    }

    override fun onSelAddressEnd(addressBean: AddressBean) {
        requireView().findViewById<TextView>(R.id.tv_sel_address).text = addressBean.address
    }

    override fun specSelChanged(specPriceBean: SpecPriceBean, key: String) {
        super.specSelChanged(specPriceBean, key)
        requireView().findViewById<TextView>(R.id.tv_sel_guige).text = specPriceBean.name
    }

    private fun buy() {
        // The buy request sends whatever goodsId, goodsNum and specKey the base fragment currently
        // holds. The subscription is handed to addDisposable.
        getData(
            getUserService().buy(goodsId, goodsNum, specKey),
            object : ObserverImpl<BuyBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    this@GoodsDetailsFlashSaleFragment.addDisposable(d)
                }

                // The result goes to ConformOrderActivity as a Serializable under "BuyBean", with
                // OrderFrom.GoodsDetail under "from".
                override fun onSuccess(resultBean: BuyBean) {
                    val bundle = Bundle()
                    bundle.putSerializable("BuyBean", resultBean)
                    bundle.putSerializable("from", OrderFrom.GoodsDetail)
                    startActivity(
                        Intent(
                            context,
                            ConformOrderActivity::class.java
                        ).putExtras(bundle)
                    )
                }
            })
    }

    /**
     * super runs first, then the bean is kept in goodsInfoBean and the views are filled. The spec
     * row is hidden when the goods have no specs.
     */
    override fun setGoodsInfoData(resultBean: GoodsInfoBean) {
        super.setGoodsInfoData(resultBean)
        goodsInfoBean = resultBean
        requireView().findViewById<LinearLayout>(R.id.ly_guige).visibility =
            if (resultBean.spec.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<Banner>(R.id.banner).update(resultBean.img)
        requireView().findViewById<TextView>(R.id.tv_goods_name).text = resultBean.name
        // goodsCollect == 1 marks the collect button selected. Its label follows that state: 已收藏
        // when selected, 收藏 otherwise.
        requireView().findViewById<TextView>(R.id.iv_collect).isSelected =
            resultBean.goodsCollect == 1
        requireView().findViewById<TextView>(R.id.iv_collect).text =
            if (requireView().findViewById<TextView>(R.id.iv_collect).isSelected) "已收藏" else "收藏"
        requireView().findViewById<TextView>(R.id.tv_price).text = resultBean.seckillPrice
        requireView().findViewById<TextView>(R.id.tv_mark_price).text = resultBean.marketPrice
        requireView().findViewById<TextView>(R.id.tv_has_sale).text =
            "已售 " + resultBean.salesSum.toString()
        requireView().findViewById<TextView>(R.id.tv_goods_all_count).text =
            "库存 " + resultBean.number.toString()
        // isFreeShipping == 1 shows 包邮; any other value shows the shippingFee string as sent.
        requireView().findViewById<TextView>(R.id.tv_shopping_fee).text =
            if (resultBean.isFreeShipping == 1) "包邮" else resultBean.shippingFee

        // comment and address are nullable; when either is null, its labels keep their current
        // text.
        resultBean.comment?.let { comment ->
            requireView().findViewById<TextView>(R.id.tv_comment_count).text =
                comment.count.toString()
            requireView().findViewById<TextView>(R.id.tv_all_comment).text = comment.degree
        }

        // An address whose addressId is 0 is skipped, leaving the label unchanged.
        resultBean.address?.let { address ->
            if (address.addressId != 0) {
                requireView().findViewById<TextView>(R.id.tv_sel_address).text =
                    address.address
            }
        }
        // endTime is compared with the clock in seconds. With endTime = now + 3725, the remaining
        // 3725 s start a 3,725,000 ms timer; a sale that has already ended starts none.
        val endTime = resultBean.endTime
        if (endTime - System.currentTimeMillis() / 1000 > 0) {
            countDown(resultBean.endTime - System.currentTimeMillis() / 1000)
        }
    }

    private var mCountDownTimer: CountDownTimer? = null

    private fun countDown(time: Long) {
        // Cancelling any earlier timer stops a second setGoodsInfoData call from leaving two
        // timers writing the same labels.
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick passes the whole seconds left to TimeUtils.getTime and splits the
                // result on colons. The first three parts fill the hour, minute and second labels.
                val list = TimeUtils.getTime((millisUntilFinished / 1000)).split(":")
                requireView().findViewById<TextView>(R.id.tv_miaosha_h).text = list[0]
                requireView().findViewById<TextView>(R.id.tv_miaosha_m).text = list[1]
                requireView().findViewById<TextView>(R.id.tv_miaosha_s).text = list[2]
            }

            // Nothing happens at the end, so the labels keep the values from the last tick.
            override fun onFinish() {}
        }.start()
    }

    /**
     * The timer's ticks call requireView(), so it is cancelled with the view; a new view loads the
     * goods again and restarts it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCountDownTimer?.cancel()
    }
}
