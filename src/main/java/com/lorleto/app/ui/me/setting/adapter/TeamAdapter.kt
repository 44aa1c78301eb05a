/*
 * Shows team members, each with an avatar, name, team size, this month's order count and level
 * image. Taps on the phone and chat icons are sent to the adapter's item child click listener, so
 * the screen that owns the adapter handles calling and chatting.
 */
package com.lorleto.app.ui.me.setting.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.TeamBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TeamAdapter : BaseQuickAdapter<TeamBean, BaseViewHolder>(R.layout.item_list_team) {

  override fun convert(helper: BaseViewHolder, item: TeamBean) {
    helper.getView<ImageView>(R.id.civ_avatar).loadHeadView(item.userImg)
    helper.setText(R.id.tv_name, item.userName)
    // The counts are shown after fixed labels, so the layout holds only one text view for each
    // count.
    helper.setText(R.id.tv_team_num, "团队人数:${item.team}")
    helper.setText(R.id.tv_team_month, "本月单数:${item.order}")
    helper.getView<ImageView>(R.id.iv_level).loadImg(item.levelImg)

    // Each child view must be registered like this, or its taps never reach the child click
    // listener.
    helper.addOnClickListener(R.id.iv_phone)
    helper.addOnClickListener(R.id.iv_chat)
  }

}
