/*
 * Shows a four-column grid of paged wiki images for the category and recommend flag passed in
 * arguments, under an upload header. onActivityCreated reads the arguments, sets up the list,
 * wires events, then loads the first page. Refresh and load-more share the page field: refresh
 * sets it to 1, and each reply moves it on. Header and item taps post values on LiveDataBus
 * instead of opening screens.
 */
package com.lorleto.app.ui.baike

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.WikiImgBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.ui.baike.adapter.MnPicAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_mn_pic.view.*
import kotlinx.android.synthetic.main.header_upload_wiki.view.*

class MnPicFragment: BaseListFragment() {
	
	private val mnPicAdapter by lazy { MnPicAdapter() }
	// Inflated with no parent, because it is attached as the adapter's header rather than to a
	// layout.
	private val headerView by lazy { LayoutInflater.from(context).inflate(R.layout.header_upload_wiki, null, false) }
	private var categoryId = 0
	private var isRecommend = 0
	private var page = 1
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.fragment_mn_pic, container, false)
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		initViews()
		initEvent()
		
		loadData()
	}
	
	private fun initViews() {
		// Without arguments, categoryId and isRecommend stay 0, and getInt also gives 0 for a
		// missing key.
		arguments?.let {
			categoryId = it.getInt("category_id")
			isRecommend = it.getInt("is_recommend")
		}
		requireView().list_pic.adapter = mnPicAdapter
		requireView().list_pic.layoutManager = GridLayoutManager(context, 4)
		
		mnPicAdapter.addHeaderView(headerView)
		// Keeps the upload header shown even when the list is empty.
		mnPicAdapter.setHeaderAndEmpty(true)
	}
	
	private fun initEvent() {
		requireView().refresh.setOnRefreshListener {
			page = 1
			loadData()
		}
		requireView().refresh.setOnLoadMoreListener {
			loadData()
		}
		
		headerView.iv_pic.click {
			// Posts 0 on UPLOAD_WIKI_IMG. This fragment does no upload itself; a listener on that
			// key must act.
			LiveDataBus.get().with(BusCode.UPLOAD_WIKI_IMG).postValue(0)
		}
		// Sends the tapped WikiImgBean on the bus for another screen to take up.
		mnPicAdapter.setOnItemClickListener { _, view, position ->
			LiveDataBus.get().with(BusCode.SEL_END_WIKI_DAKA_IMG).postValue(mnPicAdapter.data[position])
		}
	}
	
	
	private fun loadData() {
		// Joins the second element of LocalMgr.latLng before the first, separated by a comma.
		userService.wikiClockList(categoryId, isRecommend, "${LocalMgr.latLng[1]},${LocalMgr.latLng[0]}", page)
				.getData(object : ObserverImpl<BasePageBean<WikiImgBean>>(requireView().refresh) {
					override fun onSuccess(resultBean: BasePageBean<WikiImgBean>) {
						if (page == 1) mnPicAdapter.setNewData(resultBean.data)
						else mnPicAdapter.addData(resultBean.data)
						// The next load-more asks for the page after the one returned.
						page = resultBean.currentPage + 1
						// If currentPage 3 equals lastPage 3, page becomes 4 but load-more is
						// closed.
						if (resultBean.currentPage == resultBean.lastPage)
							requireView().refresh.finishLoadMoreWithNoMoreData()
					}
					
					override fun onSubscribeEnd(d: Disposable) {
						addDisposable(d)
					}
				})
	}
}
