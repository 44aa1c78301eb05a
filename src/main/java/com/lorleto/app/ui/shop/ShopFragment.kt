/*
 * Shows the shop home screen: it inflates the layout, binds lists, banners and the tab pager,
 * attaches click handlers, then requests the shop index and fills every section from it. loadData
 * hands each successful response to setViewData and then stores it in CacheMgr, and the hot-goods
 * and banner click handlers read that cached bean, so they do nothing until a load has succeeded.
 * The cart badge follows cart counts posted on LiveDataBus, and a CountDownTimer drives the
 * flash-sale clock until onDestroyView cancels it. initViews must run before initEvent and
 * loadData, because both use the lateinit badge and the pager adapter that initViews creates.
 */
package com.lorleto.app.ui.shop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.CartInfoBean
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.shopindex.NavigationBean
import com.lorleto.app.bean.shopindex.ShopIndexBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.JumpMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.account.LoginActivity
import com.lorleto.app.ui.shop.adapter.Goods2Adapter
import com.lorleto.app.ui.shop.adapter.GoodsClassicAdapter
import com.lorleto.app.ui.shop.adapter.ShopTabAdapter
import com.lorleto.app.ui.shop.flashsale.FlashSaleActivity
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.lorleto.app.ui.shop.shopcar.CarActivity
import com.lorleto.app.ui.me.NoticeListActivity
import com.lorleto.app.ui.vip.VipIntroduceActivity
import com.lorleto.app.ui.web.WebActivity
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.lorleto.app.utils.TimeUtils
import com.blankj.utilcode.util.ColorUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.smile.zqview.SmTextView
import com.youth.banner.Banner

import io.reactivex.disposables.Disposable

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/** 首页商城界面 */
class ShopFragment : BaseFragment() {

    /** 分类 */
    private var mGoodsClassicAdapter = GoodsClassicAdapter()

    /** 热销商品 */
    private var mGoods2Adapter = Goods2Adapter()

    /** 中间标签 */
    private var mShopTabAdapter = ShopTabAdapter()
    /**
     * Bound in initViews to the cart icon of the current view, so a recreated view gets its own
     * badge; the cart icon exists only after onCreateView.
     */
    private lateinit var shopCarBadge: Badge
    /**
     * Holds the one flash-sale timer; it stays null until an activity1 entry with a future end
     * time arrives, countDown cancels the old timer before replacing it, and onDestroyView cancels
     * it.
     */
    private var mCountDownTimer: CountDownTimer? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_shop, container, false)

    /**
     * The order matters: initViews creates the badge and the pager adapter that initEvent and
     * setViewData use, and loadData runs last so its response finds every view already bound.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }
    private fun initViews() {
        shopCarBadge = addQBadgeView(requireView().findViewById<ImageView>(R.id.iv_shop_car))
        requireView().findViewById<Banner>(R.id.banner)?.setImageLoader(ImageLoader())
        requireView().findViewById<Banner>(R.id.banner2)?.setImageLoader(ImageLoader())
        // Each horizontal list gets its LinearLayoutManager before its adapter, so it is laid out
        // in one row from the first data it gets.
        requireView().findViewById<RecyclerView>(R.id.list_class)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.list_class)?.adapter = mGoodsClassicAdapter
        requireView().findViewById<RecyclerView>(R.id.list_goods_center)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.list_goods_center)?.adapter = mGoods2Adapter
        requireView().findViewById<RecyclerView>(R.id.list_tab)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.list_tab)?.adapter = mShopTabAdapter
        // The pager starts with an empty fragment list; setViewData later casts this adapter back
        // to MyFragmentPagerAdapter to add one page per goods box, so any other adapter set here
        // would make that cast fail.
        requireView().findViewById<ViewPager>(R.id.view_pager)?.adapter = MyFragmentPagerAdapter(childFragmentManager, arrayListOf())
    }
    /**
     * Builds a shadowless badge attached to the given view, offset from its corner, with small
     * text and the pink theme colour; the count shown is set later through setBadgeNumber.
     */
    private fun addQBadgeView(view: View): Badge {
        return QBadgeView(context)
                .bindTarget(view)
                .setShowShadow(false)
                .setGravityOffset(2f, true)
                .setBadgeTextSize(8f, true)
                .setBadgePadding(3f, true)
                .setBadgeBackgroundColor(ColorUtils.getColor(R.color.color_ff417a))
    }
    private fun initEvent() {
        // Updates the cart badge from the bus key CART_NUM_CHANGED. The bean is force-unwrapped, so a
        // null posted on this key crashes.
        LiveDataBus.get().with(BusCode.CART_NUM_CHANGED, CartInfoBean::class.java)
            .observe(this, { cartInfoBean ->
                shopCarBadge.setBadgeNumber(cartInfoBean!!.cartNumber)
            })
        // The search screen opens only when AntiShakeUtils.isValid accepts the click on this view.
        requireView().findViewById<TextView>(R.id.tv_search)?.let {
            it.setOnClickListener { v ->
                if (AntiShakeUtils.isValid(v)) {
                    it.context.startActivity(Intent(it.context, SearchGoodsActivity::class.java))
                }
            }
        }
        // The bundle is empty; logged-in users go to the VIP introduction, everyone else to the
        // login screen.
        requireView().findViewById<TextView>(R.id.tv_vip_introduce)?.click {
            val bundle = Bundle()
            if (UserMgr.getInstance().isLogin) {
                startActivity(Intent(context, VipIntroduceActivity::class.java).putExtras(bundle))
            } else {
                startActivity(Intent(context, LoginActivity::class.java).putExtras(bundle))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_hot)?.click {
            val data = CacheMgr.getInstance().shopIndexBean
            data?.box2?.title?.let {
                // Nothing happens if no index data, or no hot-goods title to jump by, is cached yet.
                val jumpId = it.jumpId
                val bundle = Bundle()
                bundle.putSerializable("id", jumpId)
                startActivity(Intent(context, HotGoodsActivity::class.java).putExtras(bundle))
            }
        }
        // The flash-sale, group-buy and meal cards each pass the title currently shown on the
        // card, which setViewData fills from activity1, activity2 and activity3, so before a load
        // the title is the layout's own text.
        requireView().findViewById<CardView>(R.id.cd_flash_sale)?.click {
            val title = requireView().findViewById<TextView>(R.id.tv_ms_title).text.toString()
            val bundle = Bundle()
            bundle.putSerializable("title", title)
            startActivity(
                Intent(context, FlashSaleActivity::class.java).putExtras(
                    bundle
                )
            )
        }
        requireView().findViewById<CardView>(R.id.cd_assemble)?.click {
            val title = requireView().findViewById<TextView>(R.id.tv_pt_title).text.toString()
            val bundle = Bundle()
            bundle.putSerializable("title", title)
            startActivity(
                Intent(context, AssembleActivity::class.java).putExtras(
                    bundle
                )
            )
        }
        requireView().findViewById<CardView>(R.id.cd_meal_goods)?.click {
            val title = requireView().findViewById<TextView>(R.id.tv_ml_name).text.toString()
            val bundle = Bundle()
            bundle.putSerializable("title", title)
            startActivity(
                Intent(
                    context,
                    MealGoodsActivity::class.java
                ).putExtras(bundle))
        }
        requireView().findViewById<ImageView>(R.id.iv_shop_car)?.let {
            it.setOnClickListener { v ->
                if (AntiShakeUtils.isValid(v)) {
                    it.context.startActivity(Intent(it.context, CarActivity::class.java))
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_gg_all)?.let {
            it.setOnClickListener { v ->
                if (AntiShakeUtils.isValid(v)) {
                    it.context.startActivity(
                        Intent(it.context, NoticeListActivity::class.java)
                    )
                }
            }
        }
        // Category items are cast to NavigationBean, and JumpMgr chooses the destination from the
        // item's jump URL, jump id and name.
        mGoodsClassicAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as NavigationBean
            JumpMgr.jumpTo(data.jumpUrl, data.jumpId, data.name)
        }
        // Hot goods always open the detail screen as GoodsType.NORMAL, with the item id as
        // goodsId.
        mGoods2Adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as GoodsBean
            val bundle = Bundle()
            bundle.putSerializable("goodsId", data.id)
            bundle.putSerializable("type", GoodsType.NORMAL)
            startActivity(
                Intent(
                    context,
                    GoodsDetailsActivity::class.java
                ).putExtras(bundle))
        }
        // A tab click selects the tab and moves the pager; the pager then fires onPageSelected,
        // which selects the same index again and scrolls the tab list, so a swipe and a click both
        // leave the tab and the page in step.
        mShopTabAdapter.setOnItemClickListener { adapter, view, position ->
            mShopTabAdapter.setSelIndex(position)
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                requireView().findViewById<RecyclerView>(R.id.list_tab).scrollToPosition(position)
                mShopTabAdapter.setSelIndex(position)
            }
        })
        // Pull-to-refresh simply reruns loadData, and the response replaces the views' content.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                .setOnRefreshListener { loadData() }
        // The banner position indexes the cached banner list, the same list setViewData passed to
        // this banner, so positions match the items shown.
        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            val data = CacheMgr.getInstance().shopIndexBean
            data?.let {
                JumpMgr.bannerJumpTo(it.banner[position])
            }
        }
        // The middle banner shows bannerIndexMiddle alone; both banners do nothing until index
        // data has been cached.
        requireView().findViewById<Banner>(R.id.banner2).setOnBannerListener {
            val data = CacheMgr.getInstance().shopIndexBean
            data?.let {
                JumpMgr.bannerJumpTo(it.bannerIndexMiddle)
            }
        }
    }
    /**
     * The response is shown first and cached after, and the subscription is handed to
     * addDisposable for the fragment to manage.
     */
    private fun loadData() {
        getData(getUserService().index(), object :
                ObserverImpl<ShopIndexBean>(requireView().findViewById<SmartRefreshLayout>(R.id.refresh)) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
            override fun onSuccess(resultBean: ShopIndexBean) {
                setViewData(resultBean)
                CacheMgr.getInstance().shopIndexBean = resultBean
            }
        })
    }
    /**
     * Builds one single-line notice row in grey 10sp text that ends in an ellipsis when too long;
     * only notices of type 1 open their bodyUrl in WebActivity, and a click on any other type does
     * nothing.
     */
    private fun createTvView(noticeBoxBean: ShopIndexBean.NoticeBoxBean): TextView {
        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.text = noticeBoxBean.title
        textView.setTextColor(Color.parseColor("#999999"))
        textView.textSize = 10f
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setLines(1)
        textView.click {
            if (noticeBoxBean.type == 1) {
                WebActivity.start(
                        context,
                        "公告详情",
                        noticeBoxBean.bodyUrl
                )
            }
        }
        return textView
    }
    private fun setViewData(data: ShopIndexBean) {
        //滚动公告
        data.noticeBox?.let {
            // The flipper is cleared first, so a refresh replaces the notices instead of repeating them.
            requireView().findViewById<ViewFlipper>(R.id.view_flip)?.removeAllViews()
            // One TextView per notice is added to the flipper, in list order.
            for (noticeBoxBean in it) {
                val tvView = createTvView(noticeBoxBean)
                requireView().findViewById<ViewFlipper>(R.id.view_flip)?.addView(tvView)
            }
        }
        // The search field must exist in the layout; its hint text comes from searchBox.
        requireView().findViewById<TextView>(R.id.tv_search)!!.text = data.searchBox
        //顶部轮播Banner
        data.banner?.let {
            requireView().findViewById<Banner>(R.id.banner)?.update(it)
        }
        //分类
        data.navigation?.let {
            mGoodsClassicAdapter.setNewData(it)
        }
        //秒杀
        data.activity1?.let {
            requireView().findViewById<ImageView>(R.id.iv_flash_sale)?.loadImg(it.img)
            requireView().findViewById<TextView>(R.id.tv_ms_title).text = it.name
            requireView().findViewById<SmTextView>(R.id.tv_ms_time).text = it.badge
            // endTime is read as epoch seconds: with endTime 3600 seconds after now, seconds is
            // 3600 and the timer runs for 3600000 ms. If the end time has passed, countDown is not
            // called and the time views are left as they were.
            val endTime = it.endTime
            val seconds = endTime.toLong() - System.currentTimeMillis() / 1000
            if (seconds > 0) {
                countDown(it.endTime.toLong() - System.currentTimeMillis() / 1000)
            }
        }
        //拼团
        data.activity2?.let {
            requireView().findViewById<ImageView>(R.id.iv_assemble).loadImg(it.img)
            requireView().findViewById<TextView>(R.id.tv_pt_title).text = it.name
            requireView().findViewById<TextView>(R.id.tv_pt_des).text = it.brief
        }
        //套餐
        data.activity3?.let {
            requireView().findViewById<ImageView>(R.id.iv_meal_goods).loadImg(it.img)
            requireView().findViewById<TextView>(R.id.tv_ml_name).text = it.name
            requireView().findViewById<TextView>(R.id.tv_ml_des).text = it.brief
        }
        //中间轮播Banner
        data.bannerIndexMiddle?.let {
            // The middle banner has one item, wrapped in a one-element list for update.
            requireView().findViewById<Banner>(R.id.banner2)?.update(arrayListOf(it))
        }
        //商品列表分类
        data.goodsBox?.let {
            mShopTabAdapter.setNewData(it)
            // Each goods box becomes a ShopGoodsFragment whose "type" argument is the box's
            // titleTag, so tab i and page i come from the same entry.
            val fragments = arrayListOf<ShopGoodsFragment>()
            for (goodsBoxBean in it) {
                val args = Bundle()
                args.putSerializable("type", goodsBoxBean.titleTag)
                val fragment = Fragment.instantiate(
                        context,
                        ShopGoodsFragment::class.java.name, args
                ) as ShopGoodsFragment
                fragments.add(fragment)
            }
            // Setting the offscreen limit to the page count keeps every goods page alive once it
            // has been created, so switching tabs does not rebuild them.
            requireView().findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit =
                    fragments.size
            (requireView().findViewById<ViewPager>(R.id.view_pager)?.adapter as MyFragmentPagerAdapter).addFragmentList(
                    fragments
            )
        }
        //热销商品
        data.box2?.let {
            // The hot-goods list is replaced with box2's data; the title and its image change only
            // when a title is present, and a missing image URL becomes an empty string.
            mGoods2Adapter.setNewData(it.data)
            if (it.title != null) {
                requireView().findViewById<TextView>(R.id.tv_hot_title)?.text = it.title?.title
                requireView().findViewById<ImageView>(R.id.iv_hot_img)?.loadImg(it.title?.img?:"")
            }
        }
    }
    /**
     * Takes the remaining time in seconds, runs for time × 1000 ms and ticks once a second; any
     * earlier timer is cancelled first, so only one ever updates the clock.
     */
    private fun countDown(time: Long) {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
        mCountDownTimer =
                object : CountDownTimer(time * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Each tick passes the whole seconds left to TimeUtils.getTime and splits
                        // the result on ':' into hour, minute and second, so that string must have
                        // at least three parts or the indexing below throws.
                        val timeFormat = TimeUtils.getTime(
                                (millisUntilFinished / 1000)
                        )
                        val times =
                                timeFormat.split(":").toTypedArray()
                        // requireView is safe to call here only while the view exists, which holds
                        // because onDestroyView cancels this timer.
                        requireView().findViewById<SmTextView>(R.id.tv_miaosha_h)?.text = times[0]
                        requireView().findViewById<SmTextView>(R.id.tv_miaosha_m)?.text = times[1]
                        requireView().findViewById<SmTextView>(R.id.tv_miaosha_s)?.text = times[2]
                    }
                    override fun onFinish() {}
                }
        mCountDownTimer!!.start()
    }

    /**
     * The timer is cancelled here so it stops ticking once the view is gone; a new view loads the
     * index again and restarts it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
    }
}
