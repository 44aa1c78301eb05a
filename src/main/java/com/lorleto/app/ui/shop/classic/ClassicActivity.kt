/*
 * Fetches the goods categories for the "category_id" intent extra and shows one ClassicFragment
 * per category in a ViewPager with tabs. Each fragment gets its category id and the banner list
 * shared by all categories. titiles and fragments are filled in the same loop, so index i of
 * titiles names page i. The page listener uses this to keep the title bar in step with the
 * selected tab. initEvent runs before loadData, so the listener is already registered when the
 * adapter is set.
 */
package com.lorleto.app.ui.shop.classic

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.CombineBean
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

/**
 * 经典
 */
class ClassicActivity : BaseTitleActivity() {
    private val fragments: ArrayList<ClassicFragment> = ArrayList(5)
    private val titiles: ArrayList<String> = ArrayList(5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classic)
        initEvent()
        loadData()
    }

    private fun loadData() {
        // A missing "category_id" extra requests category 0.
        getData(getUserService().goodsCategory(intent.getIntExtra("category_id", 0)),
                object : ObserverImpl<CombineBean>() {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: CombineBean) {
                        for (bean in resultBean.category) {
                            titiles.add(bean.name)
                            // every argument is stored as Serializable
                            val bundle = Bundle().apply {
                                putSerializable("category_id", bean.id)
                                // Each fragment gets its own ArrayList copy, which Bundle can
                                // store because ArrayList is Serializable.
                                putSerializable("banner", ArrayList(resultBean.banner))
                            }
                            fragments.add(Fragment.instantiate(this@ClassicActivity,
                                    ClassicFragment::class.java.name, bundle) as ClassicFragment)
                        }
                        // Keeping as many offscreen pages as there are categories keeps every
                        // fragment alive, so swiping back does not reload its list. With 4
                        // categories, up to 4 pages are kept on each side.
                        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = titiles.size
                        findViewById<ViewPager>(R.id.view_pager).adapter = MyFragmentPagerAdapter(
                                supportFragmentManager, fragments, titiles)
                        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(
                                findViewById<ViewPager>(R.id.view_pager))
                        // An empty category list leaves the title unchanged instead of failing on
                        // titiles[0].
                        if (titiles.isNotEmpty()) {
                            setTitleViewText(titiles[0])
                        }
                    }
                })
    }

    private fun initEvent() {
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
                ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position is always a valid index here because the adapter was built from this
                // same list.
                setTitleViewText(titiles[position])
            }
        })
    }
}
