/*
 * Collects a text review, a star score and optional photos for one ordered item, posts them, then
 * runs a lottery request for that order. onCreate builds the views, wires the listeners and
 * fetches the comment rule text, in that order. Picked images pass from ImageSelDelegate into
 * UploadImgAdapter, whose data list is later joined into the img field of the submit request. A
 * successful submit posts an order-list refresh and then requests the lottery for the returned
 * lotId, which picks between two dialogs by result type. Each network subscription is handed to
 * addDisposable.
 */
package com.lorleto.app.ui.me.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.CommentRuleBean
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bean.LuckyResultBean
import com.lorleto.app.bean.PingLunEndBeanBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.ui.me.order.dialog.LuckyDialog
import com.lorleto.app.ui.me.order.dialog.LuckyShakeDialog
import com.lorleto.app.ui.me.setting.adapter.UploadImgAdapter
import com.blankj.utilcode.util.ColorUtils

import io.reactivex.disposables.Disposable

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class EvaluateSubmitActivity : BaseTitleActivity() {
    private val imageSelDelegate by lazy { ImageSelDelegate(this) }
    private val uploadImgAdapter by lazy { UploadImgAdapter() }
    /**
     * Inflated with no parent and attached to the adapter as a footer in initViews; its iv_img
     * acts as the add-image button.
     */
    private val footerView by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.footer_upload_img, null, false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate_submit)
        initViews()
        initEvent()
        loadData()
    }

    /**
     * The rule title and content are written into tv_jl_title and tv_jl only when isShow equals 1;
     * for any other value those views keep their layout text.
     */
    private fun loadData() {
        getUserService().commentRule().getData(object : ObserverImpl<CommentRuleBean>(){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: CommentRuleBean) {
                if(resultBean.isShow==1){
                    findViewById<TextView>(R.id.tv_jl_title).text=resultBean.title
                    findViewById<TextView>(R.id.tv_jl).text=resultBean.content
                }
            }
        })
    }

    /**
     * Forwards every activity result to imageSelDelegate, which started the picker from the footer
     * click; without this, selFinishListener would not be reached through this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }
    private fun initViews() {
        setTitleViewText("待评价")
        findViewById<ImageView>(R.id.iv_pic).loadImg(intent.getStringExtra("goodsImg") ?: "")
        findViewById<TextView>(R.id.tv_right).setTextColor(ColorUtils.getColor(R.color.color_ff417a))
        findViewById<TextView>(R.id.tv_right).text="提交"
        findViewById<RecyclerView>(R.id.list_img).layoutManager=LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.list_img).adapter=uploadImgAdapter
        uploadImgAdapter.showDelete = true
        // The footer is laid out horizontally and placed in the flow after the images, so the add
        // button sits right after the last picked photo in the horizontal list.
        uploadImgAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL)
        uploadImgAdapter.isFooterViewAsFlow = true
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.tv_right).click {
            submit()
        }
        footerView.findViewById<ImageView>(R.id.iv_img).click(View.OnClickListener {
            imageSelDelegate.startSel("goods", false)
        })
        imageSelDelegate.selFinishListener = object : ImageSelDelegate.SelFinishListener {
            override fun onFinish(type: String, bean: ImageUploadBean) {
                uploadImgAdapter.addData(bean.imgUrl)
            }
        }
        // Removing an item drops its URL from the adapter data, so it is also left out of the img
        // field when submit builds the request.
        uploadImgAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                uploadImgAdapter.remove(position)
            }
        }
    }

    /**
     * Stops with a toast if the review text is empty or the rating is still 0; the request is
     * built only when both are set.
     */
    private fun submit() {
        if(findViewById<EditText>(R.id.et_content).text.isNullOrEmpty()){
            toash("请输入评价内容")
            return
        }
        if(findViewById<MaterialRatingBar>(R.id.ratingbar_pingfen).progress==0){
            toash("请打分")
            return
        }
        val fieldMap = HashMap<String, String>()
        fieldMap["order_sn"]=intent.getStringExtra("orderSn")
        // Falls back to 0 when the og_id extra is missing.
        fieldMap["og_id"]=intent.getIntExtra("og_id",0).toString()
        // The single rating bar's progress is sent as the goods, delivery and service rank alike.
        fieldMap["goods_rank"]=findViewById<MaterialRatingBar>(R.id.ratingbar_pingfen).progress.toString()
        fieldMap["deliver_rank"]=findViewById<MaterialRatingBar>(R.id.ratingbar_pingfen).progress.toString()
        fieldMap["service_rank"]=findViewById<MaterialRatingBar>(R.id.ratingbar_pingfen).progress.toString()
        fieldMap["content"]=findViewById<EditText>(R.id.et_content).text.toString()
        // Comma-separated list of uploaded image URLs
        var imgs=""
        // Each URL gets a leading comma, so images a and b give ",a,b", and replaceFirst strips
        // the first comma to leave "a,b". With no images, imgs stays the empty string.
        uploadImgAdapter.data.forEach {img->
            imgs+=",$img"
        }
        if(imgs.isNotBlank()){
            imgs = imgs.replaceFirst(",","")
        }
        fieldMap["img"]=imgs
        getUserService().orderActionComment(fieldMap).getData(object : ObserverImpl<PingLunEndBeanBean>(true){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: PingLunEndBeanBean) {
                // Posts 0 on REFRESH_ORDER_LIST for any observers of that bus key before the
                // lottery request starts.
                LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST).postValue(0)
                toash("评论已提交")
                // The !! throws if the orderSn extra was absent, because order_sn was stored as
                // null.
                lottery(resultBean.lotId,fieldMap["order_sn"]!!)
            }
        })
    }

    /**
     * A type of 0 opens LuckyDialog with the returned prize list, and type 4 opens
     * LuckyShakeDialog with only lotId and orderSn. Any other type shows nothing.
     */
    private fun lottery(lotId:Int,orderSn:String){
        getUserService().lottery(lotId,orderSn).getData(object : ObserverImpl<LuckyResultBean>(true){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
            override fun onSuccess(resultBean: LuckyResultBean) {
                if(resultBean.type==0){
                    val lucyResultDailog=LuckyDialog(this@EvaluateSubmitActivity)
                    lucyResultDailog.lotId=lotId
                    lucyResultDailog.orderSn=orderSn
                    lucyResultDailog.luckyBeans=resultBean.list
                    lucyResultDailog.show()
                }else if(resultBean.type==4){
                    val lucyResultDailog=LuckyShakeDialog(this@EvaluateSubmitActivity)
                    lucyResultDailog.lotId=lotId
                    lucyResultDailog.orderSn=orderSn
                    lucyResultDailog.show()
                }
            }
        })
    }
}
