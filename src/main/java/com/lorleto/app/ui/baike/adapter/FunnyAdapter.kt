/*
 * Binds BaikeBean items into item_list_funny rows with author, title, HTML brief, counts, a full
 * timestamp, picture and avatar. The tv_zan and tv_cai labels are selected from hasZan/hasCai and
 * registered as child click targets, so the host screen reacts to taps on them.
 */
package com.lorleto.app.ui.baike.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.BaikeBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class FunnyAdapter : BaseQuickAdapter<BaikeBean, BaseViewHolder>(R.layout.item_list_funny) {

    override fun convert(helper: BaseViewHolder, item: BaikeBean) {
        helper.apply {
            item.apply {
                // time is in seconds, so it is scaled by 1000 and printed down to the second.
                setText(R.id.tv_name,userName)
                        .setText(R.id.tv_title,title)
                        .setText(R.id.tv_body,Html.fromHtml(brief))
                        .setText(R.id.tv_pl,"评论 $count")
                        .setText(R.id.tv_zan,"赞 $zan")
                        .setText(R.id.tv_cai,"踩 $cai")
                        .setText(R.id.tv_time,TimeUtils.millis2String(time*1000, "yyyy-MM-dd HH:mm:ss"))
                // iv_content is shown only for a non-empty img; iv_pic is still given img either
                // way.
                setGone(R.id.iv_content,img.isNotEmpty())
                getView<ImageView>(R.id.iv_pic).loadImg(img)
                // Only a flag value of 1 marks the label selected.
                getView<TextView>(R.id.tv_zan).isSelected = hasZan==1
                getView<TextView>(R.id.tv_cai).isSelected = hasCai==1
                getView<CircleImageView>(R.id.civ_avatar).loadHeadView(userImg)
                addOnClickListener(R.id.tv_zan)
                    .addOnClickListener(R.id.tv_cai)
            }
        }
    }
}
