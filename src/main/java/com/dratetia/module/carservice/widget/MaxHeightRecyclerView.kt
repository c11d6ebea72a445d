/*
 * Limits a RecyclerView's measured height to a cap computed from the display height. Each
 * constructor computes the cap once. `onMeasure` then replaces the parent's height spec with an
 * AT_MOST spec of that size, so the list grows with its content until it reaches the cap.
 */
package com.dratetia.module.carservice.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView whose height is limited to 70% of the screen height. */
internal class MaxHeightRecyclerView : RecyclerView {

    /**
     * A value of 0 means no cap, because `onMeasure` applies the limit only when this is positive.
     */
    private var maxHeight: Int = 0
        private set

    private fun updateMaxHeight() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // For example, a display height of 2000 px gives a cap of 1400 px.
        maxHeight = (dm.heightPixels * 0.7).toInt()
    }

    constructor(context: Context) : super(context) {
        updateMaxHeight()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        updateMaxHeight()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        updateMaxHeight()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var height = heightSpec
        if (maxHeight > 0) {
            // The parent's spec, even an EXACTLY one, is dropped, so the height wraps content up
            // to `maxHeight`.
            height = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, height)
    }
}
