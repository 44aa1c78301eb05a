/*
 * Bottom-sheet spec picker: onCreate flattens spec into a wrapping list of header and option rows,
 * with each group's first option selected, then asks userService.goodsSpec for the image, name,
 * price and stock of the selected combination. An option tap reselects within its group and
 * requests again. Each response refreshes the top views, stores specPriceBean as the quantity
 * limit and fires specSelChanged, so spec, specSelChanged, goodsNumberChanged and goodsId must be
 * set before the first show.
 */
package com.lorleto.app.ui.shop.goodsdetails.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.bean.GuigeSetctionBean
import com.lorleto.app.bean.SpecBean
import com.lorleto.app.bean.SpecPriceBean
import com.lorleto.app.ui.shop.adapter.GuigeAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.disposables.Disposable

/**
 * 规格弹框
 **/
class GuigeDialog(context: Context) : BaseDialog(context) {
    /**
     * Receives each spec response together with the underscore-joined key it was fetched for.
     */
    lateinit var specSelChanged: (specBean: SpecPriceBean, specName: String) -> Unit //选择更新
    private val guigeAdapter by lazy { GuigeAdapter() }
    var goodsId = 0
    lateinit var spec: List<SpecBean>
    /**
     * Set only by setViewData; until the first response arrives it stays uninitialised and the add
     * button does nothing.
     */
    lateinit var specPriceBean: SpecPriceBean
    lateinit var goodsNumberChanged :(Int)->Unit
    private var goodsNum = 1

    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.ActionSheetDialogAnimation)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guige)

        initViews()
        initEvent()

        // Runs after initViews, so the request key is built from the default first-option
        // selections.
        goodsSpecInfo()
    }


    private fun initViews() {
        //初始化规格布局
        val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
        }
        findViewById<RecyclerView>(R.id.list_guige).layoutManager = flexboxLayoutManager
        findViewById<RecyclerView>(R.id.list_guige).adapter = guigeAdapter

        val guiGeSetctionList = arrayListOf<GuigeSetctionBean>()

        // Each group becomes a header row followed by its option rows; marking index 0 selected
        // gives each non-empty group a default choice for the first request.
        spec.forEach {
            guiGeSetctionList.add(GuigeSetctionBean(true, it.name))
            it.child.forEachIndexed { index, t ->
                if (index == 0)
                    t.isSel = true
                guiGeSetctionList.add(GuigeSetctionBean(t))
            }
        }

        guigeAdapter.setNewData(guiGeSetctionList)
    }

    private fun initEvent() {
        //关闭
        findViewById<ImageView>(R.id.iv_close).click { dismiss() }

        //选择规格
        guigeAdapter.setOnItemClickListener { _, view, position ->
            guigeAdapter.data[position].t.specId.let {
                onGuigeSel(it, position)
            }
            // Full refresh, because onGuigeSel may have cleared selection flags on rows anywhere
            // in the list.
            guigeAdapter.notifyDataSetChanged()
        }

        //商品数量减小
        findViewById<ImageView>(R.id.iv_desc).setOnClickListener {
            // The quantity never drops below 1; each change is mirrored in tv_goods_num and
            // reported to goodsNumberChanged.
            if (goodsNum > 1) {
                goodsNum -= 1
                findViewById<TextView>(R.id.tv_goods_num).text = "$goodsNum"
                goodsNumberChanged(goodsNum)
            }
        }

        //商品数量增加
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // The upper bound is the stock from the latest spec response; none yet means no raise.
            if (::specPriceBean.isInitialized && goodsNum < specPriceBean.number) {
                goodsNum += 1
                findViewById<TextView>(R.id.tv_goods_num).text = "$goodsNum"
                goodsNumberChanged(goodsNum)
            }
        }

        findViewById<TextView>(R.id.tv_buy).click { dismiss() }
    }


    /**
     * Options in one group share a specId, so clearing every row with the tapped row's specId
     * deselects its siblings before the tapped row is marked. Tapping the option that is already
     * selected still sends a new request.
     */
    private fun onGuigeSel(specId: Int, rvPosition: Int) {
        guigeAdapter.data.forEach {
            if (!it.isHeader && specId == it.t.specId)
                it.t.isSel = false
        }

        guigeAdapter.data[rvPosition].t.isSel = true

        goodsSpecInfo()
    }


    //选择商品规格获取价格库存
    private fun goodsSpecInfo() {
        val sbKey = StringBuilder()
        val selList = arrayListOf<Int>()
        guigeAdapter.data.forEach {
            if (!it.isHeader && it.t.isSel) {
                it.t.id.let { id -> selList.add(id) }
            }
        }
        // Joins the selected ids in row order with underscores: ids 3 and 7 give "3_7_", and the
        // trailing underscore is then cut to leave "3_7". With nothing selected the key stays
        // empty and is still sent.
        selList.forEach {
            sbKey.append(it)
            sbKey.append("_")
        }

        if (sbKey.isNotEmpty() && sbKey.lastIndexOf("_") == sbKey.length - 1)
            sbKey.deleteCharAt(sbKey.lastIndexOf("_"))

        userService.goodsSpec(goodsId, sbKey.toString()).getData(object : ObserverImpl<SpecPriceBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: SpecPriceBean) {//更新商品图片价格
                // sbKey is local to this call, so the key passed on is the one this request used,
                // even if a later request has started since.
                setViewData(resultBean, sbKey.toString())
            }
        })
    }

    private fun setViewData(resultBean: SpecPriceBean, key: String) {
        specPriceBean = resultBean

        loadImg(findViewById(R.id.iv_img), resultBean.img)
        findViewById<TextView>(R.id.tv_guige).text = resultBean.name
        findViewById<TextView>(R.id.tv_price).text = "¥${resultBean.price}"
        findViewById<TextView>(R.id.tv_kc_number).text = "库存 ${resultBean.number}"
        // A spec with less stock than the chosen count lowers the count to that stock (not below 1).
        if (goodsNum > resultBean.number && goodsNum > 1) {
            // Example: a count of 5 with stock 3 becomes 3, and with stock 0 it becomes 1; the
            // callback fires only when the count changes here.
            goodsNum = maxOf(resultBean.number, 1)
            findViewById<TextView>(R.id.tv_goods_num).text = "$goodsNum"
            goodsNumberChanged(goodsNum)
        }

        specSelChanged(resultBean, key)
    }

}
