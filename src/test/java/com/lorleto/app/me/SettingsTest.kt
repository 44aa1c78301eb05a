/*
 * Robolectric tests drive the settings screens reached from the me tab against the in-process
 * server. They type into fields, tap views, then check the toast shown and the rows the server now
 * holds. Some tests launch the main screen and walk through the me tab; others open one activity
 * directly with screen<T>(). Assertions read the signed-in user back from the server by phone
 * number, so they check stored fields rather than only what the UI shows. Toasts are read with
 * Screen.toast() after each submit, in the order the screen's checks produce them.
 */
package com.lorleto.app.me

import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.open
import com.lorleto.app.Screen.row
import com.lorleto.app.Screen.tap
import com.lorleto.app.mgr.LocalMgr
import com.amap.api.services.core.LatLonPoint
import com.lorleto.app.mgr.NetMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.ui.me.setting.ChangePhoneActivity
import com.lorleto.app.ui.me.setting.FeedBackActivity
import com.lorleto.app.ui.me.setting.LibMgrActivity
import com.lorleto.app.ui.me.setting.PayPwdActivity
import com.lorleto.app.ui.me.setting.SettingActivity
import com.lorleto.app.ui.me.setting.TeamActivity
import com.lorleto.app.ui.me.store.SelAddressLatlngActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : MeSteps() {
    /**
     * A getter, so each use looks the user row up again and sees fields changed by an earlier
     * submit; the row is nullable, hence the !! at each use.
     */
    private val me get() = server.userOf("13800138000")

    @Test
    fun changePasswordFromSettingsNeedsTheOldOne() {
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        // Two nested opens: the settings gear on the me fragment leads to settings, and its
        // change-password row leads to the password screen, which receives the typing below.
        val pwd = open(open(me(main).findViewById(R.id.iv_setting)).findViewById(R.id.tv_change_pwd))
        pwd.type(R.id.et_pwd_old, "bad")
        pwd.type(R.id.et_pwd_new, "654321")
        pwd.type(R.id.et_pwd_new_2, "654321")
        pwd.tap(R.id.tv_submit)
        // The wrong old password is rejected while both new-password fields stay filled, so only
        // the old field is retyped before the second submit.
        assertEquals("原密码错误", Screen.toast())
        pwd.type(R.id.et_pwd_old, "123456")
        pwd.tap(R.id.tv_submit)
        // Toast and stored field are paired into one assertion; the row's password becomes exactly
        // the typed "654321".
        assertEquals("修改完成" to "654321", Screen.toast() to me!!["password"])
    }

    @Test
    fun changePhoneWithTheNewNumbersCode() {
        val a = screen<ChangePhoneActivity>()
        a.type(R.id.et_phone_new, "13900009999")
        a.tap(R.id.tv_send_code)
        a.type(R.id.et_pwd, "123456")
        // The code is whatever the server recorded for the new number when tv_send_code was
        // tapped, so the send must come first; a null here means no code was sent, and !! then
        // fails the test.
        a.type(R.id.et_phone_code, server.lastSmsCode("13900009999")!!)
        a.tap(R.id.tv_submit)
        assertEquals("修改成功", Screen.toast())
        // The new number now belongs to user id 1, so the existing account's phone changed and no
        // second user was created.
        assertEquals(1, server.userOf("13900009999")!!["id"])
    }

    @Test
    fun payPasswordNeedsEveryField() {
        Screen.launch()
        val a = screen<PayPwdActivity>()
        // With every field empty the verification code is reported first; after the code and
        // password are filled, the missing confirmation is what remains.
        a.tap(R.id.tv_submit)
        assertEquals("请输入验证码", Screen.toast())
        a.tap(R.id.tv_send_code)
        a.type(R.id.et_phone_code, server.lastSmsCode("13800138000")!!)
        a.type(R.id.et_pwd, "112233")
        a.tap(R.id.tv_submit)
        assertEquals("请再次输入支付密码", Screen.toast())
        a.type(R.id.et_pwd_conform, "112233")
        a.tap(R.id.tv_submit)
        // pay_password is stored exactly as typed, "112233".
        assertEquals("密码设置成功" to "112233", Screen.toast() to me!!["pay_password"])
    }

    @Test
    fun logOutReturnsToTheShopTab() {
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val setting = open(me(main).findViewById(R.id.iv_setting))
        setting.tap(R.id.tv_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screen.settle()
        assertFalse(UserMgr.instance.isLogin)
        // After logout, settings starts the main activity's class again, and the main pager sits
        // on item 0, the shop tab.
        assertEquals(main.javaClass.name, shadowOf(setting).nextStartedActivity.component!!.className)
        assertEquals(0, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    @Test
    fun versionCheckAndAboutPage() {
        val setting = screen<SettingActivity>()
        setting.tap(R.id.tv_version)
        // Beta answers, not the app; under Robolectric it does not init (no process name at /proc/0/cmdline).
        assertNull(Screen.toast())
        val web = open(setting.findViewById(R.id.tv_about_us)) as AppCompatActivity
        assertEquals("关于我们", web.findViewById<TextView>(R.id.tv_title).text)
        // The about page hosts its WebView in a fragment tagged "web"; the page it loads is the
        // server base URL followed by "About".
        val view = web.supportFragmentManager.findFragmentByTag("web")!!.requireView() as WebView
        assertEquals(server.baseUrl + "About", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun feedbackWithPictureNeedsContentAndPhone() {
        // Called before the feedback screen opens; the image row tapped later is what yields the
        // single uploaded file checked at the end.
        picture()
        val fb = screen<FeedBackActivity>()
        // Content is checked before the phone number; the picture is not required by either check.
        fb.tap(R.id.btn_submit)
        assertEquals("请描述您遇到的问题", Screen.toast())
        fb.type(R.id.et_content, "首页卡顿")
        fb.tap(R.id.btn_submit)
        assertEquals("请输入联系电话", Screen.toast())
        tap(row(fb.findViewById(R.id.list_img), 0).findViewById(R.id.iv_img))
        fb.type(R.id.et_phone, "13800138000")
        fb.tap(R.id.btn_submit)
        assertEquals("问题已反馈", Screen.toast())
        val f = server.rows("feedback").single()
        assertEquals("首页卡顿", f["body"])
        // img is a list holding one URL; stripping server.root gives the path server.file looks
        // up, and non-null means the upload reached the server.
        assertNotNull(server.file(((f["img"] as List<*>).single() as String).removePrefix(server.root)))
    }

    @Test
    fun serviceRowsActOnceTheirListHasLoaded() {
        NetMgr.getInstance().baseUrl = "http://127.0.0.1:1/" // the service list fails to load
        val out = screen<KefuActivity>()
        // With no list loaded, none of these four image and account rows starts anything.
        for (id in listOf(R.id.iv_img1, R.id.iv_img2, R.id.tv_account3, R.id.tv_account4)) out.tap(id)
        assertNull(shadowOf(out).nextStartedActivity)
        NetMgr.getInstance().baseUrl = server.baseUrl
        // A fresh screen built after the base URL is restored loads the list; its third account
        // row then dials 4008001234, and that intent is read from the application, not from the
        // activity.
        screen<KefuActivity>().tap(R.id.tv_account3)
        assertEquals("tel:4008001234", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @Test
    fun teamListsReferralsAndDials() {
        val team = screen<TeamActivity>()
        // The title's count is the number of server users whose referrer is 1.
        val mine = server.rows("user").filter { it["referrer"] == 1 }
        assertEquals("我的团队(${mine.size})", team.findViewById<TextView>(R.id.tv_title).text)
        // The row index is user 201's position in the server's order, so this relies on the list
        // keeping that order.
        val item = row(team.findViewById(R.id.list_team), mine.indexOfFirst { it["id"] == 201 })
        assertEquals("团队人数:1", item.findViewById<TextView>(R.id.tv_team_num).text)
        tap(item.findViewById(R.id.iv_phone))
        assertEquals("tel:13700137001", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @Test
    fun warehouseShowsStockAndLog() {
        val lib = screen<LibMgrActivity>()
        assertEquals("15", lib.findViewById<TextView>(R.id.tv_order_num).text)
        // Progress is shown as a whole percentage behind the 出库进度 label.
        assertEquals("出库进度:25%", lib.findViewById<TextView>(R.id.tv_process).text)
        assertEquals("团队出货", row(lib.findViewById(R.id.list_log), 0).findViewById<TextView>(R.id.tv_remark).text)
    }

    @Test
    fun merchantApplyThenUnderReview() {
        picture()
        UserMgr.instance.token = "expired" // the user data fails to load: the store label waits for it
        val out = Screen.launch()
        // While the user data has failed to load, tapping the store label starts nothing.
        tap(me(out).findViewById(R.id.tv_store))
        assertNull(shadowOf(out).nextStartedActivity)
        Screen.signIn(server)
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val apply = open(me(main).findViewById(R.id.tv_store))
        assertEquals("商家入驻", apply.findViewById<TextView>(R.id.tv_title).text)
        apply.type(R.id.et_store_name, "乐美福田店")
        apply.type(R.id.et_name, "王五")
        apply.type(R.id.et_phoen, "13811112222")
        apply.tap(R.id.iv_logo)
        apply.tap(R.id.tv_province)
        // The area picked here is stored as district 440305 in the assertion below.
        pickArea()
        val map = open(apply.findViewById(R.id.tv_sel_address)) as SelAddressLatlngActivity
        // Seeds the keyword search with one place; typing 福田 and settling lists it as the first
        // result row.
        LocalMgr.places["福田路1号"] = LatLonPoint(22.54, 114.05)
        map.type(R.id.et_keyword, "福田")
        Screen.settle()
        tap(row(map.findViewById(R.id.list_content), 0))
        map.tap(R.id.tv_submit)
        apply.tap(R.id.tv_submit)
        assertEquals("已提交", Screen.toast())
        val s = server.rows("shop_apply").single()
        // Longitude and latitude are stored as the strings "114.05" and "22.54", while district is
        // stored as a number.
        assertEquals(listOf("乐美福田店", 440305, "福田路1号", "114.05", "22.54"), listOf(s["shop_name"], s["district"], s["address"], s["longitude"], s["latitude"]))
        assertNotNull(server.file(s["img"] as String))
        val again = Screen.launch()
        again.tap(R.id.ll_me)
        tap(me(again).findViewById(R.id.tv_store))
        // Once an application is pending, the same store label shows the under-review toast
        // instead of the form.
        assertEquals("商家申请正在审核中，请耐心等待", Screen.toast())
    }
}
