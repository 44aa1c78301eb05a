/*
 * Shows a group-buy goods detail page. The page has a banner, price and stock labels, a list of
 * open groups, a comment preview and a web view for the description. onActivityCreated sets up the
 * views and listeners, then calls loadDatatuan and loads the detail URL. setGoodsInfoData fills
 * the labels from a GoodsInfoBean. Three purchase paths (join a group, start a group, buy alone)
 * each request a BuyBean and open ConformOrderActivity with it. goodsId, goodsNum, activityId,
 * specKey and goodsInfoBean come from GoodsDetailsBaseFragment, and all the paths read them.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.ui.shop.ConformOrderActivity
import com.lorleto.app.ui.shop.OrderFrom
import com.lorleto.app.ui.shop.adapter.AssembleAdapter
import com.lorleto.app.ui.shop.goodsdetails.dialog.AssembleDialog
import com.lorleto.app.ui.shop.shopcar.CarActivity
import com.lorleto.app.utils.AntiShakeUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_goods_details_assemble.*

class GoodsDetailsAssembleFragment : GoodsDetailsBaseFragment() {

    // Holds the open-group rows shown in list_pintuan; its data list is also copied into
    // AssembleDialog, so both lists show the same groups.
    private var assembleAdapter = AssembleAdapter();

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_goods_details_assemble, container, false)
    }

    // Setup runs in a fixed order: the web view and comment list are prepared before loadUrl, and
    // adapters and click handlers are bound before loadDatatuan runs.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView(web_view);
        initPinglunView(list_evaluate, pinlunAdapter)
        initViews();
        initEvent()

        loadDatatuan()
        // The page URL is built from goodsId, so goodsId must already be set when the activity is
        // created.
        web_view.loadUrl(ApiCommon.goodsDetail(goodsId));
    }

    // Binds the image loader and the group list's adapter, and strikes through the market price
    // label.
    private fun initViews() {
        banner.setImageLoader(ImageLoader())
        list_pintuan.layoutManager = LinearLayoutManager(context);
        list_pintuan.adapter = assembleAdapter;

        // Strike-through is added to the existing paint flags.
        val paint: TextPaint = tv_mark_price.paint
        //给原价加上删除线
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    // Wires every button on the page; each purchase button leads to one of pintuan, buy or
    // pintuanGroup.
    private fun initEvent() {
        tv_assemble_all.click {
            val dialog = AssembleDialog(context)
            // The dialog gets the page adapter's current rows at the moment it opens; rows that
            // arrive later are not pushed into an open dialog.
            dialog.assembleAdapter.setNewData(assembleAdapter.data)
            // A child tap in the dialog joins that row's group, the same way a tap in the page
            // list does.
            dialog.assembleAdapter.setOnItemChildClickListener { adapter, view, position ->
                val data = dialog.assembleAdapter.data[position]
                pintuanGroup(data.groupId)
            }
            dialog.show();
        }
        ll_address.click {
            selAddress();
        }

        tv_evaluate_all.click {
            showPingLunFg();
        }
        tv_all_comment.click {
            showPingLunFg();
        }

        // The cart tap is only acted on when AntiShakeUtils.isValid returns true for this view.
        iv_shop_car.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, CarActivity::class.java))
            }
        }

        tv_sel_guige.click {
            showGuigeDialog();
        }
        iv_collect.click {

        }
        tv_faqi_pintuan.click {
            pintuan();
        }
        tv_danmai.click {
            buy();
        }
        iv_to_home.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, KefuActivity::class.java))
            }
        }

        // Tapping a child view of a group row reads that row's groupId and joins the group through
        // buy2.
        assembleAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = assembleAdapter.data[position]
            pintuanGroup(data.groupId)
        }
    }


    // Stores the bean for later use, then fills the labels; rows for spec choice, groups, comments
    // and address stay as they were when their part of the bean is missing.
    override fun setGoodsInfoData(resultBean: GoodsInfoBean) {
        super.setGoodsInfoData(resultBean)
        goodsInfoBean = resultBean
        // An empty spec list hides the spec picker row.
        ly_guige.visibility = if (resultBean.spec.isEmpty()) View.GONE else View.VISIBLE


        // When tuanList is null, the adapter keeps its earlier rows and the group count text is
        // not changed.
        resultBean.tuanList?.let {
            assembleAdapter.setNewData(it.list);
            tv_group_count.text = it.txt
        }
        banner.update(resultBean.img)
        tv_goods_name.text = resultBean.name
        // Only goodsCollect == 1 marks the item as collected; any other value shows the
        // uncollected label.
        iv_collect.isSelected = resultBean.goodsCollect == 1
        iv_collect.text = if (iv_collect.isSelected) "已收藏" else "收藏"
        tv_price.text = resultBean.groupPrice
        tv_mark_price.text = resultBean.marketPrice
        tv_danmai_price.text = "单买价：¥" + resultBean.shopPrice
        tv_has_sale.text = "已售 " + resultBean.salesSum
        tv_goods_all_count.text = "库存 " + resultBean.number
        // Only isFreeShipping == 1 shows the free-shipping text; otherwise the shippingFee string
        // is shown as given.
        tv_shopping_fee.text =
            if (resultBean.isFreeShipping == 1) "包邮" else resultBean.shippingFee
        resultBean.comment?.let {
            tv_comment_count.text = it.count.toString()
            tv_all_comment.text = it.degree
        }
        resultBean.address?.let {
            // An addressId of 0 leaves the address label as it was.
            if (it.addressId != 0) {
                tv_sel_address.text = it.address
            }
        }
    }


    override fun onSelAddressEnd(addressBean: AddressBean) {
        tv_sel_address.text = addressBean.address
    }

    // Calls the base first, then shows the chosen spec's name on the picker.
    override fun specSelChanged(specPriceBean: SpecPriceBean, key: String) {
        super.specSelChanged(specPriceBean, key)
        tv_sel_guige.text = specPriceBean.name
    }

    // Joins an existing group: buy2 is called with groupId, and both activityId and groupId are
    // passed on to the order screen.
    fun pintuanGroup(groupId: Int) {
        getData(
            getUserService().buy2(goodsId, goodsNum, groupId),
            object : ObserverImpl<BuyBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    // The request's disposable is registered with the fragment, so its lifetime is
                    // tied to the fragment.
                    this@GoodsDetailsAssembleFragment.addDisposable(d)
                }

                override fun onSuccess(resultBean: BuyBean) {
                    startActivity(
                        Intent(
                            context,
                            ConformOrderActivity::class.java
                        ).putExtras(
                            bundleOf(
                                Pair("BuyBean", resultBean),
                                Pair("from", OrderFrom.GoodsDetail),
                                Pair("activityId", activityId),
                                Pair("groupId", groupId)
                            )
                        )
                    )
                }
            })


    }

    // Starts a new group: buy is called with activityId, and the extras carry activityId but no
    // groupId.
    private fun pintuan() {
        getData(
            getUserService().buy(goodsId, goodsNum, activityId),
            object : ObserverImpl<BuyBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    this@GoodsDetailsAssembleFragment.addDisposable(d)
                }

                override fun onSuccess(resultBean: BuyBean) {
                    startActivity(
                        Intent(
                            context,
                            ConformOrderActivity::class.java
                        ).putExtras(
                            bundleOf(
                                Pair("BuyBean", resultBean),
                                Pair("from", OrderFrom.GoodsDetail),
                                Pair("activityId", activityId)
                            )
                        )
                    )
                }
            })
    }

    // Single purchase: buy is called with specKey, and the extras carry only the BuyBean and the
    // source, with no activityId or groupId.
    private fun buy() {
        getData(
            getUserService().buy(goodsId, goodsNum, specKey),
            object : ObserverImpl<BuyBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    this@GoodsDetailsAssembleFragment.addDisposable(d)
                }

                override fun onSuccess(resultBean: BuyBean) {
                    startActivity(
                        Intent(
                            context,
                            ConformOrderActivity::class.java
                        ).putExtras(
                            bundleOf(
                                Pair("BuyBean", resultBean),
                                Pair("from", OrderFrom.GoodsDetail)
                            )
                        )
                    )
                }
            })
    }


}
