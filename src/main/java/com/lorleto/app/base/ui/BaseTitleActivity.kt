/*
 * Wraps every subclass layout in a shared title shell. setContentView inflates the shell, swaps
 * the subclass layout into its ViewStub, sizes the status spacer to the status-bar height and
 * makes the back icon finish the activity.
 */
package com.lorleto.app.base.ui

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.blankj.utilcode.util.BarUtils

open class BaseTitleActivity : BaseActivity() {
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_base_title)
        val viewStub = findViewById<ViewStub>(R.id.view_stub)
        viewStub.layoutResource = layoutResID
        viewStub.inflate()
        val statusView = findViewById<View>(R.id.view_status)
        statusView.layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Needs setContentView to have run first, since tv_title exists only in the shell layout.
     */
    protected fun setTitleViewText(title: String) {
        val title_tv = findViewById<TextView>(R.id.tv_title)
        title_tv.setText(title)
    }

    protected fun setRightTvText(title: String) {
        val right_tv = findViewById<TextView>(R.id.tv_right)
        right_tv.setText(title)
    }
}
