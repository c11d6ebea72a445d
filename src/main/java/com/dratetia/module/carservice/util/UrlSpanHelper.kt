/*
 * Turns the link spans in a TextView's text into clickable spans that draw without an underline.
 * `replaceUrlSpans` copies the text, swaps each `URLSpan` for a `NoUnderlineUrlSpan` at the same
 * range and puts the copy back. On click, that span opens the link through the courier client's
 * `openUrl` and logs an analytics event.
 */
package com.dratetia.module.carservice.util

import cn.branonex.analytics.Analytics
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

object UrlSpanHelper {

    /**
     * Replaces the URL spans of the text with clickable spans that have no underline
     * and open the link through the app's courier client.
     */
    fun replaceUrlSpans(testText: TextView) {
        // Without `LinkMovementMethod` the TextView does not pass touches to `ClickableSpan`s, so
        // this is set even when the text has no spans to swap.
        testText.movementMethod = LinkMovementMethod.getInstance()

        val text = testText.text

        // Plain, non-spannable text is left untouched, and only the movement method changes.
        if (text is Spannable) {
            val end = text.length
            val spannable: Spannable = testText.text as Spannable
            val urlSpans = spannable.getSpans(0, end, URLSpan::class.java)
            // Spans are removed from and added to this copy, so start and end are still read from
            // the original `spannable`, which keeps every `URLSpan`.
            val style = SpannableStringBuilder(text)

            for (urlSpan in urlSpans) {
                style.removeSpan(urlSpan)
                val noLineSpan = NoUnderlineUrlSpan(urlSpan)
                style.setSpan(noLineSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            testText.text = style
        }
    }

    class NoUnderlineUrlSpan(private val url: URLSpan) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            super.updateDrawState(ds)
        }

        override fun onClick(widget: View) {
            // If the courier module lookup returns null, no link opens, but the analytics event
            // below is still logged.
            CourierManager.getInstance().getModule(AppCourierClient::class.java)?.openUrl(widget.context, url.url, "")
            Analytics.logEvent(widget.context, "592_phone", "去了解小黑鱼被点击")
        }
    }

}
