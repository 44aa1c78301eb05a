package com.lorleto.app.utils

import com.tencent.bugly.beta.Beta

/**
 * 检查更新: Bugly's Beta checks for an upgrade by hand and shows what its server answers.
 */
class BuglyTools {
    companion object {
        /**
         * Holds no state; each call makes a new instance.
         */
        fun newInstance() = BuglyTools()
    }

    fun checkUpgrade() {
        Beta.checkUpgrade()
    }
}
