/*
 * Collects photos and a written description for an after-sale request, then submits them as a
 * "refund" action on the order whose sn arrives in the launching intent's "orderSn" extra. A tap
 * on the footer tile starts ImageSelDelegate, this activity forwards picker results back to it,
 * and its finish listener appends each returned image URL to the horizontal adapter. Submitting
 * joins the adapter's URLs with commas and sends them with the text.
 */
package com.lorleto.app.ui.me.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.ui.me.setting.adapter.UploadImgAdapter

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_after_sale.*
import kotlinx.android.synthetic.main.footer_upload_img.view.*

/**
 * 申请售后
 */
class AfterSaleActivity:BaseTitleActivity() {


    private val imageSelDelegate by lazy { ImageSelDelegate(this) }

    private val uploadImgAdapter by lazy { UploadImgAdapter() }

    private val footerView by lazy { LayoutInflater.from(this).inflate(R.layout.footer_upload_img,null,false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sale)

        initViews()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the delegate can handle the image picker's result.
        imageSelDelegate.onActivityResult(requestCode,resultCode,data)
    }

    private fun initViews() {

        setTitleViewText("申请售后")

        list_img.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        list_img.adapter = uploadImgAdapter

        // The footer holds the add-image tile, so it sits after the selected images in the
        // horizontal list.
        uploadImgAdapter.addFooterView(footerView,-1,LinearLayout.HORIZONTAL)
        uploadImgAdapter.setFooterViewAsFlow(true)
    }

    private fun initEvent() {

        tv_submit.click { submit() }

        // The "goods" type is passed to the delegate and returned as the listener's type argument,
        // which the listener ignores.
        footerView.iv_img.click(View.OnClickListener { imageSelDelegate.startSel("goods",false) })

        imageSelDelegate.setSelFinishListener(object:ImageSelDelegate.SelFinishListener{
            override fun onFinish(type: String?, bean: ImageUploadBean) {

                uploadImgAdapter.addData(bean.imgUrl)
            }

        })
    }

    private fun submit() {

        // Builds a comma-separated list: ["a","b"] gives ",a,b", and removing the first comma
        // leaves "a,b".
        val data = uploadImgAdapter.data
        var imgs = ""
        data.forEach {
            imgs += "," + it
        }

        // With no images the string stays empty, so no comma is removed.
        if(!imgs.isBlank()) imgs = imgs.replaceFirst(",","")

        getUserService().orderAction(intent.getStringExtra("orderSn"),"refund",imgs,et_content.text.toString())
            .getData(object:ObserverImpl<Void>(true){
                override fun onSuccess(resultBean: Void) {
                    // Posts 0 on REFRESH_ORDER_LIST before closing so observers of that bus key
                    // can reload their orders.
                    LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST).postValue(0)
                    toash("提交成功")
                    finish()
                }

                override fun onSubscribeEnd(d: Disposable) {
                    // Hands the subscription to the base activity through addDisposable.
                    addDisposable(d)
                }
            })

    }

}
