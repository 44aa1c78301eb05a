/*
 * Shows the customer-service contact screen, built from a list of entries fetched once from
 * userService.service(). onCreate sets the title, attaches the click handlers and starts the
 * request, in that order, so the handlers exist before any data arrives. The success callback
 * copies the entries into serviceBeans and fills the views. Each view is tied to a fixed position:
 * entries 0 and 1 supply the two previewable images, entry 1 also the QQ chat account, entry 2 the
 * number handed to the dialer, and entry 3 the page opened for online consultation.
 */
package com.lorleto.app.ui.me.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import cc.shinichi.library.ImagePreview

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.ServiceBean
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.ui.web.WebActivity
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_kefu.*

class KefuActivity : BaseTitleActivity() {
    // Filled only by loadData's success callback; setViewData indexes it at 0 to 3 directly, so
    // fewer than four entries from the service throws IndexOutOfBoundsException.
    private val serviceBeans = arrayListOf<ServiceBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kefu)
        initViews()
        initEvent()
        loadData()
    }

    private fun initEvent() {
        // Clicks before the data arrives, or after the request failed, do nothing.
        iv_img1.click {
            if (serviceBeans.isEmpty()) return@click
            // Opens a full-screen preview of the first entry's image, turning its img value into a
            // URL through ImageLoader.getUrl.
            ImagePreview.getInstance().setContext(this).setImage(ImageLoader.getUrl(serviceBeans[0].img)).start()
        }
        iv_img2.click {
            if (serviceBeans.isEmpty()) return@click
            ImagePreview.getInstance().setContext(this).setImage(ImageLoader.getUrl(serviceBeans[1].img)).start()
        }
        tv_account2.click {
            if (serviceBeans.isEmpty()) return@click
            // The installed check runs on every tap.
            if (isQQInstall(this)) {
                // Opens a QQ chat with the second service account
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + serviceBeans[1].account))
                startActivity(intent)
            } else {
                ToastUtils.showShort("请安装QQ客户端")
            }
        }
        tv_account3.click {
            if (serviceBeans.isEmpty()) return@click
            // The third entry's account is used as the phone number.
            PhoneUtils.dial(serviceBeans[2].account)
        }
        tv_account4.click {
            if (serviceBeans.isEmpty()) return@click
            // Opens the fourth entry's jumpUrl in the app's WebActivity under the title 在线咨询.
            WebActivity.start(this, "在线咨询", serviceBeans[3].jumpUrl)
        }
    }

    private fun initViews() {
        setTitleViewText("联系客服")
    }

    // Scans the full installed-package list for QQ's package name, returning true at the first
    // exact match and false when no package matches.
    private fun isQQInstall(context: Context): Boolean {
        val packageManager = context.packageManager
        val installed = packageManager.getInstalledPackages(0)
        var install = false
        var i = 0
        val len = installed.size
        while (i < len) {
            if (installed[i].packageName == "com.tencent.mobileqq") {
                install = true
                break
            }
            i++
        }
        return install
    }

    private fun loadData() {
        getData(userService.service(), object : ObserverImpl<List<ServiceBean>>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: List<ServiceBean>) {
                // Appends rather than replaces, but loadData is called only from onCreate, so the
                // list holds a single response.
                serviceBeans.addAll(resultBean)
                setViewData()
            }
        })
    }

    // Entries 0 and 1 fill the QR captions, prefixed with 客服, and their title and account rows.
    // Entry 2 fills its title and account, and entry 3 only its title, since its jumpUrl is read
    // when tv_account4 is tapped.
    private fun setViewData() {
        iv_img1.loadImg(serviceBeans[0].img)
        iv_img2.loadImg(serviceBeans[1].img)
        tv_qr_title1.text = "客服" + serviceBeans[0].title
        tv_qr_title2.text = "客服" + serviceBeans[1].title
        tv_title1.text = serviceBeans[0].title
        tv_account1.text = serviceBeans[0].account
        tv_title2.text = serviceBeans[1].title
        tv_account2.text = serviceBeans[1].account
        tv_title3.text = serviceBeans[2].title
        tv_account3.text = serviceBeans[2].account
        tv_title4.text = serviceBeans[3].title
    }
}
