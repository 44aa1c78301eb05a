/*
 * Fills the shared item_list_feed layout from BaikeBean items with title, brief, counts, a split
 * date and a picture. Unlike the feed adapters, it shows no selected state and registers no click
 * targets.
 */
package com.lorleto.app.ui.baike.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.BaikeBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyPublishAdapter : BaseQuickAdapter<BaikeBean, BaseViewHolder>(R.layout.item_list_feed) {

    override fun convert(helper: BaseViewHolder, item: BaikeBean) {
        helper.apply {
            setText(R.id.tv_title,item.title)
            // brief is set as plain text here, so any HTML markup shows as written.
            setText(R.id.tv_content,item.brief)
            setText(R.id.tv_pl,"评论 ${item.count}")
            setText(R.id.tv_cai,"踩 ${item.cai}")
            setText(R.id.tv_zan,"赞 ${item.zan}")
            // Date.toString() parts: [2] day, [1] month, [5] year
            val times = TimeUtils.millis2Date(item.time * 1000).toString().split(" ")
            // time is in seconds; tv_day gets the day and month abbreviation with a trailing
            // space, and tv_time gets the year.
            setText(R.id.tv_day,times[2]+" ${times[1]} ")
            setText(R.id.tv_time,times[5])
            getView<ImageView>(R.id.iv_pic).loadImg(item.img)
            // An empty brief removes tv_content from the layout.
            setGone(R.id.tv_content,item.brief.isNotEmpty())

        }
    }
}
