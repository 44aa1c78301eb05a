/*
 * Labelled text field bound two-way to a PlanBean, inflated from view_today_input2.
 * TodayInput3View and TodayInput4View use it as the form for each child. setViewData shows the
 * title and value, then a watcher stores the field's trimmedString into item.value after every
 * edit.
 */
package com.lorleto.app.ui.me.logcat.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorleto.app.R
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.utils.SimpleTextWatcher
import com.lorleto.app.widget.XEditText

class TodayInput2View : ConstraintLayout {
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.view_today_input2, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_today_input2, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_today_input2, this)
    }

    fun setViewData(item: PlanBean) {
        findViewById<TextView>(R.id.tv_title).text = item.title
        // Filling the field before adding the watcher keeps the initial load from writing back
        // into the bean.
        findViewById<XEditText>(R.id.et_input).setText(item.value)
        findViewById<XEditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                item.value = findViewById<XEditText>(R.id.et_input).trimmedString
            }
        })
    }

}
