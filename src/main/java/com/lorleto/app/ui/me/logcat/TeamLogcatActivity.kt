/*
 * Builds a log-management screen from one diaryPage summary, fetched again on every resume. The
 * response fills two publicity title and content pairs and three TeamLogItemView rows, and its
 * now, future and diary entries are cached in fields. The click handlers read those cached fields
 * to choose the diaryId extra and the target screen. Their behaviour therefore depends on whether
 * a response has arrived yet. The tv_add label and its click both branch on whether diary.diaryId
 * is 0.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.clickToActivity
import com.lorleto.app.base.startActivity
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.DiaryItemBean
import com.lorleto.app.bean.DiaryPagBean
import com.lorleto.app.bean.PublicityBean
import com.lorleto.app.ui.me.logcat.widget.TeamLogItemView
import com.lorleto.app.ui.me.logcat2.LifeActivity
import com.lorleto.app.ui.me.logcat2.LogcatActivity
import com.blankj.utilcode.util.LogUtils
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

/**
 * 团队日志
 */
class TeamLogcatActivity : BaseTitleActivity() {
    /**
     * These three stay null until the first diaryPage response arrives. Before then the click
     * handlers pass diaryId 0 (no saved entry) or do nothing.
     */
    private var diary: DiaryItemBean? = null
    private var feature: DiaryItemBean? = null
    private var now: DiaryItemBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_logcat)
        initViews()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the cached entries and labels after the user returns from any
        // of the screens opened below.
        loadData()
    }

    private fun initEvent() {
        this.findViewById<TeamLogItemView>(R.id.tli_feature).click {
            // If feature is still null, the extra is "0", which the form treats as no saved entry.
            startActivity<FeatureActivity>("diaryId" to (feature?.diaryId ?: 0).toString())
        }
        // Unlike the other two rows, the life row opens LifeActivity with no extras.
        this.findViewById<TeamLogItemView>(R.id.tli_life).clickToActivity<LifeActivity>()
        this.findViewById<TeamLogItemView>(R.id.tli_now).click {
            // This prints "null" when no response has arrived yet.
            LogUtils.e(now?.diaryId.toString())
            startActivity<TodayLocatActivity>("diaryId" to (now?.diaryId ?: 0).toString())
        }
        this.findViewById<SmTextView>(R.id.tv_add).click {
            if (diary != null) {
                // A diaryId of 0 opens LogcatActivity with no extras, which matches the "添加日志"
                // label set in setViewData.
                if (diary!!.diaryId == 0) {
                    startActivity<LogcatActivity>()
                } else {
                    // typeId is 4 only when diaryTypeId is the string "4", and 6 for any other
                    // value. For example, "4" gives 4 and "5" gives 6. The diaryId extra is sent
                    // as a string.
                    startActivity<LogcatActivity>("typeId" to if (diary!!.diaryTypeId == "4") 4 else 6,"diaryId" to diary!!.diaryId.toString())
                }
            }
        }
    }

    private fun initViews() {
        setTitleViewText("日志管理")
    }

    private fun loadData() {
        userService.diaryPage().getData(object : ObserverImpl<DiaryPagBean>() {
            override fun onSuccess(resultBean: DiaryPagBean) {
                setViewData(resultBean)
            }

            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    private fun setViewData(resultBean: DiaryPagBean) {
        val publicity1: PublicityBean = resultBean.publicity1
        this.findViewById<TextView>(R.id.tv_title1).text = publicity1.title
        this.findViewById<TextView>(R.id.tv_content1).text = publicity1.content
        val publicity2: PublicityBean = resultBean.publicity2
        this.findViewById<TextView>(R.id.tv_title2).text = publicity2.title
        this.findViewById<TextView>(R.id.tv_content2).text = publicity2.content
        this.findViewById<TeamLogItemView>(R.id.tli_now).setViewData(resultBean.now)
        // The response's future entry feeds the tli_feature row and the feature field.
        this.findViewById<TeamLogItemView>(R.id.tli_feature).setViewData(resultBean.future)
        this.findViewById<TeamLogItemView>(R.id.tli_life)
            .setViewData(resultBean.diary)
        // This uses the same diaryId == 0 test as the tv_add click, so the add or view label
        // matches what a tap will open.
        if (resultBean.diary.diaryId == 0) {
            this.findViewById<SmTextView>(R.id.tv_add).text = "添加日志"
        } else {
            this.findViewById<SmTextView>(R.id.tv_add).text = "查看日志"
        }
        // The cached fields are overwritten on every successful load, so the click handlers always
        // use the latest response.
        now = resultBean.now
        feature = resultBean.future
        diary = resultBean.diary
    }


}
