/*
 * Shows the detail page for a regular product. It inflates the layout, sets up the web view, the
 * comment list, the banner and the click handlers, then calls loadData and loads the product's
 * description URL into the web view. When setGoodsInfoData receives the product, it fills in the
 * name, prices, sales, stock, shipping, comment summary and saved address, and sets the collect
 * toggle from the server's flag. Collect and buy send requests through getData with an
 * ObserverImpl, and each subscription is handed to addDisposable. Every view is looked up again
 * with requireView, so these methods only work while the fragment's view exists.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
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
import com.youth.banner.Banner

import io.reactivex.disposables.Disposable

/**
 * 普通商品详情
 */
class GoodsDetailsCommonFragment : GoodsDetailsBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goods_details_common, container, false)
    }

    /**
     * Views are configured and listeners attached before loadData and the web page load, so the
     * banner's image loader and the click handlers are in place before content arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView(requireView().findViewById<WebView>(R.id.web_view))
        initPinglunView(requireView().findViewById<RecyclerView>(R.id.list_evaluate), pinlunAdapter)
        initViews()
        initEvent()
        loadData()

        requireView().findViewById<WebView>(R.id.web_view).loadUrl(ApiCommon.goodsDetail(goodsId))
    }

    /**
     * The banner needs its ImageLoader set before update is called with image URLs in
     * setGoodsInfoData.
     */
    private fun initViews() {
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(ImageLoader())
        val tvMarketPrice = requireView().findViewById<TextView>(R.id.tv_mark_price)
        // Strike-through is added to the paint flags, which marks the market price as the
        // crossed-out original price.
        tvMarketPrice.paint.flags = tvMarketPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun initEvent() {
        requireView().findViewById<LinearLayout>(R.id.ll_address).click { selAddress() }
        requireView().findViewById<TextView>(R.id.tv_evaluate_all).click { showPingLunFg() }
        requireView().findViewById<TextView>(R.id.tv_all_comment).click { showPingLunFg() }
        // The cart and service icons use a plain listener gated by AntiShakeUtils.isValid, so
        // rapid repeated taps do not start several copies of the activity.
        requireView().findViewById<ImageView>(R.id.iv_shop_car).let { view ->
            view.setOnClickListener {
                if (AntiShakeUtils.isValid(view)) {
                    view.context.startActivity(Intent(view.context, CarActivity::class.java))
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_sel_guige).click { showGuigeDialog() }
        requireView().findViewById<TextView>(R.id.iv_collect).click { collect() }
        requireView().findViewById<TextView>(R.id.tv_add_shop_car).click { addToShopCar() }
        requireView().findViewById<TextView>(R.id.tv_buy_goods).click { buy() }
        requireView().findViewById<ImageView>(R.id.iv_to_home).let { view ->
            view.setOnClickListener {
                if (AntiShakeUtils.isValid(view)) {
                    view.context.startActivity(
                        Intent(
                            view.context,
                            KefuActivity::class.java
                        )
                    )
                }
            }
        }
    }

    private fun collect() {

        val isCollect = requireView().findViewById<TextView>(R.id.iv_collect).isSelected

        // The request value comes from the toggle's current state. A selected toggle sends -1 and
        // an unselected one sends 1, so tapping an already collected product sends -1.
        val collect = if (isCollect) -1 else 1

        getData(userService.goodsCollect(goodsId, collect),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                // The toggle flips only after a successful response, so a failed request leaves
                // both the selected state and the label unchanged. The label is then derived from
                // the new selected state.
                override fun onSuccess(resultBean: Void) {
                    requireView().findViewById<TextView>(R.id.iv_collect).isSelected =
                        !requireView().findViewById<TextView>(R.id.iv_collect).isSelected
                    requireView().findViewById<TextView>(R.id.iv_collect).text =
                        if (requireView().findViewById<TextView>(R.id.iv_collect).isSelected) "已收藏" else "收藏"
                }
            })
    }

    override fun setGoodsInfoData(resultBean: GoodsInfoBean) {
        super.setGoodsInfoData(resultBean)

        // The received bean is stored in the inherited goodsInfoBean field after the base class
        // has handled it.
        goodsInfoBean = resultBean

        // The spec row is hidden when the product has an empty spec list, so no spec can be picked
        // from it.
        requireView().findViewById<LinearLayout>(R.id.ly_guige).visibility = if (resultBean.spec.isEmpty()) View.GONE else View.VISIBLE

        requireView().findViewById<Banner>(R.id.banner).update(resultBean.img)
        requireView().findViewById<TextView>(R.id.tv_goods_name).text = resultBean.name
        // Only goodsCollect == 1 marks the product as collected. Any other value, including 0,
        // shows the unselected "收藏" label.
        requireView().findViewById<TextView>(R.id.iv_collect).isSelected = resultBean.goodsCollect == 1
        requireView().findViewById<TextView>(R.id.iv_collect).text = if (requireView().findViewById<TextView>(R.id.iv_collect).isSelected) "已收藏" else "收藏"
        requireView().findViewById<TextView>(R.id.tv_price).text = resultBean.shopPrice
        requireView().findViewById<TextView>(R.id.tv_mark_price).text = resultBean.marketPrice
        requireView().findViewById<TextView>(R.id.tv_has_sale).text = "已售 ${resultBean.salesSum}"
        requireView().findViewById<TextView>(R.id.tv_goods_all_count).text =
            "库存 ${resultBean.number}"
        // An isFreeShipping of 1 shows "包邮". Any other value shows the shippingFee string
        // unchanged.
        requireView().findViewById<TextView>(R.id.tv_shopping_fee).text =
            if (resultBean.isFreeShipping == 1) "包邮" else resultBean.shippingFee
        // A null comment summary leaves the count and degree labels at their layout defaults.
        resultBean.comment?.let {
            requireView().findViewById<TextView>(R.id.tv_comment_count).text = it.count.toString()
            requireView().findViewById<TextView>(R.id.tv_all_comment).text = it.degree
        }

        resultBean.address?.let {
            // An addressId of 0 is treated as having no saved address, so the address label keeps
            // its current text.
            if (it.addressId != 0) {
                requireView().findViewById<TextView>(R.id.tv_sel_address).text = it.address
            }
        }
    }

    /**
     * A newly picked address replaces the label with no addressId check, unlike the saved address
     * in setGoodsInfoData.
     */
    override fun onSelAddressEnd(addressBean: AddressBean) {
        requireView().findViewById<TextView>(R.id.tv_sel_address).text = addressBean.address
    }

    /**
     * The base class handles the spec change first, and then the spec label shows the chosen
     * spec's name.
     */
    override fun specSelChanged(specPriceBean: SpecPriceBean, key: String) {
        super.specSelChanged(specPriceBean, key)
        requireView().findViewById<TextView>(R.id.tv_sel_guige).text = specPriceBean.name
    }

    private fun buy() {

        getData(userService.buy(goodsId, goodsNum, specKey),
            object : ObserverImpl<BuyBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BuyBean) {
                    startActivity(
                        Intent(
                            context,
                            ConformOrderActivity::class.java
                        ).putExtras(Bundle().apply {
                            // Order confirmation receives the BuyBean result under "BuyBean" and
                            // OrderFrom.GoodsDetail under "from". Any code reading these extras
                            // must use the same keys.
                            putSerializable("BuyBean", resultBean)
                            putSerializable("from", OrderFrom.GoodsDetail)
                        })
                    )
                }
            })
    }
}
