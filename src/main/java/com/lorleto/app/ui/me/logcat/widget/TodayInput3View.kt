/*
 * Groups two TodayInput2View forms under one title. Each form is bound to one child of a PlanBean,
 * so edits land in those child beans.
 */
package com.lorleto.app.ui.me.logcat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorleto.app.R
import com.lorleto.app.bean.PlanBean

class TodayInput3View : ConstraintLayout {
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.view_today_input3, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_today_input3, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_today_input3, this)
    }

    fun setViewData(planBean: PlanBean) {
        findViewById<TextView>(R.id.tv_title).text = planBean.title
        // Requires planBean.child to hold at least two entries. With fewer, the index access
        // throws, and any children beyond the second are not shown.
        findViewById<TodayInput2View>(R.id.form1).setViewData(planBean.child[0])
        findViewById<TodayInput2View>(R.id.form2).setViewData(planBean.child[1])

    }

}
