/*
 * Turns an HTML string into styled text for a TextView and swaps every link so that a tap opens
 * the in-app browser screen through CourierManager rather than the system link handler.
 * setHtmlText parses the HTML, rewrites its link spans in place, sets the text and then installs
 * LinkMovementMethod, the step that lets the new spans receive taps.
 */
package cn.branonex.oilcardrecharg.utils

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

class HtmlLinkUtils {
    companion object {

        @JvmStatic
        fun setHtmlText(content: String, textView: TextView) {
            // The cast gives a mutable span set, which replaceUrlSpans needs in order to add and
            // remove spans in place.
            val spannable = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
            replaceUrlSpans(spannable)
            textView.setText(spannable)
            // Without this movement method the links are still drawn but taps on them do nothing.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        // Swaps each link for one drawn in blue without underline that opens the in-app browser
        private fun replaceUrlSpans(spannable: Spannable) {
            // getSpans returns an array copy, so removing spans inside the loop does not disturb
            // the iteration.
            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            for (span in spans) {
                val url = span.url
                spannable.setSpan(object : URLSpan(url) {
                    override fun updateDrawState(ds: TextPaint) {
                        // super applies the default link colour and underline first, so the two
                        // lines after it override those values.
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#4f91f3")
                        ds.isUnderlineText = false
                    }

                    // The route main/browser receives the link under news_url, with extra_type set
                    // to 1.
                    override fun onClick(widget: View) {
                        val url = getURL()
                        val bundle = Bundle()
                        bundle.putInt("extra_type", 1);
                        bundle.putString("news_url", url);
                        CourierManager.getInstance().startActivity(widget.context, CourierRequest.CourierRequestBuilder()
                            .setModule("main")
                            .setPath("browser")
                            .setBundle(bundle)
                            .build())
                    }
                }, spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span))
                // The new span reuses the old span's start, end and flags, and the old span is
                // removed so that the range keeps a single URLSpan.
                spannable.removeSpan(span)
            }
        }
    }
}
