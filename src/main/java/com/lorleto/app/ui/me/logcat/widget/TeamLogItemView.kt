/*
 * Compound ConstraintLayout for one team log entry. Each constructor inflates view_team_log_item
 * into the view itself, and setViewData copies a DiaryItemBean's image, title, brief and button
 * text into the inflated children.
 */
package com.lorleto.app.ui.me.logcat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.DiaryItemBean
import com.smile.zqview.SmTextView

class TeamLogItemView : ConstraintLayout {
    private lateinit var item: DiaryItemBean

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.view_team_log_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_team_log_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_team_log_item, this)
    }

    /**
     * Writes only into child views. The passed item is not stored, so later changes to the bean
     * show only after this is called again.
     */
    fun setViewData(item: DiaryItemBean) {
        loadImg(findViewById(R.id.iv_img), item.img)
        findViewById<TextView>(R.id.tv_title).text = item.title
        findViewById<TextView>(R.id.tv_brief).text = item.brief
        findViewById<SmTextView>(R.id.tv_btn).text = item.button
    }
}
