/*
 * Read-only personal log list. It finds the `MyLogcatFragment` tagged "log" in its layout and
 * passes it the user id and the read flag.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseListActivity

/**
 * 个人日志列表（只读）
 */
class LogcatActivity : BaseListActivity() {

    // 日志列表
    private lateinit var logcatFragment: MyLogcatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logcat)
        initViews()
    }

    private fun initViews() {
        setTitleViewText("个人日志")
        // The layout must be set first. If no fragment has this tag, the non-null cast throws.
        logcatFragment =
            supportFragmentManager.findFragmentByTag("log") as MyLogcatFragment
        // A missing "diaryUserId" extra leaves the id empty.
        logcatFragment.diaryUserId = intent.getStringExtra("diaryUserId") ?: ""
        logcatFragment.read = true
    }
}
