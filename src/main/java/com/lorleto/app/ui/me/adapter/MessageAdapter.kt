/*
 * Binds message records to rows, rendering the body as HTML and colouring the title by read state.
 */
package com.lorleto.app.ui.me.adapter

import android.graphics.Color
import android.text.Html
import com.lorleto.app.R
import com.lorleto.app.bean.MessageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_list_message) {
    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.time)
        // Html.fromHtml turns tags in body into styled text; the chained call makes the title
        // black only when isRead is 1, and any other value gets the parsed ARGB colour.
        helper.setText(R.id.tv_content, Html.fromHtml(item.body))
                .setTextColor(R.id.tv_title,if(item.isRead == 1) Color.BLACK else Color.parseColor("#FCFF7878"))
    }
}
