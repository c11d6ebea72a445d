/*
 * Shows recognised text in a TextView followed by an animated image. setDiscriminateText pads the
 * text, puts an image span holding an AnimationDrawable over its end, and then calls
 * startAnimations. startAnimations finds that span and starts the drawable with this view's
 * callback, which runs frame posts through one Handler and turns redraws into view invalidation.
 * Detaching from the window clears every pending post on that Handler.
 */
package com.dratetia.support.clchelunhelper.text

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView

import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 语音输入文本框效果
 */
class VoiceInputEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): TextView(context, attrs, defStyle) {

    private var span: VerticalCenterImageSpan? = null
    private var spannableText: SpannableStringBuilder? = null
    private val handler = Handler()

    /**
     * A drawable inside a span has no view of its own. This callback maps its next-frame requests
     * onto Handler posts at the given uptime and its redraw requests onto invalidating this view;
     * without it the animation would not advance.
     */
    private val drawableCallback = object : Drawable.Callback {
        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            handler.removeCallbacks(what)
        }

        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            handler.postAtTime(what, `when`)
        }
    }


    fun setDiscriminateText(content: String) {
        var content = content
        // Three spaces are added and the span covers only the last two. For "ab" the text becomes
        // five characters, the span runs from 3 to 5, and the space at 2 keeps the words apart
        // from the image.
        content += "   "
        val index = content.length
        spannableText = SpannableStringBuilder(content)
        val animationDrawable = resources.getDrawable(R.drawable.ch_voice_anim_list) as AnimationDrawable
        animationDrawable.setBounds(0, 0, DensityUtils.dpToPx(33f), DensityUtils.dpToPx(16f))
        span = VerticalCenterImageSpan(animationDrawable)
        spannableText?.setSpan(span, index - 2, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.setText(spannableText)
        startAnimations()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops all pending frame posts, so no frame callback runs for this view after it leaves
        // the window.
        handler.removeCallbacksAndMessages(null)
    }

    private fun startAnimations() {
        val content = text
        if (content is Spanned) {
            val last = content.length - 1
            // The range 0 to length-1 still overlaps a span over the last two characters, so the
            // span just set is found.
            val animationSpans = content.getSpans(0, last, VerticalCenterImageSpan::class.java)
            for (imageSpan in animationSpans) {
                val dr = imageSpan.drawable
                if (dr is AnimationDrawable) {
                    dr.callback = drawableCallback
                    dr.start()
                }
            }
        }
    }
}
