/*
 * Drives the app's sign-in flows end to end under Robolectric: phone and password login, WeChat
 * login with phone binding, registration, password reset and the tab guards that apply while
 * logged out. Each test instance starts its own server through Screen.serve(). Tests fill fields
 * with type, click with tap, and follow the screen each click opens with Screen.next. Results are
 * read from the UI (toasts, dialogs, the ViewPager page) and from the users the server stored. A
 * WeChat sign-in is simulated by setting a UMShareAPI profile before the WeChat button is tapped,
 * and stop clears that profile afterwards.
 */
package com.lorleto.app.account

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.bean.CartInfoBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.account.BindPhone2Activity
import com.lorleto.app.ui.account.LoginActivity
import com.lorleto.app.ui.vip.VipFragment
import com.umeng.socialize.UMShareAPI
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * One server per test, since JUnit builds a new instance for every test method; stop shuts it
     * down.
     */
    private val server = Screen.serve()

    @After
    fun stop() {
        // Clearing the profile matters because wrongPasswordOrNoWeChatSignInStaysLoggedOut taps
        // the WeChat button expecting no profile, and so no sign-in.
        UMShareAPI.setProfile(null)
        server.stop()
    }

    /**
     * Takes pairs of view id and text and sets each in order; unlike tap, it does not call
     * Screen.settle().
     */
    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { findViewById<TextView>(it.first).setText(it.second) }

    /**
     * Every click in these tests goes through here, so Screen.settle() runs after it before the
     * next step or assertion.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        Screen.settle()
    }

    /**
     * Builds a login screen directly, without the main activity, for tests that don't care how it
     * was reached.
     */
    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * The openid is the unionid with "o" in front, e.g. "u2" gives "ou2"; the profile is set
     * before the tap so the click finds it.
     */
    private fun weChat(login: Activity, unionid: String) {
        UMShareAPI.setProfile(mapOf("openid" to "o$unionid", "unionid" to unionid, "profile_image_url" to "", "name" to "微信用户"))
        login.tap(R.id.tv_wechat_login)
    }

    /** WeChat sign-in unknown to the server, then the bind screen for phone with its SMS code typed in. */
    private fun weChatBind(login: Activity, unionid: String, phone: String): Activity {
        weChat(login, unionid)
        // The first screen after an unknown WeChat sign-in takes the phone, and its submit opens
        // the bind screen.
        val chat = Screen.next(login).apply { type(R.id.et_phone to phone); tap(R.id.tv_submit) }
        // lastSmsCode is read after tv_get_auth_code, so the code typed is the one just sent; the
        // !! fails the test if no code was sent.
        return Screen.next(chat).apply { tap(R.id.tv_get_auth_code); type(R.id.et_auth_code to server.lastSmsCode(phone)!!) }
    }

    /**
     * Returns the current page of the main screen's ViewPager, which tests use to check which tab
     * is showing.
     */
    private fun Activity.page() = findViewById<ViewPager>(R.id.view_pager).currentItem

    @Test
    fun logInFromMeTabThenMonthPlanTip() {
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val login = Screen.next(main)
        login.type(R.id.et_phone to "13800138000", R.id.et_password to "123456")
        login.tap(R.id.btn_login)
        // A good login must set a non-empty token and close the login screen.
        assertTrue(UserMgr.instance.isLogin && UserMgr.instance.token.isNotEmpty() && login.isFinishing)
        main.tap(R.id.ll_me)
        // Tapping the me tab again, now logged in, shows the month plan notice and switches to
        // page 4.
        assertEquals("本月计划通知", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title1).text)
        assertEquals(4, main.page())
    }

    @Test
    fun logInFromVipTabShowsMemberData() {
        val main = Screen.launch()
        // There is no toast at launch while logged out.
        assertNull(Screen.toast())
        main.tap(R.id.ll_vip)
        Screen.next(main).apply { type(R.id.et_phone to "13800138000", R.id.et_password to "123456"); tap(R.id.btn_login) }
        main.tap(R.id.ll_vip)
        // VipFragment is found among the main activity's fragments, and its views are looked up
        // inside the fragment's own view.
        val vip = (main as FragmentActivity).supportFragmentManager.fragments.first { it is VipFragment }.requireView()
        assertEquals("普通会员 微信支付", "${vip.findViewById<TextView>(R.id.tv_title).text} ${vip.findViewById<TextView>(R.id.tv_payment).text}")
        vip.findViewById<View>(R.id.tv_payment).performClick()
        // The payment picker offers two choices.
        assertEquals(2, (ShadowDialog.getLatestDialog() as AlertDialog).listView.count)
    }

    @Test
    fun wrongPasswordOrNoWeChatSignInStaysLoggedOut() {
        val login = loginScreen()
        login.type(R.id.et_phone to "13800138000", R.id.et_password to "bad")
        login.tap(R.id.btn_login)
        assertEquals("密码错误", Screen.toast())
        login.tap(R.id.tv_wechat_login)
        // With no profile set, the WeChat tap must not log in, close the screen or start another
        // one.
        assertFalse(UserMgr.instance.isLogin || login.isFinishing || shadowOf(login).nextStartedActivity != null)
    }

    @Test
    fun weChatLoginBindsNewPhone() {
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val login = Screen.next(main)
        val bind = weChatBind(login, "u1", "13900000001")
        bind.type(R.id.et_pwd to "pw1234", R.id.et_pwd_confirm to "pw1234")
        bind.tap(R.id.tv_submit)
        // Both the login and bind screens close, while the main screen stays open beneath them.
        assertTrue(UserMgr.instance.isLogin && login.isFinishing && bind.isFinishing && !main.isFinishing)
        assertEquals("u1", server.userOf("13900000001")!!["unionid"])
    }

    @Test
    fun weChatLoginBindsRegisteredPhoneThenSignsInDirectly() {
        val bind = weChatBind(loginScreen(), "u2", "13800138000")
        // A phone that is already registered leads to BindPhone2Activity, which is submitted here
        // without a password.
        assertTrue(bind is BindPhone2Activity)
        bind.tap(R.id.tv_submit)
        assertTrue(UserMgr.instance.isLogin)
        assertEquals("u2", server.userOf("13800138000")!!["unionid"])
        // Logs out locally only; the server keeps u2 bound to this phone, so the WeChat login
        // below succeeds without binding again.
        UserMgr.instance.isLogin = false
        val main = Screen.launch()
        val again = loginScreen()
        weChat(again, "u2")
        assertTrue(UserMgr.instance.isLogin && again.isFinishing)
        main.tap(R.id.ll_baike)
        // Once logged in, the baike tab shows four tabs.
        assertEquals(4, main.findViewById<TabLayout>(R.id.tab_tabs).tabCount)
    }

    @Test
    fun registerWithSmsCode() {
        val reg = Screen.next(loginScreen().apply { tap(R.id.btn_register) })
        reg.type(R.id.et_phone to "13900000002")
        reg.tap(R.id.tv_send_code)
        reg.type(R.id.et_phone_code to server.lastSmsCode("13900000002")!!, R.id.et_pwd to "pw1234", R.id.et_pwd_conform to "pw1234")
        reg.tap(R.id.tv_submit)
        assertEquals("注册成功", Screen.toast())
        // Registering closes the screen but does not log in.
        assertTrue(reg.isFinishing && !UserMgr.instance.isLogin)
        assertEquals("pw1234", server.userOf("13900000002")!!["password"])
    }

    @Test
    fun resetForgottenPassword() {
        val forgot = Screen.next(loginScreen().apply { tap(R.id.btn_forget_pwd) })
        forgot.type(R.id.et_phone to "13800138000")
        forgot.tap(R.id.tv_send_code)
        forgot.type(R.id.et_pwd to "newpw1", R.id.et_phone_code to server.lastSmsCode("13800138000")!!)
        forgot.tap(R.id.tv_submit)
        assertEquals("密码修改成功", Screen.toast())
        assertTrue(forgot.isFinishing)
        assertEquals("newpw1", server.userOf("13800138000")!!["password"])
    }

    @Test
    fun tabsAskForLoginAndBackAsksTwice() {
        val main = Screen.launch()
        main.tap(R.id.ll_baike)
        // While logged out, the baike tab starts LoginActivity instead of switching pages.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.tap(R.id.ll_shop)
        // The shop tab opens on page 2 without a login.
        assertEquals(2, main.page())
        // One back press only warns, so the activity must not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出", Screen.toast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun startLoadsRegionsUserAndCartWhenLoggedIn() {
        // Signing in before launch lets start-up load the areas, the user and the cart.
        Screen.signIn(server)
        server.insert("cart", "cart_id", mutableMapOf("user_id" to 1, "goods_number" to 2))
        val main = Screen.launch()
        assertEquals(2, CacheMgr.instance.areaBeanList.size)
        assertEquals("小乐", UserMgr.instance.userInfo.nickname)
        // The cart count arrives on LiveDataBus key "18" and equals the goods_number of 2 in the
        // inserted row.
        assertEquals(2, (LiveDataBus.get().with("18").value as CartInfoBean).cartNumber)
        main.tap(R.id.ll_vip)
        assertEquals(1, main.page())
    }

    @Test
    fun dayPlanTipOnceWhenMonthPlanWritten() {
        Screen.signIn(server)
        // With a diary row of type 4 dated now (in seconds), the me tab shows the day plan notice
        // instead of the month one seen in logInFromMeTabThenMonthPlanTip.
        server.insert("diary", "diary_id", mutableMapOf("user_id" to 1, "diary_type_id" to 4,
            "diary_time" to System.currentTimeMillis() / 1000))
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("今日计划通知", tip.findViewById<TextView>(R.id.tv_title1).text)
        tip.findViewById<TextView>(R.id.tv_submit).performClick()
        // The notice's button starts the next screen with typeId 6.
        assertEquals(6, shadowOf(main).nextStartedActivity.extras!!.getSerializable("typeId"))
        main.tap(R.id.ll_home)
        main.tap(R.id.ll_me)
        // After leaving the me tab and coming back, the latest dialog is still the same one, so
        // the notice is not shown again.
        assertSame(tip, ShadowDialog.getLatestDialog())
    }
}
