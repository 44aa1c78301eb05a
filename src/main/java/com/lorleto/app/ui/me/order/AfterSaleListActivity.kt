/*
 * Shows the user's after-sale orders as a one-page view pager holding a single ShopOrderFragment.
 */
package com.lorleto.app.ui.me.order

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_after_sale_list.*

/**
 * 我的售后
 */
class AfterSaleListActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sale_list)

        setTitleViewText("我的售后")
        // The fragment gets its "type" argument, "aftersale", through the Bundle passed to
        // Fragment.instantiate, and the result is cast to ShopOrderFragment for the pager's list.
        view_pager.adapter =
            MyFragmentPagerAdapter(
                supportFragmentManager,
                arrayListOf(
                    Fragment.instantiate(
                        this,
                        ShopOrderFragment::class.java.name,
                        Bundle().apply { putSerializable("type", "aftersale") }
                    ) as ShopOrderFragment
                )
            )
    }
}
