/*
 * Shows the user's shop orders as six swipeable tabs, each a ShopOrderFragment filtered by its own
 * "type" argument. The tab titles and fragments are built as two lists in the same order and
 * handed together to a pager adapter, which the tab strip then follows. The intent's "position"
 * extra chooses the opening tab, and a title-bar button opens the after-sale list.
 */
package com.lorleto.app.ui.me.order

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout

class ShopOrderActivity : BaseTitleActivity() {

    /**
     * Parallel to titiles: entry i of each list makes up page i, so both lists must keep the same
     * order.
     */
    private var fragments = ArrayList<Fragment>(6)
    private var titiles = ArrayList<String>(6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_order)

        initViews()
    }

    private fun initViews() {
        setTitleViewText("我的订单")
        findViewById<TextView>(R.id.tv_right).apply {
            text = "我的售后"
            setOnClickListener {
                if (AntiShakeUtils.isValid(this)) {
                    context.startActivity(Intent(context, AfterSaleListActivity::class.java))
                }
            }
        }

        titiles.addAll(arrayListOf("全部", "待付款", "待发货", "待收货", "待评价", "已完成"))
        fragments.addAll(
            arrayListOf(
                newOrderFragment(Pair("type", "all")),
                newOrderFragment(Pair("type", "waitpay")),
                newOrderFragment(Pair("type", "waitsend")),
                newOrderFragment(Pair("type", "waitreceive")),
                newOrderFragment(Pair("type", "waitccomment")),
                newOrderFragment(Pair("type", "finish"))
            )
        )

        findViewById<ViewPager>(R.id.view_pager).apply {
            // Equal to the tab count (6), so every page stays alive once created instead of being
            // destroyed when it is swiped away.
            offscreenPageLimit = titiles.size
            adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, titiles);
        }
        // Links the tabs to the pager, so it must run after the adapter is set.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))
        // With no extra this is 0, the first tab; for example, 2 opens the third tab, type
        // "waitsend".
        val position = intent.getIntExtra("position", 0)
        findViewById<ViewPager>(R.id.view_pager).currentItem = position
    }

    // Builds a ShopOrderFragment whose arguments hold the given pairs as serializable extras
    private fun newOrderFragment(vararg pairs: Pair<String, String>): ShopOrderFragment {
        val bundle = Bundle()
        for (pair in pairs) {
            bundle.putSerializable(pair.first, pair.second)
        }
        // The bundle becomes the fragment's arguments.
        return Fragment.instantiate(this, ShopOrderFragment::class.java.name, bundle) as ShopOrderFragment
    }
}
