/*
 * Routes app navigation through the AppCourierClient module fetched from CourierManager: opening
 * URLs, opening tool entries with optional injected script, setting tab badges, and choosing
 * between the footprint screen and login. Each method looks the module up again on every call and
 * does nothing when it is absent. setLinkText feeds into openUrl, so links tapped in a styled
 * TextView reach the same client.
 */
package com.dratetia.module.usedcartrader.utils

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import cn.branonex.common.account.user.AccountManager
import com.dratetia.module.usedcartrader.ui.activity.FootprintActivity
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.toolsbox.ToolsBoxModel

object CourierHelper {

    fun openUrl(context: Context, url: String?) {
        // A null URL is ignored, and an empty title is always passed to the client.
        if (url != null) {
            val appCourierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
            appCourierClient?.openUrl(context, url, "")
        }
    }

    fun openToolsBoxModel(context: Context, it: ToolsBoxModel?) {

        if (it != null) {
            var js = it.cmd
            if (js != null) {
                val appCourierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
                val bundle = Bundle()
                // If the command starts with url: or app:, every occurrence of that marker is
                // removed, so url:page becomes page. Other commands pass through unchanged.
                if (js.startsWith("url:")) {
                    js = js.replace("url:", "")
                } else if (js.startsWith("app:")) {
                    js = js.replace("app:", "")
                }

                // The script text goes into the bundle only when it is neither null nor empty.
                if (!TextUtils.isEmpty(it.jtexts)) {
                    bundle.putString("extra_inject_js", it.jtexts)
                }

                appCourierClient?.openUrlWithBundle(context, js, "", bundle)
            }
        }
    }

    fun setTabBadge(badgeName: String, count: Int) {
        val appCourierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        // Negative counts are dropped, but zero is still sent.
        if (count >= 0) {
            appCourierClient?.setTabBadge(badgeName, count)

        }
    }

    fun setLinkText(urlText: TextView, urlString: String) {
        urlText.movementMethod = LinkMovementMethod.getInstance()
        // Each URLSpan parsed from the HTML is swapped for a subclass on the same start, end and
        // flags. The subclass is drawn in a fixed colour without underline, and its click calls
        // openUrl instead of the default link handling.
        val spannable = Html.fromHtml(urlString) as Spannable
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in urlSpans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            spannable.setSpan(object : URLSpan(span.url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#889ED3")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    val url = url
                    openUrl(widget.context, url)
                }
            }, start, end, flags)
            // The original span is removed so that only the replacement remains on that range.
            spannable.removeSpan(span)
        }
        urlText.text = spannable
    }

    fun openFootprintOrLogin(view: View) {
        val appCourierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        // Without the module nothing happens, even for a logged-in user.
        if (appCourierClient != null) {
            if (AccountManager.isLogin(view.context)) {
                FootprintActivity.start(view.context)
            } else {
                appCourierClient.doLogin(view.context, "", true)
            }
        }
    }
}
