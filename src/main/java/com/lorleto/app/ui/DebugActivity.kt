/*
 * Fills a MorningNightAdapter with ten empty BaseBean items and shows them in list_view through a
 * PickerLayoutManager. A second setup puts in a SlideLayoutManager driven by an ItemTouchHelper,
 * whose callback reports finished slides as toasts.
 */
package com.lorleto.app.ui

import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.ui.baike.adapter.MorningNightAdapter
import com.lorleto.app.widget.rcmanager.PickerLayoutManager
import com.lorleto.app.widget.rcmanager.slide.ItemTouchHelperCallback
import com.lorleto.app.widget.rcmanager.slide.OnSlideListener
import com.lorleto.app.widget.rcmanager.slide.SlideLayoutManager
import kotlinx.android.synthetic.main.activity_debug.*

class DebugActivity : BaseActivity() {

    // One adapter instance serves both layout styles, so the items added in initViews stay the
    // same whichever layout manager is installed.
    private val morningNightAdapter = MorningNightAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        initViews()
    }

    private fun initViews() {
        // Ten placeholder beans give the layout manager rows to arrange.
        repeat(10) {
            morningNightAdapter.addData(BaseBean())
        }
        list_view.adapter = morningNightAdapter
        style1()
    }

    private fun style1() {
        list_view.layoutManager = PickerLayoutManager(this, list_view, 0, false, 3, 0.8f, true)
        // smoothScrollToPosition delegates to the layout manager, so it has to come after the
        // assignment above.
        list_view.smoothScrollToPosition(0)
    }

    private fun style2() {
        // The callback gets both the adapter and its data list, and onSlided receives the BaseBean
        // from that list for the slid row.
        val callback = ItemTouchHelperCallback(morningNightAdapter, morningNightAdapter.data)
        callback.setOnSlideListener(object : OnSlideListener<BaseBean> {
            override fun onSliding(viewHolder: RecyclerView.ViewHolder, ratio: Float, direction: Int) {

            }

            override fun onSlided(viewHolder: RecyclerView.ViewHolder, t: BaseBean, direction: Int) {
                // slide directions as reported by the slide layout manager
                if (direction == 1) {
                    toash("left")
                }
                // Any direction value other than 1 or 4 produces no toast.
                if (direction == 4) {
                    toash("right")
                }
            }

            override fun onClear() {

            }
        })
        val  itemTouchHelper = ItemTouchHelper(callback)
        // The same helper is attached to list_view and also handed to SlideLayoutManager, so swipe
        // handling and layout share one ItemTouchHelper.
        itemTouchHelper.attachToRecyclerView(list_view)
        list_view.layoutManager = SlideLayoutManager(list_view, itemTouchHelper)
        // Rebinds every row after the layout manager is swapped.
        morningNightAdapter.notifyDataSetChanged()
    }

}
