/*
 * Shows a full-screen, bottom-anchored reminder dialog whose two title lines and button target
 * depend on isMonth. The caller sets isMonth and then shows the dialog. onCreate fills the texts
 * once from that flag. The submit button dismisses the dialog and opens LogcatActivity with a
 * typeId extra chosen from the same flag.
 */
package com.lorleto.app.ui.shop.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.ui.me.logcat2.LogcatActivity
import com.smile.zqview.SmTextView

/**
 * 日志提示
 */
class DiaryTipDialog(context: Context) : BaseDialog(context) {

    /**
     * Must be set before the first show, because onCreate reads it only once for the titles. The
     * submit handler reads it again at click time.
     */
    var isMonth: Boolean = false

    /**
     * Runs on every start. The transparent background and MATCH_PARENT size let the dialog's own
     * layout cover the whole screen, bottom-aligned with the action-sheet animation.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.ActionSheetDialogAnimation)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_diary_tip)

        if (isMonth){
            findViewById<TextView>(R.id.tv_title1)!!.text = "本月计划通知"
            findViewById<TextView>(R.id.tv_title2)!!.text = "您本月的计划还没有填写哦\n赶快去填写"
        }else{
            findViewById<TextView>(R.id.tv_title1)!!.text = "今日计划通知"
            findViewById<TextView>(R.id.tv_title2)!!.text = "您今天的计划还没有填写哦\n赶快去填写"
        }

        findViewById<SmTextView>(R.id.tv_submit)!!.click{
            dismiss()
            // Month mode sends typeId 4; otherwise it sends 6.
            if (isMonth){
                context.startActivity(Intent(context, LogcatActivity::class.java).putExtras(Bundle().apply {
                    putSerializable("typeId", 4)
                }))
            }else{
                context.startActivity(Intent(context, LogcatActivity::class.java).putExtras(Bundle().apply {
                    putSerializable("typeId", 6)
                }))
            }

        }
        findViewById<ImageView>(R.id.iv_close)!!.click{
            dismiss()
        }
    }
}
