/*
 * Shows one goods item as a three-page tabbed pager: a first page picked by the "type" extra, a
 * web page for the goods detail URL, and a PingLunFragment page, each given the "goodsId" extra.
 * onCreate inflates the layout, runs initViews to fill fragmentList and bind the pager and tabs,
 * then runs initEvent to wire the buttons and a LiveDataBus listener. initEvent reads
 * fragmentList[0], so it must run after initViews.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.os.Bundle

import androidx.lifecycle.Observer

import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.web.WebFragment
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.activity_goods_details.*

class GoodsDetailsActivity : BaseActivity() {

    // Pages in tab order; index 0 is always the type-specific page.
    private val fragmentList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_details)

        initViews()
        initEvent()
    }

    private fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(ly_top)

        // A missing extra yields 0, which is still passed to every page.
        val goodsId = intent.getIntExtra("goodsId", 0)
        val type = intent.getSerializableExtra("type")
        // A null or unmatched type falls through to the final else, which shows the same page as
        // NORMAL.
        if (type == GoodsType.NORMAL) {
            fragmentList.add(GoodsDetailsCommonFragment::class.arguments(
                    "goodsId" to goodsId) as GoodsDetailsCommonFragment)
        } else if (type == GoodsType.TUAN) {
            // This is the only branch that also passes activity_id, which defaults to 0.
            fragmentList.add(GoodsDetailsAssembleFragment::class.arguments(
                    "goodsId" to goodsId,
                    "activity_id" to intent.getIntExtra("activity_id", 0)) as GoodsDetailsAssembleFragment)
        } else if (type == GoodsType.SECKILL) {
            fragmentList.add(GoodsDetailsFlashSaleFragment::class.arguments(
                    "goodsId" to goodsId) as GoodsDetailsFlashSaleFragment)
        } else if (type == GoodsType.PAIMAI) {
            fragmentList.add(GoodsDetailsAuctionFragment::class.arguments(
                    "goodsId" to goodsId) as GoodsDetailsAuctionFragment)
        } else if (type == GoodsType.UPDATE) {
            fragmentList.add(GoodsDetailsUpdateFragment::class.arguments(
                    "goodsId" to goodsId) as GoodsDetailsUpdateFragment)
        } else {
            fragmentList.add(GoodsDetailsCommonFragment::class.arguments(
                    "goodsId" to goodsId) as GoodsDetailsCommonFragment)
        }
        // 第二 详情
        fragmentList.add(WebFragment::class.arguments(
                "url" to ApiCommon.goodsDetail(goodsId)) as WebFragment)
        // 第三 评价
        fragmentList.add(PingLunFragment::class.arguments(
                "goodsId" to goodsId) as PingLunFragment)

        // The three titles must match fragmentList in count and order.
        list_content.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList,
                arrayOf("商品", "详情", "评价").toMutableList())
        // With three pages, a limit of 3 keeps every page alive while switching tabs.
        list_content.offscreenPageLimit = 3
        psts_tabs.setViewPager(list_content)
    }

    private fun initEvent() {
        // The cast assumes the first page is a GoodsDetailsBaseFragment.
        iv_shop_cart.click {
            (fragmentList[0] as GoodsDetailsBaseFragment).shareGoods()
        }
        iv_back2.click {
            finish()
        }

        // Switches to the requested tab when a page index is posted on GOODS_DETAILS_SHOW_CHANGE
        LiveDataBus.get().with(BusCode.GOODS_DETAILS_SHOW_CHANGE, Int::class.java).observe(this, Observer {
            // The posted value is a page index in fragmentList order, from 0 to 2.
            list_content.currentItem = it
        })
    }
}
