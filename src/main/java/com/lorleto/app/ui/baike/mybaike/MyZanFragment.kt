/*
 * Shows a list in the same layout the publish screen uses, backed by a MyPublishAdapter. Once the
 * activity is created, it attaches the adapter to list_publish with a vertical linear layout and
 * then registers an item click listener on the adapter.
 */
package com.lorleto.app.ui.baike.mybaike

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.ui.baike.adapter.MyPublishAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_my_publish.*

class MyZanFragment : BaseListFragment() {

    // Created along with the fragment, so it already exists when onActivityCreated attaches it to
    // the list.
    private val myPublishAdapter = MyPublishAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_my_publish, container, false)

    // The adapter must be attached to the list before its click listener is registered.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
    }

    private fun initViews() {
        // Rows are stacked vertically, using the fragment's context.
        list_publish.layoutManager = LinearLayoutManager(context)
        list_publish.adapter = myPublishAdapter
    }

    private fun initEvent() {
        myPublishAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                     view: View,
                                     position: Int) {
                "articleId" to myPublishAdapter.data[position].articleId
            }
        }
    }
}
