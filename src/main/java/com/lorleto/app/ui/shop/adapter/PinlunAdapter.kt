/*
 * Binds each product review: the reviewer's avatar and name, a star rating, the text, comment,
 * dislike and like counts with their toggled state, a date, and a horizontal strip of the review's
 * photos. Taps on the comment, dislike and like labels go to the adapter's item child click
 * listener, which tells them apart by view id. Each bind creates a fresh ImageAdapter and attaches
 * it to the nested RecyclerView, together with a horizontal layout manager.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.bean.GoodsEvaluateBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class PinlunAdapter : BaseQuickAdapter<GoodsEvaluateBean, BaseViewHolder>(R.layout.item_list_pinglun) {
    override fun convert(helper: BaseViewHolder, item: GoodsEvaluateBean) {
        helper.addOnClickListener(R.id.tv_comment)
        helper.addOnClickListener(R.id.tv_cai)
        helper.addOnClickListener(R.id.tv_zan)
        // Progress is set straight from goodsRank, so the number of stars it fills depends on the
        // bar's max in the layout.
        helper.getView<MaterialRatingBar>(R.id.ratingbar_pingfen).progress = item.goodsRank
        loadHeadView(helper.getView<ImageView>(R.id.civ_header), item.userImg)
        // The review time is taken as seconds and multiplied by 1000 into milliseconds before it
        // is formatted as a year-month-day string.
        helper.setText(R.id.tv_userName, item.userName)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_comment, "评论 ${item.count}")
                .setText(R.id.tv_cai, "踩 ${item.cai}")
                .setText(R.id.tv_zan, "赞 ${item.zan}")
                .setText(R.id.tv_time, TimeUtils.millis2String(item.time * 1000, "yyyy-MM-dd"))
                .addOnClickListener(R.id.tv_cai)
                .addOnClickListener(R.id.tv_zan)

        // A flag value of exactly 1 marks the like or dislike label as selected; any other value
        // leaves it unselected.
        helper.getView<TextView>(R.id.tv_zan).isSelected = item.hasZan == 1
        helper.getView<TextView>(R.id.tv_cai).isSelected = item.hasCai == 1
        val adapter = ImageAdapter()
        adapter.addData(item.img)
        val rv = helper.getView<RecyclerView>(R.id.rv_img)
        (rv.itemAnimator as DefaultItemAnimator?)!!.supportsChangeAnimations = false
        rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = adapter
    }
}
