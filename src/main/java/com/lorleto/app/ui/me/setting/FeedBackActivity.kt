/*
 * Collects user feedback: a problem-category list, a content field, a contact phone field and a
 * horizontal strip of uploaded image URLs. A footer tile in that strip starts image selection
 * through ImageSelDelegate. Results come back via onActivityResult and the delegate's finish
 * listener, which append each image URL to uploadImgAdapter. On submit, both text fields are
 * checked, the image URLs are joined into one comma-separated string, and everything is sent to
 * userService.feedback. The screen closes once the server accepts it.
 */
package com.lorleto.app.ui.me.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.ui.me.setting.adapter.FeedBackAdapter
import com.lorleto.app.ui.me.setting.adapter.UploadImgAdapter
import com.lorleto.app.utils.TextViewUtils
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

class FeedBackActivity : BaseTitleActivity() {
    private val feedBackAdapter = FeedBackAdapter()
    private var uploadImgAdapter = UploadImgAdapter()
    /**
     * Set only by initFooter. Both initViews (addFooterView) and initEvent (footer click) read it,
     * so reading it before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var footerView: View
    private lateinit var imageSelDelegate: ImageSelDelegate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        // initFooter must come first because footerView is lateinit. initViews must precede
        // initEvent because it creates imageSelDelegate, which initEvent uses.
        initFooter()
        initViews()
        initEvent()
    }

    /**
     * Picker results arrive at the activity, so they are forwarded to the delegate; without this
     * the SelFinishListener would never be reached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        setTitleViewText("意见反馈")
        imageSelDelegate = ImageSelDelegate(this)
        feedBackAdapter.run {
            addData(arrayListOf("闪退", "卡顿", "黑屏/白屏", "死机", "界面异常", "其他"))
        }
        findViewById<RecyclerView>(R.id.list_qs).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_qs).adapter = feedBackAdapter
        findViewById<RecyclerView>(R.id.list_img).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.list_img).adapter = uploadImgAdapter
        uploadImgAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL)
        uploadImgAdapter.setFooterViewAsFlow(true)
    }

    private fun initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_upload_img, null, false)
    }

    private fun initEvent() {
        footerView.findViewById<ImageView>(R.id.iv_img).click(View.OnClickListener {
            imageSelDelegate.startSel("feedback", false)
        })
        findViewById<SmTextView>(R.id.btn_submit).click(View.OnClickListener {
            submit()
        })
        // Each finished selection appends that image's imgUrl to the strip; the adapter's data
        // list later feeds the URL string in submit.
        imageSelDelegate.setSelFinishListener(object : ImageSelDelegate.SelFinishListener {
            override fun onFinish(sel: String?, bean: ImageUploadBean) {
                uploadImgAdapter.addData(bean.imgUrl)
            }
        })
        // Only records the tapped row as the selected position inside feedBackAdapter.
        feedBackAdapter.setOnItemClickListener { adapter, view, position ->
            feedBackAdapter.setSelPosition(position)
        }
    }

    private fun submit() {
        // A true result from the helper ends submit before any URLs are joined or a request is
        // made.
        if (TextViewUtils.isEmptyWithToash(findViewById<EditText>(R.id.et_content), findViewById<EditText>(R.id.et_phone))) {
            return
        }
        // uploaded image urls joined with commas
        var imgUrl = ""
        // Each URL gets a leading comma, then the first comma is stripped: ["a", "b"] gives ",a,b"
        // and then "a,b". With no images the string stays empty and the strip step is skipped.
        uploadImgAdapter.data.forEach {
            imgUrl += ",$it"
        }
        if (!imgUrl.isBlank()) {
            imgUrl = imgUrl.replaceFirst(",", "")
        }

        userService.feedback(findViewById<EditText>(R.id.et_content).text.toString(), imgUrl, findViewById<EditText>(R.id.et_phone).text.toString()).getData(object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("问题已反馈")
                finish()
            }
        })
    }
}
