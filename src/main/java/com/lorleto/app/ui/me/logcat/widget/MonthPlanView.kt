/*
 * Compound LinearLayout that inflates view_month_plan_global1 into itself and fills five of its
 * TextViews from one MontPlanGloableBeanBean. Every constructor inflates, so the child views exist
 * before setViewData runs.
 */
package com.lorleto.app.ui.me.logcat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.bean.MontPlanGloableBeanBean

class MonthPlanView : LinearLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_month_plan_global1, this)
    }

    /**
     * Can be called repeatedly. Each call overwrites all five texts and looks every view up by id
     * again, so no view references are cached between calls.
     */
    fun setViewData(montPlanGloableBeanBean: MontPlanGloableBeanBean) {
        findViewById<TextView>(R.id.tv_day).text = montPlanGloableBeanBean.timeTitle
        findViewById<TextView>(R.id.tv_tag).text = montPlanGloableBeanBean.tag
        findViewById<TextView>(R.id.tv_title).text = montPlanGloableBeanBean.title
        findViewById<TextView>(R.id.tv_content).text = montPlanGloableBeanBean.brief
        findViewById<TextView>(R.id.tv_count).text = montPlanGloableBeanBean.countTxt
    }

}
