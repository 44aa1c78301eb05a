package com.lorleto.app.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.Screen
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Shared steps of the wallet, diary and personal-centre tests: a signed-in stand-in, taps past the anti-shake guard, list rows. */
open class Steps {
    val server = Screen.serve().also { Screen.signIn(it) }

    @After
    fun stop() = server.stop()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        Screen.settle()
    }

    fun Activity.tap(id: Int) = tap(findViewById<View>(id))

    fun open(view: View): Activity = tap(view).let { Screen.next(view.context as Activity) }

    inline fun <reified T : Activity> screen(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { Screen.settle() }

    fun row(list: RecyclerView, pos: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun resume(a: Activity) = InstrumentationRegistry.getInstrumentation().callActivityOnResume(a).also { Screen.settle() }

    fun page(a: Activity, i: Int) = (a.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter).getItem(i).requireView()
}
