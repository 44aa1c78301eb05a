/*
 * Screen that adds a log entry, edits one passed in by the caller, or shows one read-only.
 * `initViews` reads the optional `LogBean` and the "read" flag from the intent and fills the
 * fields from them. `submit` sends the title, the body, the current time and the mode to the user
 * service's `diary` call; on success it shows a toast and closes the screen. `onCreate` must set
 * the layout before `initViews` and `initEvent`, because both look up views in it.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.LogBean
import com.lorleto.app.utils.TextViewUtils
import com.lorleto.app.widget.XEditText
import com.blankj.utilcode.util.TimeUtils
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

/**
 * 编辑日志
 */
class EditLogcatActivity : BaseTitleActivity() {

    // 编辑的日志信息
    private var logBean: LogBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_logcat)
        initViews()
        initEvent()
    }

    private fun initViews() {
        // A missing "logBean" extra leaves this null, and a null bean means add mode throughout
        // the class, including in `submit`.
        logBean = intent.getSerializableExtra("logBean") as LogBean?
        setTitleViewText(if (logBean == null) "添加日志" else "修改日志")
        // In edit mode the counter starts from the stored title, so a 7-character title shows
        // "7/10".
        if (logBean != null) {
            (findViewById<View>(R.id.et_title) as XEditText).setText(logBean!!.title)
            (findViewById<View>(R.id.et_content) as EditText).setText(logBean!!.body)
            (findViewById<View>(R.id.tv_num) as TextView).text =
                logBean!!.title.length.toString() + "/10"
            // The log's time is in seconds, as the list rows and submit treat it.
            (findViewById<View>(R.id.tv_date) as TextView).text =
                "时间：" + TimeUtils.millis2String(logBean!!.time * 1000, "yyyy-MM-dd")
        } else {
            // For a new entry this only shows today's date; `submit` takes its own timestamp when
            // it sends.
            val date = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
            (findViewById<View>(R.id.tv_date) as TextView).text = "时间：$date"
        }
        // This runs after the add/edit branch, so the "日志详情" title replaces the title set above.
        // It also hides the submit button and disables both inputs.
        val readOnly = intent.getBooleanExtra("read", false)
        if (readOnly) {
            (findViewById<View>(R.id.tv_add) as SmTextView).visibility = View.GONE
            (findViewById<View>(R.id.et_title) as XEditText).isEnabled = false
            (findViewById<View>(R.id.et_content) as EditText).isEnabled = false
            setTitleViewText("日志详情")
        }
    }

    private fun initEvent() {
        findViewById<SmTextView>(R.id.tv_add).click {
            submit()
        }
        (findViewById<View>(R.id.et_title) as XEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // The counter is recomputed from the whole field after every change, including
                // pastes and deletions.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<TextView>(R.id.tv_num).text =
                        (findViewById<XEditText>(R.id.et_title)).text.toString().length
                            .toString() + "/10"
                }
            })
    }

    /**
     *  提交日志内容
     */
    private fun submit() {
        // When this check returns true, nothing is sent and the screen stays open.
        if (
            TextViewUtils.isEmptyWithToash(
                findViewById<XEditText>(R.id.et_title),
                findViewById<EditText>(R.id.et_content)
            )
        ) return
        // The time is the current moment in seconds. A new entry sends an empty id and "add",
        // while an existing one sends its `diaryId` and "edit".
        getUserService().diary(
            findViewById<XEditText>(R.id.et_title).text.toString(),
            findViewById<EditText>(R.id.et_content).text.toString(),
            System.currentTimeMillis() / 1000,
            logBean?.diaryId?.toString() ?: "",
            if (logBean == null) "add" else "edit",
            6
        ).getData(object : ObserverImpl<Void>(true) {
            override fun onSuccess(resultBean: Void) {
                // The toast uses the same null test on `logBean` as the request, so its wording
                // always matches the action that was sent.
                toash(if (logBean == null) "添加成功" else "修改成功")
                finish()
            }

            // The subscription is given to the base class's `addDisposable`.
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        }
        )

    }
}
