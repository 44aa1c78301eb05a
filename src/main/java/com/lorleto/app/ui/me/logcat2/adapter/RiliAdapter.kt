/*
 * Binds each Diary2Bean in a calendar grid to one item layout. The day number and the lunar day
 * text fill two text views, and then the item's color string picks one of five fixed schemes for
 * the cell background and both text colors.
 */
package com.lorleto.app.ui.me.logcat2.adapter

import android.graphics.Color
import android.widget.LinearLayout

import com.lorleto.app.R
import com.lorleto.app.bean.Diary2Bean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RiliAdapter : BaseQuickAdapter<Diary2Bean, BaseViewHolder>(R.layout.item_list_rili_item){
    /**
     * BaseQuickAdapter calls this for each row it shows. The text is set first, and then at most
     * one styling branch runs, because each branch compares item.color with a different literal.
     */
    override fun convert(helper: BaseViewHolder, item: Diary2Bean) {
        helper.setText(R.id.tv_num1,item.day.toString())
        helper.setText(R.id.tv_num2,item.lunar.lunarday)

        // "-1" keeps the light background but greys both numbers.
        if (item.color == "-1"){
            helper.getView<LinearLayout>(R.id.rl_content).setBackgroundColor(Color.parseColor("#f7f8fc"))
            helper.setTextColor(R.id.tv_num1,Color.parseColor("#b2b3b8"))
            helper.setTextColor(R.id.tv_num2,Color.parseColor("#b2b3b8"))
        }
        if (item.color == "0"){
            helper.getView<LinearLayout>(R.id.rl_content).setBackgroundColor(Color.parseColor("#f7f8fc"))
            helper.setTextColor(R.id.tv_num1,Color.parseColor("#292929"))
            helper.setTextColor(R.id.tv_num2,Color.parseColor("#000000"))
        }
        // "0", "1" and "3" share the same dark text colors; only "1" changes the background, to a
        // pale pink.
        if (item.color == "1"){
            helper.getView<LinearLayout>(R.id.rl_content).setBackgroundColor(Color.parseColor("#f6eef0"))
            helper.setTextColor(R.id.tv_num1,Color.parseColor("#292929"))
            helper.setTextColor(R.id.tv_num2,Color.parseColor("#000000"))
        }
        // Only "2" uses a strong pink background, so both numbers turn white there.
        if (item.color == "2"){
            helper.getView<LinearLayout>(R.id.rl_content).setBackgroundColor(Color.parseColor("#ff3572"))
            helper.setTextColor(R.id.tv_num1,Color.parseColor("#FFFFFF"))
            helper.setTextColor(R.id.tv_num2,Color.parseColor("#FFFFFF"))
        }
        if (item.color == "3"){
            helper.getView<LinearLayout>(R.id.rl_content).setBackgroundColor(Color.parseColor("#f7f8fc"))
            helper.setTextColor(R.id.tv_num1,Color.parseColor("#292929"))
            helper.setTextColor(R.id.tv_num2,Color.parseColor("#000000"))
        }
    }
}
