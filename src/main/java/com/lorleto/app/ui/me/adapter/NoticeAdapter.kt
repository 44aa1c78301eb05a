/*
 * Fills notice rows with title and content, reusing the message row layout; this adapter never
 * sets that layout's time view.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.NoticeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NoticeAdapter : BaseQuickAdapter<NoticeBean,BaseViewHolder>(R.layout.item_list_message) {
    override fun convert(helper: BaseViewHolder, item: NoticeBean) {
        helper.setText(R.id.tv_title,item.title)
                .setText(R.id.tv_content,item.content)
    }
}
