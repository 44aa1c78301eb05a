/*
 * Paged list of the user's rewards. onCreate wires RewardAdapter into the RecyclerView and loads
 * page 1 from userLottery. Pull-to-refresh resets page to 1 and reloads, and load-more requests
 * whatever page currently holds. A successful load replaces the data when page was 1 and appends
 * otherwise, then advances page past the returned currentPage. Tapping an item's tv_ling calls
 * lotteryRedeem, whose RewardReadBean and lotReId are handed to MyRewardActivity.
 */
package com.lorleto.app.ui.me.reward

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.RewardBean
import com.lorleto.app.bean.RewardReadBean
import com.lorleto.app.ui.me.adapter.RewardAdapter
import com.lorleto.app.widget.Divider
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_reward.*

class RewardActivity : BaseListActivity() {

    private val rewardAdapter by lazy { RewardAdapter() }
    // Next page to request; a value of 1 makes onSuccess replace the adapter data instead of
    // appending.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward)
        setTitleViewText("我的奖励")
        initViews()
        initEvent()
        loadData()
    }

    private fun initEvent() {
        // Only clicks on tv_ling are handled; other child views with click listeners fall through
        // the when.
        rewardAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_ling -> {
                    val rewardBean = rewardAdapter.data[position]
                    lotteryRedeem(rewardBean.lotReId)
                }
            }
        }

        refresh.setOnRefreshListener {
            // Resetting before loading makes onSuccess swap in fresh data rather than append it.
            page = 1
            loadData()
        }

        // Relies on page having been advanced by the previous onSuccess.
        refresh.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun initViews() {
        list_reward.layoutManager = LinearLayoutManager(this)
        list_reward.adapter = rewardAdapter
        list_reward.addItemDecoration(Divider.builder().build())
        rewardAdapter.emptyView = emptyView()
    }

    private fun loadData() {
        getData(userService.userLottery(page), object : ObserverImpl<BasePageBean<RewardBean>>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<RewardBean>) {
                // Example: the first load has page 1, so setNewData runs and page becomes 2; the
                // next load-more sees page 2 and appends.
                if (page == 1) rewardAdapter.setNewData(resultBean.data) else rewardAdapter.addData(resultBean.data)
                // The next page is taken from the server's currentPage rather than by incrementing
                // the local counter.
                page = resultBean.currentPage + 1
                // Once currentPage equals lastPage, for example 3 of 3, load-more is switched to
                // its no-more-data state.
                if (resultBean.currentPage == resultBean.lastPage) refresh.finishLoadMoreWithNoMoreData()
            }
        })
    }

    private fun lotteryRedeem(lotReId: Int) {
        getData(userService.lotteryRedeem(lotReId), object : ObserverImpl<RewardReadBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: RewardReadBean) {
                val bundle = Bundle()
                bundle.putSerializable("data", resultBean)
                // Stored as a Serializable Int; MyRewardActivity reads it back with getIntExtra
                // under the same key.
                bundle.putSerializable("lotReId", lotReId)
                startActivity(Intent(this@RewardActivity, MyRewardActivity::class.java).putExtras(bundle))
            }
        })
    }

}
