/*
 * Binds BaikeBean items into item_list_feed rows: title, HTML-rendered brief, category, counts, a
 * split date and a picture. The tv_zan and tv_cai labels reflect hasZan/hasCai and are child click
 * targets for the host screen. The show field decides whether the category label appears.
 */
package com.lorleto.app.ui.baike.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.BaikeBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EveryDayAdapter:BaseQuickAdapter<BaikeBean,BaseViewHolder>(R.layout.item_list_feed) {

    /**
     * Read at bind time, so changing it only affects rows bound afterwards unless the list is
     * refreshed.
     */
    var show = false

    override fun convert(helper: BaseViewHolder, item: BaikeBean) {
        helper.apply {
            item.apply {
                setText(R.id.tv_title,title)
                    .setText(R.id.tv_content, Html.fromHtml(brief))
                    .setText(R.id.tv_type,categoryName)
                    .setText(R.id.tv_pl,"评论 $count")
                    .setText(R.id.tv_cai,"踩 $cai")
                    .setText(R.id.tv_zan,"赞 $zan")
                // Date.toString() parts: [2] day, [1] month, [5] year
                val times = TimeUtils.millis2Date(time * 1000).toString().split(" ")
                // tv_day gets the day, then the month abbreviation, then a trailing space; tv_time
                // gets the year alone. time is in seconds, so it is multiplied by 1000 first.
                setText(R.id.tv_day,times[2]+" ${times[1]} ")
                    .setText(R.id.tv_time,times[5])
                getView<ImageView>(R.id.iv_pic).loadImg(img)
                getView<TextView>(R.id.tv_zan).isSelected = hasZan==1
                getView<TextView>(R.id.tv_cai).isSelected = hasCai==1
                // setGone shows the view when the flag is true and removes it from layout
                // otherwise; iv_content appears only when img is non-empty.
                setGone(R.id.iv_content,img.isNotEmpty())
                setGone(R.id.tv_type,show)
                // An empty brief hides tv_content entirely instead of leaving a blank line.
                setGone(R.id.tv_content,brief.isNotEmpty())
                addOnClickListener(R.id.tv_zan).addOnClickListener(R.id.tv_cai)
            }
        }
    }
}
