/*
 * Shows a PopupWindow below an anchor view, shifts an arrow view inside the content so it points
 * at the anchor's centre, and closes the popup after a delay. Instances come from Builder. setView
 * must come before build, because createPopupWindow wraps mContentView, and build must come before
 * show or dismiss, which use popupWindow.
 */
package com.dratetia.module.usedcartrader.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow

class ArrowPopup {
    private lateinit var mContentView: View
    private lateinit var popupWindow: PopupWindow
    /**
     * Zero means unknown; createPopupWindow fills both from a measure pass when either is zero.
     */
    private var popupWidth: Int = 0
    private var popupHeight: Int = 0
    private val dismissHandler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { dismiss() }

    fun show(arrowView : View, anchor: View,x: Int = 0, y: Int = 0) : ArrowPopup {
        popupWindow.showAsDropDown(anchor, x, y)
        // Screen positions are only valid once the shown content has been laid out, so alignment
        // waits for a global layout pass, and the listener removes itself so that later layouts
        // don't run it again.
        mContentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                alignArrow(arrowView, mContentView, anchor)
                mContentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
        // Auto-dismisses after 4000 ms. A callback pending from an earlier show is cancelled first,
        // and dismiss tolerates an already-closed popup through its isShowing check.
        dismissHandler.removeCallbacks(dismissRunnable)
        dismissHandler.postDelayed(dismissRunnable, 4000)

        return this
    }

    // Positions the arrow so that it points at the horizontal centre of the anchor.
    private fun alignArrow(arrowView: View, contentView: View, anchor: View) {
        val intArray = IntArray(2)
        contentView.getLocationOnScreen(intArray)
        val contentX = intArray[0]

        anchor.getLocationOnScreen(intArray)
        val anchorCenterX = intArray[0] + anchor.width / 2

        val margin = anchorCenterX - contentX

        // Example: content at x=100 and anchor at x=300 with width 80 give centre 340 and margin
        // 240; a 20-wide arrow then gets leftMargin 230, so its centre lands 240 from the
        // content's left edge.
        val marginLeft = margin -arrowView.width / 2
        (arrowView.layoutParams as LinearLayout.LayoutParams).leftMargin = marginLeft
        // The cast above requires the arrow's parent to be a LinearLayout, and requestLayout makes
        // the new margin take effect.
        arrowView.requestLayout()

    }

    private fun createPopupWindow(): PopupWindow {
        // Fixed size when both dimensions are known; otherwise the window wraps its content.
        popupWindow = if (popupWidth != 0 && popupHeight != 0) {
            PopupWindow(mContentView, popupWidth, popupHeight)
        } else
            PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (popupWidth == 0 || popupHeight == 0) {
            // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
            popupWindow.contentView.measure(0, 0)
            popupWidth = popupWindow.contentView.measuredWidth
            popupHeight = popupWindow.contentView.measuredHeight
        }
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.update()
        return popupWindow
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    class Builder {
        /**
         * Each Builder configures one ArrowPopup; calling build again creates a new window for the
         * same instance.
         */
        private val popup = ArrowPopup()

        fun setView(view: View): Builder {
            popup.mContentView = view
            return this
        }

        fun build(): ArrowPopup {
            popup.createPopupWindow()
            return popup
        }
    }

}
