package cn.branonex.violationqueryverycool.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The action button of a home car card: an icon and a label that run one action. The main action
 * shows first; an other action set with [setOtherActionTimed] takes its place after a while.
 * [collapse] leaves the icon alone.
 */
class HomeActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)
    private var pendingSwitch: Runnable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView)
        addView(textView)
    }

    fun setAction(icon: Int, text: CharSequence?, click: ((View) -> Unit)? = null) {
        iconView.setImageResource(icon)
        textView.text = text
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        setOnClickListener(if (click == null) null else OnClickListener { click(it) })
        // With no action the card under the button takes the tap.
        isClickable = click != null
    }

    fun setMainAction(icon: Int, text: CharSequence?, click: ((View) -> Unit)?) {
        pendingSwitch?.let { removeCallbacks(it) }
        pendingSwitch = null
        setAction(icon, text, click)
    }

    fun setOtherActionTimed(icon: Int, text: CharSequence?, click: ((View) -> Unit)?) {
        pendingSwitch?.let { removeCallbacks(it) }
        val switch = Runnable { setAction(icon, text, click) }
        pendingSwitch = switch
        postDelayed(switch, OTHER_ACTION_DELAY_MILLIS)
    }

    fun collapse() {
        textView.visibility = View.GONE
    }

    fun setActionBackground(drawable: Drawable?) {
        background = drawable
    }

    fun setActionBackgroundResource(resId: Int) {
        setBackgroundResource(resId)
    }

    companion object {
        private const val OTHER_ACTION_DELAY_MILLIS = 3000L
    }
}
