/*
 * Shows each top-level PlanBean as a title over a nested list of its children. The list is handed
 * to MonthPlanAdapter, whose rows edit the child PlanBean values.
 */
package com.lorleto.app.ui.me.logcat.life.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.bean.PlanBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MonthPlanTitleAdapter :
    BaseQuickAdapter<PlanBean, BaseViewHolder>(R.layout.item_list_logcat_title) {

    override fun convert(helper: BaseViewHolder, item: PlanBean) {
        helper.setText(R.id.tv_title, item.title)

        // A new inner adapter and layout manager are built on every bind, including when a
        // recycled row is rebound.
        var adapter = MonthPlanAdapter()
        adapter.setNewData(item.child)
        helper.getView<RecyclerView>(R.id.rv_plan).layoutManager = LinearLayoutManager(mContext)
        helper.getView<RecyclerView>(R.id.rv_plan).adapter = adapter
    }

}
