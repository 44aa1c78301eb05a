/*
 * Shows MyEvaluateAdapter rows in a vertical RecyclerView, filled with twenty default-constructed
 * BaseBean items. Setup runs in onActivityCreated, after onCreateView has inflated
 * fragment_my_evaluate, so list_evaluate can be found through the synthetic view binding.
 */
package com.lorleto.app.ui.baike.mybaike

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.ui.baike.adapter.MyEvaluateAdapter
import kotlinx.android.synthetic.main.fragment_my_evaluate.*

class MyEvaluateFragment : BaseListFragment() {
    private val myEvaluateAdapter = MyEvaluateAdapter()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_evaluate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Adds twenty default-constructed BaseBean items to the adapter.
        for (i in 0 until 20) {
            myEvaluateAdapter.addData(BaseBean())
        }
        // A LinearLayoutManager with default settings lays the rows out vertically.
        list_evaluate.layoutManager = LinearLayoutManager(context)
        list_evaluate.adapter = myEvaluateAdapter
    }

}
