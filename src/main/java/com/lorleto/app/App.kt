package com.lorleto.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.tencent.bugly.Bugly
import com.lorleto.app.utils.SmartRefreshLayoutTools

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must run first: NetMgr and BaseMgr read Utils.getApp(), which needs this application.
        Utils.init(this)
        // Crash report and Beta's upgrade check (BuglyTools).
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        // Sets the global refresh header and footer before any SmartRefreshLayout is inflated.
        SmartRefreshLayoutTools
    }
}
