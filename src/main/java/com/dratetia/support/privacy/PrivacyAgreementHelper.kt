/*
 * Records whether the user has agreed to the register and privacy agreements, and builds the
 * clickable tip texts that link to them. Each flag is stored in the preferences from
 * getSharedPreferences, under a key that ends with an agreement version read from ConfigManager. A
 * changed version string therefore gives a key that has not been stored yet, and the check reads
 * false again. The three tip builders parse an HTML string resource and replace each URLSpan with
 * one that draws without underline in a blue color and opens its URL through CourierManager's
 * main/browser route.
 */
package com.dratetia.support.privacy

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import com.dratetia.support.privacy.PrivacyPreferencesKt.getSharedPreferences
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

object PrivacyAgreementHelper {

    @JvmStatic
    fun isRegisterAgreementAgreed(context: Context): Boolean {
        val sharedPreferences = getSharedPreferences(context)
        // The default is false, so a key that was never written, including the key for a new
        // version, counts as not agreed.
        return sharedPreferences.getBoolean(registerAgreementKey(), false)
    }

    @JvmStatic
    fun setRegisterAgreementAgreed(context: Context) {
        val sharedPreferences = getSharedPreferences(context)
        // apply writes to disk asynchronously, but it updates the in-memory value at once, so an
        // immediate isRegisterAgreementAgreed call already sees true.
        sharedPreferences.edit().putBoolean(registerAgreementKey(), true).apply()
    }

    private fun registerAgreementKey(): String {
        // For example, a version of "2" gives the key "registerAgreement-2".
        return "registerAgreement-" + ConfigManager.getInstance().getString("qcq_user_agreement_version")
    }

    @JvmStatic
    fun isPrivacyAgreementAgreed(context: Context): Boolean {
        val sharedPreferences = getSharedPreferences(context)
        return sharedPreferences.getBoolean(privacyAgreementKey(), false)
    }

    @JvmStatic
    fun setPrivacyAgreementAgreed(context: Context) {
        val sharedPreferences = getSharedPreferences(context)
        sharedPreferences.edit().putBoolean(privacyAgreementKey(), true).apply()
    }

    private fun privacyAgreementKey(): String {
        // This uses the same scheme as the register key but its own version entry, so the two
        // agreements are tracked separately.
        return "privacyAgreement-" + ConfigManager.getInstance().getString("qcq_privacy_agreement_version")
    }

    @JvmStatic
    fun getLoginProtocolTip(context: Context?): Spannable {
        // A null context gives an empty, link-free builder instead of reading the resource.
        return if (context != null) {
            val string = context.getString(R.string.clp_login_protocol_tip)
            val content = Html.fromHtml(string) as Spannable
            // The array is a snapshot, so the span swaps below do not affect the loop.
            val urls = content.getSpans(0, content.length, URLSpan::class.java)
            for (span in urls) {
                val url = span.url
                val clickableSpan = object : URLSpan(url) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // This is a fixed color, matching the dialog's formatContent; the other
                        // two builders read R.color.clp_common_blue instead.
                        ds.color = Color.parseColor("#4f91f3")
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        val extras = Bundle()
                        extras.putInt("extra_type", 1)
                        extras.putString("news_url", url)
                        val request = CourierRequest.CourierRequestBuilder()
                            .module("main").path("browser")
                            .extras(extras).build()
                        CourierManager.getInstance().startActivity(widget.context, request)
                    }
                }
                // The new span takes the old span's range and flags before the old one is removed,
                // so the same text stays linked.
                content.setSpan(clickableSpan,
                    content.getSpanStart(span),
                    content.getSpanEnd(span),
                    content.getSpanFlags(span))
                content.removeSpan(span)
            }
            content
        } else {
            SpannableStringBuilder()
        }
    }

    @JvmStatic
    fun getUserAgreementTip(context: Context): Spannable {
        val sources = context.getString(R.string.clp_user_agreement_tip)
        val content = HtmlCompat.fromHtml(sources, HtmlCompat.FROM_HTML_MODE_LEGACY)
                as Spannable
        val urls = content.getSpans(0, content.length, URLSpan::class.java)
        // The color is resolved once per build and captured by every span created in the loop.
        val blueColor = context.resources.getColor(R.color.clp_common_blue)
        for (span in urls) {
            val url = span.url
            val clickableSpan = object : URLSpan(url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = blueColor
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    val extras = Bundle()
                    extras.putInt("extra_type", 1)
                    extras.putString("news_url", url)
                    val request = CourierRequest.CourierRequestBuilder()
                        .module("main").path("browser")
                        .extras(extras).build()
                    // The clicked view's context starts the route, so the caller needs no stored
                    // context.
                    CourierManager.getInstance().startActivity(widget.context, request)
                }
            }
            content.setSpan(clickableSpan,
                content.getSpanStart(span),
                content.getSpanEnd(span),
                content.getSpanFlags(span))
            content.removeSpan(span)
        }
        return content
    }

    @JvmStatic
    fun getPrivacyAgreementTip(context: Context): Spannable {
        val sources = context.getString(R.string.clp_privacy_agreement_tip)
        val content = HtmlCompat.fromHtml(sources, HtmlCompat.FROM_HTML_MODE_LEGACY)
                as Spannable
        val urls = content.getSpans(0, content.length, URLSpan::class.java)
        // This builder matches getUserAgreementTip except for the source string resource.
        val blueColor = context.resources.getColor(R.color.clp_common_blue)
        for (span in urls) {
            val url = span.url
            val clickableSpan = object : URLSpan(url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = blueColor
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    val extras = Bundle()
                    extras.putInt("extra_type", 1)
                    extras.putString("news_url", url)
                    val request = CourierRequest.CourierRequestBuilder()
                        .module("main").path("browser")
                        .extras(extras).build()
                    CourierManager.getInstance().startActivity(widget.context, request)
                }
            }
            content.setSpan(clickableSpan,
                content.getSpanStart(span),
                content.getSpanEnd(span),
                content.getSpanFlags(span))
            // With the original span removed, a tap reaches only the replacement's router-based
            // onClick.
            content.removeSpan(span)
        }
        return content
    }
}
