/*
 * Shows a paged list of evaluations for the goods, fetched by goodsId into pinlunAdapter inside
 * the refresh layout. Setup in onActivityCreated binds the list, wires pull-to-refresh and
 * load-more, then requests the first page. Both listeners go through loadPinglunData, which shares
 * the page counter with its success handler.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.bean.GoodsEvaluateBean
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_ping_lun.*

class PingLunFragment: GoodsDetailsBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ping_lun,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initPinglunView(list_evaluate,pinlunAdapter)

        initEvent()

        loadPinglunData()
    }


    private fun initEvent() {
        refresh.setOnRefreshListener {
            page = 1
            loadPinglunData()
        }
        refresh.setOnLoadMoreListener {
            loadPinglunData()
        }
    }

    // Next page to request. Refresh resets it to 1, and each successful response moves it past the
    // page the server reported, e.g. currentPage 2 sets it to 3.
    private var page = 1
    private fun loadPinglunData() {
        getData(getUserService().goodsCommentList(goodsId ,page),object :ObserverImpl<BasePageBean<GoodsEvaluateBean>>(refresh){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<GoodsEvaluateBean>) {
                // Page 1 replaces the list so a refresh drops old rows; later pages append.
                if(page==1){
                    pinlunAdapter.setNewData(resultBean.data)
                }else{
                    pinlunAdapter.addData(resultBean.data)
                }
                page=resultBean.currentPage+1
                if(resultBean.currentPage == resultBean.lastPage){
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
