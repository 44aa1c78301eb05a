/*
 * Keeps one shared last-tap record for all views.
 */
package com.lorleto.app.utils

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：同一个view在间隔内的第二次点击无效
 */
object AntiShakeUtils {
    private const val INTERVAL = 1000L

    private var lastView = 0
    private var lastTime = 0L

    fun isValid(v: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val view = System.identityHashCode(v)
        // Rejected taps leave lastTime alone: taps at 0, 600 and 1000 ms on one view give true,
        // false, true.
        if (view == lastView && now - lastTime < INTERVAL) {
            return false
        }
        lastView = view
        lastTime = now
        return true
    }
}
