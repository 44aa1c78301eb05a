package com.lorleto.app

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): the launcher activity in Robolectric, its host, against the shop-server stand-in;
 * prints the screen as text. `-Dtab=N` (0-4) taps that tab first.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = Screen.serve()
        var screen = Screen.launch()
        System.getProperty("tab")?.toInt()?.let { tab ->
            val name = listOf("ll_home", "ll_vip", "ll_shop", "ll_baike", "ll_me")[tab]
            screen.findViewById<View>(screen.resources.getIdentifier(name, "id", screen.packageName)).performClick()
            Screen.settle()
            if (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null) screen = Screen.next(screen)
        }
        println(Screen.text(screen.window.decorView))
        server.stop()
    }
}
