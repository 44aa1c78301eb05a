/*
 * Shows one tab per entry returned by the wallet request, each backed by a WalletFragment that
 * gets its WalletBean under the "data" key. The title_tag extra picks the starting tab. The pager,
 * its adapter and the tab strip are set up only after the request succeeds, and the Disposable
 * goes to addDisposable.
 */
package com.lorleto.app.ui.me.wallet

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.WalletBean
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.blankj.utilcode.util.BarUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<LinearLayout>(R.id.ll_title))

    }

    private fun initEvent() {
        iv_back.click {
            finish()
        }
    }

    private fun loadData() {
        getData(getUserService().wallet(), object : ObserverImpl<List<WalletBean>>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: List<WalletBean>) {
                val fragments = ArrayList<WalletFragment>()
                val titles = ArrayList<String>()
                // Stays at the first tab when no entry's titleTag matches, for example when the
                // tag is null or unknown. If two entries match, the later index wins because the
                // loop overwrites pos.
                var pos = 0
                val tag = intent.getStringExtra("title_tag")
                resultBean.forEachIndexed { index, bean ->
                    fragments.add(
                        Fragment.instantiate(
                            this@WalletActivity,
                            WalletFragment::class.java.name,
                            Bundle().apply {
                                putSerializable("data", bean)
                            }
                        ) as WalletFragment
                    )
                    titles.add(bean.title)
                    // open on the tab whose tag matches the one requested by the caller
                    if (tag == bean.titleTag) {
                        pos = index
                    }
                }

                view_pager.adapter = MyFragmentPagerAdapter(
                    supportFragmentManager,
                    fragments,
                    titles
                )
                // Keeps every page alive, so 3 entries give a limit of 3 and swiping never
                // recreates a fragment.
                view_pager.offscreenPageLimit = resultBean.size
                psts_tabs.setupWithViewPager(view_pager)
                // Set after the adapter and tabs are attached, so the chosen page exists when the
                // pager switches to it.
                view_pager.currentItem = pos

            }
        })


    }


}
