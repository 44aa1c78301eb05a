package com.lorleto.app.ui.me.logcat.life.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.utils.SimpleTextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MonthPlanAdapter :
    BaseQuickAdapter<PlanBean, BaseViewHolder>(R.layout.item_list_logcat_input) {

    /**
     * Each row shows either an edit field or a nested list, never both.
     */
    override fun convert(helper: BaseViewHolder, item: PlanBean) {
        // An item with no children is edited directly; an item with children hides the field and
        // shows its children instead. A recycled row first drops the watcher of its previous item
        // (kept on the view's tag), so setText and later edits write into this item only.
        helper.getView<EditText>(R.id.et_input).run { removeTextChangedListener(tag as TextWatcher?) }
        helper.setGone(R.id.et_input, item.child.isEmpty())
            .setGone(R.id.rv_plan, !item.child.isEmpty())
            .setText(R.id.tv_title, item.title)
            .setText(R.id.et_input, item.value)

        // A new child adapter and layout manager are built on every bind, so nested rows always
        // reflect the current child list.
        if (!item.child.isEmpty()) {
            var adapter = MonthPlan2Adapter()
            adapter.setNewData(item.child)
            helper.getView<RecyclerView>(R.id.rv_plan).layoutManager =
                LinearLayoutManager(mContext)
            helper.getView<RecyclerView>(R.id.rv_plan).adapter = adapter
        }
        // The watcher is attached even when the field is hidden; it writes the raw text into
        // item.value.
        helper.getView<EditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item.value = s.toString()
            }

        }.also { helper.getView<EditText>(R.id.et_input).tag = it })

    }

}
