/*
 * Renders an editable plan form whose row kind comes from PlanBean.type: single inputs, paired
 * global and input fields, top and center banners, and an add button. Edits flow straight back
 * into the bound beans through text watchers, so the list data holds the form's current values.
 * Each watcher is stored in its EditText's tag. It is removed on the next bind before the fields
 * are refilled.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.EditText
import android.widget.ImageView
import android.text.Editable
import android.text.TextWatcher

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.utils.SimpleTextWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

/**
 * FeatureLogcatAdapter
 */
class FeatureLogcatAdapter :
    BaseQuickAdapter<PlanBean, BaseViewHolder>(null) {
    init {

        // Matching on type is exact and case-sensitive; any unlisted string maps to 6, which no
        // branch of convert binds.
        multiTypeDelegate = object : MultiTypeDelegate<PlanBean>() {
            override fun getItemType(entity: PlanBean): Int {
                return when (entity.type) {
                    "varchar" -> {
                        1
                    }
                    "items" -> {
                        2
                    }
                    "bannertop" -> {
                        3
                    }
                    "banner" -> {
                        4
                    }
                    "add" -> {
                        5
                    }
                    else -> {
                        6
                    }
                }
            }

        }
        // These view type numbers must match the itemViewType checks in convert.
        multiTypeDelegate
            .registerItemType(1, R.layout.item_list_logcat_input)
            .registerItemType(2, R.layout.item_list_logcat_input3)
            .registerItemType(3, R.layout.item_list_logcat_feature_top)
            .registerItemType(4, R.layout.item_list_logcat_feature_center)
            .registerItemType(5, R.layout.item_list_logcat_add)
    }

    override fun convert(helper: BaseViewHolder, item: PlanBean) {
        if (helper.itemViewType == 1) {
            // A recycled row first drops the watcher of the item it showed before (kept on the view's
            // tag), so neither setText below nor later edits write into that item.
            helper.getView<EditText>(R.id.et_input).run { removeTextChangedListener(tag as TextWatcher?) }
            // The text is set before the new watcher is attached, so filling the field does not
            // write back into the item.
            helper.setText(R.id.tv_title, item.title)
                .setText(R.id.et_input, item.value)

            helper.getView<EditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher(){
                override fun afterTextChanged(s: Editable?) {
                    with(item){
                        // A null Editable would store the text "null", because Kotlin's toString
                        // on a null receiver returns that string.
                        value = s.toString()
                    }
                }
            }.also { helper.getView<EditText>(R.id.et_input).tag = it })
        }
        if (helper.itemViewType == 2) {
            // An "items" row needs at least two children. child[0] holds the title and the global
            // value, and child[1] holds the input value; the previous item's watchers go first.
            helper.getView<EditText>(R.id.et_input).run { removeTextChangedListener(tag as TextWatcher?) }
            helper.getView<EditText>(R.id.et_global).run { removeTextChangedListener(tag as TextWatcher?) }
            // Both fields are filled before either watcher is attached, for the same reason as the
            // single input row.
            helper.setText(R.id.tv_title, item.child[0].title)
                .setText(R.id.et_global, item.child[0].value)
                .setText(R.id.et_input, item.child[1].value)
            // et_input writes back to child[1] and et_global to child[0], mirroring the order in
            // which they were filled above.
            helper.getView<EditText>(R.id.et_input)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        with(item) {
                            child[1].value = s.toString()
                        }
                    }
                }.also { helper.getView<EditText>(R.id.et_input).tag = it })

            helper.getView<EditText>(R.id.et_global)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        with(item) {
                            child[0].value = s.toString()
                        }
                    }
                }.also { helper.getView<EditText>(R.id.et_global).tag = it })
        }
        if (helper.itemViewType == 3 || helper.itemViewType == 4) {
            // Both banner rows use item.value as the image source passed to loadImg.
            helper.getView<ImageView>(R.id.iv_img).loadImg(item.value)
        }
        if (helper.itemViewType == 5) {
            // Only the add row reports clicks; the host reacts to tv_add through the child click
            // listener.
            helper.addOnClickListener(R.id.tv_add)
        }
    }

}
