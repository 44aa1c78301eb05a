/*
 * Groups four TodayInput2View forms under a title, each bound to one child of a PlanBean, and
 * hides itself when the bean's isHide is 1. The bean needs at least four children, or the index
 * access throws.
 */
package com.lorleto.app.ui.me.logcat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorleto.app.R
import com.lorleto.app.bean.PlanBean

class TodayInput4View : ConstraintLayout {

    /**
     * A non-null assignment binds the title, the sub-forms and visibility before storing the bean.
     * Assigning null stores null but leaves the views unchanged.
     */
    var planBean: PlanBean? = null
        set(value) {
            if (value != null) {
                findViewById<TextView>(R.id.tv_title).text = value.title
                findViewById<TodayInput2View>(R.id.form_1).setViewData(value.child[0])
                findViewById<TodayInput2View>(R.id.form_2).setViewData(value.child[1])
                findViewById<TodayInput2View>(R.id.form_3).setViewData(value.child[2])
                findViewById<TodayInput2View>(R.id.form_4).setViewData(value.child[3])
                // An isHide of 1 gives GONE. Any other value, such as 0, gives VISIBLE.
                this.visibility = if (value.isHide == 1) GONE else VISIBLE
            }
            field = value
        }

    /**
     * The JVM names keep these from clashing with the property's generated accessors. Both go
     * through the property.
     */
    @JvmName("planBeanOf") fun getPlanBean() = planBean
    @JvmName("bindPlanBean") fun setPlanBean(bean: PlanBean?) { planBean = bean }

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.view_today_input4, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_today_input4, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_today_input4, this)
    }

    fun setViewData(planBean: PlanBean) {
        this.planBean = planBean
        findViewById<TextView>(R.id.tv_title).text = planBean.title
        findViewById<TodayInput2View>(R.id.form_1).setViewData(planBean.child[0])
        findViewById<TodayInput2View>(R.id.form_2).setViewData(planBean.child[1])
        findViewById<TodayInput2View>(R.id.form_3).setViewData(planBean.child[2])
        findViewById<TodayInput2View>(R.id.form_4).setViewData(planBean.child[3])
        this.visibility = if (planBean.isHide == 1) GONE else VISIBLE

    }

}
