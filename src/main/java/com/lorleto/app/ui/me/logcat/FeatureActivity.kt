/*
 * Screen for the "future me" diary, sent to the service as diary type 2. `loadData` reads the
 * entry for the intent's `diaryId` into a list framed by a banner row on top and an add row at the
 * end. Saving flattens the names and values of all list rows into one JSON object and sends it
 * with an "add" or "edit" action. `initViews` attaches the adapter before `loadData` fills it.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.dp
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.DiaryBean
import com.lorleto.app.bean.PlanBean
import com.lorleto.app.ui.me.adapter.FeatureLogcatAdapter
import com.lorleto.app.widget.Divider
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_feature.*
import org.json.JSONObject

/**
 * 将来日志
 */
class FeatureActivity : BaseTitleActivity() {

    // 留给将来的日志信息ID
    private val diaryId by lazy { intent.getStringExtra("diaryId") ?: "" }

    // 列表适配器
    private val featureLogcatAdapter by lazy { FeatureLogcatAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("将来的我")
        tv_right.text = "保存"
        list_content.layoutManager = LinearLayoutManager(this)
        list_content.adapter = featureLogcatAdapter
        // Each row is separated by a 4dp divider in color_f2f2f2.
        list_content.addItemDecoration(
            Divider.builder()
                .height(4.dp)
                .color(ColorUtils.getColor(R.color.color_f2f2f2))
                .build()
        )
    }

    private fun initEvent() {
        tv_right.click {
            saveContent()
        }
        // The add button in the last list row does the same thing as the save button in the title
        // bar.
        featureLogcatAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_add) {
                saveContent()
            }
        }

    }

    /**
     * 获取列表内容
     */
    private fun getJson(): String {
        // Names from all three nesting levels share one flat object, so a repeated name keeps only
        // the last value put. For example, a row "a"="1" with a child "b"="2" gives
        // {"a":"1","b":"2"}.
        val jsonObject = JSONObject()
        featureLogcatAdapter.data.forEach { first ->
            jsonObject.put(first.name, first.value)
            first.child.forEach { second ->
                jsonObject.put(second.name, second.value)
                second.child.forEach { third ->
                    jsonObject.put(third.name, third.value)
                }
            }
        }
        return jsonObject.toString()
    }

    /**
     * 保存到将来日志
     */
    private fun saveContent() {
        // The JSON is built once for the log and again for the request; both calls read the same
        // adapter data.
        LogUtils.json(getJson())
        // The request is an edit only when the id is non-empty and not "0". An empty id, which a
        // missing extra gives, means add.
        getUserService().diary(
            if (diaryId.isNotEmpty() && diaryId != "0") "edit" else "add",
            System.currentTimeMillis() / 1000,
            2,
            diaryId,
            getJson()
        ).getData(object : ObserverImpl<DiaryBean>(true) {
            override fun onSuccess(resultBean: DiaryBean) {
                // This repeats the request's condition, so the toast names the action actually
                // sent.
                toash((if (diaryId.isNotEmpty() && diaryId != "0") "修改" else "添加") + "成功")
                finish()
            }

            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The read request also runs with an empty id when the extra is missing.
        getUserService().diary("read", diary_type_id = 2, diary_id = diaryId).getData(
            object : ObserverImpl<DiaryBean>() {
                override fun onSuccess(resultBean: DiaryBean) {
                    // This replaces the rows with the server list. The banner row is then inserted
                    // at index 0 and the add row appended, so n entries become n+2 rows.
                    featureLogcatAdapter.setNewData(resultBean.list)
                    featureLogcatAdapter.addData(
                        0,
                        PlanBean(
                            emptyList(),
                            "",
                            "",
                            "",
                            "",
                            "bannertop",
                            resultBean.banner.img,
                            0
                        )
                    )
                    // The cache size is set to the total row count, so 5 entries give 7.
                    list_content.setItemViewCacheSize(resultBean.list.size + 2)
                    featureLogcatAdapter.addData(
                        PlanBean(
                            emptyList(),
                            "",
                            "",
                            "",
                            "",
                            "add",
                            resultBean.banner.img,
                            0
                        )
                    )
                }

                // The subscription is given to the base class's `addDisposable`.
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
            }
        )
    }
}
