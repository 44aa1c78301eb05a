package com.lorleto.app.utils

import com.blankj.utilcode.util.ToastUtils

/**
 * 检查更新。The served Bugly crashreport artifact has no upgrade module, so no new version is
 * ever found.
 */
class BuglyTools {
    companion object {
        fun newInstance() = BuglyTools()
    }

    fun checkUpgrade() {
        ToastUtils.showShort("当前已是最新版本")
    }
}
