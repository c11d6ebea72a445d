/*
 * Writes each animated int to the view's top edge and hands the same int to a
 * ScrollingBitmapDrawable background as its alpha, through setAlphaSilently.
 */
package com.dratetia.support.ad.transition

import android.animation.ValueAnimator
import android.view.View
import com.dratetia.support.ad.view.ScrollingBitmapDrawable as UndergroundDrawable

internal class UndergroundUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val offset = animation.animatedValue as Int
        view.top = offset
        val background = view.background
        if (background is UndergroundDrawable) {
            background.setAlphaSilently(offset)
        }
    }
}
