/*
 * Each subclass instance builds a server and signs in at construction, and the server is stopped
 * after every test. screen and resume call Screen.settle() after building or resuming an activity,
 * so the assertions that follow see the finished requests.
 */
package com.lorleto.app.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.tap
import org.junit.After
import org.robolectric.Robolectric

/** Shared steps of the wallet, diary and personal-centre tests: a signed-in stand-in, typing, screens and pager pages. */
open class Steps {
    /**
     * Signing in here comes before any activity is built in a subclass, so every screen starts
     * signed in.
     */
    val server = Screen.serve().also { Screen.signIn(it) }

    @After
    fun stop() = server.stop()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.tap(id: Int) = tap(findViewById<View>(id))

    /**
     * Reified T lets callers write screen<WalletActivity>(). The extra settle lets requests
     * started in onCreate/onResume finish.
     */
    inline fun <reified T : Activity> screen(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { Screen.settle() }

    /**
     * Runs onResume again through the instrumentation, for screens that reload their data on
     * resume.
     */
    fun resume(a: Activity) = InstrumentationRegistry.getInstrumentation().callActivityOnResume(a).also { Screen.settle() }

    /**
     * requireView throws if the page fragment has no view yet, so the pager must already have
     * created that page.
     */
    fun page(a: Activity, i: Int) = (a.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter).getItem(i).requireView()
}
