/*
 * Shows a dialog stretched to full width on a transparent window with two buttons. tv_close only
 * dismisses it. tv_ignore also sets AppMgr.monthPlanDialogIgnore to true before dismissing.
 */
package com.lorleto.app.ui.me.logcat.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.mgr.AppMgr
import com.smile.zqview.SmTextView

class MonthPlanDialog(context: Context): BaseDialog(context) {

    /**
     * Window settings go here rather than in onCreate so that they apply once the dialog's window
     * is ready to be shown.
     */
    override fun onStart() {
        super.onStart()
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_month_plan)

        initEvent()
    }


    private fun initEvent() {
        findViewById<SmTextView>(R.id.tv_close).click  {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_ignore).click {
            AppMgr.monthPlanDialogIgnore = true
            dismiss()
        }
    }
}
