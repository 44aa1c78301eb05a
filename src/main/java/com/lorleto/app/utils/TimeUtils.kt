/*
 * Formats a seconds count as HH:mm:ss; 3725 gives "01:02:05".
 */
package com.lorleto.app.utils

object TimeUtils {
    /**
     * 秒数转成 HH:mm:ss
     */
    fun getTime(seconds: Long): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
