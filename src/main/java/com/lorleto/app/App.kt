package com.lorleto.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.lorleto.app.utils.SmartRefreshLayoutTools

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        // Sets the global refresh header and footer before any SmartRefreshLayout is inflated.
        SmartRefreshLayoutTools
    }
}
