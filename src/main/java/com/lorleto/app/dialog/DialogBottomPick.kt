/*
 * A bottom-anchored picker dialog that lists arbitrary objects as tappable rows. Callers chain
 * setTipText, setData, buildItem and clickListener, then show it. onCreate inflates the layout and
 * builds one row per item by passing each item through the build callback. Tapping a row hands the
 * original object to the click callback and then dismisses the dialog. setData and buildItem must
 * be called before the dialog is created, and clickListener before any row is tapped, because
 * those lateinit fields are read then. onStart makes the window transparent, full-width and
 * bottom-aligned, with its own animation style.
 */
package com.lorleto.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorleto.app.R
import com.blankj.utilcode.util.SizeUtils

/**
 * 从底部弹出的选择框 （条目可以是任何对象，由用户自己处理显示的主题）
 * 使用方法:
 * DialogBottomPick(context)
 *      .setTipText("标题")
 *      .setData(datas)
 *      .buildItem {
 *          it as String  ->  it
 *      }
 *      .clickListener {
 *          it as String -> type?.code = it
 *      }
 *      .show()
 */
class DialogBottomPick(context: Context): Dialog(context) {

    private var tip = "提示"
    /**
     * Must be set before onCreate; an empty list builds no rows, so only the tip text and the
     * cancel button remain.
     */
    private lateinit var datas: List<Any> //显示的内容
    private lateinit var buildCallback: ((Any) -> String) //条目渲染后的内容
    private lateinit var click:((Any) -> Unit) //条目点击回调

    private fun initViews() {
        findViewById<TextView>(R.id.tv_tip).text = tip

        for (data in datas) {
            addItem(buildCallback(data), data)
        }
    }

    fun setTipText(tip: String): DialogBottomPick {
        this.tip = tip
        return this
    }

    fun setData(datas: List<Any>): DialogBottomPick {
        this.datas = datas
        return this
    }

    fun buildItem(s: (Any) -> String): DialogBottomPick {
        buildCallback = s
        return this
    }

    fun clickListener(s: (Any) -> Unit): DialogBottomPick {
        click = s
        return this
    }

    private fun initEvent(){
        //点击取消
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun addItem(item:String, data: Any) {
        val tv = TextView(context)
        tv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(47f)
        )
        tv.setBackgroundColor(Color.WHITE)
        tv.setTextColor(Color.BLACK)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.gravity = Gravity.CENTER
        tv.text = item
        // The original object is passed back, not the rendered text, so callers can cast it to
        // their own type.
        tv.setOnClickListener {
            click(data)
            dismiss()
        }

        // Each row adds its 1dp divider first, so every row, including the first, has a divider
        // above it.
        val v = View(context)
        v.setBackgroundColor(Color.parseColor("#e9e9eb"))
        v.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(1.0f)
        )

        findViewById<LinearLayout>(R.id.ll_content).addView(v)
        findViewById<LinearLayout>(R.id.ll_content).addView(tv)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_pick)

        initViews()
        initEvent()
    }

    override fun onStart() {
        super.onStart()
        val window = this.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM) //在底部
            window.setWindowAnimations(com.lorleto.app.R.style.ActionSheetDialogAnimation)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


}
