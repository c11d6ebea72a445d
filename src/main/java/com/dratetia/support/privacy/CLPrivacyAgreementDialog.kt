/*
 * Shows a non-cancelable privacy agreement dialog that is built from fragment arguments. Its links
 * open in-app browser pages, and its two buttons report back to listeners the caller supplies. The
 * companion show() removes any fragment already tagged "CLPrivacyAgreementDialog", creates a new
 * instance, attaches the argument bundle and both listeners, and then adds it under that tag.
 * onCreateView takes the title, content and detail from the arguments. The content is an HTML
 * string, a string resource formatted with arguments, or a fixed notice that embeds
 * PrivacyAgreementHelper.getLoginProtocolTip. Both content paths pass through formatContent, and a
 * button tap dismisses the dialog before calling the matching listener.
 */
package com.dratetia.support.privacy

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

/**
 * The listeners live only in fields set through show() or the setters, so they must be set before
 * a button is tapped; a null listener means the tap only dismisses the dialog.
 */
class CLPrivacyAgreementDialog : DialogFragment(), View.OnClickListener {
    private var positiveButtonListener: DialogInterface.OnClickListener? = null
    private var negativeButtonListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog window is created.
        setStyle(STYLE_NO_TITLE, R.style.clp_captcha_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every argument key is optional: a missing title hides the title view, and a missing
        // detail shows empty text.
        val title: String? = arguments?.getString("protocol_title", null)
        val contentResId: Int? = arguments?.getInt("protocol_content")
        val contentText: String? = arguments?.getString("protocol_content_text")
        val formatArgs: ArrayList<String>? = arguments?.getStringArrayList("content_format_args")
        val des: String? = arguments?.getString("protocol_des")

        val root = inflater.inflate(R.layout.clp_protocol_dialog, container, false)
        root.findViewById<View>(R.id.clp_button_confirm).setOnClickListener(this)
        root.findViewById<View>(R.id.clp_button_cancel).setOnClickListener(this)
        val tvTitle: TextView = root.findViewById(R.id.cl_textview_title)
        if (title != null) {
            tvTitle.text = title
        } else {
            tvTitle.visibility = View.GONE
        }
        val tvContent: TextView = root.findViewById(R.id.cl_textview_content)
        // A non-blank HTML string takes priority over the resource id; a null or blank string
        // falls through to the formatted resource or to the fixed notice.
        if (!contentText.isNullOrBlank()) {
            setContentHtml(contentText, tvContent)
        } else {
            setContentWithFormatArgs(contentResId, formatArgs, tvContent)
        }
        val tvDes: TextView = root.findViewById(R.id.cl_textview_detail)
        tvDes.text = des ?: ""
        return root
    }

    private fun setContentWithFormatArgs(
        contentResId: Int?,
        formatArgs: ArrayList<String>?,
        tvContent: TextView
    ) {
        // The resource is used only when both the id and the format args are present; the args
        // fill the resource's format placeholders in order before the result is parsed as HTML.
        val content = if (contentResId != null && formatArgs != null) {
            Html.fromHtml(
                resources.getString(contentResId, *formatArgs.toTypedArray())
            )
        } else {
            SpannableStringBuilder("欢迎您使用星途！为帮助您安全使用产品和服务，在您同意并授权的基础上，我们可能会对您的部分个人信息进行收集、使用和共享。请您在使用前务必仔细阅读 ")
                .append(PrivacyAgreementHelper.getLoginProtocolTip(activity))
                .append(" 并确定了解我们对您个人信息的处理规则。")
        }
        as Spannable
        // formatContent needs a mutable Spannable because it swaps spans in place; both branches
        // produce one.
        formatContent(content)
        tvContent.text = content
        // Without LinkMovementMethod the TextView would not pass taps on to the spans' onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setContentHtml(content: String, tvContent: TextView) {
        val spanned = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
        formatContent(spanned)
        tvContent.text = spanned
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    // Swaps each link for a styled span that opens the URL in the in-app browser.
    private fun formatContent(spanned: Spannable) {
        // getSpans returns an array snapshot, so adding and removing spans inside the loop does
        // not disturb the iteration.
        val urls = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in urls) {
            val url = span.url
            // The subclass keeps the same url, but its onClick routes through the main/browser
            // path with extra_type 1 and the url as news_url.
            val clickableSpan = object : URLSpan(url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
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
            // The replacement copies the old span's start, end and flags before the old span is
            // removed, so the link covers exactly the same text.
            spanned.setSpan(clickableSpan,
                spanned.getSpanStart(span),
                spanned.getSpanEnd(span),
                spanned.getSpanFlags(span)
            )
            spanned.removeSpan(span)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window: Window? = dialog?.window
        if (window != null) {
            val dm = resources.displayMetrics
            val attrs = window.attributes
            // The width is the screen width minus 100dp; for example, 1080px at density 3 gives
            // 1080 - 300 = 780px.
            attrs.width = (dm.widthPixels - 100 * dm.density).toInt()
            attrs.gravity = Gravity.CENTER
            window.attributes = attrs
        }
        // Together with isCancelable = false from show(), this leaves the two buttons as the only
        // way to close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onClick(v: View) {
        // dismissAllowingStateLoss avoids an exception when the tap arrives after the fragment
        // state has been saved.
        dismissAllowingStateLoss()
        when (v.id) {
            R.id.clp_button_confirm -> {
                positiveButtonListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
            R.id.clp_button_cancel -> {
                negativeButtonListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
        }
    }

    fun setPositiveButtonListener(listener: DialogInterface.OnClickListener) {
        positiveButtonListener = listener
    }

    fun setNegativeButtonListener(listener: DialogInterface.OnClickListener) {
        negativeButtonListener = listener
    }

    companion object {
        private fun createInstance(): CLPrivacyAgreementDialog {
            return CLPrivacyAgreementDialog()
        }

        fun show(
            baseActivity: FragmentActivity,
            args: Bundle?,
            mPositiveButtonListener: DialogInterface.OnClickListener,
            mNegativeButtonListener: DialogInterface.OnClickListener
        ) {
            // A finishing activity gets no dialog and no listener calls.
            if (baseActivity.isFinishing) {
                return
            }
            val fragmentManager = baseActivity.supportFragmentManager
            val previousDialog = fragmentManager.findFragmentByTag("CLPrivacyAgreementDialog")
            if (previousDialog != null) {
                // The removal is committed synchronously, so the old dialog is gone before the new
                // one is added under the same tag.
                fragmentManager.beginTransaction().remove(previousDialog).commitNowAllowingStateLoss()
            }

            val dialogFragment = createInstance()
            if (args != null) {
                dialogFragment.arguments = args
            }
            dialogFragment.setPositiveButtonListener(mPositiveButtonListener)
            dialogFragment.setNegativeButtonListener(mNegativeButtonListener)
            dialogFragment.isCancelable = false
            // The fragment is added without a container, so it appears as its own dialog window;
            // if state was already saved, commitAllowingStateLoss still commits instead of
            // throwing.
            fragmentManager.beginTransaction().add(dialogFragment, "CLPrivacyAgreementDialog").commitAllowingStateLoss()
        }
    }
}
