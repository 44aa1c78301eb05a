/*
 * Renders the cart as groups, where each group row holds its own nested vertical list of cart
 * goods. A new CarGoodsAdapter is built and filled on every bind. The
 * onGoodsItemChildChickListener field is passed to each nested adapter, so clicks on delete, add
 * or checkbox reach one shared handler.
 */
package com.lorleto.app.ui.shop.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.bean.CartResultBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarAdapter : BaseQuickAdapter<CartResultBean, BaseViewHolder>(R.layout.item_list_car) {
    var onGoodsItemChildChickListener: BaseQuickAdapter.OnItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder, item: CartResultBean) {
        val mGoodsAdapter = CarGoodsAdapter()
        mGoodsAdapter.addData(item.data)
        // The listener is read at bind time, so it must be set before rows bind; rows already
        // bound keep the old value.
        mGoodsAdapter.setOnItemChildClickListener(onGoodsItemChildChickListener)

        helper.getView<RecyclerView>(R.id.mRecyclerView).apply {
            // Requires the nested list's animator to be a non-null DefaultItemAnimator, or the
            // cast or !! throws.
            val itemAnimator: DefaultItemAnimator = (itemAnimator as DefaultItemAnimator?)!!
            // 关闭item变化时的动画
            itemAnimator.supportsChangeAnimations = false

            layoutManager = LinearLayoutManager(mContext)
            adapter = mGoodsAdapter
        }
    }
}
