/*
 * Shows activity_month_logcat with a fixed title. No handlers or data loading are set up here.
 */
package com.lorleto.app.ui.me.logcat.life

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity

class MonthLogcatActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month_logcat)

        initViews()
    }

    private fun initViews() {
        setTitleViewText("添加月度总结")
    }

}
