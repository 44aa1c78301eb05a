/*
 * Shows a store application form. On start it prefills the form from userService.shopManage(). The
 * user picks a logo and shop photos through ImageSelDelegate, the province, city and county
 * through AreaSelDialog, and a location through SelAddressLatlngActivity, whose result comes back
 * over LiveDataBus. These choices are kept in fields and in the adapter's data list. submit()
 * reads them all into one string map and sends it through userService.shop(). onActivityResult has
 * to forward to the delegate, or picked images never reach the SelListener set in initEvent.
 */
package com.lorleto.app.ui.me.store

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bean.ShopManagerBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.ui.me.setting.adapter.UploadImgAdapter
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.ui.me.address.dialog.AreaSelDialog
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_apply_store.*
import kotlinx.android.synthetic.main.footer_upload_img.view.*

class ApplyStoreActivity : BaseTitleActivity() {


    // Set only when loadData succeeds; when it is present, submit() adds its shopId as shop_id.
    private var shopManagerBean: ShopManagerBean? = null
    private val imageSelDelegate: ImageSelDelegate by lazy {
        ImageSelDelegate(this)
    }

    private val uploadImgAdapter: UploadImgAdapter by lazy {
        UploadImgAdapter()
    }

    // Inflated without a parent and added to the adapter as a footer; its iv_img starts the shop
    // photo picker.
    private val footerView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.footer_upload_img, null, false)
    }

    private var province: AreaBean? = null
    private var city: AreaBean? = null
    private var county: AreaBean? = null
    // lng and lat are filled from the address bus event or from the loaded shop, and are sent
    // unchanged.
    private var lng = ""
    private var lat = ""
    // Holds the upload's img value, not the display URL; it is only set when a logo is picked
    // here, and is sent as "img".
    private var logo = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_store)
        // setContentView must run first so the synthetic view references resolve; initEvent
        // registers the bus observer before any address pick can return.
        initViews()
        initEvent()
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, the delegate never sees the picker result and onFinish is never
        // called.
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        val title = intent.getStringExtra("title")
        setTitleViewText(title)
        list_img.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list_img.adapter = uploadImgAdapter
        // Index -1 appends the footer after the images, so the add button stays last in the
        // horizontal row.
        uploadImgAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL)
        uploadImgAdapter.setFooterViewAsFlow(true)
        uploadImgAdapter.showDelete = true
    }

    private fun initEvent() {
        iv_logo.click {
            imageSelDelegate.startSel("shop", "logo", false)
        }
        footerView.iv_img.click(View.OnClickListener {
            imageSelDelegate.startSel("shop", "shop_img", false)
        })
        imageSelDelegate.setSelListener(object : ImageSelDelegate.SelListener {
            override fun onFinish(key1: String?, key2: String?, bean: ImageUploadBean) {
                // key2 tells the two startSel calls apart: "logo" updates the logo, and any other
                // key adds the URL to the gallery.
                if (key2 == "logo") {
                    iv_logo.loadImg(bean.imgUrl)
                    logo = bean.img
                } else {
                    uploadImgAdapter.addData(bean.imgUrl)
                }
            }

        })
        // Any child click removes that item; showDelete is turned on in initViews to show the
        // delete control.
        uploadImgAdapter.setOnItemChildClickListener { _, _, position ->
            uploadImgAdapter.remove(position)
        }
        // All three fields open the same dialog, and one pick sets all three levels together.
        arrayListOf(tv_province, tv_city, tv_county).forEach {
            it.click {
                AreaSelDialog(this)
                    .setSelListener(object : AreaSelDialog.SelAreaListener {
                        override fun onSelEnd(
                            p: AreaBean,
                            c: AreaBean,
                            y: AreaBean
                        ) {
                            province = p
                            city = c
                            county = y
                            tv_province.text = p.name
                            tv_city.text = c.name
                            tv_county.text = y.name
                        }
                    })
                    .show()
            }
        }
        tv_submit.click { submit() }
        tv_sel_address.setOnClickListener {
            // AntiShakeUtils.isValid filters rapid repeat taps, so only one address picker opens.
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        SelAddressLatlngActivity::class.java
                    )
                )
            }
        }
        // picked address, with coordinates as "lng,lat"
        LiveDataBus.get().with(BusCode.SEL_ADDRESS_LATLNG, Bundle::class.java)
            .observe(this, Observer<Bundle> {
                tv_sel_address.text = it.getString("address")
                // For example, "113.2,23.1" splits into lng "113.2" and lat "23.1".
                val latlng = it.getString("latlng")?.split(",")
                lng = latlng!![0]
                lat = latlng[1]
            })
    }

    private fun loadData() {
        // onError is empty, so a failed load leaves the form blank with no message.
        getData(userService.shopManage(), object : ObserverImpl<ShopManagerBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: ShopManagerBean) {
                shopManagerBean = resultBean
                setViewData()
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    private fun setViewData() {
        shopManagerBean?.let {
            et_store_name.setText(it.shopName)
            tv_province.text = it.provinceName
            tv_city.text = it.cityName
            tv_county.text = it.districtName
            tv_sel_address.text = it.address
            et_name.setText(it.name)
            et_phoen.setText(it.contactNumber)
            tv_sel_store_type.setText(it.categories)
            et_des.setText(it.brief)
            iv_logo.loadImg(it.imgUrl)
            // Stored photos are added by imgUrl, the same form new uploads use, so submit sends
            // old and new photos together.
            it.imgs.forEach {
                uploadImgAdapter.addData(it.imgUrl)
            }
            // Rebuilds the area beans from the stored ids, so a resubmit without reopening the
            // dialog still sends those ids.
            province = AreaBean(it.province, it.provinceName)
            city = AreaBean(it.city, it.cityName)
            county = AreaBean(it.district, it.districtName)
            lng = it.longitude
            lat = it.latitude

        }
    }

    private fun submit() {
        val map = HashMap<String, String>()
        shopManagerBean?.let {
            map.put("shop_id", it.shopId.toString())
        }
        map.put("shop_name", et_store_name.text.toString())
        map.put("name", et_name.text.toString())
        map.put("contact_number", et_phoen.text.toString())
        map.put("img", logo)
        // An area that was never picked is sent as an empty string.
        map.put("province", province?.id?.toString() ?: "")
        map.put("city", city?.id?.toString() ?: "")
        map.put("district", county?.id?.toString() ?: "")
        map.put("address", tv_sel_address.text.toString())
        map.put("longitude", lng)
        map.put("latitude", lat)
        map.put("brief", et_des.text.toString())
        map.put("categories", tv_sel_store_type.text.toString())
        // Each entry gets a leading comma and the first comma is then dropped: ["a","b"] becomes
        // ",a,b" and then "a,b". An empty list stays "".
        var imgs = ""
        uploadImgAdapter
            .data
            .forEach {
                imgs += ",$it"
            }
        if (imgs.isNotBlank()) {
            imgs = imgs.replaceFirst(",", "")
        }
        map.put("imgs", imgs)
        getData(userService.shop(map), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            // On success the activity shows a toast and closes.
            override fun onSuccess(resultBean: Void) {
                toash("已提交")
                finish()
            }

        })

    }
}
