/*
 * Hosts the five-tab home screen: a non-swipeable ViewPager of fragments, paired index for index
 * with five tab layouts whose selected state follows the current page. Tab clicks, LiveDataBus
 * events and image-selection results are all routed through this activity. Each start reloads
 * region data when the cache is empty and reloads user info when logged in. A diary status fetched
 * after login can open a dialog when the fifth tab is tapped. Exiting needs two back presses
 * within two seconds.
 */
package com.lorleto.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.bean.UserInfoBean
import com.lorleto.app.bean.WikiImgBean
import com.lorleto.app.bean.shopindex.DiaryDialogBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.account.LoginActivity
import com.lorleto.app.ui.baike.BaikeFragment
import com.lorleto.app.ui.me.MeFragment
import com.lorleto.app.ui.shop.ShopFragment
import com.lorleto.app.ui.shop.dialog.DiaryTipDialog
import com.lorleto.app.ui.store.StoreFragment
import com.lorleto.app.ui.vip.VipFragment
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.lorleto.app.widget.NoScrollViewPager
import com.blankj.utilcode.util.LogUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // diaryTip reads and then clears this value, so the dialog shows at most once for each fetch.
    private var diaryDialogBean: DiaryDialogBean? = null

    // Created on first use; results reach it through onActivityResult, and it calls the listener
    // set in initEvent.
    private val imageSelDelegate by lazy {
        ImageSelDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity comes back to the foreground, so region and user
        // data are checked again each time.
        initAppData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        if (UserMgr.getInstance().isLogin) {
            OrderMgr.getInstance().checkShopCarNum(this)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initViews()
        initEvent()
        if (UserMgr.getInstance().isLogin) {
            // This covers a user who is already logged in; the LOGIN_SUCCESS observer below loads
            // the status again after a later login, for as long as this activity's lifecycle is
            // active.
            loadData()
        }
        LiveDataBus.get().with(BusCode.LOGIN_SUCCESS, Int::class.java).observe(this, Observer {
            loadData()
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.e("onNewIntent")
    }

    private fun loadData() {
        getData(getUserService().diaryStatus(), object : ObserverImpl<DiaryDialogBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: DiaryDialogBean) {
                // The result is only stored here; the dialog appears later, when the fifth tab is
                // clicked.
                diaryDialogBean = resultBean
            }

        })
    }


    //1首先判断月份 0未打 -》打卡月份弹框，1,-》下一步日期弹框

    private fun diaryTip(diary: DiaryDialogBean?) {
        // isMonth == 0 takes priority over isDay. For example, isMonth=1 and isDay=0 shows the
        // dialog with isMonth=false, while both non-zero, or a null diary, shows nothing. In every
        // case the stored bean is cleared afterwards.
        val diaryTip = DiaryTipDialog(this)
        diary?.let {
            if (diary.isMonth == 0) {
                diaryTip.isMonth = true
                diaryTip.show()
            } else if (diary.isDay == 0) {
                diaryTip.isMonth = false
                diaryTip.show()
            }
        }
        diaryDialogBean = null
    }

    private lateinit var fragments: ArrayList<BaseFragment>
    private lateinit var viewList: ArrayList<LinearLayout>
    private fun initViews() {
        view_pager.noScroll = true
        fragments = ArrayList(5)
        viewList = ArrayList(5)

        // The order of these fragments must match viewList below: index i links tab viewList[i] to
        // page fragments[i], and the click handler and ROOT_SHOW_FRAGMENT depend on these indices.
        fragments.add(Fragment.instantiate(this, ShopFragment::class.java.name, Bundle()) as ShopFragment)
        fragments.add(Fragment.instantiate(this, VipFragment::class.java.name, Bundle()) as VipFragment)
        fragments.add(Fragment.instantiate(this, StoreFragment::class.java.name, Bundle()) as StoreFragment)
        fragments.add(Fragment.instantiate(this, BaikeFragment::class.java.name, Bundle()) as BaikeFragment)
        fragments.add(Fragment.instantiate(this, MeFragment::class.java.name, Bundle()) as MeFragment)
        viewList.add(ll_home)
        viewList.add(ll_vip)
        viewList.add(ll_shop)
        viewList.add(ll_baike)
        viewList.add(ll_me)
        // With five pages, a limit of 5 keeps every fragment held by the pager, so switching tabs
        // does not recreate them.
        view_pager.offscreenPageLimit = 5
        view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        // The page-change listener is only added later in initEvent, so the first tab's selected
        // state is set here by hand.
        ll_home.isSelected = true
        view_pager.currentItem = 0
    }


    private fun initEvent() {
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // After each page change exactly one tab is selected, the one whose index equals
                // position.
                for (i in 0 until viewList.size) {
                    viewList[i].isSelected = i == position
                }
            }
        })
        for (i in 0 until viewList.size) {
            viewList[i].setOnClickListener(onclick)
        }
        LiveDataBus.get().with(BusCode.ROOT_SHOW_FRAGMENT, Int::class.java).observe(this, Observer {
            // A posted index acts like a tab click, so the login check and the diary tip still
            // apply; it must be in 0..4.
            viewList[it].performClick()
        })

        LiveDataBus.get().with(BusCode.UPLOAD_WIKI_IMG, Int::class.java).observe(this, Observer {
            imageSelDelegate.startSel("clock", false)
        })

        imageSelDelegate.setSelFinishListener(ImageSelDelegate.SelFinishListener { list, imgBean ->
            LogUtils.e(imgBean.img, imgBean.imgUrl)

            // postValue passes the chosen image on to SEL_END_WIKI_DAKA_IMG observers as a
            // WikiImgBean.
            LiveDataBus.get().with(BusCode.SEL_END_WIKI_DAKA_IMG).postValue(WikiImgBean(imgBean.img, imgBean.imgUrl))
        })
    }

    private val onclick = View.OnClickListener { v: View? ->
        for (i in 0 until viewList.size) {
            if (viewList[i] == v) {
                // Tabs 1, 3 and 4 need a login. A logged-out tap on ll_vip (index 1) opens
                // LoginActivity and leaves the page unchanged, while a tap on ll_shop (index 2)
                // switches the page.
                if (!UserMgr.getInstance().isLogin && ((i == 4) || i == 1 || i == 3)) {
                    startActivity(Intent(this, LoginActivity::class.java).putExtras(Bundle()))
                    return@OnClickListener
                }
                if (i == 4) {
                    diaryTip(diaryDialogBean)
                }
                // Jumps to the page without animation; onPageSelected then updates the tab
                // highlight.
                view_pager.setCurrentItem(i, false)
                return@OnClickListener
            }
        }
    }

    private fun initAppData() {
        // The region list is fetched only while the cache is null or empty, and the response is
        // stored as a new ArrayList.
        if (CacheMgr.getInstance().areaBeanList.isNullOrEmpty()) {
            getData(getUserService().region(), object : ObserverImpl<List<AreaBean>>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: List<AreaBean>) {
                    CacheMgr.getInstance().areaBeanList = ArrayList(resultBean)
                    LogUtils.e("1")
                }
            })
        }
        if (UserMgr.getInstance().isLogin) {
            getData(getUserService().userInfo(mapOf()), object : ObserverImpl<UserInfoBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: UserInfoBean) {
                    UserMgr.getInstance().userInfo = resultBean
                }
            })
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Checking repeatCount == 0 keeps a held back key from counting as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var mExitTime: Long = 0
    private fun exit() {
        // mExitTime starts at 0, so the first press always shows the toast. For example, a press
        // at 10000 ms followed by one at 11500 ms is 1500 ≤ 2000 and exits; a follow-up at 12500
        // ms instead shows the toast again and resets the time.
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            finish()
            System.exit(0)
        } else {
            toash("再按一次退出")
            mExitTime = System.currentTimeMillis()
        }
    }
}
