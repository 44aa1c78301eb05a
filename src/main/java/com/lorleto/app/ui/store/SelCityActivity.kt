/*
 * Lets the user pick a city: it reads letter-keyed city groups from a local JSON asset into a list
 * with sticky headers and a letter side bar. It also filters that list by the search box text.
 * Tapping a row geocodes the city name asynchronously; on success it posts the name and a
 * "longitude,latitude" string on the SEL_CITY bus and closes. The setup order matters: the adapter
 * exists before listeners use it, and the list loads last.
 */
package com.lorleto.app.ui.store

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.CityData
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.LocalMgr
import com.lorleto.app.ui.store.adapter.SelCityGroupAdapter
import com.lorleto.app.utils.ReadJsonFile
import com.lorleto.app.utils.SimpleTextWatcher
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Vector

import kotlinx.android.synthetic.main.activity_sel_city.*

import org.json.JSONException
import org.json.JSONObject

class SelCityActivity :BaseTitleActivity(){
    /**
     * Rows in letter-group order, passed to the adapter when it is built and filled by
     * loadCityListByLocalJson.
     */
    private var cityDatas = ArrayList<CityData>()
    /**
     * Start row of each letter group, in the order the JSON keys were read, so index i matches
     * side bar letter i; groups of 3 and then 5 cities give [0, 3].
     */
    private var listIndex = LinkedList<Int>()
    /**
     * Snapshot of the full list, used to restore the rows when the search box is cleared.
     */
    private var copyCityDatas = ArrayList<CityData>()
    /**
     * Lookup by city name for search; a repeated name keeps only the last city read, so search
     * shows it once.
     */
    private var cityDataMap = HashMap<String, CityData>()
    private var adapter: SelCityGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sel_city)
        initViews()
    }

    /**
     * initData must run before initEvent, which dereferences the adapter with !!, and before
     * loading, which notifies it.
     */
    private fun initViews() {
        setTitleViewText("选择城市")
        initData()
        initEvent()
        loadCityListByLocalJson()
    }

    private fun initData() {
        adapter = SelCityGroupAdapter(cityDatas)
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list_city.layoutManager = mLayoutManager
        val headersDecor = StickyRecyclerHeadersDecoration(adapter)
        list_city.addItemDecoration(headersDecor)
        list_city.adapter = adapter
    }

    private fun initEvent() {
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty text restores the full list; any other text replaces the rows with the
                // matches.
                if (TextUtils.isEmpty(s)) {
                    adapter!!.datas.clear()
                    adapter!!.datas.addAll(copyCityDatas)
                    adapter!!.notifyDataSetChanged()
                } else {
                    // Matches come from the HashMap, so they follow its iteration order rather
                    // than letter groups.
                    val result = getLikeByMap(cityDataMap, s.toString())
                    adapter!!.datas.clear()
                    adapter!!.datas.addAll(result)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
        quickSideBarView.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterChanged(
                letter: String,
                position: Int,
                y: Float
            ) {
                quickSideBarTipsView.setText(letter, position, y)
                //获取该字母分组的起始位置并滚动到该位置
                list_city.scrollToPosition(listIndex.get(position))
            }

            override fun onLetterTouching(touching: Boolean) {
                quickSideBarTipsView.setVisibility(if (touching) View.VISIBLE else View.INVISIBLE)
            }
        })
        adapter!!.setmOnItemClickListener(object : SelCityGroupAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The tapped city is kept, as the search text may change the rows before the
                // asynchronous geocode reply arrives.
                val cityName = adapter!!.datas[position].cityName
                // The callback runs only when the geocode succeeds with at least one address;
                // otherwise nothing is posted and the activity stays open.
                getLatlon(cityName, {longitude, latitude ->
                    val bundle = Bundle()
                    bundle.putSerializable("text", cityName)
                    // Longitude comes first, for example 116.4 and 39.9 give "116.4,39.9".
                    bundle.putSerializable("lnglat", "" + longitude + "," + latitude)
                    LiveDataBus.get().with(BusCode.SEL_CITY).postValue(bundle)
                    finish()
                })
            }
        })
    }

    private fun loadCityListByLocalJson() {
        try {
            // Each key is a group letter mapped to an array of objects carrying "cityname" and
            // "id".
            val json = JSONObject(ReadJsonFile.readJsonFile(this, "citys.txt"))
            val iterator = json.keys()
            val listKey: MutableList<String> = java.util.ArrayList()
            while (iterator.hasNext()) {
                val key = iterator.next()
                listKey.add(key)
                val value = json.optJSONArray(key)
                // The group's start is recorded before its cities are appended, so it equals the
                // row of its first city.
                listIndex.add(cityDatas.size)
                for (i in 0 until value.length()) {
                    cityDatas.add(
                        CityData(key, value.optJSONObject(i).optString("cityname"),value.optJSONObject(i).optString("id"))
                    )
                }
            }
            // Letters keep the key order, which keeps them aligned with listIndex.
            quickSideBarView.setLetters(listKey)
            adapter!!.notifyDataSetChanged()
            copyCityDatas = ArrayList(cityDatas)
            for (cityData in cityDatas) {
                cityDataMap[cityData.cityName] = cityData
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // 从CityData对象map中通过模糊key匹配出所有CityData组成List返回
    fun getLikeByMap(map: Map<String, CityData>, keyLike: String): List<CityData> {
        // Every entry is visited, so search cost grows with the number of distinct names.
        val list: MutableList<CityData> = Vector()
        val iter: Iterator<*> = map.entries.iterator()
        var entry: Map.Entry<*, *>
        var key: String
        var value: CityData
        while (iter.hasNext()) {
            entry = iter.next() as Map.Entry<*, *>
            key = entry.key as String
            value = entry.value as CityData
            // A plain case-sensitive substring test on the city name; "an" matches any name
            // containing "an".
            if (key.contains(keyLike)) {
                list.add(value)
            }
        }
        return list
    }


    fun getLatlon(cityName: String,back: (longitude : Double,latitude: Double) -> Unit) {
        // A new search object and listener are made on each tap.
        val geocoderSearch = LocalMgr.Geocoder(this)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(
                regeocodeResult: RegeocodeResult?,
                i: Int
            ) {

            }

            override fun onGeocodeSearched(
                geocodeResult: GeocodeResult?,
                i: Int
            ) {
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.geocodeAddressList != null
                        && geocodeResult.geocodeAddressList.size > 0
                    ) {
                        // Only the first geocode result is used.
                        val address = geocodeResult.geocodeAddressList[0]

                        back(address.latLonPoint.longitude,address.latLonPoint.latitude)
                    }
                }

            }
        })
        // name表示地址，第二个参数表示查询城市，中文或者英文以及城市代码
        val query = GeocodeQuery(cityName.trim(), "30000")
        // 设置异步查询请求
        geocoderSearch.getFromLocationNameAsyn(query)

    }
}
