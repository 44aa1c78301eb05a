/*
 * Shared base for goods-detail screens: it reads the goods and activity ids from the fragment
 * arguments, fetches goods info by one of three request variants, and routes every result into
 * setGoodsInfoData, which here only fills the comment list and which subclasses override. Spec
 * picking in GuigeDialog, address picking through bus channel "1" and comment votes feed back into
 * the open hooks goodsNumChange, specSelChanged and onSelAddressEnd. The quantity and spec key
 * kept from the dialog are what addToShopCar sends. Each request hands its Disposable to
 * addDisposable. Dialog and share code read goodsInfoBean, which this class only reads and never
 * assigns.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.GoodsInfoBean
import com.lorleto.app.bean.SpecPriceBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.address.AddressActivity
import com.lorleto.app.ui.shop.adapter.PinlunAdapter
import com.lorleto.app.ui.shop.goodsdetails.dialog.GuigeDialog
import com.lorleto.app.utils.umeng.UMShareUtils
import com.lorleto.app.utils.umeng.ZQUMShareListener
import com.umeng.socialize.media.UMImage
import io.reactivex.disposables.Disposable

open class GoodsDetailsBaseFragment : BaseFragment() {
    protected var goodsId = 0
    protected var activityId = 0
    protected var goodsInfoBean: GoodsInfoBean? = null
    protected val pinlunAdapter by lazy { PinlunAdapter() }
    protected val guigeDialog by lazy { GuigeDialog(context) }
    protected var goodsNum = 1 //商品规格数量
    /**
     * Empty until a spec is picked in the dialog; addToShopCar sends whatever value is here, empty
     * or not.
     */
    protected var specKey = "" //选择的规格

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Both ids fall back to 0 when the key is missing, and they are only set here, so load
            // calls made before this step send 0.
            goodsId = it.getInt("goodsId", 0)
            activityId = it.getInt("activity_id", 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed once: the observer is tied to this fragment's lifecycle and delivers the
        // address chosen on channel "1" to onSelAddressEnd while started.
        LiveDataBus.get().with("1", AddressBean::class.java)
            .observe(this, Observer {
                onSelAddressEnd(it)
            })
    }

    /**
     * Called from the dialog callback after goodsNum has already been set there, so overrides can
     * read either the field or num.
     */
    protected open fun goodsNumChange(num: Int) {
        goodsNum = num
    }

    /**
     * Empty hook, called after specKey has been updated to key.
     */
    protected open fun specSelChanged(specPriceBean: SpecPriceBean, key: String) {

    }

    //显示评论fragment
    protected fun showPingLunFg() {
        // Posting 2 on GOODS_DETAILS_SHOW_CHANGE is the signal to switch to the comment page.
        LiveDataBus.get().with(BusCode.GOODS_DETAILS_SHOW_CHANGE).postValue(2)
    }

    /**
     * Empty hook; receives the address posted on bus channel "1" that onCreate observes.
     */
    protected open fun onSelAddressEnd(addressBean: AddressBean) {

    }

    protected fun selAddress() {
        // The picked address does not come back through an activity result; it arrives through the
        // bus observer set up in onCreate.
        startActivity(Intent(context, AddressActivity::class.java).putExtras(Bundle().apply { putSerializable("chooser", true) }))
    }


    //获取商品详情数据
    protected fun loadDataFlashSale() {
        // Flash-sale variant: only goodsId and the type "seckill" are sent.
        userService.goods(goodsId, "seckill").getData(object : ObserverImpl<GoodsInfoBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: GoodsInfoBean) {
                setGoodsInfoData(resultBean)
            }
        })
    }

    //获取商品详情数据
    protected fun loadDatatuan() {
        // Group-buy variant: unlike the seckill call, it also sends the activityId read from the
        // arguments.
        userService.goods(goodsId, "tuan", activityId).getData(object : ObserverImpl<GoodsInfoBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: GoodsInfoBean) {
                setGoodsInfoData(resultBean)
            }
        })
    }

    //获取商品详情数据
    protected fun loadData() {
        val map = HashMap<String, String>()
        map["id"] = goodsId.toString()
        // address_id is added only after a first load has set goodsInfoBean, so the first request
        // carries just the id.
        goodsInfoBean?.also {
            map["address_id"] = it.address.addressId.toString()
        }
        userService.goods(map).getData(object : ObserverImpl<GoodsInfoBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: GoodsInfoBean) {
                setGoodsInfoData(resultBean)
            }
        })
    }

    protected open fun setGoodsInfoData(resultBean: GoodsInfoBean) {
        // Overrides that skip the super call leave the comment list empty.
        pinlunAdapter.setNewData(resultBean.comment.data)
    }

    //添加到购物车
    protected fun addToShopCar() {
        // Sends the quantity and spec key chosen in the dialog, which stay 1 and empty if the
        // dialog was never used.
        userService.cart(goodsId, goodsNum, specKey).getData(object : ObserverImpl<Void>(toashMsg = true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("商品已加入购物车")
            }

        })
    }


    fun shareGoods() {
        // Each share field is null-safe, so nulls are passed through when goodsInfoBean has not
        // been set.
        UMShareUtils.sharedLink(
            activity,
            goodsInfoBean?.shareUrl,
            goodsInfoBean?.shareTitle,
            goodsInfoBean?.shareDesc,
            UMImage(context, goodsInfoBean?.shareImg),
            ZQUMShareListener()
        )
    }

    //显示规格选择
    protected fun showGuigeDialog() {
        // Without goods info there is no spec list to show, so the call does nothing.
        if (goodsInfoBean == null)
            return
        guigeDialog.apply {
            // The lazy dialog is reused, and these lambdas replace the ones from any earlier show.
            goodsNumberChanged = {
                goodsNum = it
                goodsNumChange(it)
            }
            // Inside apply, the bare name specSelChanged means the dialog's property, so the
            // fragment's hook needs the this@ qualifier.
            specSelChanged = { bean, key ->
                specKey = key
                this@GoodsDetailsBaseFragment.specSelChanged(bean,key)
            }

        }.also {
            it.goodsId = goodsId
            it.spec = goodsInfoBean!!.spec
            it.show()
        }
    }


    //评论列表操作
    protected fun initPinglunView(list: RecyclerView, pinlunAdapter: PinlunAdapter) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = pinlunAdapter
        // A row tap opens the comment detail screen with that row's commentId.
        pinlunAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(context, PingLunInfoActivity::class.java).putExtras(Bundle().apply { putSerializable("commentId", pinlunAdapter.data[position].commentId) }))
        }
        pinlunAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_zan -> {
                    // Type 1 is sent for tv_zan and 2 for tv_cai.
                    commentZan(view, position, pinlunAdapter.data[position].commentId, 1)
                }
                R.id.tv_cai -> {
                    commentZan(view, position, pinlunAdapter.data[position].commentId, 2)
                }
            }
        }
    }

    private fun commentZan(view: View, position: Int, commentId: Int, type: Int) {
        // A view that is already selected sends -1 instead of its type. For example, tapping a
        // selected tv_zan sends -1 rather than 1.
        userService.commentZan(commentId, if (view.isSelected) -1 else type).getData(object : ObserverImpl<ZanCaiBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: ZanCaiBean) {
                // Writes the server's counts and flags into the row at the position captured on
                // click, in this fragment's own pinlunAdapter rather than the adapter passed to
                // initPinglunView, then redraws only that row.
                pinlunAdapter.data[position].also {
                    it.zan = resultBean.zan
                    it.cai = resultBean.cai
                    it.hasZan = resultBean.isZan
                    it.hasCai = resultBean.isCai
                }
                pinlunAdapter.notifyItemChanged(position)
            }

        })
    }


    //webView 初始化
    protected fun initWebView(webView: WebView) {
        val webSetting = webView.settings
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.useWideViewPort = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.displayZoomControls = false
        webSetting.javaScriptEnabled = true
        webSetting.allowFileAccess = true
        webSetting.builtInZoomControls = true
        webSetting.setSupportZoom(true)
        webSetting.loadWithOverviewMode = true
        webSetting.domStorageEnabled = true
        webSetting.databaseEnabled = true
        webSetting.setAppCacheEnabled(true)
        webSetting.loadWithOverviewMode = true //缩放模式
        webView.webViewClient = object : WebViewClient() {
            // http and https links load in this same WebView, and other schemes go to an
            // ACTION_VIEW intent; returning true marks the URL as handled.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url)
                    } else {
                        // non-web schemes are handed to other apps
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                    true
                } catch (e: Exception) {
                    // If startActivity throws, for example when no app handles the scheme, false
                    // hands the URL back to the WebView.
                    false
                }
            }
        }
    }
}
