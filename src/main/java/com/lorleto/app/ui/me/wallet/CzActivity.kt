/*
 * Shows a screen whose title bar sits below the status bar and whose two option views, tv_wechat
 * and tv_alipay, act as a single-choice pair: tapping either selects it and clears the other. The
 * back icon closes the screen, and nothing here reads the selection or sends a request.
 */
package com.lorleto.app.ui.me.wallet

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_cz.*

class CzActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cz)
        initViews()
        initEevent()
    }

    private fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.rl_title))

        // Preselecting tv_wechat means one option is already selected before any tap.
        findViewById<TextView>(R.id.tv_wechat).isSelected = true
    }

    private fun initEevent() {
        iv_back.click {
            finish()
        }

        findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.tv_alipay).isSelected = false
        }

        findViewById<TextView>(R.id.tv_alipay).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.tv_wechat).isSelected = false
        }
    }
}
