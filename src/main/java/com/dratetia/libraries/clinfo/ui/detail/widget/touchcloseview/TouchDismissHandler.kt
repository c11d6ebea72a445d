package com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Drag-down-to-close: a vertical drag on the target moves it with the finger; let go past a
 * quarter of the parent's height and the callback dismisses, else the target springs back.
 */
class TouchDismissHandler(context: Context) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var enabled = false
    private var parent: ViewGroup? = null
    private var target: View? = null
    private var callback: DismissCallback? = null
    private var listener: DismissListener? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    interface DismissCallback {
        /** True while the content itself takes the drag, so no close starts. */
        fun canDrag(): Boolean
        fun onDismiss(wasInterruption: Boolean)
        fun onDrag(deltaX: Float)
        fun hide()
        fun show()
    }

    interface DismissListener {
        fun onStateChanged(dismissable: View, expanded: Boolean)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setup(parent: ViewGroup, target: View) {
        this.parent = parent
        this.target = target
    }

    fun setCallback(callback: DismissCallback) {
        this.callback = callback
    }

    fun setDismissListener(listener: DismissListener) {
        this.listener = listener
    }

    /** True when the event belongs to a close drag and must not reach the children. */
    fun handleTouchEvent(ev: MotionEvent): Boolean {
        val view = target ?: return false
        if (!enabled || callback?.canDrag() == true) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                if (!dragging && dy > touchSlop && dy > Math.abs(ev.rawX - downX)) {
                    dragging = true
                    callback?.hide()
                }
                if (dragging) {
                    view.translationY = Math.max(0f, dy)
                    callback?.onDrag(ev.rawX - downX)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                val height = parent?.height ?: view.height
                if (view.translationY > height / 4f) {
                    callback?.onDismiss(true)
                } else {
                    view.animate().translationY(0f).setDuration(200).start()
                    callback?.show()
                    listener?.onStateChanged(view, true)
                }
                return true
            }
        }
        return false
    }
}
