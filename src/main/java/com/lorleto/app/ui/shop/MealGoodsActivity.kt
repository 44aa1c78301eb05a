/*
 * Shows a shop screen with a banner carousel, a horizontal strip of category tabs and a pager
 * holding one goods list fragment per category, all filled from one combine request. onCreate sets
 * the layout, wires the views, attaches listeners and then loads, so the listeners are in place
 * before data arrives. The tab strip and the pager stay in step both ways: a tab tap moves the
 * pager, and a page swipe scrolls and selects the tab. Banner clicks read the activity's own copy
 * of the loaded banners.
 */
package com.lorleto.app.ui.shop

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.CombineBean
import com.lorleto.app.bean.shopindex.BannerBean
import com.lorleto.app.loader.ImageLoader
import com.lorleto.app.mgr.JumpMgr
import com.lorleto.app.ui.shop.adapter.MealTabAdapter
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_meal_goods.*

class MealGoodsActivity : BaseTitleActivity() {
    // Copy of the last loaded banner list, so the click listener can index it by the carousel
    // position; it is cleared and refilled on each successful load.
    private var banners = arrayListOf<BannerBean>()
    private var mealTabAdapter = MealTabAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meal_goods)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        // The "title" extra is required; if it is absent this throws before the tab list or banner
        // are set up.
        val title = intent.getStringExtra("title") ?: throw NullPointerException()
        setTitleViewText(title)

        list_tab.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        list_tab.adapter = mealTabAdapter

        banner.setImageLoader(ImageLoader())
    }

    private fun initEvent() {
        mealTabAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The pager's page listener below also sets the selection, so a tap selects the
                // tab directly and again when the page changes.
                mealTabAdapter.setSelIndex(position)
                view_pager.currentItem = position
            }
        })
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Scrolling keeps the newly selected tab visible when the user swipes pages rather
                // than tapping tabs.
                list_tab.scrollToPosition(position)
                mealTabAdapter.setSelIndex(position)
            }
        })
        // Positions match banners because banners and the carousel are both filled from the same
        // t.banner list.
        banner.setOnBannerListener { position ->
            JumpMgr.bannerJumpTo(banners[position])
        }
    }

    private fun loadData() {
        getData(getUserService().combine(), object : ObserverImpl<CombineBean>() {
            // The subscription goes to the base activity's addDisposable.
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(t: CombineBean) {
                banners.clear()
                banners.addAll(t.banner)
                // reset
                banner.update(t.banner)
                mealTabAdapter.setNewData(t.category)
                // Fragments are built from the adapter's data after setNewData, so page i always
                // shows tab i; with 3 categories there are 3 fragments.
                var fragmentList = arrayListOf<GoodsListFragment>()
                for (item in mealTabAdapter.data) {
                    var data = Bundle()
                    // Each fragment learns its category only through the "category_id" argument.
                    data.putSerializable("category_id", item.id)
                    var fragmentName = GoodsListFragment::class.java.name
                    fragmentList.add(
                        Fragment.instantiate(
                            this@MealGoodsActivity,
                            fragmentName,
                            data
                        ) as GoodsListFragment
                    )
                }
                // Setting the limit to the tab count keeps every category page alive once created,
                // instead of rebuilding pages while swiping.
                view_pager.offscreenPageLimit = mealTabAdapter.data.size
                // A new pager adapter replaces the old one on each successful load.
                view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
            }
        })
    }
}
