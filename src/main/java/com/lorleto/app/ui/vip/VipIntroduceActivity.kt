/*
 * Shows activity_vip_introduce, then finds its VipFragment by the tag "vip" and sets the
 * fragment's callFinish, so calling it closes this activity.
 */
package com.lorleto.app.ui.vip

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseActivity

class VipIntroduceActivity: BaseActivity() {
    private lateinit var vipFragment: VipFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_introduce)
        initViews()
    }

    private fun initViews() {
        // The cast fails if setContentView produced no fragment tagged "vip".
        vipFragment = supportFragmentManager.findFragmentByTag("vip") as VipFragment
        vipFragment.callFinish = {
            finish()
        }
    }
}
