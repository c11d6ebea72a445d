/*
 * Reports when an ad view inside an AppBarLayout enters or leaves the screen. It rechecks on every
 * view-tree scroll and on every offset change of the nearest AppBarLayout ancestor.
 * checkVisibility compares the visible area with the current ad's reportShowPercent and routes the
 * result through showAd or hideAd, which call the listener only when the visible flag flips.
 * onDetach unregisters all three listeners.
 */
package com.dratetia.support.ad.utils.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import com.dratetia.support.ad.utils.AdLogger
import com.dratetia.support.ad.view.DisplayAdView
import com.google.android.material.appbar.AppBarLayout

/**
 * 广告组件处于 AppBarLayout 中时使用的曝光追踪，额外监听 AppBarLayout 的偏移变化
 */
internal class AppBarVisibilityTracker(private val target: DisplayAdView, listener: ExposureListener) :
    ExposureTracker(target, listener), ViewTreeObserver.OnScrollChangedListener {

    private val visibleRect = Rect()
    private val targetBounds = Rect()
    private var visible = false
    /**
     * Lazy, so the same instance is both added and later removed; any offset change just re-runs
     * checkVisibility.
     */
    private val offsetChangedListener: AppBarLayout.OnOffsetChangedListener by lazy {
        AppBarLayout.OnOffsetChangedListener { _, _ ->
            checkVisibility()
        }
    }
    private var appBarLayout: AppBarLayout? = null

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removes itself, so the AppBarLayout lookup runs only on the first attach.
            target.removeOnAttachStateChangeListener(this)
            addOffsetListener()
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    }

    init {
        target.viewTreeObserver.addOnScrollChangedListener(this)
        if (target.parent != null) {
            addOffsetListener()
        } else {
            target.addOnAttachStateChangeListener(attachStateListener)
        }
    }

    override fun getTarget(): DisplayAdView = target

    override fun isShown(): Boolean = visible

    override fun onScrollChanged() {
        checkVisibility()
    }

    override fun checkVisibility() {
        // getGlobalVisibleRect returns false when no part of the view is on screen, which is
        // treated the same as being detached.
        if (ViewCompat.isAttachedToWindow(target) && target.getGlobalVisibleRect(visibleRect)) {
            targetBounds.set(visibleRect)
            visibleRect.setEmpty()
            val showAd = target.getCurrentAd()?.let {
                AdLogger.INSTANCE.logInfo("targetBounds: ${targetBounds.width()}  ${targetBounds.height()}", null)
                // A percent outside 0..100 disables the threshold, and a null current ad also ends
                // in showAd.
                if (it.reportShowPercent !in 0..100) {
                    true
                } else {
                    val visibleArea = targetBounds.width() * targetBounds.height()
                    // Example: a 200x100 view at 50 percent needs more than 10000 visible pixels,
                    // so 200x60 shows but exactly 200x50 hides, because the comparison is strict.
                    val minArea = target.width * target.height * it.reportShowPercent / 100f
                    visibleArea > minArea
                }
            }
            when (showAd) {
                true -> showAd()
                false -> hideAd()
                else -> showAd()
            }
        } else {
            hideAd()
        }
    }

    private fun showAd() {
        if (!visible) {
            visible = true
            listener.onEnterScreen()
        }
    }

    private fun hideAd() {
        if (visible) {
            visible = false
            listener.onExitScreen()
        }
    }

    private fun addOffsetListener() {
        appBarLayout = findAppBarLayout(target)
        appBarLayout?.addOnOffsetChangedListener(offsetChangedListener)
    }

    /**
     * Walks up the parents recursively and returns null once a parent is not a View.
     */
    private fun findAppBarLayout(view: View): AppBarLayout? {
        val parent = view.parent
        return when (parent) {
            is AppBarLayout -> parent
            is View -> findAppBarLayout(parent)
            else -> null
        }
    }

    /**
     * Clears state without calling the listener, so the next visible check fires onEnterScreen
     * again.
     */
    override fun reset() {
        targetBounds.setEmpty()
        visibleRect.setEmpty()
        visible = false
    }

    override fun onDetach() {
        target.viewTreeObserver.removeOnScrollChangedListener(this)
        target.removeOnAttachStateChangeListener(attachStateListener)
        appBarLayout?.removeOnOffsetChangedListener(offsetChangedListener)
    }
}
