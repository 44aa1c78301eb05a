/*
 * Binds each CommentReplyBean into one item_list_baike_info_evaluate row with name, content,
 * counts, date and avatar. The tv_zan and tv_cai labels are marked selected from the hasZan/hasCai
 * flags. They are also registered as child click targets, so the hosting screen handles their taps
 * through the adapter's child click listener.
 */
package com.lorleto.app.ui.baike.adapter

import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.bean.CommentReplyBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class BaikeEvaluateAdapter : BaseQuickAdapter<CommentReplyBean, BaseViewHolder>(R.layout.item_list_baike_info_evaluate) {

    override fun convert(helper: BaseViewHolder, item: CommentReplyBean) {
        helper.apply {
            item.apply {
                // time is multiplied by 1000 before formatting, so it is read as seconds and shown
                // as a yyyy-MM-dd date only.
                setText(R.id.tv_name,userName)
                        .setText(R.id.tv_content,content)
                        .setText(R.id.tv_zan,"赞 $zan")
                        .setText(R.id.tv_cai,"踩 $cai")
                        .setText(R.id.tv_time,TimeUtils.millis2String(time*1000, "yyyy-MM-dd"))
                // A flag value of 1 means selected; any other value, including 0, leaves the label
                // unselected.
                getView<TextView>(R.id.tv_zan).isSelected = hasZan==1
                getView<TextView>(R.id.tv_cai).isSelected = hasCai==1
                getView<CircleImageView>(R.id.civ_avatar).loadHeadView(userImg)
                helper.addOnClickListener(R.id.tv_cai)
                    .addOnClickListener(R.id.tv_zan)
            }
        }
    }
}
