/*
 * Lists two kinds of evaluations in one RecyclerView: goods reviews (type 1) and wiki comments
 * (type 2). Each kind has its own row layout, chosen from the bean's type field. Every row first
 * registers tv_zan and tv_cai for child clicks and sets their selected state from hasZan and
 * hasCai. The matching type block then fills the text, images and timestamps. Goods reviews also
 * build a nested horizontal image list on every bind.
 */
package com.lorleto.app.ui.me.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.EvaluateMgrBean
import com.lorleto.app.ui.shop.adapter.ImageAdapter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

import de.hdodenhof.circleimageview.CircleImageView

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * EvaluateAllAdapter
 */
class EvaluateAllAdapter :
    BaseQuickAdapter<EvaluateMgrBean, BaseViewHolder>(null) {

    /**
     * Row layouts come only from the type registrations below, since the constructor passes no
     * default layout.
     */
    init {
        multiTypeDelegate = object : MultiTypeDelegate<EvaluateMgrBean>() {
            override fun getItemType(entity: EvaluateMgrBean): Int {
                return entity.type
            }
        }
        multiTypeDelegate
            .registerItemType(1, R.layout.item_list_goods_evaluate)
            .registerItemType(2, R.layout.item_list_baike_evaluate)
    }

    override fun convert(helper: BaseViewHolder, item: EvaluateMgrBean) {
        // These ids must exist in both layouts, because they are looked up before the type is
        // checked.
        helper.addOnClickListener(R.id.tv_zan)
            .addOnClickListener(R.id.tv_cai)


        // Only a value of 1 selects the view; any other value clears a selection left over from
        // the item a recycled row showed before.
        var zan_select = item.hasZan == 1
        helper.getView<TextView>(R.id.tv_zan).isSelected = zan_select

        var cai_select = item.hasCai == 1
        helper.getView<TextView>(R.id.tv_cai).isSelected = cai_select

        if (item.type == 1) {
            val v = helper.itemView
            val civ_avatar = v.findViewById<CircleImageView>(R.id.civ_avatar)
            civ_avatar.loadHeadView(item.userImg)
            val tv_name = v.findViewById<TextView>(R.id.tv_name)
            tv_name.text = item.userName
            val tv_pl = v.findViewById<TextView>(R.id.tv_pl)
            tv_pl.text = "评论 " + item.count
            val tv_cai = v.findViewById<TextView>(R.id.tv_cai)
            tv_cai.text = "踩 " + item.cai
            val tv_zan = v.findViewById<TextView>(R.id.tv_zan)
            tv_zan.text = "赞 " + item.zan
            val tv_time = v.findViewById<TextView>(R.id.tv_time)
            // item.time is in seconds and is scaled to milliseconds; for example, 1,600,000,000
            // becomes 1,600,000,000,000 before it is formatted as a date.
            tv_time.text = TimeUtils.millis2String(item.time * 1000, "yyyy-MM-dd")

            val goodsInfoBean = item.goodsComment.goods
            val iv_pic = v.findViewById<ImageView>(R.id.tv_pic)
            iv_pic.loadImg(goodsInfoBean.img)
            val tv_goods_name = v.findViewById<TextView>(R.id.tv_goods_name)
            tv_goods_name.text = goodsInfoBean.name
            val tv_price = v.findViewById<TextView>(R.id.tv_price)
            tv_price.text = "¥" + goodsInfoBean.shopPrice
            val tv_guige = v.findViewById<TextView>(R.id.tv_guige)
            tv_guige.text = goodsInfoBean.specKeyName
            val goodsComment = item.goodsComment
            val ratingbar_pingfen = v.findViewById<MaterialRatingBar>(R.id.ratingbar_pingfen)
            // The rank is applied as raw progress, so how it displays depends on the max and step
            // size set on the bar in the layout.
            ratingbar_pingfen.progress = goodsComment.goodsRank
            val tv_content = v.findViewById<TextView>(R.id.tv_content)
            tv_content.text = goodsComment.content
            // A fresh ImageAdapter is created on every bind, so a recycled row never keeps the
            // previous item's pictures.
            val imgAdapter = ImageAdapter()
            imgAdapter.addData(goodsComment.img)

            // Change animations are turned off on the nested list, and the cast assumes its
            // animator is still a DefaultItemAnimator.
            val recyclerview = helper.getView<RecyclerView>(R.id.listImgs)
            (recyclerview.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
                false
            // The layout manager and adapter are replaced on every bind, discarding those set for
            // the row's previous item.
            recyclerview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerview.adapter = imgAdapter
        }

        if (item.type == 2) {
            val wikiComment = item.wikiComment
            helper.setText(R.id.tv_title, wikiComment.title)
            // The comment content is parsed as HTML, so its markup renders as styled text instead
            // of raw tags.
            helper.setText(R.id.tv_content, Html.fromHtml(wikiComment.content))
            helper.setText(R.id.tv_cai, "踩 " + item.cai)
            helper.setText(R.id.tv_zan, "赞 " + item.zan)
            helper.setText(R.id.tv_type, "#" + wikiComment.wiki.subtitle)
            // Unlike the goods review date, this timestamp comes from the wiki entry rather than
            // the comment, and it includes the time of day.
            helper.setText(
                R.id.tv_time,
                TimeUtils.millis2String(wikiComment.wiki.time * 1000, "yyyy-MM-dd HH:mm:ss")
            )
            // pl_content shows the wiki entry's content as plain text, unlike tv_content above,
            // which renders HTML.
            helper.setText(R.id.pl_content, wikiComment.wiki.content)
        }
    }

}
