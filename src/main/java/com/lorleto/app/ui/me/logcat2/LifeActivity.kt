/*
 * Shows a seven-column calendar grid of diary entries for one period, fetched from
 * `diaryCalendars`, with previous and next arrows and a month-plan button. Each successful
 * response refreshes the title, hint and grid, and stores `preTime`, `nextTime` and `month`, so
 * the click handlers always act on the last loaded response. Tapping a cell or the month button
 * opens `LogcatActivity`, with `typeId` 6 or 4, adding a `diaryId` only when an existing entry
 * should be read. `onResume` reloads the page, so changes saved there show up on return.
 */
package com.lorleto.app.ui.me.logcat2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.startActivity
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.MonthsBean
import com.lorleto.app.bean.RiliBeanBean
import com.lorleto.app.ui.me.logcat2.adapter.RiliAdapter

import io.reactivex.disposables.Disposable

class LifeActivity : BaseTitleActivity() {

    /**
     * Created on first use in `initViews`; every load replaces its data.
     */
    private val adapter by lazy { RiliAdapter() }
    /**
     * Filled from the response; "-1" means there is no neighbouring page and the arrow is hidden.
     */
    private var preTime = ""
    private var nextTime = ""
    /**
     * Page key reused by `onResume`; it is empty until an arrow is tapped, so the first request
     * sends an empty string.
     */
    private var cTime = ""
    /**
     * Stays null until a response carries `months`; while it is null the month button does
     * nothing.
     */
    private var month: MonthsBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life2)
        initViews()
        initEvent()
    }

    /**
     * Runs on first start and again after `LogcatActivity` finishes, so the grid and month label
     * reflect what was just saved.
     */
    override fun onResume() {
        super.onResume()
        loadHttpData(cTime)
    }

    private fun initViews() {
        setTitleViewText("生活日志")
        findViewById<RecyclerView>(R.id.list_rili).layoutManager =
            GridLayoutManager(this, 7)

        findViewById<RecyclerView>(R.id.list_rili).adapter = adapter
    }

    private fun initEvent() {

        // `cTime` is set before the request, so a later resume reloads this page even if this
        // request fails.
        findViewById<ImageView>(R.id.iv_pre).click {
            cTime = preTime
            loadHttpData(preTime)
        }
        findViewById<ImageView>(R.id.iv_next).click {
            cTime = nextTime
            loadHttpData(nextTime)
        }

        findViewById<TextView>(R.id.tv_month_jh).click {
            if (month != null) {
                // A `diaryId` of 0 means no month plan exists, so no id is passed and
                // `LogcatActivity` opens with one blank row in add mode.
                if (month!!.diaryId == 0) {
                    startActivity<LogcatActivity>(
                        "typeId" to 4,
                        "date" to month!!.date
                    )
                } else {
                    // An existing plan passes its id as a string, which makes `LogcatActivity`
                    // load it read-only.
                    startActivity<LogcatActivity>(
                        "typeId" to 4,
                        "date" to month!!.date,
                        "diaryId" to month!!.diaryId.toString()
                    )
                }

            }
        }

        // The id becomes an empty string when it is 0, matching `LogcatActivity`'s "no diary"
        // check.
        adapter.setOnItemClickListener { _, _, i ->

            val diaryId = if (adapter.data[i].diaryId != 0) {
                adapter.data[i].diaryId.toString()
            } else {
                ""
            }
            // Only colors "1" and "2" pass the id. For example, a cell with color "3" and
            // `diaryId` 12 opens a blank day form in add mode.
            if (adapter.data[i].color == "1" || adapter.data[i].color == "2") {
                startActivity<LogcatActivity>(
                    "typeId" to 6,
                    "diaryId" to diaryId,
                    "date" to adapter.data[i].date
                )
            } else {
                startActivity<LogcatActivity>(
                    "typeId" to 6,
                    "date" to adapter.data[i].date
                )
            }
        }
    }

    private fun loadHttpData(timel: String) {
        getUserService().diaryCalendars(timel)
            .getData(object : ObserverImpl<RiliBeanBean>() {
                override fun onSuccess(resultBean: RiliBeanBean) {
                    // Runs on the main thread only if `getData` delivers there; the view updates
                    // below assume this.
                    findViewById<TextView>(R.id.tv_title_rl).text = resultBean.title
                    preTime = resultBean.pre
                    nextTime = resultBean.next
                    month = resultBean.months
                    // When `months` is null the label keeps its previous text, but `month` becomes
                    // null, so the button stops responding.
                    if (month != null) {
                        if (month!!.diaryId == 0) {
                            findViewById<TextView>(R.id.tv_month_jh).text = "添加月计划"
                        } else {
                            findViewById<TextView>(R.id.tv_month_jh).text = "查看月计划"
                        }
                    }
                    findViewById<TextView>(R.id.tv_tip).text = resultBean.hintText
                    // INVISIBLE, rather than GONE, keeps the arrow's space so the header layout
                    // does not shift.
                    if (resultBean.next == "-1") {
                        findViewById<ImageView>(R.id.iv_next).visibility = View.INVISIBLE
                    } else {
                        findViewById<ImageView>(R.id.iv_next).visibility = View.VISIBLE
                    }
                    if (resultBean.pre == "-1") {
                        findViewById<ImageView>(R.id.iv_pre).visibility = View.INVISIBLE
                    } else {
                        findViewById<ImageView>(R.id.iv_pre).visibility = View.VISIBLE
                    }
                    // Replaces the whole grid with this response's entries.
                    adapter.setNewData(resultBean.diarys)
                }

                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
}
