/*
 * Screen for claiming a reward. It reads a RewardReadBean and a lotReId from the launching Intent,
 * then shows the bean's goods and any address the bean already carries. Tapping the address opens
 * AddressActivity. An AddressBean posted on LiveDataBus key "1" replaces the shown address.
 * submit() sends lotReId, addressId and the remark to lotteryRedeemSave and closes the screen on
 * success. addressId is the state shared by initViews, the bus observer and submit.
 */
package com.lorleto.app.ui.me.reward

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.RewardReadBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.address.AddressActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_reward.*

class MyRewardActivity : BaseTitleActivity() {

    // Cast lazily from the "data" extra, which RewardActivity fills with the lotteryRedeem result.
    private val rewardReadBean by lazy { intent.getSerializableExtra("data") as RewardReadBean }
    // Falls back to 0 when the Intent has no "lotReId" extra.
    private val lotReId by lazy { intent.getIntExtra("lotReId", 0) }
    // Stays 0 until either the reward's own address or a bus-delivered address supplies an id;
    // submit sends whatever value it holds.
    private var addressId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_reward)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("奖励")

        rewardReadBean.address.run {
            // Inside run, addressId is the bean's own field, which shadows the activity's. A
            // nonzero id means the reward already has an address, so it is shown and then copied
            // to the activity field.
            if (addressId != 0) {
                // INVISIBLE keeps the placeholder's space, while the address block becomes visible
                // in its place.
                tv_sel_address.visibility = View.INVISIBLE
                ll_address.visibility = View.VISIBLE
                tv_address_default.visibility = if (isDefault == 1) View.VISIBLE else View.GONE
                tv_phone_name.text = "$consignee  $phone"
                tv_address.text = address
                this@MyRewardActivity.addressId = addressId
            }
        }

        rewardReadBean.goodsList.run {
            iv_pic.loadImg(img)
            tv_goods_name.text = goodsName
            tv_goods_price.text = goodsPrice
            tv_buy_num.text = goodsNumber
            tv_describe.text = "X$goodsBrief"
        }


    }

    private fun initEvent() {

        // The observer is bound to this activity's lifecycle. It repeats the same view updates as
        // initViews and overwrites addressId, so the most recently chosen address is the one
        // submitted.
        LiveDataBus.get().with("1", AddressBean::class.java).observe(this, Observer {
            if (it != null) {
                tv_sel_address.visibility = View.INVISIBLE
                ll_address.visibility = View.VISIBLE
                tv_address_default.visibility = if (it.isDefault == 1) View.VISIBLE else View.GONE
                tv_phone_name.text = "${it.consignee}  ${it.phone}"
                tv_address.text = it.address
                addressId = it.addressId
            }
        })

        ll_address.click {
            val bundle = Bundle()
            // Passed to AddressActivity under the "chooser" key as a Boolean.
            bundle.putSerializable("chooser", true)
            startActivity(Intent(this@MyRewardActivity, AddressActivity::class.java).putExtras(bundle))
        }

        tv_submit.click {
            submit()
        }

    }

    private fun submit() {
        // The remark is sent exactly as typed, empty string included.
        getData(userService.lotteryRedeemSave(lotReId, addressId, et_remark.text.toString()), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            // Closing the screen returns the user to the reward list that launched it.
            override fun onSuccess(resultBean: Void) {
                toash("领取成功")
                finish()
            }
        })
    }

}
