/*
 * A FrameLayout that shows one condition choice as a CheckedTextView, sized to half the screen
 * width. The constructor runs initViews, which records the screen width and inflates the layout.
 * bind later uses that stored width to size the text and sends clicks on the whole frame to a
 * callback.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout

import cn.branonex.baojia.R
import cn.branonex.baojia.model.ConditionItem

import com.dratetia.support.clutils.util.DensityUtils

class ConditionItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        initViews()
    }

    private lateinit var mainView: View

    private lateinit var textView: CheckedTextView

    private fun initViews() {
        val dm = DisplayMetrics()
        // Only an Activity context supplies display metrics here. With any other context, dm keeps
        // a width of 0.
        if (context is Activity)
            (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.bj_widget_condition_item, this, true)
        textView = mainView.findViewById(R.id.tv_content)

    }

    /**
     * This initializer runs before the constructor body calls initViews, so the measured width is
     * not reset to 0 afterwards.
     */
    private var screenWidth = 0

    fun bind(content: ConditionItem, onClick: (conditionItem: ConditionItem, CheckedTextView) -> Unit){
        // With a 1080 px screen where 30 dp comes to 90 px, each item is (1080 - 90) / 2 = 495 px
        // wide, so two fit side by side.
        val lp = FrameLayout.LayoutParams((screenWidth - DensityUtils.dpToPx(30f)) / 2, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(0f), DensityUtils.dpToPx(5f))
        textView.setPadding(0, DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f))
        textView.layoutParams = lp
        textView.text = content.name
        // The listener is set on the whole frame rather than the text view, and each bind replaces
        // the previous listener. The text view is passed along so the caller can act on it, such
        // as changing its checked state.
        setOnClickListener{
            onClick(content, textView)
        }
    }
}
