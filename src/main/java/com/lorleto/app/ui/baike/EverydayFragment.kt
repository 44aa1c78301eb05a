/*
 * Shows a paged, pull-to-refresh list of articles of type "1" and lets the user vote on each row.
 * The setup order in onActivityCreated matters: initViews attaches the adapter and the refresh
 * listeners, initEvent adds the click handlers, and then loadData fetches the first page. The page
 * field is shared by every load path. Refresh resets it to 1, load-more requests its current
 * value, and each successful reply sets it to the page after the one returned. Tapping a row opens
 * the detail screen, and the two vote buttons go through commentZan, which updates one row in
 * place.
 */
package com.lorleto.app.ui.baike

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.BaikeBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.ui.baike.adapter.EveryDayAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.Disposable

class EverydayFragment :BaseListFragment(){
    /**
     * This is the next page to request; when it is 1, the reply replaces the list instead of
     * extending it.
     */
    private var page = 1

    private val everyDayAdapter = EveryDayAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.lorleto.app.R.layout.fragment_everyday, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
        initEvent()
        loadData()
    }

    /**
     * The adapter keeps BaikeBean items.
     */
    private fun initEvent(){
        everyDayAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val bundle = Bundle()
                // The Int articleId is stored as a Serializable extra under the "articleId" key.
                bundle.putSerializable("articleId", everyDayAdapter.data[position].articleId)
                startActivity(Intent(context, BaikeInfoActivity::class.java).putExtras(bundle))
            }
        })

        everyDayAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View?,
                position: Int
            ) {
                // The up button sends vote type 1 and the down button sends type 2; any other
                // child view does nothing.
                when(view!!.id){
                    R.id.tv_zan ->{
                        commentZan(view,position,everyDayAdapter.data[position].articleId,1)
                    }

                    R.id.tv_cai ->{
                        commentZan(view,position,everyDayAdapter.data[position].articleId,2)
                    }
                }
            }
        })
    }

    private fun initViews(){
        requireView().findViewById<RecyclerView>(com.lorleto.app.R.id.list_feed).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(com.lorleto.app.R.id.list_feed).adapter = everyDayAdapter

        requireView().findViewById<SmartRefreshLayout>(com.lorleto.app.R.id.refresh).setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                loadData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(com.lorleto.app.R.id.refresh).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Reset before loading so that onSuccess replaces the shown rows instead of
                // appending to them.
                page = 1
                loadData()
            }
        })
    }

    private fun loadData(){
        getData(getUserService().wikiList("1","",page),object :
            ObserverImpl<BasePageBean<BaikeBean>>(requireView().findViewById<SmartRefreshLayout>(R.id.refresh)){
            override fun onSuccess(resultBean: BasePageBean<BaikeBean>) {
                // For example, after a refresh page is 1 and the data is replaced. If the reply
                // reports currentPage 1 of lastPage 3, page becomes 2 and the next load-more
                // appends page 2.
                if (page == 1){
                    everyDayAdapter.setNewData(resultBean.data)
                }else{
                    everyDayAdapter.addData(resultBean.data)
                }
                // Derived from the reply rather than incremented locally, so the next request
                // follows the page the server actually returned.
                page = resultBean.currentPage + 1

                // On the last page the footer is told there is no more data, so further pulls stop
                // asking for pages.
                if (resultBean.currentPage == resultBean.lastPage){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }

            override  fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    /**
     * Sends a vote for one article and, on reply, overwrites that row's counts and flags.
     */
    private fun commentZan(v:View,position:Int,articleId:Int,type:Int){
        // If the tapped button is already selected, -1 is sent in place of the type. For example,
        // tapping a selected up button sends -1, and tapping an unselected one sends 1.
        getData(getUserService().wikiArticleZan(articleId,if (v.isSelected){
            -1
        }else{
            type
        }) ,object : ObserverImpl<ZanCaiBean>(){
            override fun onSuccess(resultBean: ZanCaiBean) {
                // The row is found again by its article when the reply arrives, as a reload may
                // have changed the list while the vote was in flight.
                val at = everyDayAdapter.data.indexOfFirst { it.articleId == articleId }
                if (at < 0) return
                val item = everyDayAdapter.data[at]
                // All four values come from the reply rather than being adjusted locally, so the
                // row shows whatever the server reports for both buttons.
                item.zan = resultBean.zan
                item.cai = resultBean.cai
                item.hasZan = resultBean.isZan
                item.hasCai = resultBean.isCai
                // Only the changed row is redrawn, which keeps the scroll position and the other
                // rows as they are.
                everyDayAdapter.notifyItemChanged(at)
            }

            override  fun onSubscribeEnd(d: Disposable) {
                // Keeps the subscription in the fragment's disposables.
                addDisposable(d)
            }

        })
    }
}
