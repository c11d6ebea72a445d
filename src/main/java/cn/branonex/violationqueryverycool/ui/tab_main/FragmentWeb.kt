/*
 * Shows one web page, whose address comes from the "url" argument, in a WebView that is configured
 * when the view is first created. The inflated view is cached, so configuration and the first load
 * happen once per instance. onDestroy detaches, blanks, clears and destroys the WebView, then
 * drops the reference.
 */
package cn.branonex.violationqueryverycool.ui.tab_main

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.BaseFragment

class FragmentWeb : BaseFragment() {
    private lateinit var mainView: View
    private var webView: WebView? = null
    private lateinit var url: String
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        if(!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_web, container, false)
            initWebView()
        }

        return mainView
    }

    private fun initWebView() {

        // A missing bundle or key falls back to an empty string.
        url = arguments?.getString("url") ?: ""
        webView = mainView.findViewById(R.id.web)
        webView?.let {
            // These three named JavaScript interfaces are removed before any page is loaded.
            it.removeJavascriptInterface("searchBoxJavaBridge_")
            it.removeJavascriptInterface("accessibility")
            it.removeJavascriptInterface("accessibilityTraversal")
            val webSettings = it.settings
            webSettings.supportMultipleWindows()
            webSettings.setUseWideViewPort(true)
            webSettings.setLoadWithOverviewMode(true)
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
            webSettings.setLoadsImagesAutomatically(true)

            // mixedContentMode exists only from LOLLIPOP on. Compatibility mode lets some insecure
            // subresources load within secure pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.setJavaScriptEnabled(true)
            webSettings.setGeolocationEnabled(true)
            webSettings.setDomStorageEnabled(true)

            it.loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        webView?.let {
            val parent = it.parent
            // Detaching from the parent removes the WebView from the view tree first. The blank
            // load and the history and cache clearing (true also clears disk files) come before
            // destroy, because the WebView cannot be used after it.
            parent?.let { p -> p as ViewGroup }?.removeView(it)
            it.loadUrl("about:blank")
            it.clearHistory()
            it.clearCache(true)
            it.destroy()

        }
        // Nulling the field makes any later safe-call access to the WebView do nothing.
        webView = null
    }

    companion object {

    }
}
