/*
 * Slides views vertically in and out as a Visibility transition. Both captures store each view's
 * on-screen bounds. onAppear slides a view from an offscreen offset to its current translationY,
 * and onDisappear slides it from there to that offset. The offset pushes the view below the scene
 * root's bottom or above the screen top, depending on which side of the epicenter, or of the
 * root's centre, the view's centre lies.
 */
package com.dratetia.support.ad.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionValues
import android.transition.Visibility
import android.view.View
import android.view.ViewGroup

internal class PieceSlideVisibility : Visibility() {
    companion object {
        private const val PROPNAME_BOUNDS = "clad:pieceSlide:bounds"
    }

    /**
     * Buffer for the scene root's screen location, shared by every offset computation on this
     * instance.
     */
    private val location = IntArray(2)

    override fun captureStartValues(transitionValues: TransitionValues) {
        super.captureStartValues(transitionValues)
        saveBounds(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        super.captureEndValues(transitionValues)
        saveBounds(transitionValues)
    }

    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        // Without an end capture there is nothing to slide to, so the view simply appears without
        // animation.
        if (endValues == null) {
            return null
        }
        // The cast assumes saveBounds ran for this view during the end capture.
        val bounds = endValues.values[PROPNAME_BOUNDS] as Rect
        val endY = view.translationY
        val startY = computeEpicenterOffset(sceneRoot, bounds, view)
        return createSlideAnimator(view, startY, endY)
    }

    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        if (startValues == null) {
            return null
        }
        val bounds = startValues.values[PROPNAME_BOUNDS] as Rect
        val startY = view.translationY
        val endY = computeEpicenterOffset(sceneRoot, bounds, view)
        return createSlideAnimator(view, startY, endY)
    }

    private fun computeEpicenterOffset(sceneRoot: ViewGroup, bounds: Rect, view: View): Float {
        sceneRoot.getLocationOnScreen(location)
        val top = location[1]
        // A set epicenter wins; otherwise the reference is the root's vertical centre on screen,
        // shifted by its rounded translationY.
        val centerY = if (epicenter != null) {
            epicenter!!.centerY()
        } else {
            (top + sceneRoot.height / 2f + Math.round(sceneRoot.translationY)).toInt()
        }
        // Views centred below the reference point leave via the bottom, others via the top. For a
        // 1000 px root at the screen top and bounds top 700, the offset is translationY + 300.
        return if (bounds.centerY() - centerY > 0)
            view.translationY + top + sceneRoot.height - bounds.top
        else
            view.translationY - bounds.bottom.toFloat()
    }

    private fun saveBounds(transitionValues: TransitionValues) {
        val view = transitionValues.view
        // Uses a local array, so capturing does not touch the shared location buffer.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        transitionValues.values[PROPNAME_BOUNDS] = Rect(location[0], location[1],
                location[0] + view.width, location[1] + view.height)
    }

    private fun createSlideAnimator(view: View, startY: Float, endY: Float): Animator {
        val path = Path()
        path.moveTo(view.translationX, startY)
        path.lineTo(view.translationX, endY)
        // The path keeps X fixed at the current translationX, so only Y changes, along a straight
        // line.
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path)
        // Duration and interpolator come from this transition's own settings.
        animator.duration = duration
        animator.interpolator = interpolator
        val startTranslationY = view.translationY
        // The listener is on the transition, not the animator. When the whole transition ends, it
        // puts translationY back to its value at animator creation and then removes itself.
        addListener(object : TransitionListener {
            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionEnd(transition: Transition) {
                view.translationX = view.translationX
                view.translationY = startTranslationY
                removeListener(this)
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
        return animator
    }
}
