/*
 * Lists team members with avatar, name and their log count, with the count appended to a fixed
 * label by string concatenation.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.bean.TeamLogBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TeamLogcatAdapter : BaseQuickAdapter<TeamLogBean,BaseViewHolder>(R.layout.item_list_team_logcat){

    override fun convert(helper: BaseViewHolder, item: TeamLogBean) {
        loadHeadView(helper.getView<ImageView>(R.id.civ_avatar),item.userImg)
        helper.setText(R.id.tv_name,item.userName)
                .setText(R.id.tv_num,"日志数量："+item.count)
    }
}
