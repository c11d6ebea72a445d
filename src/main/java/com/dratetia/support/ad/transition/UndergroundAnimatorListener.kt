/*
 * Tells a ScrollingBitmapDrawable background, imported here as UndergroundDrawable, when the
 * animation starts and ends; other backgrounds are left alone.
 */
package com.dratetia.support.ad.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dratetia.support.ad.view.ScrollingBitmapDrawable as UndergroundDrawable

internal class UndergroundAnimatorListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        val background = view.background
        if (background is UndergroundDrawable) {
            background.setAnimating(true)
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        val background = view.background
        if (background is UndergroundDrawable) {
            background.setAnimating(false)
        }
        // Detaches every listener, this one included, so the animator keeps none after it ends.
        animation?.removeAllListeners()
    }
}
