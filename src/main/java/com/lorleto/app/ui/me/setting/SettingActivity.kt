/*
 * Runs the settings screen, which sends each row to its own screen and also handles logout, the
 * version check and the about page. Six rows start an activity only when AntiShakeUtils.isValid
 * returns true for the tapped view. The version row asks BuglyTools for an upgrade check, and the
 * about row opens a web page built from the network base URL. Logout asks for confirmation first.
 * It then clears the token and login flag in UserMgr, opens MainActivity and posts 0 to the
 * root-fragment bus channel.
 */
package com.lorleto.app.ui.me.setting

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.NetMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.MainActivity
import com.lorleto.app.ui.me.bankcard.BankCardActivity
import com.lorleto.app.ui.web.WebActivity
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.BuglyTools
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        initViews()
        initEvent()
    }

    private fun initEvent() {
        // Each guarded row starts its activity from the tapped view's own context rather than from
        // the activity reference.
        tv_pay_pwd.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, PayPwdActivity::class.java))
            }
        }
        tv_feed_back.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, FeedBackActivity::class.java))
            }
        }
        tv_change_pwd.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, ChangePwdActivity::class.java))
            }
        }
        tv_change_phone.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, ChangePhoneActivity::class.java))
            }
        }
        tv_bank_card.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, BankCardActivity::class.java))
            }
        }
        tv_real_name.setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, RealNameActivity::class.java))
            }
        }
        // Logout is not behind the AntiShakeUtils guard. Its confirmation dialog is the only step
        // before the login state changes.
        tv_logout.setOnClickListener {
            logOut()
        }

        tv_version.setOnClickListener {
            //检查更新
            BuglyTools.newInstance().checkUpgrade()
        }

        tv_about_us.click {
            // The URL is baseUrl with "About" appended and no separator added, so any slash must
            // already end baseUrl.
            WebActivity.start(this,"关于我们",NetMgr.getInstance().baseUrl + "About")
        }

    }

    private fun logOut() {
        AlertDialog.Builder(this)
            .setMessage("确定退出？")
            .setNegativeButton("取消") { dialog, which ->
                dialog.cancel()
            }
            .setPositiveButton("确定") { dialog, which ->
                UserMgr.getInstance().token = ""
                // The token and login flag are both cleared before MainActivity is requested, so
                // it is opened with the user already logged out. This activity itself is not
                // finished here.
                UserMgr.getInstance().isLogin = false

                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                // The value is assigned directly, which LiveData permits only on the main thread.
                // Dialog button callbacks run there, so every observer of ROOT_SHOW_FRAGMENT
                // receives 0.
                LiveDataBus.get()
                        .with(BusCode.ROOT_SHOW_FRAGMENT)
                        .value = 0
            }
            .create()
            .show()
    }

    private fun initViews() {
        setTitleViewText("设置")
    }
}
