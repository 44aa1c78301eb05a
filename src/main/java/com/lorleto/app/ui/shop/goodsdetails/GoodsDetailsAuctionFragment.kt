/*
 * Builds an auction-style goods details screen on top of GoodsDetailsBaseFragment. After the
 * layout is inflated, onActivityCreated prepares the web view through the base class, fills the
 * auction list, wires click handlers, shows a deposit dialog and only then loads a page into the
 * web view.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.lorleto.app.base.click
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.ui.shop.adapter.AuctionAdapter
import com.lorleto.app.ui.shop.goodsdetails.dialog.AuctionDepositDialog
import com.lorleto.app.ui.shop.goodsdetails.dialog.AuctionDialog
import com.lorleto.app.utils.AntiShakeUtils
import kotlinx.android.synthetic.main.fragment_goods_details_auction.*

class GoodsDetailsAuctionFragment : GoodsDetailsBaseFragment() {
    // Created with the fragment rather than the view, so the same adapter is reattached whenever
    // the view is rebuilt.
    private val auctionAdapter = AuctionAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goods_details_auction, container, false)
    }

    // Synthetic properties such as web_view resolve against the view returned by onCreateView, so
    // they are only usable from here on.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView(web_view)
        initViews()
        initEvent()
        // Shown on every activity creation, before any user action.
        AuctionDepositDialog(context).show()
        web_view.loadUrl("http://www.baidu.com")
    }

    private fun initEvent() {
        tv_auction1.click { 
            AuctionDialog(context).show()
        }
        tv_auction2.click {
            AuctionDialog(context).show()
        }
        iv_kefu.setOnClickListener {
            // The support screen opens only when AntiShakeUtils.isValid(iv_kefu) returns true.
            if (AntiShakeUtils.isValid(iv_kefu)){
                iv_kefu.context.startActivity(
                    Intent(
                        iv_kefu.context,
                        KefuActivity::class.java
                    )
                )
            }
        }

        // The evaluation list uses pinlunAdapter and initPinglunView, both inherited from the base
        // fragment.
        initPinglunView(list_evaluate, pinlunAdapter)
    }

    private fun initViews() {
        // 0..2 is inclusive, so this adds three BaseBean rows to an emptied list (a new view
        // reuses the adapter).
        auctionAdapter.setNewData(null)
        for (i in 0..2) {
            auctionAdapter.addData(BaseBean())
        }
        list_auction.layoutManager = LinearLayoutManager(context)
        list_auction.adapter = auctionAdapter
    }

}
