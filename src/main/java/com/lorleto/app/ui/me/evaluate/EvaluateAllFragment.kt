/*
 * Lists the user's comments of one kind, chosen by the type argument, in a paged vertical list
 * from userService.commentList. Refresh and load-more both run loadData, refresh first resetting
 * page to 1, and each reply replaces or appends rows and sets the next page. The zan and cai
 * buttons send type 2 rows to wikiArticleZan by articleId and other rows to commentZan by
 * commentId. Either way the reply's counts and flags are copied into the row object and that row
 * is redrawn.
 */
package com.lorleto.app.ui.me.evaluate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.EvaluateMgrBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.me.adapter.EvaluateAllAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_evaluate_all.*

class EvaluateAllFragment : BaseListFragment() {

    // Query kind sent to commentList; set from the arguments in onActivityCreated, and left at 1
    // when there is no arguments bundle.
    private var type = 1
    // Next page to request, advanced from each reply's currentPage.
    private var page = 1
    private val evaluateAllAdapter by lazy { EvaluateAllAdapter() }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
            = inflater.inflate(R.layout.fragment_evaluate_all, container, false)

    // Type must be read before loadData, which sends it with the first request.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // A bundle without the key yields 0 here, not the field's default of 1.
            type = it.getInt("type", 0)
        }
        initViews()
        initEvent()
        loadData()
    }

    private fun initEvent() {
        refresh.setOnLoadMoreListener {
            loadData()
        }
        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        evaluateAllAdapter.setOnItemClickListener { _, _, position ->
            val item = evaluateAllAdapter.data[position]
            // Only types 1 and 2 are matched; a row of any other type does nothing on tap.
            when (item.type) {
                // 商品详情
                1 ->
                    startActivity<GoodsDetailsActivity>(
                        "goodsId" to item.goodsComment.goods.goodsId,
                        "type" to GoodsType.NORMAL
                    )
                // 百科文章
                2 -> {
                }
            }
        }
        evaluateAllAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // cai passes 2 and zan passes 1 as the vote value; the row's type picks the
                // endpoint and which id is sent.
                R.id.tv_cai -> {
                    if (evaluateAllAdapter.data[position].type == 2)
                        commentZan(
                            view,
                            position,
                            evaluateAllAdapter.data[position].articleId,
                            2
                        )
                    else
                        commentZanGoods(
                            view,
                            position,
                            evaluateAllAdapter.data[position].commentId,
                            2
                        )
                }
                R.id.tv_zan -> {
                    if (evaluateAllAdapter.data[position].type == 2)
                        commentZan(
                            view,
                            position,
                            evaluateAllAdapter.data[position].articleId,
                            1
                        )
                    else
                        commentZanGoods(
                            view,
                            position,
                            evaluateAllAdapter.data[position].commentId,
                            1
                        )
                }
            }
        }
    }

    private fun initViews() {
        list_evaluate.layoutManager = LinearLayoutManager(context)
        list_evaluate.adapter = evaluateAllAdapter
    }

    private fun loadData() {
        getData(
            userService.commentList(type, page),
            object : ObserverImpl<BasePageBean<EvaluateMgrBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<EvaluateMgrBean>) {
                    // page still holds the number just requested, since it is only advanced after
                    // this branch. Example: currentPage 1 and lastPage 1 set page to 2 and mark no
                    // more data, so load-more stops.
                    if (page == 1)
                        evaluateAllAdapter.setNewData(resultBean.data)
                    else
                        evaluateAllAdapter.addData(resultBean.data)
                    page = resultBean.currentPage + 1
                    if (resultBean.currentPage == resultBean.lastPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        )
    }

    // Captures the row object before the request so the reply updates that same object. If the
    // tapped button is selected, -1 is sent in place of type. The reply's counts and isZan/isCai
    // flags then overwrite the row's fields.
    private fun commentZan(view: View, position: Int, articleId: Int, type: Int) {
        val item = evaluateAllAdapter.data[position] as EvaluateMgrBean
        getData(
            userService.wikiArticleZan(articleId, if (view.isSelected) -1 else type),
            object : ObserverImpl<ZanCaiBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: ZanCaiBean) {
                    item.let { info ->
                        info.zan = resultBean.zan
                        info.cai = resultBean.cai
                        info.hasZan = resultBean.isZan
                        info.hasCai = resultBean.isCai
                    }
                    // The row tapped is found again: a refresh before the reply may have moved or
                    // replaced it.
                    evaluateAllAdapter.data.indexOf(item).let { if (it >= 0) evaluateAllAdapter.notifyItemChanged(it) }
                }
            }
        )
    }

    // Same flow as commentZan, used for rows that are not type 2, sending commentId to
    // userService.commentZan.
    private fun commentZanGoods(view: View, position: Int, commentId: Int, type: Int) {
        val item = evaluateAllAdapter.data[position] as EvaluateMgrBean
        getData(
            userService.commentZan(commentId, if (view.isSelected) -1 else type),
            object : ObserverImpl<ZanCaiBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: ZanCaiBean) {
                    item.let { info ->
                        info.zan = resultBean.zan
                        info.cai = resultBean.cai
                        info.hasZan = resultBean.isZan
                        info.hasCai = resultBean.isCai
                    }
                    evaluateAllAdapter.data.indexOf(item).let { if (it >= 0) evaluateAllAdapter.notifyItemChanged(it) }
                }
            }
        )
    }
}
