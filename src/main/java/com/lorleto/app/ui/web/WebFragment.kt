package com.lorleto.app.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorleto.app.base.ui.BaseFragment

/**
 * Shows the page named by the "url" argument. It is read in onActivityCreated because WebActivity
 * sets the arguments after its layout has created this fragment.
 */
class WebFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WebView(requireContext())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val webView = requireView() as WebView
        // WebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing "url" argument throws here.
        webView.loadUrl(requireArguments().getString("url")!!)
    }
}
