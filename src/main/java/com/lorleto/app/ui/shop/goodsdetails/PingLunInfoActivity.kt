/*
 * Shows one goods comment in a list header with its paged replies below, and lets the user reply
 * and vote. onCreate sets the layout, builds the list, wires events, then starts the
 * comment-detail request and the first reply-page request side by side. The page field is shared
 * by refresh, load-more and a successful reply, each of which resets or advances it before
 * loadListData runs. Votes on the comment update the header and the activity's own tv_zan, while
 * votes on a reply update that reply's row in the adapter.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.CommentReplyBean
import com.lorleto.app.bean.GoodsEvaluateInfoBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.ui.baike.adapter.BaikeEvaluateAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_ping_lun_info.*
import kotlinx.android.synthetic.main.header_ping_lun_info.view.*

/**
 * 商品评论详情
 */
class PingLunInfoActivity : BaseListActivity() {

    // Next reply page to request; a response with currentPage 1 makes the next load-more ask for
    // page 2.
    private var page = 1
    // Comment id passed in the launching intent, or 0 if the extra is absent; it is read on first
    // use.
    private val commentId by lazy {
        intent.getIntExtra("commentId", 0)
    }

    private val baikeEvaluateAdapter by lazy {
        BaikeEvaluateAdapter()
    }

    // Header holding the comment itself, inflated without a parent and attached to the reply
    // adapter in initViews. tv_cai lives here, but tv_zan belongs to the activity layout.
    private val headerView by lazy {
        LayoutInflater.from(this).inflate(R.layout.header_ping_lun_info, null, false)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the steps below, since they reach its views through
        // synthetic accessors.
        setContentView(R.layout.activity_ping_lun_info)
        initViews()
        initEvent()
        loadData()
        loadListData()
    }

    private fun initEvent() {
        et_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    KeyboardUtils.hideSoftInput(et_content)
                    submit()
                    return true
                }
                return false
            }
        })
        refresh.setOnLoadMoreListener {
            loadListData()
        }
        refresh.setOnRefreshListener {
            page = 1
            loadListData()
        }
        tv_zan.click {
            // Type 1 is a like and type 2 a dislike; both go to the same endpoint with this page's
            // commentId.
            commentZan(it, commentId, 1)
        }
        headerView.tv_cai.click {
            commentZan(it, commentId, 2)
        }
        // Votes on a reply use that reply's own commentId and its position, so the result lands on
        // that row.
        baikeEvaluateAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_zan -> {
                    commentZan(view, position, baikeEvaluateAdapter.data[position].commentId, 1)
                }
                R.id.tv_cai -> {
                    commentZan(view, position, baikeEvaluateAdapter.data[position].commentId, 2)
                }
            }
        }
    }

    // Posts the edit box text as a reply to the comment; on success the reply list reloads from
    // page 1 so the new reply shows.
    private fun submit() {
        getData(getUserService().commentReply(commentId,et_content.text.toString()),object :ObserverImpl<Void>(true){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                page = 1
                loadListData()
                "评论成功".toash()
            }
        })
    }

    private fun initViews() {
        setTitleViewText("评论")
        iv_right.setImageResource(R.drawable.icon_baike_share)

        list_evaluate.layoutManager = LinearLayoutManager(this)
        list_evaluate.adapter = baikeEvaluateAdapter
        baikeEvaluateAdapter.addHeaderView(headerView)
    }

    private fun loadData() {
        getData(getUserService().goodsComment(commentId),object :ObserverImpl<GoodsEvaluateInfoBean>(){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: GoodsEvaluateInfoBean) {
                setData(resultBean)
            }
        })
    }

    private fun setData(resultBean: GoodsEvaluateInfoBean) {
        headerView.run {
            iv_img.loadImg(resultBean.goods.img)
            tv_name.text=resultBean.goods.name
            civ_header.loadHeadView(resultBean.userImg)
            tv_user_name.text=resultBean.userName
            ratingbar_pingfen.progress=resultBean.goodsRank
            // The server time is in seconds and TimeUtils takes milliseconds, so 86400 becomes
            // 86400000 before it is formatted as a date.
            tv_time.text=TimeUtils.millis2String(resultBean.time*1000,"yyyy-MM-dd")
            tv_text.text=resultBean.content

            tv_pl.text="${resultBean.count}条评论"
            tv_cai.text="踩 ${resultBean.cai}"
            // A flag of 1 selects the view, and that selected state is what commentZan reads to
            // choose between sending the type and sending -1.
            tv_cai.isSelected = resultBean.isCai==1
        }

        tv_zan.text="赞 ${resultBean.zan}"
        tv_zan.isSelected=resultBean.isZan==1
    }

    private fun loadListData() {
        getData(getUserService().commentReplyList(commentId,page),object :ObserverImpl<BasePageBean<CommentReplyBean>>(refresh){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<CommentReplyBean>) {
                // Page 1 replaces the replies, which is how refresh and a new reply clear stale
                // rows; later pages append.
                if(page==1){
                    baikeEvaluateAdapter.setNewData(resultBean.data)
                }else{
                    baikeEvaluateAdapter.addData(resultBean.data)
                }
                page=resultBean.currentPage+1
                // When the server reports the last page, load-more is closed so no request asks
                // past it.
                if(resultBean.currentPage==resultBean.lastPage){
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    // A selected view sends -1 instead of the type, e.g. tapping an already selected tv_zan sends
    // -1 and an unselected one sends 1. The response carries both counts and both flags, so both
    // header buttons are redrawn whichever was tapped.
    private fun commentZan(view: View, commentId: Int, type: Int) {
        getData(
            getUserService().commentZan(commentId, if (view.isSelected) -1 else type),
            object : ObserverImpl<ZanCaiBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: ZanCaiBean) {
                    headerView.tv_cai.text = "踩 ${resultBean.cai}"
                    headerView.tv_cai.isSelected = (resultBean.isCai == 1)
                    tv_zan.text = "赞 ${resultBean.zan}"
                    tv_zan.isSelected = (resultBean.isZan == 1)
                }
            })
    }

    // Same vote rule as the header overload, but the result is written into the reply bean and
    // only that row is redrawn.
    private fun commentZan(view: View, position: Int, commentId: Int, type: Int) {
        // The row is held from the tap, so a reload before the response cannot move the update.
        val bean = baikeEvaluateAdapter.data[position]
        getData(
            getUserService().commentZan(commentId, if (view.isSelected) -1 else type),
            object : ObserverImpl<ZanCaiBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: ZanCaiBean) {
                    bean.zan = resultBean.zan
                    bean.cai = resultBean.cai
                    bean.hasZan = resultBean.isZan
                    bean.hasCai = resultBean.isCai
                    // header view occupies adapter position 0; a row no longer listed is not redrawn
                    baikeEvaluateAdapter.data.indexOf(bean).takeIf { it >= 0 }?.let { baikeEvaluateAdapter.notifyItemChanged(it + 1) }
                }
            })
    }
}
