/*
 * Shows a vertical list of auction entries inside one pager tab. The list is filled with thirty
 * default BaseBean items rather than fetched data, and the adapter is a field created along with
 * the fragment.
 */
package com.lorleto.app.ui.me.auction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.ui.me.adapter.AuctionMgrAdapter

class AuctionMgrFragment: BaseListFragment() {
    private val auctionMgrAdapter = AuctionMgrAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_auction_mgr, container, false)
    }

    /**
     * Runs after onCreateView, so requireView in initViews finds the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Fill the list with placeholder items
        for (i in 0 until 30){
            auctionMgrAdapter.addData(BaseBean(
                    ))
        }
        val listAuction = requireView().findViewById<RecyclerView>(R.id.list_auction)
        listAuction.layoutManager = LinearLayoutManager(context)
        listAuction.adapter = auctionMgrAdapter

    }
}
