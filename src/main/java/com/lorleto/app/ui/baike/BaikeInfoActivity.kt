/*
 * Shows one wiki article and its comments: it fetches the article by id, loads its body into a
 * WebView inside a header view above a paged comment list, and lets the user comment, vote on the
 * article or a comment, share it, and move to the previous or next article. onCreate reads
 * articleId from the intent, configures the WebView, wires listeners, then sends the article
 * request and the first comment-page request, whose responses may arrive in any order. articleId
 * and page are shared by every request, and any action that starts a fresh list resets page to 1
 * so the next response replaces the comments instead of appending. Each subscription is registered
 * through addDisposable.
 */
package com.lorleto.app.ui.baike

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.BaikeBean
import com.lorleto.app.bean.CommentReplyBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.ui.baike.adapter.BaikeEvaluateAdapter
import com.lorleto.app.utils.umeng.UMShareUtils
import com.lorleto.app.utils.umeng.ZQUMShareListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.media.UMImage
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_baike_info.*

class BaikeInfoActivity : BaseTitleActivity() {

    // Id of the article on screen; it is 0 if the intent has no "articleId" extra, and iv_pre or
    // iv_next replaces it with baikeBean.pre or baikeBean.next.
    private var articleId = 0

    // Next comment page to request; loadListData replaces the list when it is 1 and appends
    // otherwise, and a successful load sets it to the response's currentPage + 1.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baike_info)
        articleId = intent.getIntExtra("articleId",0)
        initWebView()
        initViews()
        initEvent()
        loadData()
        loadListData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the share SDK so it can receive the outcome from the app
        // the article was shared to.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        setTitleViewText("阅读")
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_baike_share)
        list_evaluate.layoutManager = LinearLayoutManager(this)
        list_evaluate.adapter = baikeEvaluateAdapter
        // Because the header occupies adapter position 0, comment rows sit one position after
        // their index in the adapter's data, which commentZan relies on.
        baikeEvaluateAdapter.addHeaderView(headerView)

    }

    // Last article returned by loadData; holds the share fields, the neighbour ids and the comment
    // count, and every use checks isInitialized first.
    private lateinit var baikeBean : BaikeBean

    private fun initEvent() {
        refresh.setOnRefreshListener {
            page = 1
            loadListData()
        }

        // Load-more reuses the page already advanced by the previous successful response, so no
        // increment happens here.
        refresh.setOnLoadMoreListener {
            loadListData()
        }

        // Only the send action is consumed; any other editor action returns false and keeps its
        // default behaviour.
        et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                KeyboardUtils.hideSoftInput(et_content)
                submit()
                return@setOnEditorActionListener true
            }
            false
        }

        // Comment votes send type 1 from tv_zan and type 2 from tv_cai, with the comment id taken
        // from the adapter's data at that position.
        baikeEvaluateAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_zan -> commentZan(view,position,(adapter.data[position] as CommentReplyBean).commentId,1)
                R.id.tv_cai -> commentZan(view,position,(adapter.data[position] as CommentReplyBean).commentId,2)
            }
        }

        // Article votes go through the three-argument overload, which passes articleId where a
        // comment id would go.
        tv_zan.click {
            commentZan(it,articleId,1)
        }

        tv_cai.click {
            commentZan(it,articleId,2)
        }

        iv_right.click {
            shareArtical()
        }

        iv_pre.click {
            // baikeBean is only set after loadData succeeds, so a tap before then does nothing.
            if (!::baikeBean.isInitialized) return@click
            articleId = baikeBean.pre
            page = 1
            loadData()
            loadListData()
        }

        iv_next.click {
            if (!::baikeBean.isInitialized) return@click
            articleId = baikeBean.next
            page = 1
            loadData()
            loadListData()
        }

    }

    private fun submit() {
        val observable = getUserService().wikiArticleComment(articleId,et_content.text.toString())
        observable.getData(object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
              addDisposable(d)
            }

            // After posting, the comment list is reloaded from page 1 so the new comment appears
            // in the server's order.
            override fun onSuccess(resultBean: Void) {
                page = 1
                loadListData()
                et_content.setText("")
                et_content.clearFocus()
                // The comment count is bumped locally so the header shows the new total without
                // refetching the article, once the article has loaded.
                if (::baikeBean.isInitialized) {
                    baikeBean.count++
                    setViewData(baikeBean)
                }
                toash("评论成功")
            }

        })
    }

    private fun initWebView() {
        val webSettings = headerView.findViewById<WebView>(R.id.web_view).settings
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false
        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.loadWithOverviewMode = true
        // Pages are kept inside this WebView instead of opening an external browser for every
        // link.
        headerView.findViewById<WebView>(R.id.web_view)
            .setWebViewClient( object  :WebViewClient(){

                // Returning true tells the WebView the request was handled here; if starting the
                // intent or loading throws, false is returned and the WebView handles the URL
                // itself. For example, a "mailto:" link becomes an ACTION_VIEW intent for another
                // app, while an "https:" link loads in place.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    var ignoreNativeRequest = false
                    try {
                        // Non-http schemes are handed to other apps, web links stay in this view
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Clearing the component and selector leaves only the URI and the
                            // BROWSABLE category to decide which app opens the link.
                            intent.component = null
                            intent.selector = null
                            this@BaikeInfoActivity.startActivity(intent)
                        } else {
                            view.loadUrl(url)
                        }
                        ignoreNativeRequest = true
                    } catch (e: Exception) {
                    }

                    return ignoreNativeRequest
                }
            })
    }

    // Stores the article before rendering it, so share, navigation and the comment count work only
    // after this succeeds.
    private fun loadData() {
        val observable = getUserService().wikiArticle(articleId)
        observable.getData(object : ObserverImpl<BaikeBean>(){
            override fun onSubscribeEnd(d: Disposable) {
               addDisposable(d)
            }

            override fun onSuccess(resultBean: BaikeBean) {
                baikeBean = resultBean
                setViewData(resultBean)
            }
        })
    }

    // Shares the article's own share URL, title, description and image, and does nothing until the
    // article has loaded.
    private fun shareArtical(){
        if (!::baikeBean.isInitialized) return
        val shareUrl = baikeBean.shareUrl
        val shareTitle = baikeBean.shareTitle
        val shareDesc = baikeBean.shareDesc
        val shareImg = baikeBean.shareImg
        val img = UMImage(this,shareImg)
        UMShareUtils.sharedLink(this,shareUrl,shareTitle,shareDesc,img,ZQUMShareListener())
    }

    private fun setViewData(resultBean: BaikeBean) {
        headerView.findViewById<WebView>(R.id.web_view).loadUrl(resultBean.bodyUrl)
        headerView.findViewById<TextView>(R.id.tv_title).text = resultBean.title
        headerView.findViewById<TextView>(R.id.tv_content).text =resultBean.brief
        headerView.findViewById<TextView>(R.id.tv_pl).text = "${resultBean.count}条评论"
        // An empty brief hides its view so the header leaves no blank gap.
        headerView.findViewById<TextView>(R.id.tv_content).visibility = if(resultBean.brief.length == 0) View.GONE else View.VISIBLE
        // Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
        val list = TimeUtils.millis2Date(resultBean.time*1000L).toString().split(" ")
        headerView.findViewById<TextView>(R.id.tv_time_month_day).text = list[2] + " " + list[1] + " "
        headerView.findViewById<TextView>(R.id.tv_year).text = list[5]

        // A neighbour id of -1 means there is no previous article, so its button is hidden and
        // cannot set articleId to -1.
        if(resultBean.pre == -1){
            iv_pre.visibility = View.GONE
        }else{
            iv_pre.visibility = View.VISIBLE
        }

        if(resultBean.next == -1){
            iv_next.visibility = View.GONE
        }else{
            iv_next.visibility = View.VISIBLE
        }

        tv_zan.text =  "赞 ${resultBean.zan}"
        tv_cai.text = "踩 ${resultBean.cai}"

        // The selected state set here is what commentZan later reads to decide between voting and
        // withdrawing a vote.
        tv_zan.isSelected = resultBean.hasZan == 1
        tv_cai.isSelected = resultBean.hasCai == 1

    }

    // Requests the comment page for articleId at the current page.
    private fun loadListData(){
        val observable = getUserService().wikiArticleCommentList(articleId,page)
        observable.getData(object : ObserverImpl<BasePageBean<CommentReplyBean>>(refresh){
            override fun onSubscribeEnd(d: Disposable) {
               addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<CommentReplyBean>) {
                if (page == 1) {
                    baikeEvaluateAdapter.setNewData(resultBean.data)
                } else {
                    baikeEvaluateAdapter.addData(resultBean.data)
                }
                // E.g. a response with currentPage 1 and lastPage 3 sets page to 2 and leaves
                // load-more enabled; once currentPage equals lastPage, load-more stops.
                page = resultBean.currentPage + 1
                if(resultBean.currentPage == resultBean.lastPage){
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    // Sends -1 when the tapped view is already selected and type otherwise, so tapping a selected
    // tv_zan sends -1 and an unselected one sends 1; the response supplies the new counts and vote
    // states for that comment.
    private fun commentZan(view: View,position:Int,commentId:Int,type:Int){
        val observable = getUserService().commentZan(commentId,if(view.isSelected) -1 else type)
        observable.getData(object : ObserverImpl<ZanCaiBean>(){
            override fun onSubscribeEnd(d: Disposable) {
              addDisposable(d)
            }

            override fun onSuccess(resultBean: ZanCaiBean) {
                // The comment is found again by its id, as a reload may have changed the list
                // while the vote was in flight.
                val at = baikeEvaluateAdapter.data.indexOfFirst { it.commentId == commentId }
                if (at < 0) return
                // Copying the server's counts and flags onto the row keeps the adapter's data
                // consistent with what is drawn.
                baikeEvaluateAdapter.data[at].apply {
                      zan = resultBean.zan
                      cai = resultBean.cai
                      hasZan = resultBean.isZan
                      hasCai = resultBean.isCai
                }
                // Offset by one for the header view
                baikeEvaluateAdapter.notifyItemChanged(at + 1)
            }
        })
    }

    // Same toggle rule as the comment overload, but for the article; its result is written
    // straight into the bottom bar's tv_zan and tv_cai.
    private fun commentZan(view: View,commentId:Int,type:Int){
        val observable = getUserService().wikiArticleZan(commentId,if(view.isSelected) -1 else type)
        observable.getData(object : ObserverImpl<ZanCaiBean>(){
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: ZanCaiBean) {
               tv_cai.text = "踩 ${resultBean.cai}"
               tv_cai.isSelected = resultBean.isCai == 1
               tv_zan.text = "赞 ${resultBean.zan}"
               tv_zan.isSelected = resultBean.isZan == 1
            }
        })
    }

    // Created on first use, which happens when initViews attaches it to list_evaluate.
    private val baikeEvaluateAdapter: BaikeEvaluateAdapter by lazy {
        BaikeEvaluateAdapter()
    }

    // Inflated without a parent on first access, which is initWebView, before initViews adds it to
    // the adapter as a header.
    private val headerView:View by lazy {
        LayoutInflater.from(this).inflate(R.layout.header_baike_info,null,false)
    }


}
