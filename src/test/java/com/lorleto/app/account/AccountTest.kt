package com.lorleto.app.account

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.bean.CartInfoBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.account.LoginActivity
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
    private val server = Screen.serve()

    @After
    fun stop() {
        UMShareAPI.setProfile(null)
        server.stop()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        Screen.settle()
    }

    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun weChat(login: Activity, unionid: String) {
        UMShareAPI.setProfile(mapOf("openid" to "o$unionid", "unionid" to unionid, "profile_image_url" to "", "name" to "微信用户"))
        login.tap(R.id.tv_wechat_login)
    }

    @Test
    fun weChatLoginBindsRegisteredPhoneThenSignsInDirectly() {
        val login = loginScreen()
        weChat(login, "u2")
        val chat = Screen.next(login)
        chat.type(R.id.et_phone, "13800138000")
        chat.tap(R.id.tv_submit)
        val bind = Screen.next(chat)
        bind.tap(R.id.tv_get_auth_code)
        bind.type(R.id.et_auth_code, server.lastSmsCode("13800138000")!!)
        bind.tap(R.id.tv_submit)
        assertTrue(UserMgr.instance.isLogin)
        assertEquals("u2", server.userOf("13800138000")!!["unionid"])
        UserMgr.instance.isLogin = false
        val again = loginScreen()
        weChat(again, "u2")
        assertTrue(UserMgr.instance.isLogin && again.isFinishing)
    }

    @Test
    fun registerWithMismatchedConfirmIsRefused() {
        val reg = Screen.next(loginScreen().apply { tap(R.id.btn_register) })
        reg.type(R.id.et_phone, "13900000003")
        reg.tap(R.id.tv_send_code)
        reg.type(R.id.et_phone_code, server.lastSmsCode("13900000003")!!)
        reg.type(R.id.et_pwd, "pw1234")
        reg.type(R.id.et_pwd_conform, "other")
        reg.tap(R.id.tv_submit)
        assertEquals("两次输入的密码不一致", Screen.toast())
        assertNull(server.userOf("13900000003"))
    }

    @Test
    fun resetForgottenPasswordOnlyWithTheRightCode() {
        val forgot = Screen.next(loginScreen().apply { tap(R.id.btn_forget_pwd) })
        forgot.type(R.id.et_phone, "13800138000")
        forgot.tap(R.id.tv_send_code)
        forgot.type(R.id.et_pwd, "newpw1")
        forgot.type(R.id.et_phone_code, "000000x")
        forgot.tap(R.id.tv_submit)
        assertEquals("验证码错误", Screen.toast())
        forgot.type(R.id.et_phone_code, server.lastSmsCode("13800138000")!!)
        forgot.tap(R.id.tv_submit)
        assertEquals("密码修改成功", Screen.toast())
        assertTrue(forgot.isFinishing)
        assertEquals("newpw1", server.userOf("13800138000")!!["password"])
    }

    @Test
    fun startLoadsRegionsUserAndCartWhenLoggedIn() {
        Screen.signIn(server)
        server.insert("cart", "cart_id", mutableMapOf("user_id" to 1, "goods_number" to 2))
        val main = Screen.launch()
        assertEquals(2, CacheMgr.instance.areaBeanList.size)
        assertEquals("小乐", UserMgr.instance.userInfo.nickname)
        assertEquals(2, (LiveDataBus.get().with("18").value as CartInfoBean).cartNumber)
        main.tap(R.id.ll_vip)
        assertEquals(1, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    @Test
    fun dayPlanTipOnceWhenMonthPlanWritten() {
        Screen.signIn(server)
        server.insert("diary", "diary_id", mutableMapOf("user_id" to 1, "diary_type_id" to 4,
            "diary_time" to System.currentTimeMillis() / 1000))
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("今日计划通知", tip.findViewById<TextView>(R.id.tv_title1).text)
        tip.findViewById<TextView>(R.id.tv_submit).performClick()
        assertEquals(6, shadowOf(main).nextStartedActivity.extras!!.getSerializable("typeId"))
        main.tap(R.id.ll_home)
        main.tap(R.id.ll_me)
        assertSame(tip, ShadowDialog.getLatestDialog())
    }
}
