/*
 * Form for creating, viewing or editing a monthly plan (`typeId` 4) or a daily plan (any other
 * `typeId`, such as 6): a list of goal rows plus a summary text. Each row is a `MuBiaoView` bound
 * to a `MUBiao`; `muBiaos` and `muBiaoViews` grow together in the same order, and rows are never
 * removed. When the intent carries a `diaryId`, `loadData` fetches the entry with type "read" and
 * shows it locked. Without one, the form starts with a single empty row. Submitting serializes
 * `muBiaos` to JSON and sends it through `diaryNew` with type "add" or "edit", then closes.
 */
package com.lorleto.app.ui.me.logcat2

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.DiaryNewBeaN
import com.lorleto.app.ui.me.logcat2.view.MUBiao
import com.lorleto.app.ui.me.logcat2.view.MuBiaoView
import com.lorleto.app.utils.TextViewUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.smile.zqview.SmTextView

import io.reactivex.disposables.Disposable

class LogcatActivity : BaseTitleActivity() {

    /**
     * This list is what gets submitted; the values sent are whatever these `MUBiao` objects hold
     * at submit time.
     */
    private var muBiaos = arrayListOf<MUBiao>()
    private var muBiaoViews = arrayListOf<MuBiaoView>()
    /**
     * Falls back to 4, the monthly form, when the intent has no `typeId`.
     */
    private var typeId = 4
    private var diaryId = ""
    private var date = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logcat2)
        typeId = intent.getIntExtra("typeId", 4)
        diaryId = intent.getStringExtra("diaryId") ?: ""
        // The default date format depends on the type: "yyyy-MM" for monthly plans and
        // "yyyy-MM-dd" for every other type.
        date = if (typeId == 4) {
            intent.getStringExtra("date") ?: TimeUtils.millis2String(
                System.currentTimeMillis(),
                "yyyy-MM"
            )
        } else {
            intent.getStringExtra("date") ?: TimeUtils.millis2String(
                System.currentTimeMillis(),
                "yyyy-MM-dd"
            )
        }
        initViews()
        initEvent()
        // An existing diary is loaded and filled from the server; otherwise one blank row is added
        // so the form is never empty.
        if (diaryId.isNotEmpty()) {
            loadData()
        } else {
            addMubiao()
        }
    }

    private fun initViews() {
        if (typeId == 4) {
            setTitleViewText("添加月计划")
            // The summary label follows the type, monthly versus daily.
            findViewById<TextView>(R.id.tv_zj).text = "本月总结"
        } else {
            setTitleViewText("添加日计划")
            findViewById<TextView>(R.id.tv_zj).text = "今日总结"
        }
        setTitleViewText(date)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            addMubiao()
        }
        findViewById<SmTextView>(R.id.tv_submit).setOnClickListener {
            // The button shows this text only after `loadData` has locked the form, so the first
            // tap just unlocks the summary, the add button and every row. The next tap submits.
            if (findViewById<SmTextView>(R.id.tv_submit).text == "修改") {
                findViewById<SmTextView>(R.id.tv_submit).text = "提交"
                findViewById<EditText>(R.id.et_body).isEnabled = true
                findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                muBiaoViews.forEach {
                    it.editEnablea(true)
                }
            } else {
                addDiaryNew()
            }

        }
    }

    private fun addMubiao() {
        val muBiaoView = MuBiaoView(this)
        muBiaoView.typeId = typeId
        // Row numbers come from the list size: the third row added gets 3.
        val biao = MUBiao(muBiaos.size + 1, "", "")
        muBiaos.add(biao)
        muBiaoView.setMubiao(biao)
        findViewById<LinearLayout>(R.id.ll_content).addView(muBiaoView)
        muBiaoViews.add(muBiaoView)
    }

    /**
     * Same as `addMubiao`, but with server values, and the row is locked until the edit toggle
     * unlocks it.
     */
    private fun addMubiao2(aim: String, fin: String) {
        val muBiaoView = MuBiaoView(this)
        muBiaoView.typeId = typeId
        val biao = MUBiao(muBiaos.size + 1, aim, fin)
        muBiaos.add(biao)
        muBiaoView.setMubiao(biao)
        findViewById<LinearLayout>(R.id.ll_content).addView(muBiaoView)
        muBiaoViews.add(muBiaoView)
        muBiaoView.editEnablea(false)
    }

    private fun loadData() {
        val map: MutableMap<String, String> = HashMap()
        if (diaryId.isNotEmpty()) {
            map["diary_id"] = diaryId
            map["type"] = "read"
        }
        // Always sent, so the server knows which kind of plan is being read.
        map["diary_type_id"] = typeId.toString()
        getUserService().diaryNew(map).getData(object : ObserverImpl<DiaryNewBeaN>(true) {
            override fun onSuccess(resultBean: DiaryNewBeaN) {

                findViewById<EditText>(R.id.et_body).setText(resultBean.summary)
                findViewById<EditText>(R.id.et_body).isEnabled = false
                findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
                findViewById<SmTextView>(R.id.tv_submit).text = "修改"
                // `onCreate` skips the blank row on this path, so the list holds only the loaded
                // goals.
                resultBean.diary.forEach {
                    addMubiao2(it.aim, it.fin)
                }
            }

            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    private fun addDiaryNew() {
        // An empty summary blocks submission with a toast, and nothing is sent.
        if (TextViewUtils.isEmpty(findViewById<EditText>(R.id.et_body))) {
            toash("请输入总结")
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["type"] = "add"
        // A known `diaryId` switches the request from "add" to "edit" for the same entry.
        if (diaryId.length > 0) {
            map["diary_id"] = diaryId
            map["type"] = "edit"
        }
        map["diary_type_id"] = typeId.toString()
        // `onCreate` always sets a date; this fallback uses the day format even for monthly plans.
        if (date.length > 0) {
            map["diary_time"] = date
        } else {
            map["diary_time"] = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
        }

        // Every row is sent, including blank ones, in the order they were added.
        map["diary"] = GsonUtils.toJson(muBiaos)
        map["summary"] = TextViewUtils.getText(findViewById<EditText>(R.id.et_body))
        getUserService().diaryNew(map).getData(object : ObserverImpl<DiaryNewBeaN>(true) {
            override fun onSuccess(resultBean: DiaryNewBeaN) {
                if (diaryId.length > 0) {
                    toash("修改完成")
                } else {
                    toash("添加完成")
                }
                // Closing returns to `LifeActivity`, whose `onResume` reloads the calendar.
                finish()
            }

            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

}
