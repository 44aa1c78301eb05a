/*
 * Searches goods by keyword, shows paged results in a two-column grid and keeps a history of past
 * keywords as wrapping chips. A search starts from the launch extra, a history chip or the search
 * button. Each of these sets page to 1 and calls loadData, while load-more calls loadData with the
 * page left by the last success. On a first page, loadData hides the history, replaces the
 * results, records the keyword and stores the history in CacheMgr. Later pages are appended.
 * Emptying the text field brings the history back without sending a request.
 */
package com.lorleto.app.ui.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.mgr.OrderMgr
import com.lorleto.app.ui.shop.adapter.GoodsAdapter
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity
import com.lorleto.app.utils.TextViewUtils
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.smile.featurefarm.ui.shop.adapter.SearchHistoryAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search_goods.*

class SearchGoodsActivity : BaseActivity() {

    // Current keyword; load-more reuses it, so it must stay in step with page.
    private var searchKey = ""
    // Next page to request; 1 means a fresh search that replaces the list instead of appending.
    private var page = 1

    private var goodsAdapter = GoodsAdapter()
    private var searchHistoryAdapter = SearchHistoryAdapter()
    // A set, so searching the same keyword twice keeps one history entry; initViews replaces it
    // with the cached set.
    private var searchSet = HashSet<String>()

    companion object {
        // Passes the keyword as "searchKey", which onCreate uses to run the search at once.
        fun start(context: Context, searchKey: String) {
            context.startActivity(
                Intent(
                    context, SearchGoodsActivity::class.java
                ).putExtra(
                    "searchKey", searchKey
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_goods)
        initViews()
        initEvent()
        // Without the extra the screen opens on the search history only.
        if (intent.hasExtra("searchKey")) {
            searchKey = intent.getStringExtra("searchKey")
            et_search.setText(searchKey)
            loadData()
        }
    }

    private fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(ly_search)
        // Pull-to-refresh is turned off, so the refresh layout only drives load-more paging.
        refresh.setEnableRefresh(false)
        list_content.layoutManager = GridLayoutManager(this, 2)
        list_content.adapter = goodsAdapter
        var flexManager = FlexboxLayoutManager(this)
        flexManager.flexWrap = FlexWrap.WRAP
        flexManager.flexDirection = FlexDirection.ROW
        tfl_history.layoutManager = flexManager
        tfl_history.adapter = searchHistoryAdapter

        // HashSet order is not insertion order, so history chips do not appear in the order they
        // were searched.
        searchSet = CacheMgr.getInstance().searchGoods
        searchHistoryAdapter.addData(searchSet)
    }

    private fun initEvent() {
        iv_back1.click {
            finish()
        }
        goodsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A missing item at the tapped position throws instead of opening details.
                val bean = goodsAdapter.getItem(position) ?: throw NullPointerException()
                startActivity(
                    Intent(
                        this@SearchGoodsActivity, GoodsDetailsActivity::class.java
                    ).putExtras(
                        Bundle().apply {
                            putSerializable("goodsId", bean.id)
                            // Goods opened from search are always shown as the NORMAL type.
                            putSerializable("type", GoodsType.NORMAL)
                        }
                    )
                )
            }
        })
        goodsAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only the add-to-cart child view is handled; other child clicks are ignored.
                if (view.id == R.id.iv_add_cart) {
                    OrderMgr.getInstance().addToShopCar(
                        this@SearchGoodsActivity, goodsAdapter.data[position].id
                    )
                }
            }
        })
        searchHistoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A chip tap reuses that keyword and restarts from page 1.
                searchKey = searchHistoryAdapter.getItem(position) ?: throw NullPointerException()
                et_search.setText(searchKey)
                page = 1
                loadData()
            }
        })
        tv_search.click {
            // Null or empty input sends no request and leaves the current results in place.
            if (!et_search.text.isNullOrEmpty()) {
                searchKey = et_search.text.toString()
                page = 1
                loadData()
            }
        }
        // The page requested here comes from the last success; after page 2 arrives, page is 3.
        refresh.setOnLoadMoreListener {
            loadData()
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an empty field changes the view; typing does not search until the button is
                // pressed.
                if (TextViewUtils.isEmpty(et_search)) {
                    ly_container.visibility = View.INVISIBLE
                    ly_search_history.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun loadData() {
        getData(getUserService().goodsListSearch(searchKey, page),
            object : ObserverImpl<BasePageBean<GoodsBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(t: BasePageBean<GoodsBean>) {
                    // Page 1 is the start of a new search, so the view switches from history to
                    // results.
                    if (page == 1) {
                        // reset
                        ly_search_history.visibility = View.GONE
                        ly_container.visibility = View.VISIBLE
                        // A keyword enters history only after its first page loads successfully.
                        searchSet.add(searchKey)
                        searchHistoryAdapter.setNewData(ArrayList(searchSet))
                        // The whole set is written back, so the cache holds every keyword kept so
                        // far.
                        CacheMgr.getInstance().searchGoods = searchSet
                        goodsAdapter.setNewData(t.data)
                    } else {
                        goodsAdapter.addData(t.data)
                    }
                    // Example: currentPage 2 and lastPage 5 give page 3; when currentPage equals
                    // lastPage, load-more is closed with no more data.
                    page = t.currentPage + 1
                    if (t.currentPage == t.lastPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }
}
