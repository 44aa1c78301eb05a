/*
 * Shows one MUBiao read-only in a centered dialog. The init block inflates the layout, onStart
 * makes the window transparent and full width, and setMuBiao fills the texts and wires the close
 * icon. setMuBiao finds its views in the content set in init, so it can be called any time after
 * construction.
 */
package com.lorleto.app.ui.me.logcat2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseDialog

class MuBiaoDialog(context: Context) : BaseDialog(context)  {
    init {
        setContentView(R.layout.dialog_mubiao)
    }
    override fun onStart() {
        super.onStart()
        // The transparent window background removes the default frame color, so only what the
        // layout draws is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity( Gravity.CENTER)
        //设置窗口的大小 WindowManager.LayoutParams.WRAP_CONTENT：控件自适应大小WindowManager.LayoutParams.MATCH_PARENT：布满整个荧幕
        window?.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
    /**
     * Each call replaces the close listener and overwrites all four texts from the given goal.
     */
    fun setMuBiao(mubiao: MUBiao, typeId:Int){
        findViewById<ImageView>(R.id.iv_close).setOnClickListener{
            dismiss()
        }
        findViewById<TextView>(R.id.tv_mb).text=mubiao.aim
        findViewById<TextView>(R.id.tv_des).text=mubiao.fin
        findViewById<TextView>(R.id.tv_index).text=mubiao.index.toString()
        // A typeId of 4 shows the title "this month's goal"; any other value shows "today's goal".
        if (typeId==4){
            findViewById<TextView>(R.id.tv_title).text="本月目标"
        }else{
            findViewById<TextView>(R.id.tv_title).text="今日目标"
        }
     }
}
