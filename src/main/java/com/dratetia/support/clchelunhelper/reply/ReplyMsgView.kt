/*
 * Builds a reply panel whose voice button toggles a ViewFlipper of input components. A first tap
 * selects the button, switches the flipper to its voice page and hides the keyboard and the voice
 * hint; a second tap deselects it and hides the flipper. Showing and hiding go through handler
 * messages 3 and 4, each delayed by 100 ms, which stay queued until release drops them. The hint's
 * initial visibility is read from VoiceHintPrefs when the panel is built and written back when it
 * is dismissed.
 */
package com.dratetia.support.clchelunhelper.reply

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.util.VoiceHintPrefs
import com.branonex.libries.topic.widget.SelectRelativeLayout

class ReplyMsgView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var mainView: View
    var voiceLayout: SelectRelativeLayout
    private var voiceIcon: ImageView
    var voiceView: ReplyVoiceView
    var flipper: ViewFlipper
    private var triangleView: View
    private var voiceHint: TextView
    private var selectedView: View? = null

    /**
     * Message 3 makes the flipper visible and message 4 hides it; any other message is consumed
     * and ignored because the callback returns true.
     */
    internal var handler: Handler

    private var voiceLimit = 125
    /**
     * Must be set by the host screen for hideKeyboard to reach the focused EditText; while null,
     * hideKeyboard can only fall back to toggling the input method.
     */
    var mActivity: Activity? = null

    init {
        ViewCompat.setFitsSystemWindows(this, true)

        mainView = LayoutInflater.from(context)
                .inflate(R.layout.ch_include_reply_msg_layout, this, true)
        voiceLayout = mainView.findViewById(R.id.voiceLayout)
        voiceIcon = mainView.findViewById(R.id.ivVoice)
        voiceView = mainView.findViewById(R.id.voiceView)
        flipper = mainView.findViewById(R.id.component)
        triangleView = mainView.findViewById(R.id.viewTriangle)
        voiceHint = mainView.findViewById(R.id.tvVoiceHint)
        if (VoiceHintPrefs.instance.isVoiceHintShown(context)) {
            triangleView.visibility = View.VISIBLE
            voiceHint.visibility = View.VISIBLE
        } else {
            triangleView.visibility = View.GONE
            voiceHint.visibility = View.GONE
        }
        // The empty listener makes the hint clickable, so taps on it are consumed instead of
        // reaching views beneath it.
        voiceHint.setOnClickListener { }
        // Index 1 is the flipper child shown for the voice button.
        voiceLayout.setOnClickListener { v -> selectItem(v, 1) }
        handler = Handler(Handler.Callback { msg ->
            if (msg.what == 3) {
                if (flipper.visibility != View.VISIBLE)
                    flipper.visibility = View.VISIBLE
            } else if (msg.what == 4) {
                flipper.visibility = View.GONE
            }
            true
        })
    }

    /**
     * 隐藏语音提示
     */
    fun hideVoiceHint() {
        // Does nothing unless the prefs report the hint as shown; in that case it records the
        // dismissal in prefs and hides both the hint and its triangle.
        if (VoiceHintPrefs.instance.isVoiceHintShown(context)) {
            VoiceHintPrefs.instance.markVoiceHintShown(context)
            triangleView.visibility = View.GONE
            voiceHint.visibility = View.GONE
        }
    }

    private fun selectItem(view: View, index: Int) {
        if (!view.isSelected) {
            hideVoiceHint()
            hideKeyboard()
            // The flipper becomes visible 100 ms later through message 3, while the page switch
            // below happens at once.
            handler.sendEmptyMessageDelayed(3, 100)
            flipper.displayedChild = index
            view.isSelected = true

            var preSelectedView = selectedView
            // Only a different, previously selected view is cleared; tapping the already selected
            // view takes the else branch instead.
            preSelectedView?.takeIf { view != it }?.isSelected = false

            selectedView = view
        } else {
            // A second tap hides the flipper after 100 ms but leaves selectedView pointing at this
            // view.
            handler.sendEmptyMessageDelayed(4, 100)
            view.isSelected = false
        }
    }

    private fun hideKeyboard() {
        val mInputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v: View? = mActivity?.currentFocus
        // With focus on an EditText the keyboard is hidden from its window, and focus on any other
        // view does nothing; with no focus or no mActivity, the input method is toggled only while
        // it is accepting text.
        if (mActivity?.getCurrentFocus() != null) {
            if (v is EditText) {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } else {
            if (mInputMethodManager.isAcceptingText) {
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /** Drops the panel's pending show and hide, so none runs once its screen is gone. */
    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

    fun stopFlipping() {
        flipper.stopFlipping()
    }

    fun reset() {
        // Hides the flipper at once and deselects the last selected view, without clearing
        // selectedView.
        flipper.visibility = View.GONE
        selectedView?.isSelected = false
    }
}
