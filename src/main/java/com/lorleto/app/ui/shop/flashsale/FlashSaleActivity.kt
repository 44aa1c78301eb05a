/*
 * Displays a flash-sale screen from one request: a horizontal list of time slots, a pager with one
 * FlashSaleFragment per slot, and a single featured product card. The time list and the pager stay
 * in step in both directions. Tapping a slot moves the pager, and a page change scrolls the list
 * and marks that slot selected. The featured card opens goods details as a SECKILL item once a
 * product id has arrived.
 */
package com.lorleto.app.ui.shop.flashsale

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.FlashBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.shop.adapter.FlashSaleTimeAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_flash_sale.*

/**
 * 限时抢购
 */
class FlashSaleActivity : BaseTitleActivity() {
    // Stays 0 until setData stores the featured product id. The card click ignores taps while it
    // is 0.
    private var goodsId = 0
    private var flashSaleTimeAdapter = FlashSaleTimeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_sale)

        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        // The launching intent must carry a "title" extra; without it this throws and the activity
        // fails to open.
        setTitleViewText(intent.getStringExtra("title")?:throw NullPointerException())
        list_time.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        list_time.adapter = flashSaleTimeAdapter
    }

    private fun initEvent() {
        flashSaleTimeAdapter.setOnItemClickListener { _, _, position ->
            view_pager.currentItem = position
        }

        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                list_time.scrollToPosition(position)
                flashSaleTimeAdapter.selIndex = position
            }
        })
        ll_goods.click {
            if (goodsId != 0) {
                startActivity(Intent(this, GoodsDetailsActivity::class.java).putExtras(Bundle().apply {
                    putSerializable("goodsId", goodsId)
                    putSerializable("type", GoodsType.SECKILL)
                }))
            }
        }
    }

    // The request's disposable is passed to addDisposable, and a successful result goes to
    // setData.
    private fun loadData() {
        getData(userService.seckill(), object : ObserverImpl<FlashBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: FlashBean) {
                setData(resultBean)
            }
        })
    }

    private fun setData(resultBean: FlashBean) {
        flashSaleTimeAdapter.addData(resultBean.goodsBox)
        val fragmentList = mutableListOf<FlashSaleFragment>()
        var defaultPos = 0
        // The default page is the last slot whose status is "1". For example, with statuses
        // "0","1","1" it ends at index 2, and if no slot matches it stays 0. Each fragment gets
        // its slot's titleTag under "type", which FlashSaleFragment reads for its query.
        resultBean.goodsBox.forEachIndexed { index, flashTimeBean ->
            if (flashTimeBean.status == "1") {
                defaultPos = index
            }
            fragmentList.add(
                    Fragment.instantiate(this, FlashSaleFragment::class.java.name, Bundle().apply {
                        putSerializable("type", flashTimeBean.titleTag)
                    }) as FlashSaleFragment)
        }
        // Allowing as many offscreen pages as there are slots keeps every slot's fragment view
        // alive while swiping between them.
        view_pager.offscreenPageLimit = resultBean.goodsBox.size
        view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        view_pager.currentItem = defaultPos
        // selIndex is set directly as well, since the pager may not call onPageSelected when
        // defaultPos equals the current item, such as 0.
        flashSaleTimeAdapter.selIndex = defaultPos

        val goodsInfo = resultBean.goods
        goodsId = goodsInfo.id
        iv_pic.loadImg(goodsInfo.img)
        tv_name.text = goodsInfo.name
        tv_des.text = goodsInfo.brief
        tv_price.text = goodsInfo.shopPrice
        tv_mark_price.text = "¥" + goodsInfo.marketPrice
        // Strike-through is added to the existing paint flags.
        tv_mark_price.paintFlags = tv_mark_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // An empty rebate hides the badge with GONE, so it takes no space.
        if (goodsInfo.rebate.isNotEmpty()) {
            tv_rebate.text = goodsInfo.rebate
            tv_rebate.visibility = View.VISIBLE
        } else {
            tv_rebate.visibility = View.GONE
        }
    }

}
