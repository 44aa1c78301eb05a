/*
 * Reads one diary record and shows its month and a nested list of plan rows, then sends the edited
 * values back to the server. A non-empty diaryId extra puts the screen in edit mode, and an empty
 * one puts it in add mode; this same test picks the labels and the request type. loadData runs on
 * every open, even with an empty id, and fills tv_date and the adapter. The year-month picker can
 * overwrite tv_date afterwards. submit reads tv_date and the flattened adapter rows. On success it
 * posts ADD_MONTH_PLAN on LiveDataBus and closes the screen.
 */
package com.lorleto.app.ui.me.logcat.life

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.addapp.pickers.picker.DatePicker
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.DiaryBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.logcat.life.adapter.MonthPlanTitleAdapter
import com.blankj.utilcode.util.TimeUtils
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class AddMonthPlan2Activity : BaseTitleActivity() {

    /**
     * A missing extra becomes the empty string, which every check below treats as add mode.
     */
    private val diaryId: String  by lazy {
        intent.getStringExtra("diaryId") ?: ""
    }

    private val mAdapter: MonthPlanTitleAdapter by lazy {
        MonthPlanTitleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_month_plan2)

        initViews()
        initEvent()

        loadData()
    }


    private fun initViews() {
        // The title and the button text use the same diaryId test that submit uses to choose
        // "edit" or "add".
        setTitleViewText(if (diaryId.isNotEmpty()) "修改月计划" else "添加月计划")
        findViewById<SmTextView>(R.id.tv_add).text = if (diaryId.isNotEmpty()) "修改" else "添加"

        findViewById<RecyclerView>(R.id.list_content).run {
            layoutManager = LinearLayoutManager(this@AddMonthPlan2Activity)
            adapter = mAdapter
        }
    }

    private fun initEvent() {
        findViewById<SmTextView>(R.id.tv_add).click {
            submit()
        }
        findViewById<TextView>(R.id.tv_date).click {
            showDatePaicker()
        }
    }

    private fun showDatePaicker() {
        // mode 1: year and month only
        val picker = DatePicker(this, 1)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthPickListener {
            override fun onDatePicked(year: String?, month: String?) {
                // Writes the year and month joined by a hyphen, in the same form that submit
                // parses with the yyyy-MM pattern.
                findViewById<TextView>(R.id.tv_date).text = "$year-$month"
            }
        })
        picker.setRangeEnd(2030, 12, 31)
        // java.util.Date counts years from 1900 and months from zero, so both values are shifted
        // to preselect the current calendar month.
        picker.setSelectedItem(
            TimeUtils.getNowDate().year + 1900,
            TimeUtils.getNowDate().month + 1
        )
        picker.show()
    }

    private fun loadData() {
        userService
            .diary("read", diary_id = diaryId)
            .getData(object : ObserverImpl<DiaryBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: DiaryBean) {
                    // diaryTime is in seconds. Zero falls back to the current month. Any other
                    // value is multiplied by 1000 to get milliseconds, so 3600 becomes 3,600,000.
                    if (resultBean.diary.diaryTime == 0L) {
                        findViewById<TextView>(R.id.tv_date).text =
                            TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM")
                    } else {
                        findViewById<TextView>(R.id.tv_date).text =
                            TimeUtils.millis2String(
                                resultBean.diary.diaryTime * 1000,
                                "yyyy-MM"
                            )
                    }

                    mAdapter.setNewData(resultBean.list)
                    // Caches as many row views as there are rows, so rows scrolled off screen keep
                    // their views instead of being rebound.
                    findViewById<RecyclerView>(R.id.list_content)
                        .setItemViewCacheSize(resultBean.list.size)
                }
            })
    }

    private fun getJson(): String {
        val obj = JSONObject()
        // Walks three levels (row, child, grandchild) into one flat object. A repeated name keeps
        // only the value put last, because JSONObject.put replaces an existing key.
        mAdapter.data.forEach {
            obj.put(it.name, it.value)

            it.child.forEach { it1 ->
                obj.put(it1.name, it1.value)
                it1.child.forEach { it2 ->
                    obj.put(it2.name, it2.value)
                }

            }
        }

        return obj.toString()
    }

    private fun submit() {
        val type = if (diaryId.length > 0) {
            "edit"
        } else {
            "add"
        }
        // The date text is parsed as yyyy-MM, which gives the start of that month in local time.
        // It is then divided by 1000, so the server gets seconds, like the diaryTime read in
        // loadData.
        userService
            .diary(
                type,
                TimeUtils.string2Millis(findViewById<TextView>(R.id.tv_date).text.toString(), "yyyy-MM") / 1000,
                4, diaryId, getJson()
            )
            .getData(object : ObserverImpl<DiaryBean>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
                override fun onSuccess(resultBean: DiaryBean) {
                    toash((if (diaryId.isNotEmpty()) "修改" else "添加") + "成功")
                    // Posts 0 under ADD_MONTH_PLAN so that observers of that code are notified
                    // before the screen finishes.
                    LiveDataBus.get().with(BusCode.ADD_MONTH_PLAN).postValue(0)

                    finish()
                }
            })
    }

}
