/*
 * Single labelled text field bound two-way to a PlanBean. setViewData shows the bean's title and
 * value, then attaches a watcher that copies the field's trimmedString back into item.value after
 * each change, so callers read the edited text from the bean afterwards.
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

class TodayInput1View : ConstraintLayout {
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.view_today_input1, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_today_input1, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_today_input1, this)
    }

    fun setViewData(item: PlanBean) {
        findViewById<TextView>(R.id.tv_title).text = item.title
        // setText runs before the watcher is attached, so loading the initial value does not write
        // back into the bean.
        findViewById<XEditText>(R.id.et_input).setText(item.value)
        findViewById<XEditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Each change overwrites item.value, so the bean holds the latest edit.
                item.value = findViewById<XEditText>(R.id.et_input).trimmedString
            }
        })
    }

}
