/*
 * Lists the user's saved addresses in a RecyclerView and lets them be added, edited, deleted, made
 * default or, in chooser mode, picked. Every server call goes through getData with an ObserverImpl
 * whose disposable is passed to addDisposable, and the list state lives only in the adapter. The
 * list is fetched again on each onResume, so coming back from EditAddressActivity shows the saved
 * change. In chooser mode, set by the "chooser" intent extra, a picked AddressBean is posted on
 * LiveDataBus under key "1" and the screen closes.
 */
package com.lorleto.app.ui.me.address

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.adapter.AddressAdapter
import com.lorleto.app.utils.AntiShakeUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseListActivity() {
    // Set from the intent in initViews. It must be set before mAddressAdapter is first touched,
    // because the lazy adapter captures this value once.
    private var isChooser = false
    private val mAddressAdapter by lazy { AddressAdapter(isChooser) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        setTitleViewText("收货地址")
        initViews()
        initEvent()


    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show and on every return to this screen, so edits made elsewhere
        // appear without any explicit callback.
        loadData()

    }

    private fun initViews() {
        // This assignment has to come before the adapter access just below, or the lazy adapter
        // would be built with false.
        isChooser = intent.getBooleanExtra("chooser", false)
        list_address.layoutManager = LinearLayoutManager(this)
        list_address.adapter = mAddressAdapter
        mAddressAdapter.emptyView = emptyView()

    }

    private fun initEvent() {
        tv_add_address.setOnClickListener {
            if (AntiShakeUtils.isValid(tv_add_address)) {
                tv_add_address.context.startActivity(
                    Intent(tv_add_address.context, EditAddressActivity::class.java)
                )
            }

        }
        mAddressAdapter.setOnItemClickListener { _, _, position ->

            // in chooser mode the picked address is posted back to the caller
            if (isChooser) {
                LiveDataBus.get().with("1").postValue(mAddressAdapter.getItem(position)!!)
                finish()
            }

        }
        mAddressAdapter.setOnItemChildClickListener { _, view, position ->

            when (view.id) {

                // The row is dropped locally only after the server confirms the delete, found again
                // by its id since the list may have changed meanwhile.
                R.id.tv_delete -> {
                    removeAddress(
                        position,
                        mAddressAdapter.getItem(position)?.addressId!!
                    )
                }
                R.id.tv_edit -> {
                    val bundle = Bundle()
                    // EditAddressActivity switches to edit mode when it finds the addressId extra,
                    // and reads it back with getIntExtra.
                    bundle.putSerializable("addressId", mAddressAdapter.getItem(position)!!.addressId)
                    startActivity(Intent(this, EditAddressActivity::class.java).putExtras(bundle))
                }
                // The label and the icon both toggle the default flag for this row.
                R.id.tv_default, R.id.iv_default -> editAddress(position)
                R.id.tv_to_use -> {
                    if (isChooser) {
                        LiveDataBus.get().with("1").postValue(mAddressAdapter.getItem(position)!!)
                        finish()
                    }
                }

            }

        }

    }

    private fun loadData() {
        getData(getUserService().addressList(), object : ObserverImpl<BasePageBean<AddressBean>>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<AddressBean>) {

                // Replaces the whole adapter content with the page's data rather than appending to
                // it.
                mAddressAdapter.setNewData(resultBean.data)
            }

        })

    }

    private fun removeAddress(position: Int, addressId: Int) {

        getData(
            getUserService().addressDelete(
                addressId
            ), object : ObserverImpl<Void>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    val index = mAddressAdapter.data.indexOfFirst { it.addressId == addressId }
                    if (index >= 0) mAddressAdapter.remove(index)

                }

            })
    }

    private fun editAddress(position: Int) {
        // Reads the row directly from the adapter data by position, so the position must still be
        // valid when the request is built.
        val bean = mAddressAdapter.data[position]
        // Resends every field unchanged except the default flag, which flips: an isDefault of 1
        // sends 0, and any other value sends 1.
        getData(
            getUserService().addressEdit(
                bean.consignee,
                bean.phone,
                bean.province,
                bean.city,
                bean.district,
                bean.address,
                if (bean.isDefault == 1) 0 else 1,
                bean.addressId
            ), object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    // Reloads the full list instead of patching one row, because the response
                    // carries no data to apply locally.
                    loadData()
                }

            })


    }

}
