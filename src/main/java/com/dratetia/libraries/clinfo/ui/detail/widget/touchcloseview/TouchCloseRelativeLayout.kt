/*
 * Wraps a RelativeLayout so every touch event goes first to a TouchDismissHandler, which either
 * consumes it or lets normal dispatch continue. setupClose enables the handler, attaches it to
 * this layout and a given view, and wires callbacks that fade an extra view and trigger back
 * navigation on dismissal.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat

class TouchCloseRelativeLayout : RelativeLayout {
    private val touchCloser: TouchDismissHandler = TouchDismissHandler(context)
    var closeEnabled: Boolean = true
    var move_y: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setupClose(view: View, extraView: View) {
        touchCloser.setEnabled(true)
        touchCloser.setup(this, view)
        touchCloser.setCallback(
                object : TouchDismissHandler.DismissCallback {
                    // Dragging is reported as allowed only while closeEnabled is false.
                    override fun canDrag(): Boolean {
                        return !closeEnabled
                    }

                    override fun onDismiss(wasInterruption: Boolean) {
                        // Back navigation happens only when the handler reports an interruption
                        // and this layout's context is an Activity.
                        if (wasInterruption && context is Activity) {
                            (context as Activity).onBackPressed()
                        }
                    }

                    override fun onDrag(deltaX: Float) {

                    }

                    override fun hide() {
                        // The view is hidden at once, so its 200 ms fade to zero alpha is not
                        // seen; show makes it visible and then fades it back in.
                        extraView.visibility = View.INVISIBLE
                        ViewCompat.animate(extraView).alpha(0f).setDuration(200).start()
                    }

                    override fun show() {
                        extraView.visibility = View.VISIBLE
                        ViewCompat.animate(extraView).alpha(1f).setDuration(200).start()
                    }
                }
        )
        touchCloser.setDismissListener(object : TouchDismissHandler.DismissListener {
            override fun onStateChanged(dismissable: View, expanded: Boolean) {
                // NO-OP
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // An event the handler consumes stops here and never reaches child views.
        return if (touchCloser.handleTouchEvent(ev)) true else super.dispatchTouchEvent(ev)
    }
}
