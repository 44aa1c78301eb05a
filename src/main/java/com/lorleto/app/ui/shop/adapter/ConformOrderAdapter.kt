/*
 * Builds the order confirmation list by group, reusing the cart group layout item_list_car. Each
 * item is a page bean of cart goods whose data fills a new ConformOrderGoodsAdapter on every bind,
 * shown as a nested vertical list. No click listener is attached at either level, so rows are
 * display only.
 */
package com.lorleto.app.ui.shop.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.bean.CartBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ConformOrderAdapter : BaseQuickAdapter<BasePageBean<CartBean>, BaseViewHolder>(R.layout.item_list_car) {

    override fun convert(helper: BaseViewHolder, item: BasePageBean<CartBean>) {
        val mGoodsAdapter = ConformOrderGoodsAdapter()
        mGoodsAdapter.addData(item.data)
        helper.getView<RecyclerView>(R.id.mRecyclerView).apply {
            // The nested list must have a non-null DefaultItemAnimator, or the cast or !! throws.
            val itemAnimator: DefaultItemAnimator = (itemAnimator as DefaultItemAnimator?)!!
            // 关闭item变化时的动画
            itemAnimator.supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(mContext)
            adapter = mGoodsAdapter
        }
    }
}
