/*
 * Shows a goods details layout with the base fragment's web view and comment list, and wires only
 * the all-comments and spec-select actions. onActivityCreated follows the same setup order as the
 * flash-sale page but requests no goods data, so no goods fields are filled here.
 */
package com.lorleto.app.ui.shop.goodsdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.base.click

class GoodsDetailsUpdateFragment : GoodsDetailsBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_goods_details_update, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView(requireView().findViewById(R.id.web_view))
        initPinglunView(requireView().findViewById(R.id.list_evaluate), pinlunAdapter)
        initViews()
        initEvent()
        // The web view loads a fixed address rather than one built from goodsId.
        requireView().findViewById<WebView>(R.id.web_view).loadUrl("http://www.baidu.com")
    }

    private fun initViews() {

    }

    /**
     * The all-evaluations label opens the inherited comment view, and the spec label opens the
     * spec dialog.
     */
    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.tv_evaluate_all).click {
            showPingLunFg()
        }
        requireView().findViewById<TextView>(R.id.tv_sel_guige).click {
            showGuigeDialog()
        }
    }
}
