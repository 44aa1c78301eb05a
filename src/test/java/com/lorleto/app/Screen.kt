package com.lorleto.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.lorleto.app.mgr.NetMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.server.ShopServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs, tests and reads the app as a user would: the launcher activity against the shop-server stand-in. */
object Screen {

    /** Starts the shop-server stand-in on loopback and points the app's base URL setting at it. The managers'
     *  saved state is cleared first: utilcode's SPUtils keeps the previous test's preferences in a static. */
    fun serve(): ShopServer = ShopServer().start().also { SPUtils.getInstance().clear(); NetMgr.getInstance().baseUrl = it.baseUrl }

    /** Signs a seeded user in as a login leaves the app: its token and the login flag in UserMgr. */
    fun signIn(server: ShopServer, phone: String = "13800138000") {
        // The token comes from the server's own record for that phone. A phone that was never
        // seeded makes userOf null, and the !! throws.
        UserMgr.instance.token = server.token(server.userOf(phone)!!)["token"] as String
        UserMgr.instance.isLogin = true
    }

    /** The text of the latest toast (the app's toasts go through utilcode's ToastUtils, which sets a view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Launches the activity the manifest's launcher intent names. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start and resume and makes the activity visible before settling.
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** Lets the main looper, its frames and the network calls run until the app is quiet. */
    fun settle(rounds: Int = 20) = repeat(rounds) {
        // Idling runs queued main-thread work and frames. The sleep gives network threads real
        // time, since they do not follow the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // With 20 rounds, that is about one second of looper time plus one second of real time.
        Thread.sleep(50)
    }

    /** The next activity the app started from [from], created and settled. */
    fun next(from: Activity): Activity {
        // Robolectric removes the intent it returns, so each started activity is read only once.
        val intent = shadowOf(from).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** Taps [view] past the app's anti-shake guard (it ignores a second tap within a second) and settles. */
    fun tap(view: View) {
        // Moves the clock 2 s forward, past AntiShakeUtils' 1 s window, so repeated taps on one
        // view all count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        settle()
    }

    /** Taps [view] and builds the screen that tap started. */
    fun open(view: View): Activity = tap(view).let { next(view.context as Activity) }

    /** The row at [pos] of [list], laid out tall enough to hold it. */
    fun row(list: RecyclerView, pos: Int): View {
        // An exact 1080 by 4000 px size lays out enough rows for the wanted one to have a holder.
        // A row below that height gives null, and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Each shown view as a line: class, id name and text, indented by depth. */
    fun text(view: View, depth: Int = 0): String {
        // A hidden or gone view drops its whole subtree from the output.
        if (view.visibility != View.VISIBLE) return ""
        // Unset ids and ids without a resource entry name print no id.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"" + it.toString().replace('\n', ' ') + "\"" } ?: ""
        val line = "  ".repeat(depth) + view.javaClass.simpleName + id + text + "\n"
        return if (view is ViewGroup) line + (0 until view.childCount).joinToString("") { text(view.getChildAt(it), depth + 1) } else line
    }
}
