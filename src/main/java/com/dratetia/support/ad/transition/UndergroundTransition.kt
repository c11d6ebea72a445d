/*
 * Animates a view's top and bottom edges between their captured layout bounds. Each capture stores
 * left, top, right and bottom. createAnimator plays a top animation, driven through
 * UndergroundUpdateListener, together with a bottom animation. The set also toggles the background
 * drawable's animating state.
 */
package com.dratetia.support.ad.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

internal class UndergroundTransition : Transition() {
    companion object {
        private val PROPNAME_BOUNDS = "clad:undergroundImage:bounds"
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        saveBounds(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        saveBounds(transitionValues)
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // Both captures are needed, so a view present in only one scene gets no animation.
        if (startValues == null || endValues == null) {
            return null
        }

        val startBounds = startValues.values[PROPNAME_BOUNDS] as? Rect ?: return null
        val endBounds = endValues.values[PROPNAME_BOUNDS] as? Rect ?: return null
        val view = endValues.view
        val paddingBottom = sceneRoot.height

        val animSet = AnimatorSet()
        // A negative start top is clamped to 0; for example, -50 animates from 0.
        val animTop = ValueAnimator.ofInt(if (startBounds.top >= 0) startBounds.top else 0, endBounds.top)
        animTop.addUpdateListener(UndergroundUpdateListener(view))
        // Removes the top animator's listeners once it ends.
        animTop.addListener(CleanupAnimatorListener(animTop))
        // The bottom is set through the view's bottom property, starting no lower than the scene
        // root's height. For example, a start bottom of 1500 in a 1200 px root animates from 1200.
        val animBottom = ObjectAnimator.ofInt(view, "bottom",
                if (startBounds.bottom < paddingBottom) startBounds.bottom else paddingBottom, endBounds.bottom)
        animSet.playTogether(animTop, animBottom)
        animSet.duration = duration
        animSet.interpolator = interpolator
        animSet.addListener(UndergroundAnimatorListener(view))
        return animSet
    }

    private fun saveBounds(transitionValues: TransitionValues) {
        val view = transitionValues.view
        // Bounds are skipped only for a view that is unlaid, gone and zero-height; then
        // createAnimator finds no Rect and returns no animator.
        if (view.isLaidOut || view.visibility != View.GONE || view.height != 0) {
            transitionValues.values[PROPNAME_BOUNDS] = Rect(view.left, view.top, view.right, view.bottom)
        }
    }

}
