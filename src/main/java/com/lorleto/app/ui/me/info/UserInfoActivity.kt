/*
 * Lets the signed-in user view and edit their profile. Fields are filled from the UserMgr user
 * info on create, changed through a sex dialog, an area dialog, a date picker and an image picker,
 * then sent as one string map to the user service. The chosen avatar and area are kept in fields
 * until submit reads them. The image delegate needs onActivityResult forwarded to it, and on
 * success the screen closes and shows a toast.
 */
package com.lorleto.app.ui.me.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.addapp.pickers.picker.DatePicker
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bean.UserInfoBean
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.me.address.dialog.AreaSelDialog
import com.lorleto.app.widget.XEditText
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.Disposable

class UserInfoActivity:BaseTitleActivity() {

    /**
     * Image value from the last finished upload; it stays empty unless a new avatar is picked, so
     * submit sends user_img only after a pick.
     */
    private var avatarUrl = ""

    /**
     * Holds province, city and county in that order after an area pick; while empty, submit uses
     * the ids stored in the user info.
     */
    var areaBeans = ArrayList<AreaBean>(3)

    private lateinit var imageSelDelegate: ImageSelDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        // initViews must run first because initEvent registers a listener on imageSelDelegate, a
        // lateinit that is only assigned in initViews.
        initViews()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result so the delegate can handle a picked image and then call its finish
        // listener.
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews(){
        setTitleViewText("个人信息")
        imageSelDelegate = ImageSelDelegate(this)
        setData()
    }

    private fun initEvent(){
        val ss = arrayOf("男","女")
        findViewById<TextView>(R.id.tv_sex).setOnClickListener {
            AlertDialog.Builder(this)
            .setTitle("选择性别")
            .setItems(ss) { dialog, which ->
                if(which == 0){
                    // which is the index into ss, so 0 picks the first label and 1 the second.
                    findViewById<TextView>(R.id.tv_sex).text = "男"
                }else{
                    findViewById<TextView>(R.id.tv_sex).text = "女"
                }
            }.create().show()
        }

        findViewById<TextView>(R.id.tv_address).click {
            AreaSelDialog(this)
                .setSelListener(object : AreaSelDialog.SelAreaListener{
                    override fun onSelEnd(
                        province: AreaBean,
                        city: AreaBean,
                        county: AreaBean
                    ) {
                        // Clearing before adding keeps exactly three entries at indices 0 to 2,
                        // which submit reads directly.
                        areaBeans.clear()
                        areaBeans.add(province)
                        areaBeans.add(city)
                        areaBeans.add(county)
                        (findViewById<TextView>(R.id.tv_address)).text = province.name + city.name + county.name
                    }
                })
                .show()
        }
        findViewById<CircleImageView>(R.id.civ_header).click(View.OnClickListener {
            imageSelDelegate.startSel("user",true)
        })
        imageSelDelegate.setSelFinishListener(object : ImageSelDelegate.SelFinishListener{
            override fun onFinish(tag: String?, bean: ImageUploadBean) {
                // Uses imgUrl for display but keeps img for submission.
                ImageLoader.loadHeadImage(findViewById<CircleImageView>(R.id.civ_header),bean.imgUrl)
                avatarUrl = bean.img
            }

        })
        findViewById<TextView>(R.id.tv_submit).click(View.OnClickListener {
            submit()
        })
        findViewById<TextView>(R.id.tv_birth).click{
            showBirthPicker()
        }
    }

    private fun setData(){
        val userInfoBean = UserMgr.getInstance().userInfo
        ImageLoader.loadImage(findViewById<CircleImageView>(R.id.civ_header),userInfoBean.img)
        findViewById<XEditText>(R.id.et_nick_name).setText(userInfoBean.nickname)
        (findViewById<TextView>(R.id.tv_invite)).text = userInfoBean.code
        (findViewById<TextView>(R.id.tv_address)).text = userInfoBean.addressCom
        (findViewById<TextView>(R.id.tv_birth)).text = userInfoBean.birthday
        (findViewById<XEditText>(R.id.et_phone)).setText(userInfoBean.phone)
        (findViewById<TextView>(R.id.tv_sex)).text = if(userInfoBean.sex == 1) "男" else "女"
    }

    private fun showBirthPicker(){
        val picker = DatePicker(this)
        // The earliest selectable birthday is 1 January 1900.
        picker.setRangeStart(1900,1, 1)
        picker.setWeightEnable(true)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener{
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                (findViewById<TextView>(R.id.tv_birth)).text = "${year}-${month}-${day}"
            }
        })
        picker.show()
    }

    private fun submit(){
        val map = HashMap<String,String>()
        if(avatarUrl.isNotEmpty()){
            map["user_img"] = avatarUrl
        }
        // Birthday is sent only if the view has text, either from setData or from the picker.
        if((findViewById<TextView>(R.id.tv_birth)).text.isNotEmpty()){
            map["birthday"] = (findViewById<TextView>(R.id.tv_birth)).text.toString()
        }
        map["nickname"] = findViewById<XEditText>(R.id.et_nick_name).text.toString()
        map["type"] = "edit"
        // Maps the label back to a code: the first label sends "1", and anything else sends "0".
        map["sex"] = if((findViewById<TextView>(R.id.tv_sex)).text == "男") "1" else "0"
        // A non-empty list always holds all three levels, because onSelEnd adds them together.
        if(areaBeans.size>0){
            map["province"] = areaBeans[0].id.toString()
            map["city"] = areaBeans[1].id.toString()
            map["district"] = areaBeans[2].id.toString()
        }else{
            map["province"] = UserMgr.getInstance().userInfo.province.toString()
            map["city"] = UserMgr.getInstance().userInfo.city.toString()
            map["district"] = UserMgr.getInstance().userInfo.district.toString()
        }

        // Passes the subscription to addDisposable as soon as it starts, then closes the screen
        // once the update returns a UserInfoBean.
        getData(getUserService().userInfo(map),object : ObserverImpl<UserInfoBean>(true){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: UserInfoBean) {
                finish()
                "修改成功".toash()
            }

        })
    }
}
