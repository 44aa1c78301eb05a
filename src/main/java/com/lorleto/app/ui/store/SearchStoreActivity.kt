/*
 * Searches stores near a coordinate and shows the results in a two-column paged grid, with past
 * search terms shown as wrapped chips. A search starts from a "searchKey" extra, the search button
 * or a tapped history chip, and each of these sets searchKey and calls loadData. Load-more reuses
 * the current key and the next page number. A first-page reply hides the history, shows the
 * results, and adds the key to the history set, which is then written back through CacheMgr.
 * Clearing the text box brings the history back.
 */
package com.lorleto.app.ui.store

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.StoreBean
import com.lorleto.app.bean.StoreIndexBean
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.ui.store.adapter.StoreAdapter
import com.lorleto.app.utils.TextViewUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.smile.featurefarm.ui.shop.adapter.SearchHistoryAdapter

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_search_store.*

import java.util.ArrayList
import java.util.HashSet

class SearchStoreActivity : BaseActivity() {

    /**
     * Comma-joined longitude and latitude sent with every query; it is replaced in initViews by
     * the "lngLat" extra.
     */
    private var lngLat = "0,0"
    private var searchKey = ""
    /**
     * Next page to request; each success sets it to currentPage + 1, so a reply with currentPage 2
     * makes the next load-more ask for page 3.
     */
    private var page = 1
    private var storeAdapter = StoreAdapter()
    private var searchHistoryAdapter = SearchHistoryAdapter()
    /**
     * Being a set, searching the same word twice still leaves one history chip.
     */
    private var searchSet: HashSet<String> = hashSetOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_store)

        initViews()
        initEvent()

        // Runs after initViews and initEvent, so the adapters and listeners exist before the reply
        // arrives.
        if (intent.hasExtra("searchKey")) {
            searchKey = intent.getStringExtra("searchKey")
            et_search.setText(searchKey)
            loadData()
        }
    }

    private fun initViews() {
        // Must be read before any load, because loadData sends lngLat.
        lngLat = intent.getStringExtra("lngLat")

        BarUtils.addMarginTopEqualStatusBarHeight(ly_search)
        // Pull-to-refresh is off, so only load-more asks for further pages.
        refresh.setEnableRefresh(false)

        list_content.layoutManager = GridLayoutManager(this, 2)
        list_content.adapter = storeAdapter

        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        tfl_history.layoutManager = layoutManager
        tfl_history.adapter = searchHistoryAdapter
        searchSet = CacheMgr.getInstance().searchStore
        searchHistoryAdapter.addData(searchSet)
    }

    private fun initEvent() {
        click(iv_back1) {
            finish()
        }

        storeAdapter.setOnItemClickListener { adapter, view, position ->
            // every extra is passed as a Serializable
            val bundle = Bundle()
            bundle.putSerializable("shopId", (storeAdapter.getItem(position) as StoreBean).shopId)
            startActivity(Intent(this, StoreInfoActivity::class.java).putExtras(bundle))
        }

        searchHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            searchKey = searchHistoryAdapter.getItem(position) as String
            et_search.setText(searchKey)
            // Resetting to 1 makes the reply replace the grid instead of appending to it.
            page = 1
            loadData()
        }

        click(tv_search) {
            // An empty box is ignored, so no blank key reaches the history.
            if (!et_search.text.isNullOrEmpty()) {
                searchKey = et_search.text.toString()
                page = 1
                loadData()
            }
        }

        refresh.setOnLoadMoreListener {
            loadData()
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only empty text switches views; typing does not hide the history, and results
                // appear only when a first-page reply arrives.
                if (TextViewUtils.isEmpty(et_search)) {
                    ly_container.visibility = View.INVISIBLE
                    ly_search_history.visibility = LinearLayout.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun loadData() {
        // Captures the key at request time so onSuccess can tell whether this reply is still
        // current.
        val key = searchKey
        getData(
            userService.shopList(lngLat, searchKey, page),
            object : ObserverImpl<StoreIndexBean>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: StoreIndexBean) {
                    // A reply to an earlier search that a newer one has replaced is dropped.
                    if (key != searchKey) return
                    if (page == 1) {
                        ly_search_history.visibility = LinearLayout.GONE
                        ly_container.visibility = View.VISIBLE
                        searchSet.add(searchKey)
                        searchHistoryAdapter.setNewData(ArrayList(searchSet))
                        CacheMgr.getInstance().searchStore = searchSet
                        storeAdapter.setNewData(resultBean.stores)
                        refresh.resetNoMoreData()
                    } else {
                        storeAdapter.addData(resultBean.stores)
                    }
                    page = resultBean.currentPage + 1
                    // When currentPage equals lastPage, for example 3 of 3, load-more stays off
                    // until a new first-page reply calls resetNoMoreData.
                    if (resultBean.currentPage == resultBean.lastPage)
                        refresh.finishLoadMoreWithNoMoreData()
                }
            })
    }

}
