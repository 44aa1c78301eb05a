/*
 * Form screen that sends a post of type "2" made of a title, a summary, a body, an article id from
 * the intent and up to two uploaded images. Tapping an image slot starts the image delegate with
 * an action tag. Activity results are forwarded to the delegate, whose listener stores the
 * returned image value in img1 or img2 and shows the image URL in the matching slot. Submit checks
 * the three text fields and calls the wiki service. On success it posts a refresh event on the bus
 * and closes the screen.
 */
package com.lorleto.app.ui.baike

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.utils.TextViewUtils
import com.lorleto.app.widget.XEditText
import com.blankj.utilcode.util.ColorUtils
import com.smile.zqview.SmTextView

import io.reactivex.disposables.Disposable

class BaikePublishActivity :BaseTitleActivity(){

    /**
     * Created on first use. It is set up in initEvent and also receives this activity's results
     * through onActivityResult.
     */
    private val imageSelDelegate by lazy { ImageSelDelegate(this) }
    /**
     * These hold the uploaded image values that are sent with the post, and they stay empty
     * strings for a slot with no image picked.
     */
    private var img1 = ""
    private var img2 = ""

    /**
     * Read once from the launching intent; a missing or empty extra is turned into an empty
     * string, so the value passed to the service is never null.
     */
    private val articleId by lazy {
        val id = intent.getStringExtra("articleId")
        if (id.isNullOrEmpty()){
            ""
        }else{
            id
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to the image delegate, which started the picker.
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baike_publish)
        initViews()
        initEvent()
    }

    private fun initViews(){
        setTitleViewText("开心一刻发布")

        findViewById<TextView>(R.id.tv_right).setTextColor(ColorUtils.getColor(R.color.color_ff4282))
    }

    private fun initEvent(){
        click(findViewById<SmTextView>(R.id.tv_submit)){
            submit()
        }
        click(findViewById<ImageView>(R.id.iv_img1)){
            // The second argument is the action tag that onFinish compares, which decides the slot
            // that the result fills.
            imageSelDelegate.startSel("wiki","img1",false)
        }

        click(findViewById<ImageView>(R.id.iv_img2)){
            imageSelDelegate.startSel("wiki","img2",false)
        }

        imageSelDelegate.setSelListener(object :ImageSelDelegate.SelListener{
            override fun onFinish(file: String?, action: String?, uploadBean: ImageUploadBean?) {
                // An action other than these two tags is ignored. uploadBean is force-unwrapped
                // here, so a null bean for a matching tag throws.
                if (action == "img1"){
                    img1 = uploadBean!!.img
                    loadImg(findViewById<ImageView>(R.id.iv_img1),uploadBean.imgUrl)
                }

                if (action == "img2"){
                    img2 = uploadBean!!.img
                    loadImg(findViewById<ImageView>(R.id.iv_img2),uploadBean.imgUrl)
                }
            }
        })
    }



    private fun submit(){
        // The XEditText is held as a TextView so that all three fields fit one array for the
        // emptiness check.
        val etArr = arrayOf<TextView>(findViewById<XEditText>(R.id.et_title),findViewById<EditText>(R.id.et_brife),findViewById<EditText>(R.id.et_content))

        // Returns early when the check reports an empty field, so no request is sent.
        if (TextViewUtils.isEmptyWithToash(*etArr)){
            return
        }
        // The title is sent trimmed, while the summary and body are sent exactly as typed; img1
        // and img2 go in whatever state the picker left them.
        getData(getUserService().wiki("2",findViewById<XEditText>(R.id.et_title).trimmedString,findViewById<EditText>(R.id.et_brife).text.toString(),
        findViewById<EditText>(R.id.et_content).text.toString(),articleId,img1,img2),object :ObserverImpl<Void>(true){
            override fun onSuccess(resultBean: Void) {
                // Posts on REFRESH_FUNNEY before finishing, so a list observing that code can
                // reload with the new entry.
                LiveDataBus.get().with(BusCode.REFRESH_FUNNEY).postValue(0)
                toash("发布成功")
                finish()
            }
            override  fun onSubscribeEnd(d: Disposable) {
                // Keeps the subscription in the activity's disposables.
                addDisposable(d)
            }
        })
    }


}
