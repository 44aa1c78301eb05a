package com.lorleto.app.ui.baike

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.BaikeBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.baike.adapter.FunnyAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_funny.view.*

class FunnyFragment: BaseFragment() {
	
	private val funnyAdapter by lazy { FunnyAdapter() }
	private var page = 1
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.fragment_funny, container, false)
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		initViews()
		initEvent()
		
		loadData()
	}
	
	private fun initViews() {
		requireView().list_funny.layoutManager = LinearLayoutManager(context)
		requireView().list_funny.adapter = funnyAdapter
	}
	
	private fun initEvent() {
		funnyAdapter.setOnItemClickListener { _, view, position ->
			startActivity<BaikeInfoActivity>("articleId" to funnyAdapter.data[position].articleId)
		}
		
		requireView().iv_publish.click {
			startActivity<BaikePublishActivity>()
		}
		
		funnyAdapter.setOnItemChildClickListener { _, view, position ->
			when(view.id) {
				R.id.tv_cai -> {
					commentZan(view, position, funnyAdapter.data[position].articleId, 2)
				}
				R.id.tv_zan -> {
					commentZan(view, position, funnyAdapter.data[position].articleId, 1)
				}
			}
		}
		
		
		requireView().refresh.setOnLoadMoreListener {
			loadData()
		}
		requireView().refresh.setOnRefreshListener {
			// Resetting page before loading makes onSuccess take the replace branch.
			page = 1
			loadData()
		}
		
		// A value on bus key "20" reloads from the first page, whatever value was posted, with
		// load-more open again.
		LiveDataBus.get().with(BusCode.REFRESH_FUNNEY, Int::class.java).observe(viewLifecycleOwner, Observer<Int> {
			page = 1
			requireView().refresh.resetNoMoreData()
			loadData()
		})
	}
	
	private fun commentZan(view: View, position: Int, articleId: Int, opt: Int) {
		// A selected button sends -1 so a second tap undoes the vote; otherwise opt is sent (2
		// from tv_cai, 1 from tv_zan).
		userService.wikiArticleZan(articleId, if (view.isSelected) -1 else opt).getData(object : ObserverImpl<ZanCaiBean>() {
			override fun onSuccess(resultBean: ZanCaiBean) {
				resultBean.let {
					// Counts and both flags come from the server reply, so the row matches the
					// server after either vote; the row is found again by its article, as a reload
					// may have changed the list while the vote was in flight.
					val at = funnyAdapter.data.indexOfFirst { a -> a.articleId == articleId }
					if (at < 0) return
					funnyAdapter.data[at].apply {
						zan = it.zan
						cai = it.cai
						hasZan = it.isZan
						hasCai = it.isCai
					}
					funnyAdapter.notifyItemChanged(at)
				}
			}
			
			// Registering the subscription lets the base fragment dispose it with the fragment.
			override fun onSubscribeEnd(d: Disposable) {
				addDisposable(d)
			}
		})
	}
	
	private fun loadData() {
		userService.wikiList("2", "", page).getData(object : ObserverImpl<BasePageBean<BaikeBean>>(requireView().refresh) {
			override fun onSuccess(resultBean: BasePageBean<BaikeBean>) {
				// Page 1 replaces the list so a refresh or bus event drops stale rows; any other
				// page appends.
				if (page == 1) funnyAdapter.setNewData(resultBean.data)
				else funnyAdapter.addData(resultBean.data)
				// The next request asks for the page after the one the server returned, so
				// repeated load-more calls walk forward one page at a time.
				page = resultBean.currentPage + 1
				if (resultBean.currentPage == resultBean.lastPage)
					requireView().refresh.finishLoadMoreWithNoMoreData()
			}
			
			override fun onSubscribeEnd(d: Disposable) {
				addDisposable(d)
			}
		})
	}
}
