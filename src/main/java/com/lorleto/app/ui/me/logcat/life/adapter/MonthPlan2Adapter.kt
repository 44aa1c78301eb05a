package com.lorleto.app.ui.me.logcat.life.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.lorleto.app.R
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.utils.SimpleTextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Adapter for the innermost level of plan items; each row shows a title and an editable value that
 * writes back into its PlanBean.
 */
class MonthPlan2Adapter :
    BaseQuickAdapter<PlanBean, BaseViewHolder>(R.layout.item_list_logcat_input2) {

    override fun convert(helper: BaseViewHolder, item: PlanBean) {
        // A recycled row first drops the watcher of its previous item (kept on the view's tag), so
        // setText and later edits write into this item only.
        helper.getView<EditText>(R.id.et_input).run { removeTextChangedListener(tag as TextWatcher?) }
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.et_input, item.value)


        // The watcher copies the raw text, untrimmed, into item.value as the user types.
        helper.getView<EditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                item.value = s.toString()
            }

        }.also { helper.getView<EditText>(R.id.et_input).tag = it })

    }

}
