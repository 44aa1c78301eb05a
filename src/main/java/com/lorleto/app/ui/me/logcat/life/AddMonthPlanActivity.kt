/*
 * Shows a form with a start date field and an end date field. Each field opens a year-month-day
 * picker when tapped. pickDate takes the tapped TextView, so both fields share one picker setup
 * and each writes only into itself.
 */
package com.lorleto.app.ui.me.logcat.life

import android.os.Bundle
import android.widget.TextView
import cn.addapp.pickers.picker.DatePicker
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils

class AddMonthPlanActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_month_plan)

        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("添加月计划")
    }

    private fun initEvent() {
        
        findViewById<TextView>(R.id.tv_start_time).click { 
            pickDate(it)
        }
        findViewById<TextView>(R.id.tv_end_time).click {
            pickDate(it)
        }
    }

    private fun pickDate(tv: TextView) {
        // The picker's range runs from 1900 through 2100, and it preselects today. The year is
        // shifted by 1900 and the month by one because of java.util.Date's offsets.
        val now = TimeUtils.getNowDate()
        LogUtils.e(now.year + 1900, now.month + 1, now.date)
        val picker: DatePicker = DatePicker(this)
        picker.setRangeStart(1900, 1, 1)
        picker.setRangeEnd(2100, 12, 31)
        picker.setSelectedItem(now.year + 1900, now.month + 1, now.date)
        picker.setWeightEnable(true)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The picked parts are written back with Chinese year, month and day suffixes into
                // the view that was tapped.
                tv.text = "${year}年${month}月${day}日"
            }
        })
        picker.show()
    }
}
