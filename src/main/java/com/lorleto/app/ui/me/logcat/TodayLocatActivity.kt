/*
 * Loads a diary form from the server, fills a fixed layout of input views from the returned
 * PlanBean list, and sends the entries back as one flat JSON string. loadData fetches with the
 * "read" action, and setViewData keeps the list in resultBean. The sex buttons write into that
 * list and getJson later reads it, so both depend on the load having succeeded. The diaryId extra
 * decides whether submit sends "add" or "edit", and a successful submit closes the screen.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.DiaryBean
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.ui.me.logcat.widget.TodayInput1View
import com.lorleto.app.ui.me.logcat.widget.TodayInput3View
import com.lorleto.app.ui.me.logcat.widget.TodayInput4View
import com.lorleto.app.ui.me.logcat.widget.TodayInput5View
import com.lorleto.app.widget.DHTextView
import com.blankj.utilcode.util.LogUtils
import com.smile.zqview.SmTextView

import io.reactivex.disposables.Disposable

import org.json.JSONObject

class TodayLocatActivity: BaseTitleActivity() {
    /**
     * A missing extra and the value "0" both become an empty string, which submit treats as a new
     * entry; any other value is sent as the id to edit.
     */
    private val diaryId: String by lazy {
        val diaryId = intent.getStringExtra("diaryId") ?: ""
        if (diaryId != "0") diaryId else ""
    }
    /**
     * Null until the read request succeeds. The same PlanBean objects are handed to the form
     * views, and getJson serialises whatever values they hold at submit time.
     */
    private var resultBean: List<PlanBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_locat)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("今天的我")
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.tv_add_child).click {
            addChild()
        }
        findViewById<SmTextView>(R.id.tv_add).click {
            submit()
        }
        findViewById<DHTextView>(R.id.tv_woman).click {
            findViewById<DHTextView>(R.id.tv_woman).isSelected = true
            findViewById<DHTextView>(R.id.tv_man).isSelected = false
            // Before data arrives resultBean is null, so a tap only changes the button state and
            // records nothing.
            resultBean?.get(0)?.child?.get(1)?.value = "女"
        }
        findViewById<DHTextView>(R.id.tv_man).click {
            findViewById<DHTextView>(R.id.tv_woman).isSelected = false
            findViewById<DHTextView>(R.id.tv_man).isSelected = true
            resultBean?.get(0)?.child?.get(1)?.value = "男"
        }
    }

    /**
     * Reveals the first hidden child form, checking forms 1 to 4 in order, by clearing isHide and
     * rebinding it. When none of the four is hidden, or a form returns no PlanBean, the tap does
     * nothing.
     */
    private fun addChild() {
        var planBean: PlanBean? = findViewById<TodayInput4View>(R.id.form_child1).getPlanBean()
        if (planBean != null && planBean.isHide == 1) {
            planBean.isHide = 0
            findViewById<TodayInput4View>(R.id.form_child1).setPlanBean(planBean)
            return
        }
        planBean = findViewById<TodayInput4View>(R.id.form_child2).getPlanBean()
        if (planBean != null && planBean.isHide == 1) {
            planBean.isHide = 0
            findViewById<TodayInput4View>(R.id.form_child2).setPlanBean(planBean)
            return
        }
        planBean = findViewById<TodayInput4View>(R.id.form_child3).getPlanBean()
        if (planBean != null && planBean.isHide == 1) {
            planBean.isHide = 0
            findViewById<TodayInput4View>(R.id.form_child3).setPlanBean(planBean)
            return
        }
        planBean = findViewById<TodayInput4View>(R.id.form_child4).getPlanBean()
        if (planBean != null && planBean.isHide == 1) {
            planBean.isHide = 0
            findViewById<TodayInput4View>(R.id.form_child4).setPlanBean(planBean)
        }
    }

    /**
     * Walks up to four levels of nesting and writes each visible node's name and value as a
     * top-level key, so the output is flat. Only isHide equal to 1 skips a node, and a hidden
     * parent does not skip its children. A name that repeats overwrites the earlier value, because
     * JSONObject.put replaces an existing key. Returns an empty string when nothing has loaded.
     */
    private fun getJson(): String {
        val json = JSONObject()
        this.resultBean ?: return ""
        resultBean!!.forEach {
            if (it.isHide != 1) json.put(it.name, it.value)
            it.child?.forEach {
                if (it.isHide != 1) json.put(it.name, it.value)
                it.child?.forEach {
                    if (it.isHide != 1) json.put(it.name, it.value)
                    it.child?.forEach {
                        if (it.isHide != 1) json.put(it.name, it.value)
                    }
                }
            }
        }
        return json.toString()
    }

    private fun submit() {
        LogUtils.json(getJson())
        // The timestamp is in seconds. getJson is called again here, so the logged string and the
        // sent string are built separately from the same state.
        getData(
                userService.diary(
                        if (diaryId.isNotEmpty()) "edit" else "add",
                        System.currentTimeMillis() / 1000,
                        1,
                        diaryId,
                        getJson()
                ),
                object : ObserverImpl<DiaryBean>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: DiaryBean) {
                        // The message wording follows the same add/edit choice as the action sent
                        // above.
                        toash((if (diaryId.isNotEmpty()) "修改" else "添加") + "成功")
                        finish()
                    }
                }
        )
    }

    private fun loadData() {
        // The read request passes a zero timestamp and an empty JSON body; only diaryId selects
        // the entry, and it is empty for a new one.
        getData(
                userService.diary(
                        "read", 0L, 1, diaryId, ""
                ),
                object : ObserverImpl<DiaryBean>() {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: DiaryBean) {
                        findViewById<ImageView>(R.id.iv_now).loadImg(resultBean.banner.img)
                        setViewData(resultBean.list)
                    }
                }
        )
    }

    /**
     * Binds by position, so the list must hold at least 16 entries, and entries 0 and 4 need at
     * least four children each. A shorter list throws IndexOutOfBoundsException partway through
     * and leaves the later forms unbound. Entry 0 is split across the name, sex, minzu and age
     * views. Entry 4 supplies the four child forms that addChild reveals.
     */
    private fun setViewData(resultBean: List<PlanBean>) {
        // Stored first, so the sex buttons and getJson see the new list even if the binding below
        // fails.
        this.resultBean = resultBean
        resultBean[0].let {
            findViewById<TodayInput1View>(R.id.form_name).setViewData(it.child[0])
            findViewById<TextView>(R.id.tv_sex_title).text = it.child[1].title
            // A stored "男" or "女" preselects its button; an empty value selects neither until a tap.
            if (it.child[1].value == "男") findViewById<DHTextView>(R.id.tv_man).isSelected = true
            else if (it.child[1].value == "女") findViewById<DHTextView>(R.id.tv_woman).isSelected = true
            findViewById<TodayInput1View>(R.id.form_minzu).setViewData(it.child[2])
            findViewById<TodayInput1View>(R.id.et_age).setViewData(it.child[3])
        }
        resultBean[1].let {
            findViewById<TodayInput3View>(R.id.form_birth).setViewData(it)
        }
        resultBean[2].let {
            findViewById<TodayInput1View>(R.id.form_marry).setViewData(it)
        }
        resultBean[3].let {
            findViewById<TodayInput3View>(R.id.form_marry_date).setViewData(it)
        }
        resultBean[4].let {
            findViewById<TodayInput4View>(R.id.form_child1).setPlanBean(it.child[0])
            findViewById<TodayInput4View>(R.id.form_child2).setPlanBean(it.child[1])
            findViewById<TodayInput4View>(R.id.form_child3).setPlanBean(it.child[2])
            findViewById<TodayInput4View>(R.id.form_child4).setPlanBean(it.child[3])
        }
        resultBean[5].let {
            findViewById<TodayInput1View>(R.id.form_address).setViewData(it)
        }
        resultBean[6].let {
            findViewById<TodayInput5View>(R.id.form_geyan).setViewData(it)
        }
        resultBean[7].let {
            findViewById<TodayInput1View>(R.id.form_noname1).setViewData(it)
        }
        resultBean[8].let {
            findViewById<TodayInput1View>(R.id.form_noname2).setViewData(it)
        }
        resultBean[9].let {
            findViewById<TodayInput1View>(R.id.form_noname3).setViewData(it)
        }
        resultBean[10].let {
            findViewById<TodayInput5View>(R.id.form_noname4).setViewData(it)
        }
        resultBean[11].let {
            findViewById<TodayInput5View>(R.id.form_noname5).setViewData(it)
        }
        resultBean[12].let {
            findViewById<TodayInput5View>(R.id.form_noname6).setViewData(it)
        }
        resultBean[13].let {
            findViewById<TodayInput5View>(R.id.form_noname7).setViewData(it)
        }
        resultBean[14].let {
            findViewById<TodayInput5View>(R.id.form_noname8).setViewData(it)
        }
        resultBean[15].let {
            findViewById<TodayInput5View>(R.id.form_noname9).setViewData(it)
        }
    }
}
