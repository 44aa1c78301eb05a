/*
 * Lists spec options grouped under section headers. Header rows use item_list_guige and show the
 * header text, and option rows use the child layout to show the wrapped option's name and whether
 * it is selected.
 */
package com.lorleto.app.ui.shop.adapter

import android.view.View
import com.lorleto.app.R
import com.lorleto.app.bean.GuigeSetctionBean
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GuigeAdapter : BaseSectionQuickAdapter<GuigeSetctionBean, BaseViewHolder>(
    R.layout.item_list_guige_child,
    R.layout.item_list_guige,
    null
) {

    override fun convert(helper: BaseViewHolder, item: GuigeSetctionBean) {
        helper.setText(R.id.tv_name, item.t.name)
        // The selected state lets the layout's selector highlight the chosen option.
        helper.getView<View>(R.id.tv_name).isSelected = item.t.isSel
    }

    override fun convertHead(helper: BaseViewHolder, item: GuigeSetctionBean) {
        helper.setText(R.id.tv_name, item.header)
    }
}
