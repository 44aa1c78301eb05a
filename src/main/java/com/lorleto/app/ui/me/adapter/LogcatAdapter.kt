/*
 * Shows one log entry per row, splitting its timestamp into a day label and a year/month label
 * beside the title and body.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.LogBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LogcatAdapter : BaseQuickAdapter<LogBean, BaseViewHolder>(R.layout.item_list_logcat) {
    override fun convert(helper: BaseViewHolder, item: LogBean) {
        // time holds seconds, so it is multiplied by 1000 before formatting; 86400 becomes
        // 86400000 milliseconds.
        helper.setText(R.id.tv_day, TimeUtils.millis2String(item.time.times(1000), "dd"))
                .setText(R.id.tv_year_month, TimeUtils.millis2String(item.time.times(1000), "yyyy/MM"))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.body)
    }
}
