/*
 * Shows the shopping cart as a paged list and keeps it in step with the server: each quantity
 * change, selection toggle, select-all, delete or purchase sends a request through getData, and
 * local items and the total-price label change only in onSuccess. Loading is driven by a page
 * counter that each response advances; page 1 replaces the adapter content, while later pages
 * append goods to the first group. A REFRESH_SHOP_CAR bus event also calls loadData. The back
 * arrow shows only if setCarFragmentListener ran before onActivityCreated, so the host has to
 * register its listener first.
 */
package com.lorleto.app.ui.shop.shopcar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.CartBean
import com.lorleto.app.bean.CartChooseBean
import com.lorleto.app.bean.CartResultBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.shop.ConformOrderActivity
import com.lorleto.app.ui.shop.OrderFrom
import com.lorleto.app.ui.shop.adapter.CarAdapter
import com.lorleto.app.ui.shop.adapter.CarGoodsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.BarUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_car.view.*

/**
 * 描述 : 购物车
 */
class CarFragment : BaseListFragment() {

    // Its items are whole CartResultBean pages, and the goods sit in each item's data list, which
    // is what the selection, delete and buy methods walk.
    private val mCarAdapter by lazy { CarAdapter() }
    private var carFragmentListener: CarFragmentListener? = null
    private var isEdit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_car, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sizes the placeholder view to the status bar height so the content starts below the bar.
        requireView().view_status.layoutParams.height = BarUtils.getStatusBarHeight()
        requireView().list_car.layoutManager = LinearLayoutManager(context)
        requireView().list_car.adapter = mCarAdapter
        // This reads the listener once, when the view is set up; a listener set later does not
        // make the arrow visible.
        if (carFragmentListener != null) {
            requireView().iv_back.visibility = View.VISIBLE
        } else {
            requireView().iv_back.visibility = View.INVISIBLE
        }
        initEvent()
        loadData()
    }

    private fun initEvent() {
        // Any Int posted under this code calls loadData with whatever page is currently stored,
        // and the observer stops with this fragment's lifecycle.
        LiveDataBus.get().with(BusCode.REFRESH_SHOP_CAR, Int::class.java).observe(this, {
            loadData()
        })
        requireView().tv_submit.click { buy() }
        requireView().iv_back.click { carFragmentListener?.onBack() }
        requireView().tv_delete.click { deleteGoods() }
        requireView().tv_right.setOnClickListener { deleteGoods() }
        requireView().cb_check_all.setOnClickListener { selectGoods() }
        // Clicks on children inside the nested goods list arrive here; the cast assumes the
        // adapter passed in is a CarGoodsAdapter, so position indexes its goods.
        mCarAdapter.onGoodsItemChildChickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = (adapter as CarGoodsAdapter).data[position]
            when (view.id) {
                R.id.cb_check -> selectGoods(item)
                R.id.iv_add -> goodsNumChange(item, true)
                R.id.iv_del -> goodsNumChange(item, false)
            }
        }
        mCarAdapter.setOnItemChildClickListener { _, _, _ -> }
        requireView().refresh.setOnLoadMoreListener { loadData() }
        // Pull-to-refresh resets to page 1 so that onSuccess replaces the list instead of
        // appending to it.
        requireView().refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    // Next page to request; after a load it holds the server's currentPage plus one, so once page
    // 2 returns it holds 3.
    private var page = 1
    private fun loadData() {
        getData(
            observable = getUserService().cartList(page = page),

            observer = object : ObserverImpl<CartResultBean>(requireView().refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: CartResultBean) {
                    if (page == 1) {
                        mCarAdapter.data.clear()
                        mCarAdapter.addData(resultBean)
                    } else {
                        // Later pages merge their goods into the first group rather than adding
                        // another group, so select-all, which reads only data[0], covers every
                        // loaded good.
                        mCarAdapter.getItem(0)?.data?.addAll(resultBean.data)
                        mCarAdapter.notifyDataSetChanged()
                    }
                    page = resultBean.currentPage + 1
                    requireView().tv_amount_money.text = "¥" + resultBean.amount
                    // When the last page has arrived, load-more is switched off so no further
                    // requests are made.
                    if (resultBean.currentPage == resultBean.lastPage) {
                        requireView().refresh.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        )
    }

    /**
     * 更改商品个数
     * @param item CartBean
     * @param isAdd Boolean 加法或减法
     */
    private fun goodsNumChange(item: CartBean, isAdd: Boolean) {
        // A decrease stops at a count of 1. The new count is written into the item first, so
        // cartEdit sends it and the redraw in onSuccess shows it.
        if (!isAdd && item.goodsNumber <= 1)
            return
        if (isAdd) {
            item.goodsNumber = item.goodsNumber + 1
        } else {
            item.goodsNumber = item.goodsNumber - 1
        }
        getData(
            observable = getUserService().cartEdit(item.cartId, item.goodsNumber),
            observer = object : ObserverImpl<CartChooseBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: CartChooseBean) {
                    requireView().tv_amount_money.text = "¥" + resultBean.amount
                    mCarAdapter.notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * 选择商品
     * @param item CartBean
     */
    private fun selectGoods(item: CartBean) {
        getData(getUserService().cartChoose(
            item.cartId.toString(),
            1 - item.isSelected
        ),
            object : ObserverImpl<CartChooseBean>() {

                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: CartChooseBean) {
                    item.isSelected = 1 - item.isSelected
                    mCarAdapter.notifyDataSetChanged()
                    requireView().tv_amount_money.text = "¥" + resultBean.amount
                }
            }
        )
    }

    /**
     * 全选
     */
    private fun selectGoods() {
        // Select-all works only on the first group, which holds all loaded goods; with no groups
        // or no goods it sends nothing.
        if (mCarAdapter.data.isEmpty()) {
            return
        }
        val firstItem = mCarAdapter.data[0]
        if (firstItem.data.isEmpty())
            return
        // A CheckBox has already toggled when its click fires, so its new state is the value
        // applied to every good.
        val sel = if (requireView().cb_check_all.isChecked) 1 else 0
        var cartId = ""
        // For goods with ids 5 and 8 the loop builds ",5,8", and replaceFirst removes the leading
        // comma to give "5,8".
        firstItem.data.forEach {
            cartId = "$cartId,${it.cartId}"
        }
        cartId = cartId.replaceFirst(",", "")
        getData(
            observable = getUserService().cartChoose(cartId, sel),
            observer = object : ObserverImpl<CartChooseBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: CartChooseBean) {
                    firstItem.data.forEach { it.isSelected = sel }
                    mCarAdapter.notifyDataSetChanged()
                    requireView().tv_amount_money.text = "¥" + resultBean.amount
                }
            }
        )
    }

    /**
     * 删除选中的商品
     */
    private fun deleteGoods() {
        var cartId = ""
        // Gathers the ids of selected goods from every group into a comma-led string; if nothing
        // is selected the string stays empty and no request is made.
        mCarAdapter.data.forEach {
            it.data.forEach {
                if (it.isSelected == 1) {
                    cartId = "$cartId,${it.cartId}"
                }
            }
        }
        if (cartId.isNotEmpty()) {
            // Drops the leading comma, turning ",5,8" into "5,8".
            cartId = cartId.removeRange(0, 1)
            getData(
                observable = getUserService().cartDelete(cartId),
                observer = object : ObserverImpl<Void>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: Void) {
                        // After deleting, the list is reloaded from page 1 so the removed goods
                        // disappear.
                        page = 1
                        loadData()
                        mCarAdapter.notifyDataSetChanged()
                    }
                }
            )
        }
    }

    /**
     * 购买
     */
    private fun buy() {

        var cartId = ""
        // Builds the same comma-separated id list of selected goods as deleteGoods does.
        mCarAdapter.data.forEach {
            it.data.forEach {
                if (it.isSelected == 1) {
                    cartId = "$cartId,${it.cartId}"
                }
            }
        }
        if (cartId.isNotEmpty()) {
            cartId = cartId.removeRange(0, 1)
            getData(
                observable = getUserService().buy(cartId),
                observer = object : ObserverImpl<BuyBean>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: BuyBean) {
                        // Opens the order confirmation screen with the server's BuyBean and the
                        // Cart origin.
                        startActivity<ConformOrderActivity>(*arrayOf(
                            "BuyBean" to resultBean,
                            "from" to OrderFrom.Cart
                        ))
                    }
                }
            )
        }
    }

    // Returns the fragment so calls can be chained; it must run before onActivityCreated for the
    // back arrow to appear.
    fun setCarFragmentListener(carFragmentListener: CarFragmentListener): CarFragment {
        this.carFragmentListener = carFragmentListener
        return this
    }


    // Lets the host react to the back arrow; CarActivity implements it by finishing itself.
    interface CarFragmentListener {
        fun onBack()
    }
}
