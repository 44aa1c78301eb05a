/*
 * Shows a bottom sheet where the user drills down from province to city to county and passes the
 * three picked areas to a listener. Provinces come from the area list cached in CacheMgr, and each
 * deeper list is the child list of the bean picked one level up. One adapter serves all three
 * levels. cType records which level it holds, and the tabs swap its data back to a level already
 * loaded. An item click stores the pick, resets the labels below it and loads the next level, and
 * a county pick calls the listener and dismisses.
 */
package com.lorleto.app.ui.me.address.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.mgr.CacheMgr
import com.lorleto.app.ui.me.adapter.AreaSelAdapter
import kotlinx.android.synthetic.main.dialog_area_sel.*

class AreaSelDialog(context: Context) : BaseDialog(context) {
    // Current level shown in the list: 0 = province, 1 = city, 2 = county
    private var cType = 0
    private lateinit var province: AreaBean
    private lateinit var city: AreaBean
    private lateinit var county: AreaBean
    private lateinit var selAreaListener: SelAreaListener
    // Shared by all three levels, so a click position always indexes whichever list was loaded
    // last.
    private var areaSelAdapter = AreaSelAdapter()
    private var provinceList = ArrayList<AreaBean>()
    private var cityList = ArrayList<AreaBean>()
    private var countyList = ArrayList<AreaBean>()
    private lateinit var areaBeanList: ArrayList<AreaBean>
    // Pins the sheet to the bottom at full width with a transparent background and the
    // action-sheet animation.
    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because the synthetic view references are
        // looked up in this content.
        setContentView(R.layout.dialog_area_sel)
        initViews()
        initEvent()
        loadProvince()
    }

    private fun initViews() {

        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }

        list_area.layoutManager = LinearLayoutManager(context)
        list_area.adapter = areaSelAdapter

        tv_province.refreshUi()
    }

    private fun initEvent() {
        tv_province.click {
            areaSelAdapter.setNewData(provinceList)
            cType = 0
            tv_province.refreshUi()
        }
        tv_city.click {
            areaSelAdapter.setNewData(cityList)
            cType = 1
            tv_city.refreshUi()
        }
        tv_county.click {
            areaSelAdapter.setNewData(countyList)
            cType = 2
            tv_county.refreshUi()
        }
        // Position is read against the adapter's current data, so loadCity and loadCounty must
        // read the clicked bean before they replace that data.
        areaSelAdapter.setOnItemClickListener { adapter, view, position ->
            // The beans are shared by every dialog: only the row picked now stays selected.
            areaSelAdapter.data.forEach { it.isSel = false }
            areaSelAdapter.getItem(position)?.isSel = true
            when (cType) {
                0 -> {
                    province = areaSelAdapter.getItem(position) as AreaBean
                    tv_province.text = province.name
                    // A new province makes any earlier city and county stale, so their tabs return
                    // to the placeholder label; the old beans stay in city and county until a new
                    // pick replaces them.
                    tv_city.text = "选择"
                    tv_county.text = "选择"
                    loadCity(position)
                }
                1 -> {
                    city = areaSelAdapter.getItem(position) as AreaBean
                    tv_city.text = city.name
                    tv_county.text = "选择"
                    loadCounty(position)
                }
                2 -> {
                    county = areaSelAdapter.getItem(position) as AreaBean
                    tv_county.text = county.name
                    // selAreaListener is lateinit, so setSelListener must be called before a
                    // county is picked, or this line throws UninitializedPropertyAccessException.
                    selAreaListener.onSelEnd(province, city, county)
                    dismiss()
                }
            }
        }
    }


    // Highlights the receiver tab and shows the tabs up to the level in cType, hiding deeper ones
    // with INVISIBLE so the row keeps its layout. Callers set cType first: for example, cType 1
    // shows the province and city tabs only.
    private fun TextView.refreshUi() {
        tv_province.isSelected = false
        tv_city.isSelected = false
        tv_county.isSelected = false
        this.isSelected = true
        when (cType) {
            0 -> {
                tv_province.visibility = View.VISIBLE
                tv_city.visibility = View.INVISIBLE
                tv_county.visibility = View.INVISIBLE
            }
            1 -> {
                tv_province.visibility = View.VISIBLE
                tv_city.visibility = View.VISIBLE
                tv_county.visibility = View.INVISIBLE
            }
            2 -> {
                tv_province.visibility = View.VISIBLE
                tv_city.visibility = View.VISIBLE
                tv_county.visibility = View.VISIBLE
            }
        }
    }

    private fun loadProvince() {
        areaBeanList = ArrayList<AreaBean>()
        areaBeanList.addAll(CacheMgr.getInstance().areaBeanList)
        provinceList.addAll(areaBeanList)
        areaSelAdapter.setNewData(provinceList)
        cType = 0
    }

    private fun loadCity(position: Int = 0) {
        cityList.clear()
        // The adapter still holds provinces here, so position picks the clicked province and its
        // child list becomes the cities; this must run before setNewData below.
        cityList.addAll((areaSelAdapter.getItem(position) as AreaBean).child)
        areaSelAdapter.setNewData(cityList)
        cType = 1
        tv_city.refreshUi()
    }

    private fun loadCounty(position: Int = 0) {
        countyList.clear()
        // Same as loadCity one level down: position still indexes cityList.
        countyList.addAll((areaSelAdapter.getItem(position) as AreaBean).child)
        areaSelAdapter.setNewData(countyList)
        cType = 2
        tv_county.refreshUi()
    }

    // Returns this so the call can be chained right after construction.
    fun setSelListener(selAreaListener: SelAreaListener): AreaSelDialog {
        this.selAreaListener = selAreaListener
        return this
    }

    interface SelAreaListener {
        fun onSelEnd(province: AreaBean, city: AreaBean, county: AreaBean)
    }
}
