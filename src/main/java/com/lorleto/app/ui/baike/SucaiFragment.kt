/*
 * A two-pane material browser: a vertical category list on the left and a 3-column grid on the
 * right. loadData fetches the gallery, fills the left list and selects the first category, then
 * calls loadListData, which fetches that category's groups and flattens them into header and item
 * rows. Tapping a category resets the page and reloads the right grid. Tapping an item row opens
 * SucaiThreeActivity with that item.
 */
package com.lorleto.app.ui.baike

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.SucaiBean
import com.lorleto.app.bean.SucaiTypeGroupBean
import com.lorleto.app.bean.SucaiTypeSectionBean
import com.lorleto.app.ui.baike.adapter.SucaiRightAdapter
import com.lorleto.app.ui.baike.adapter.WikiSucaiLeftAdapter
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class SucaiFragment : BaseFragment() {

    /**
     * Page number sent with each type request; it goes back to 1 whenever a category is tapped.
     */
    private var page = 1
    /**
     * Id of the category whose groups fill the right grid; it stays 0 until the gallery response
     * arrives.
     */
    private var categoryId = 0

    private val sucaiLeftAdapter by lazy {
        WikiSucaiLeftAdapter()
    }

    private val sucaiRightAdapter by lazy {
        SucaiRightAdapter()
    }

    /**
     * The last gallery response; being lateinit, reading it before the first onSuccess throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sucaiBean: SucaiBean

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sucai, container, false)
    }

    /**
     * Adapters and listeners are attached before any request starts, so every response lands in an
     * adapter that is already bound to its list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        // requireView throws if there is no view; onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        requireView().findViewById<RecyclerView>(R.id.list_left).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_left).adapter = sucaiLeftAdapter

        requireView().findViewById<RecyclerView>(R.id.list_right).layoutManager =
                GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.list_right).adapter = sucaiRightAdapter

    }

    private fun initEvent() {
        sucaiLeftAdapter.setOnItemClickListener { _, _, position ->
            sucaiLeftAdapter.setSelPosition(position)
            // The position indexes the adapter's current data, so the id comes from the row that
            // was tapped.
            categoryId = sucaiLeftAdapter.data[position].id
            page = 1
            loadListData()
        }
        sucaiRightAdapter.setOnItemClickListener { _, _, position ->
            if (!sucaiRightAdapter.data[position].isHeader) {
                val bundle = Bundle()
                // The key "data" must match the key that SucaiThreeActivity reads and casts to
                // SucaiTypeBean.
                bundle.putSerializable("data", sucaiRightAdapter.data[position].t)
                startActivity(Intent(context, SucaiThreeActivity::class.java).putExtras(bundle))
                LogUtils.e(sucaiRightAdapter.data[position].header)
            }
        }
    }

    private fun loadData() {
        getData(userService.wikiMaterialGallery(), object : ObserverImpl<SucaiBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: SucaiBean) {
                sucaiBean = resultBean

                //设置左边列表的数据
                sucaiLeftAdapter.setNewData(resultBean.list)

                //默认加载第一个
                categoryId = resultBean.list.first().id

                loadListData()
            }
        })
    }

    private fun loadListData() {
        val observable = userService.wikiMaterialType(categoryId, page)
        // The refresh layout is handed to the observer, which ends its spinners when the call
        // completes or fails.
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        getData(observable, object : ObserverImpl<List<SucaiTypeGroupBean>>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: List<SucaiTypeGroupBean>) {
                // Flattening example: groups A with two items and B with one give five rows:
                // header A, a1, a2, header B, b1.
                val list = ArrayList<SucaiTypeSectionBean>()
                resultBean.forEach {
                    list.add(SucaiTypeSectionBean(true, it.title))
                    it.list.forEach {
                        list.add(SucaiTypeSectionBean(it))
                    }
                }

                // setNewData replaces the whole list, so switching category drops the previous
                // category's rows.
                sucaiRightAdapter.setNewData(list)

            }
        })
    }

}
