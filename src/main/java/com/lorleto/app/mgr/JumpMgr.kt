/*
 * Routes a navigation request, made of a route string, a numeric id and an optional title, to the
 * matching screen. Banner taps and string ids both end up in the Int overload of jumpTo. That
 * overload matches the route string exactly, packs the id, the title or both into a Bundle, and
 * starts the activity through ActivityUtils. Unknown routes fall through to a check that opens
 * anything starting with "http" in the web screen; any other value does nothing.
 */
package com.lorleto.app.mgr

import android.os.Bundle
import com.lorleto.app.bean.shopindex.BannerBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.shop.AssembleActivity
import com.lorleto.app.ui.shop.GoodsListActivity
import com.lorleto.app.ui.shop.MealGoodsActivity
import com.lorleto.app.ui.shop.classic.ClassicActivity
import com.lorleto.app.ui.shop.flashsale.FlashSaleActivity
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.lorleto.app.ui.store.StoreInfoActivity
import com.lorleto.app.ui.web.WebActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils

object JumpMgr {


    /**
     * 根据参数来跳转对应页面
     */
    fun bannerJumpTo(bannerBean: BannerBean) {
        val url = bannerBean.jumpUrl
        val id = bannerBean.jumpId
        jumpTo(url, id)

    }

    /**
     * 根据参数来跳转对应页面
     */
    fun jumpTo(jumpUrl: String, jumpId: String, title: String = "") {
        // An empty id becomes 0, so routes that need no id, such as tuan or seckill, still open. A
        // non-numeric id such as "abc" makes toIntOrNull return null, and the request is dropped
        // without any message.
        if (jumpId.isEmpty()) {
            jumpTo(jumpUrl, 0, title)
        } else {
            //如果是数字的时候才要调用这个方法
            val idInt = jumpId.toIntOrNull()
            if (idInt != null) {
                jumpTo(jumpUrl, idInt, title)
            }
        }
    }

    /**
     * 根据参数来跳转对应页面
     */
    fun jumpTo(jumpUrl: String, jumpId: Int, title: String = "") {
        LogUtils.e(jumpUrl, jumpId)
        // Each known route returns right after starting its activity, so only unmatched routes
        // reach the http check below.
        when (jumpUrl) {
            "goods_category" -> {
                //商品分类
                val bundle = Bundle()
                bundle.putInt("category_id", jumpId)
                ActivityUtils.startActivity(bundle, ClassicActivity::class.java)
                return
            }
            "shop" -> {
                //店铺
                val bundle = Bundle()
                bundle.putInt("shopId",jumpId)
                ActivityUtils.startActivity(bundle, StoreInfoActivity::class.java)
                return
            }
            "tuan" -> {
                //团购商品
                val bundle = Bundle()
                bundle.putString("title",title)
                ActivityUtils.startActivity(bundle, AssembleActivity::class.java)
                return
            }
            "goods" -> {
                //具体商品
                val bundle = Bundle()
                bundle.putInt("goodsId",jumpId)
                // Every jump through this route opens goods details as the NORMAL type.
                bundle.putSerializable("type",GoodsType.NORMAL)
                ActivityUtils.startActivity(bundle, GoodsDetailsActivity::class.java)
                return
            }
            "combine" -> {
                //套餐
                val bundle = Bundle()
                bundle.putString("title",title)
                ActivityUtils.startActivity(bundle, MealGoodsActivity::class.java)
                return
            }
            "goodslist" -> {
                //商品列表
                val bundle = Bundle()
                bundle.putInt("category_id",jumpId)
                bundle.putString("title",title)
                ActivityUtils.startActivity(bundle, GoodsListActivity::class.java)
                return
            }
            "seckill" -> {
                //秒杀
                val bundle = Bundle()
                bundle.putString("title",title)
                ActivityUtils.startActivity(bundle, FlashSaleActivity::class.java)
                return
            }
            else -> {
                //一些链接
            }
        }
        // Matches both http and https links; the page title is fixed here, and the title argument
        // is not used.
        if (jumpUrl.startsWith("http")) {
            val bundle = Bundle()
            bundle.putString("title","详情")
            bundle.putString("url",jumpUrl)
            ActivityUtils.startActivity(bundle,WebActivity::class.java)
        }
    }
}
