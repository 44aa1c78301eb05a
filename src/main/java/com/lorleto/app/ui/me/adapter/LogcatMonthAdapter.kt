/*
 * Shows a monthly diary summary row: month number, year label, title, body and the ready-made
 * count text.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.DiaryMonthBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LogcatMonthAdapter : BaseQuickAdapter<DiaryMonthBean, BaseViewHolder>(R.layout.item_list_logcat_month) {
    override fun convert(helper: BaseViewHolder, item: DiaryMonthBean) {
        // The seconds value is scaled to milliseconds; "MM" fills tv_day, and "yyyy" follows the
        // "In." prefix in tv_year_month.
        helper.setText(R.id.tv_day, TimeUtils.millis2String(item.time.times(1000), "MM"))
                .setText(R.id.tv_year_month,"In."+ TimeUtils.millis2String(item.time.times(1000), "yyyy"))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.body)
                .setText(R.id.tv_count, item.countTxt)
    }
}
