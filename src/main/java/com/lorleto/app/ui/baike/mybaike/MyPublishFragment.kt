/*
 * Shows a paged list of wiki articles from the user service, filtered by the wiki_type passed in
 * the fragment arguments. Setup attaches the list first, then the listeners, then requests page 1.
 * Pull-to-refresh and load-more both go through loadData and share the page field. Each response
 * either replaces or extends the adapter data. A vote button sends the vote, then patches only
 * that row from the counts the server returns.
 */
package com.lorleto.app.ui.baike.mybaike

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.BaikeBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.ui.baike.BaikeInfoActivity
import com.lorleto.app.ui.baike.adapter.EveryDayAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_my_publish.*

class MyPublishFragment : BaseListFragment() {

    // Read on first use, so arguments must be set by then or the !! throws; a missing key yields
    // an empty string.
    private val wikiType by lazy { arguments!!.getString("wiki_type", "") }
    private val myPublishAdapter by lazy { EveryDayAdapter() }

    // Next page to request; while it is 1 a response replaces the list instead of appending to it.
    private var page = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_my_publish, container, false)

    // Listeners are registered before the first request, and page is still 1 here, so the first
    // response fills the list with setNewData.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initEvent() {

        // Opens the article screen, passing the articleId of the tapped row in the extras.
        myPublishAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                     view: View,
                                     position: Int) {
                startActivity(Intent(context, BaikeInfoActivity::class.java)
                    .putExtras(Bundle().apply {
                        putSerializable("articleId", myPublishAdapter.data[position].articleId)
                    })
                )
            }
        }

        // Maps the tapped button to a vote type: tv_zan sends 1 and tv_cai sends 2.
        myPublishAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_zan -> commentZan(view, position, myPublishAdapter.data[position].articleId, 1)
                    R.id.tv_cai -> commentZan(view, position, myPublishAdapter.data[position].articleId, 2)
                }
            }
        }

        refresh.setOnLoadMoreListener {
            loadData()
        }

        refresh.setOnRefreshListener {
            // Resetting to 1 makes the next onSuccess replace the old rows rather than append to
            // them.
            page = 1
            loadData()
        }
    }

    private fun initViews() {
        list_publish.layoutManager = LinearLayoutManager(context)
        list_publish.adapter = myPublishAdapter
        myPublishAdapter.show = true
    }

    private fun loadData() {
        getUserService()
            .wikiList("", wikiType, page)
            .getData(object : ObserverImpl<BasePageBean<BaikeBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<BaikeBean>) {
                    // Page 1 replaces the adapter data; any later page is appended after the rows
                    // already shown.
                    if (page == 1) {
                        myPublishAdapter.setNewData(resultBean.data)
                    } else {
                        myPublishAdapter.addData(resultBean.data)
                    }
                    // The next page comes from the server's currentPage, not from the local
                    // counter; for example, currentPage 3 sets page to 4.
                    page = resultBean.currentPage + 1
                    // When the response is the last page, for example currentPage 5 with lastPage
                    // 5, load-more is closed with the no-more-data state.
                    if (resultBean.currentPage == resultBean.lastPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                }

            })
    }

    // position is captured when the button is tapped, and onSuccess later writes the result back
    // to that same index.
    private fun commentZan(view: View, position: Int, articleId: Int, type: Int) {
        // A selected button sends -1, which withdraws the earlier vote
        getUserService()
            .wikiArticleZan(articleId, if (view.isSelected) -1 else type)
            .getData(object : ObserverImpl<ZanCaiBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                // Copies both counts and both flags onto the row, then redraws only that row.
                override fun onSuccess(resultBean: ZanCaiBean) {
                    myPublishAdapter.data[position].run {
                        zan = resultBean.zan
                        cai = resultBean.cai
                        hasZan = resultBean.isZan
                        hasCai = resultBean.isCai
                    }
                    myPublishAdapter.notifyItemChanged(position)
                }
            })
    }

}
