/*
 * Reads an assets file whole as text; a missing file throws IOException.
 */
package com.lorleto.app.utils

import android.content.Context

object ReadJsonFile {
    /**
     * 读取assets下的文件
     */
    fun readJsonFile(ctx: Context, fileName: String): String =
        ctx.assets.open(fileName).bufferedReader().use { it.readText() }
}
