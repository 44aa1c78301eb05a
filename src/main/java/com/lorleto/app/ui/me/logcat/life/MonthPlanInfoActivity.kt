/*
 * Shows the monthly plan details for one diary entry: each time the screen resumes it fetches a
 * MonthPlanInfoBean for diaryId, stores it in resultBean and renders it. setViewData fills the
 * header, the three MonthPlanView slots and three styled text blocks built with SpanUtils by
 * monthPlanData, monthZj and monthCheck. Taps on the slots read the stored bean to pass a tagType
 * on to MonthPlanXunInfoActivity, while other buttons open add, log and check screens. useRight,
 * read from the launching intent, sets the right title label and whether the detail screen opens
 * in read mode.
 */
package com.lorleto.app.ui.me.logcat.life

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.MonthPlanInfoBean
import com.lorleto.app.bean.MonthPlanInfoChildItemBean
import com.lorleto.app.ui.me.logcat.widget.MonthPlanView
import com.lorleto.app.utils.AntiShakeUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import io.reactivex.disposables.Disposable

class MonthPlanInfoActivity : BaseTitleActivity() {

    /**
     * Latest bean from the server; it stays null until the first successful load and is replaced
     * on each reload, so the slot handlers read whatever was loaded last.
     */
    private var resultBean: MonthPlanInfoBean? = null

    /**
     * Both extras are read lazily on first use; a missing diaryId becomes 0 and a missing useRight
     * counts as true, which shows the right-hand label.
     */
    private val diaryId by lazy { intent.getIntExtra("diaryId", 0) }
    private val useRight by lazy { intent.getBooleanExtra("useRight", true) }


    /**
     * Resolved once when the activity is constructed; color9f marks titles and colorBlack marks
     * content in the span builders below.
     */
    private val color9f = ColorUtils.getColor(R.color.color_9f9f9f)
    private val colorBlack = ColorUtils.getColor(R.color.color_black)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month_plan_info)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("月计划")
        // Only the label depends on useRight; the click listener on tv_right is attached in
        // initEvent either way.
        if (useRight){
            findViewById<TextView>(R.id.tv_right).text = "修改月计划"
        }

    }

    private fun initEvent() {
        // These three handlers read resultBean, which is set only once setViewData has run; a tap
        // before then does nothing. They index list positions 0 to 2, matching the three
        // MonthPlanView slots filled there.
        findViewById<MonthPlanView>(R.id.mpv_one).click {
            // read is passed as the opposite of useRight, so the detail screen receives both flags
            // for the same choice.
            startActivity(Intent(this,MonthPlanXunInfoActivity::class.java)
                .putExtras(bundleOf(
                    "diaryId" to diaryId,
                    "useRight" to useRight,
                    "read" to !useRight,
                    "tagType" to (resultBean ?: return@click).list[0].tagType
                )))
        }
        findViewById<MonthPlanView>(R.id.mpv_two).click {
            startActivity(Intent(this,MonthPlanXunInfoActivity::class.java)
                .putExtras(bundleOf(
                    "diaryId" to diaryId,
                    "useRight" to useRight,
                    "read" to !useRight,
                    "tagType" to (resultBean ?: return@click).list[1].tagType
                )))
        }
        findViewById<MonthPlanView>(R.id.mpv_three).click {
            startActivity(Intent(this,MonthPlanXunInfoActivity::class.java)
                .putExtras(bundleOf(
                    "diaryId" to diaryId,
                    "useRight" to useRight,
                    "read" to !useRight,
                    "tagType" to (resultBean ?: return@click).list[2].tagType
                )))
        }
        // Each of these three buttons starts its screen only when AntiShakeUtils.isValid accepts
        // the tap, and passes no extras.
        findViewById<TextView>(R.id.tv_add_month_plan).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, AddMonthPlanActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.tv_add_month_logcat).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, MonthLogcatActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.tv_month_plan_check).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, MonthPlanCheckActivity::class.java))
            }
        }
        // Built once here, so it captures diaryId at setup time. Unlike the slot handlers, this
        // passes diaryId as a String, and AddMonthPlan2Activity has to read it as one.
        val bundles = bundleOf("diaryId" to diaryId.toString())
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context,AddMonthPlan2Activity::class.java)
                    .putExtras(bundles))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume, not only in onCreate, refreshes the page after the user
        // returns from the screens opened above.
        loadData()
    }

    private fun loadData() {
        // Only success is overridden here; nothing in this code changes the view or resultBean
        // when the request fails.
        getData(userService.diaryMonthPage(4, diaryId),
            object : ObserverImpl<MonthPlanInfoBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    // The subscription is handed to the base class through addDisposable rather
                    // than being kept in this activity.
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: MonthPlanInfoBean) {
                    setViewData(resultBean)
                }
            })
    }



    private fun setViewData(bean: MonthPlanInfoBean) {
        setTitleViewText(bean.title)
        // Stored before any rendering, so the slot taps still work if a later index lookup in this
        // method throws.
        resultBean = bean

        val monthBean = bean.month
        findViewById<TextView>(R.id.tv_date).text = monthBean.brief
        val monthPlanBean = monthBean.list
        //月计划.
        monthPlanData(monthPlanBean)
        //分别setData.
        findViewById<MonthPlanView>(R.id.mpv_one).setViewData(bean.list[0])
        // Together with the slot above, this requires bean.list to hold at least three entries,
        // one per MonthPlanView; fewer throws an index exception.
        findViewById<MonthPlanView>(R.id.mpv_two).setViewData(bean.list[1])
        findViewById<MonthPlanView>(R.id.mpv_three).setViewData(bean.list[2])

        //月计划总结.
        val monthSummaryBean = bean.summary
        // The title gets a trailing " __" marker; the check title below gets the same treatment.
        findViewById<TextView>(R.id.tv_zj).text = monthSummaryBean.title + " __"
        val listSummary = monthSummaryBean.list
        // summary.list must hold at least four entries for monthZj, and check.list at least two
        // for monthCheck.
        monthZj(listSummary)
        //月考查.
        val monthCheckBean = bean.check
        findViewById<TextView>(R.id.tv_check).text = monthCheckBean.title + " __"
        val monthCheckList = monthCheckBean.list
        monthCheck(monthCheckList)
    }


    //月计划.
    private fun monthPlanData(monthPlanBean: List<MonthPlanInfoChildItemBean>) {
        // In SpanUtils a style call applies to the most recently appended span. So each title ends
        // up grey (color9f) and each tab-indented content black. Moving a setForegroundColor past
        // an append shifts the colour onto the wrong text. The list needs at least four items, and
        // item 3 needs at least three children; otherwise an index exception is thrown.
        SpanUtils.with(findViewById<TextView>(R.id.tv_month_plan))
                .append(monthPlanBean[0].title)
                .setForegroundColor(color9f)
                .append("\t\t" + monthPlanBean[0].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(monthPlanBean[1].title)
                .setForegroundColor(color9f)
                .append("\t\t" + monthPlanBean[1].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(monthPlanBean[2].title)
                .setForegroundColor(color9f)
                .append("\t\t" + monthPlanBean[2].content)
                .setForegroundColor(colorBlack)
                .appendLine()
                .appendLine()
                .append(monthPlanBean[3].title)
                .appendLine()
                .append(monthPlanBean[3].child[0].title)
                .setForegroundColor(color9f)
                .append("\t\t" + monthPlanBean[3].child[0].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(monthPlanBean[3].child[1].title)
                .setForegroundColor(color9f)
                .append("\t\t" + monthPlanBean[3].child[1].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(monthPlanBean[3].child[2].title)
                .setForegroundColor(color9f)
                .append("\t\t" + monthPlanBean[3].child[2].content)
                .setForegroundColor(colorBlack)
                .create()
    }


    //月计划总结.
    private fun monthZj(summaryList: List<MonthPlanInfoChildItemBean>) {
        // Uses the same grey-title, black-content pattern as monthPlanData, but over four flat
        // items with no blank line or nested children. For example, an item with title A and
        // content B renders as grey A followed by black two tabs and B on one line.
        SpanUtils.with(findViewById<TextView>(R.id.tv_month_zj))
                .append(summaryList[0].title)
                .setForegroundColor(color9f)
                .append("\t\t" + summaryList[0].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(summaryList[1].title)
                .setForegroundColor(color9f)
                .append("\t\t" + summaryList[1].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(summaryList[2].title)
                .setForegroundColor(color9f)
                .append("\t\t" + summaryList[2].content)
                .setForegroundColor(colorBlack)
                .appendLine()
                .append(summaryList[3].title)
                .setForegroundColor(color9f)
                .append("\t\t" + summaryList[3].content)
                .setForegroundColor(colorBlack)
                .create()
    }

    //月考查.
    private fun monthCheck(list: List<MonthPlanInfoChildItemBean>) {
        // Renders only two items on two lines, so list needs at least two entries; any further
        // entries are ignored.
        SpanUtils.with(findViewById<TextView>(R.id.tv_month_check))
                .append(list[0].title)
                .setForegroundColor(color9f)
                .append("\t\t" + list[0].content)
                .appendLine()
                .setForegroundColor(colorBlack)
                .append(list[1].title)
                .setForegroundColor(color9f)
                .append("\t\t" + list[1].content)
                .setForegroundColor(colorBlack)
                .create()
    }
}
