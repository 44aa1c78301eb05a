/*
 * Runs a check-in screen that fetches the user's clock status for the current location and shows
 * either a finished card or a prompt card, with a tab strip and view pager of MnPicFragment pages
 * built from the same response. loadData is triggered on resume when logged in, on a
 * location-refresh bus event, and after a successful dakaSubmit; it fills the header through
 * setDaKaView and then rebuilds tabs and pages. Tab clicks and page swipes update each other's
 * selection. clockId, saved by each load, is what changeImg sends when the bus delivers a new
 * background image. Long-pressing the card offers sharing or saving a bitmap of card_view.
 */
package com.lorleto.app.ui.baike

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.dp
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.WikiClockResultBean
import com.lorleto.app.bean.WikiImgBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.baike.adapter.TabMnAdapter
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.lorleto.app.utils.SaveImageUtils
import com.lorleto.app.utils.umeng.UMShareUtils
import com.lorleto.app.utils.umeng.ZQUMShareListener
import com.umeng.socialize.media.UMImage
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_morning_night.view.*

class MorningNightFragment : BaseFragment() {


    private val tabMnAdapter: TabMnAdapter by lazy {
        TabMnAdapter()
    }
    // Set from the latest successful loadData response; it stays 0 until the first load succeeds,
    // so an image change before then sends 0.
    private var clockId = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_morning_night,
            container,
            false
        )
    }

    // Views must be set up before initEvent, because the bus observers registered there can call
    // loadData, which casts the pager adapter set in initViews.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
    }

    // The status is refetched on every resume, so coming back to the screen picks up a check-in
    // made elsewhere; logged-out users get no request.
    override fun onResume() {
        super.onResume()
        if (UserMgr.getInstance().isLogin) {
            loadData()
        }
    }

    private fun initViews() {
        requireView().list_tab.adapter = tabMnAdapter
        requireView().list_tab.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // Starts with no pages; loadData later fills it by casting this adapter back to
        // MyFragmentPagerAdapter, so the adapter type here must stay the same.
        requireView().view_pager.adapter = MyFragmentPagerAdapter(
            childFragmentManager,
            ArrayList()
        )


    }

    private fun initEvent() {
        // Selecting a tab moves the pager, and the pager's onPageSelected then sets the same
        // selection again, so both stay in step from either side.
        tabMnAdapter.setOnItemClickListener { adapter, view, i ->
            tabMnAdapter.setSelPosition(i)
            requireView().view_pager.currentItem = i
        }

        requireView().view_pager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                requireView().list_tab.scrollToPosition(position)
                tabMnAdapter.setSelPosition(position)
            }

        })

        // The posted value is ignored; any location refresh simply triggers a reload while the
        // fragment's lifecycle is active.
        LiveDataBus.get().with(BusCode.LOCATION_INFO_REFRESH, Int::class.java)
            .observe(this, Observer {
                loadData()
            })

        requireView().tv_daka.click {
            dakaSubmit()
        }

        LiveDataBus.get().with(BusCode.SEL_END_WIKI_DAKA_IMG, WikiImgBean::class.java)
            .observe(this, Observer { bean ->
                changeImg(bean)
            })

        // fl_bg is only visible after a check-in, so sharing and saving are offered only for the
        // finished card.
        requireView().fl_bg.setOnLongClickListener (object :  View.OnLongClickListener{
            override fun onLongClick(p0: View?): Boolean {

                val items = arrayOf("分享", "保存")
                // Index 0 is share and anything else is save, so the order of items must match this
                // branch.
                AlertDialog.Builder(context).setItems(items) { di: DialogInterface?, i: Int ->
                    if (i == 0) {
                        shareImg()
                    } else {
                        saveImg()
                    }
                }
                        .create()
                        .show()


                return true
            }

        })
    }

    // The long-press hint is hidden around the capture so it does not appear in the saved image,
    // and is shown again afterwards.
    internal fun saveImg() {
        requireView().tv_save_long.visibility = View.INVISIBLE
        SaveImageUtils.saveBitmap(requireView().card_view)
        requireView().tv_save_long.visibility = View.VISIBLE
    }

    // Uses the same hide, capture and restore order as saveImg, but hands the bitmap to the share
    // call instead of writing it out.
    internal fun shareImg() {
        requireView().tv_save_long.visibility = View.INVISIBLE
        val bitmap = SaveImageUtils.getBitmapByView(requireView().card_view)
        UMShareUtils.sharedImage(context as Activity, ZQUMShareListener(), "", UMImage(context, bitmap))
        requireView().tv_save_long.visibility = View.VISIBLE
    }

    private fun changeImg(bean: WikiImgBean) {
        // The server is told the new image first; only on success does the background load
        // bean.imgUrl, so a failed edit leaves the old picture showing.
        getData(userService.wikiClockEdit(clockId, bean.img),
                object : ObserverImpl<Void>() {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: Void) {
                        loadImg(requireView().iv_bg_pic, bean.imgUrl)
                    }

                }
        )
    }

    private fun dakaSubmit() {
        getData(userService.wikiClockAdd(),
                object : ObserverImpl<Void>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    // Reloading after success makes setDaKaView switch from the prompt card to the
                    // finished card.
                    override fun onSuccess(resultBean: Void) {
                        toash("打卡成功")
                        loadData()

                    }

                }
        )
    }

    private fun loadData() {
        // The query joins the second location element, a comma and the first; for example, if
        // getLatLng returns [30.5, 120.2], the string is "120.2,30.5".
        getData(userService.wikiClock(LocalMgr.getLatLng()[1].toString() + "," + LocalMgr.getLatLng()[0].toString()),
            object : ObserverImpl<WikiClockResultBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: WikiClockResultBean) {
                    setDaKaView(resultBean)

                    tabMnAdapter.setNewData(resultBean.list)

                    val list: ArrayList<MnPicFragment> = arrayListOf()

                    // Each list item gets one page, built with that item's category_id and
                    // is_recommend, in the same order as the tabs set just above.
                    resultBean.list.forEach {
                        list.add(instantiateFragment<MnPicFragment>(
                                "category_id" to it.categoryId,
                                "is_recommend" to it.isRecommend
                        )
                        )
                    }

                    // Keeping as many offscreen pages as there are items stops the pager from
                    // destroying pages while the user swipes; ViewPager raises values below 1 to
                    // 1, so an empty list gives 1.
                    requireView().view_pager.offscreenPageLimit = resultBean.list.size
                    (requireView().view_pager.adapter as MyFragmentPagerAdapter).addFragmentList(list)
                }

            }
        )





    }

    private fun setDaKaView(resultBean: WikiClockResultBean) {
        clockId = resultBean.clockId

        loadHeadView(requireView().civ_avatar, resultBean.userImg)

        loadImg(requireView().iv_bg_pic, resultBean.img)



        // Only the exact string "1" selects the finished card; any other value, including null,
        // shows the prompt card with its own date, time and motto fields.
        if (resultBean.isClock == "1") {

            requireView().tv_p_count.text = resultBean.peopleTxt

            requireView().fl_bg.visibility =  View.VISIBLE
            requireView().fl_dk.visibility= View.GONE

            requireView().tv_date.text = resultBean.clockTime
            requireView().tv_time.text = resultBean.clockTxt
            requireView().tv_ratio.text = resultBean.ratioTxt
            requireView().tv_continuous.text = resultBean.continuousTxt

            requireView().tv_des.text = resultBean.mottoClock

            // The QR image is drawn as a square 100.dp on a side from registerUrl.
            val qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(resultBean.registerUrl, 100.dp)
            requireView().iv_qrcode.setImageBitmap(qrCodeBitmap)

        } else {

            requireView().fl_bg.visibility = View.GONE
            requireView().fl_dk.visibility= View.VISIBLE

            requireView().tv_date2.text = resultBean.clockTime
            requireView().tv_time2.text = resultBean.clockTxt
            requireView().tv_des2.text = resultBean.mottoClock
        }
    }
}
