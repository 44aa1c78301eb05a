/*
 * Shows activity_month_plan_check under a fixed title. initViews sets the title, and initEvent
 * registers no handlers.
 */
package com.lorleto.app.ui.me.logcat.life

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity

class MonthPlanCheckActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month_plan_check)

        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("添加成果检验")
    }

    private fun initEvent() {

    }
}
