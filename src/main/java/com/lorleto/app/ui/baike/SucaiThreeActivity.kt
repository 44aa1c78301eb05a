/*
 * Shows a paged 2-column grid of materials for the SucaiTypeBean passed in the "data" extra.
 * loadData requests the current page: page 1 replaces the list and sets the user fields on the
 * adapter, and later pages are appended. After each response, page becomes the next page to fetch.
 * Pull-to-refresh resets page to 1, while load-more reuses it. The save and share buttons find the
 * item's on-screen rl_content view by adapter position. Save stores that view as a bitmap. Share
 * copies the item's text and sends it along with the rendered view.
 */
package com.lorleto.app.ui.baike

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.SucaiThreeResultBean
import com.lorleto.app.bean.SucaiTypeBean
import com.lorleto.app.ui.baike.adapter.SucaiThreeAdapter
import com.lorleto.app.utils.ClipboardUtils
import com.lorleto.app.utils.SaveImageUtils
import com.lorleto.app.utils.umeng.UMShareUtils
import com.lorleto.app.utils.umeng.ZQUMShareListener
import com.lorleto.app.widget.RatioLayout
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.media.UMImage

import io.reactivex.disposables.Disposable

class SucaiThreeActivity : BaseListActivity() {

    /**
     * Next page to request: 1 on the first load and after a refresh, then currentPage + 1 after
     * each success.
     */
    private var page = 1

    /**
     * The intent is read on first use in initViews; a missing extra or one of another type makes
     * the cast throw.
     */
    private val sucaiTypeBean by lazy {
        intent.getSerializableExtra("data") as SucaiTypeBean
    }

    private val sucaiThreeAdapter by lazy {
        SucaiThreeAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.activity_sucai_three)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText(sucaiTypeBean.title)
        findViewById<RecyclerView>(R.id.list_sucai).layoutManager =
                GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.list_sucai).adapter = sucaiThreeAdapter
        sucaiThreeAdapter.emptyView = emptyView()
    }

    private fun initEvent() {
        sucaiThreeAdapter.setOnItemChildClickListener { _, view, i ->
            if (R.id.tv_save == view.id) {
                //保存
                var relativeLayout: RatioLayout?=null
                val layoutManager = findViewById<RecyclerView>(R.id.list_sucai).layoutManager
                // findViewByPosition returns null for a position that is not currently laid out,
                // so relativeLayout stays null and is passed on as null.
                val findViewByPosition = layoutManager?.findViewByPosition(i)
                if (null != layoutManager && null!=findViewByPosition){
                    relativeLayout = findViewByPosition.findViewById<RatioLayout>(
                            R.id.rl_content)
                }
                SaveImageUtils.saveBitmap(
                        relativeLayout
                )
            }

            if (R.id.tv_video == view.id) {
                //分享
                var relativeLayout: RatioLayout?=null
                val layoutManager = findViewById<RecyclerView>(R.id.list_sucai).layoutManager
                if (null!=layoutManager){
                    val findViewByPosition = layoutManager.findViewByPosition(i)
                    if (null!=findViewByPosition){
                        relativeLayout = findViewByPosition.findViewById<RatioLayout>(
                                R.id.rl_content)
                    }
                }
                // The position i indexes the adapter's data, so the text copied to the clipboard
                // is also the text sent with the share.
                LogUtils.e(sucaiThreeAdapter.data[i].content)
                ClipboardUtils.copyText(sucaiThreeAdapter.data[i].content)
                UMShareUtils.sharedImage(
                        this,
                        ZQUMShareListener(),
                        sucaiThreeAdapter.data[i].content,
                        UMImage(this, SaveImageUtils.getBitmapByView(relativeLayout))
                )
            }

        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // page is reset before loadData so that onSuccess takes the page-1 branch and replaces
            // the list instead of appending to it.
            page = 1
            loadData()
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // Load-more requests the page value left by the last successful response.
            loadData()
        }

    }

    private fun loadData() {
        val observable = userService.wikiMaterialList(sucaiTypeBean.materialKey, page)
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        getData(observable, object : ObserverImpl<SucaiThreeResultBean>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: SucaiThreeResultBean) {
                // The user image, name and QR code are set only on page 1; later pages keep the
                // values from the first page.
                if (page == 1) {
                    sucaiThreeAdapter.setNewData(resultBean.data)

                    //用户信息
                    sucaiThreeAdapter.userImg = resultBean.userImg
                    sucaiThreeAdapter.userName = resultBean.userName
                    sucaiThreeAdapter.userQrcode = resultBean.userQrcode
                } else {
                    sucaiThreeAdapter.addData(resultBean.data)
                }

                // For example, a response with currentPage 2 sets page to 3 for the next
                // load-more.
                page = resultBean.currentPage + 1

                // When the current page is the last one, for example 3 of 3, the layout is put
                // into its no-more-data state so that further load-more pulls stop.
                if (resultBean.currentPage == resultBean.lastPage) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }

            }
        })
    }

}
