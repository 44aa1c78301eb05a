/*
 * Creates a new address or edits an existing one, and picks the mode by whether the intent carries
 * an addressId extra. In edit mode the stored address is fetched first and fills the form and the
 * province, city and county fields; in both modes AreaSelDialog can overwrite those three.
 * Submitting checks the four inputs, then sends addressAdd or addressEdit with the area ids and a
 * 0/1 default flag. On success it shows a toast and finishes, and the list screen reloads in its
 * onResume.
 */
package com.lorleto.app.ui.me.address

import android.os.Bundle
import android.view.View
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.ui.me.address.dialog.AreaSelDialog
import com.lorleto.app.utils.TextViewUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_edit_address.*

class EditAddressActivity : BaseTitleActivity() {
    // Set either by AreaSelDialog or by loadAddressInfo. Submit reads their ids, so one of those
    // must have run first.
    lateinit var province: AreaBean
    lateinit var city: AreaBean
    lateinit var county: AreaBean
    private var isEdit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        initViews()
        initEvent()

    }

    private fun initEvent() {
        tv_sel_area.click(View.OnClickListener {
            AreaSelDialog(this@EditAddressActivity).setSelListener(object :
                AreaSelDialog.SelAreaListener {
                override fun onSelEnd(
                    province: AreaBean,
                    city: AreaBean,
                    county: AreaBean
                ) {
                    this@EditAddressActivity.province = province
                    this@EditAddressActivity.city = city
                    this@EditAddressActivity.county = county

                    // Shows the three names joined with no separator, while a loaded address shows
                    // the server's addressCom text instead.
                    tv_sel_area.text = "${province.name}${city.name}${county.name}"
                }

            }).show()

        })

        tv_submit.click {
            submit()

        }
    }


    private fun initViews() {
        // Only the presence of the extra matters here; its value is read separately by
        // loadAddressInfo and editAddress.
        if (intent.hasExtra("addressId")) {
            isEdit = true
            setTitleViewText("修改收货地址")
            loadAddressInfo()
        } else {
            setTitleViewText("新建收货地址")
        }


    }

    private fun loadAddressInfo() {
        // Falls back to 0 when the extra is missing or cannot be read as an Int.
        val addressId = intent.getIntExtra("addressId", 0)
        getData(getUserService().addressRead(addressId),
            object : ObserverImpl<AddressBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: AddressBean) {
                    et_name.setText(resultBean.consignee)
                    et_phone.setText(resultBean.phone)
                    tv_sel_area.text = resultBean.addressCom
                    et_address.setText(resultBean.address)
                    // The switch is opened only when isDefault is exactly 1, which mirrors the 1/0
                    // value that submit sends.
                    sw_default.setOpened(resultBean.isDefault == 1)
                    // Rebuilds the area beans from the stored ids and names, so a save without
                    // reopening the dialog resends the same area.
                    province = AreaBean(resultBean.province, resultBean.provinceName)
                    city = AreaBean(resultBean.city, resultBean.cityName)
                    county = AreaBean(resultBean.district, resultBean.districtName)


                }

            })
    }

    private fun submit() {
        if (isEdit) {
            editAddress()

        } else {

            addAddress()
        }
    }


    private fun addAddress() {

        val isEmpty = TextViewUtils.isEmptyWithToash(
            *arrayOf(
                et_name,
                et_phone,
                tv_sel_area,
                et_address

            )
        )

        // Stops before any request when isEmptyWithToash returns true for the form fields. The
        // area check relies on tv_sel_area having text.
        if (isEmpty) {
            return
        }
        // Sends the ids of the chosen area, not its names, taken from the three lateinit fields.
        getData(
            getUserService().addressAdd(
                et_name.text.toString(),
                et_phone.text.toString(),
                province.id,
                city.id, county.id,
                et_address.text.toString(),
                if (sw_default.isOpened) 1 else 0
            ), object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    toash("保存成功")
                    // Closing returns to the list, which refreshes itself in onResume.
                    finish()
                }

            })


    }

    // Uses the same validation and fields as addAddress, plus the addressId from the intent, so
    // the server updates that record.
    private fun editAddress() {
        val isEmpty = TextViewUtils.isEmptyWithToash(
            *arrayOf(
                et_name,
                et_phone,
                tv_sel_area,
                et_address

            )
        )

        if (isEmpty) {
            return
        }
        getData(
            getUserService().addressEdit(
                et_name.text.toString(),
                et_phone.text.toString(),
                province.id,
                city.id, county.id,
                et_address.text.toString(),
                if (sw_default.isOpened) 1 else 0,
                intent.getIntExtra("addressId", 0)
            ),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    toash("修改成功")
                    finish()
                }

            })


    }


}
