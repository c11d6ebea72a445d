/*
 * Hosts a PagerNavigator that fills the whole frame and relays a ViewPager's page events to it.
 * Each constructor initializes the navigator, clears any children, adds the navigator at
 * match-parent size and only then calls attachToView. bindViewPager checks that the pager already
 * holds a CLPagerAdapter, installs one relaying listener in place of any earlier one and hands the
 * adapter to the navigator. notifyDataSetChanged only passes through to the navigator.
 */
package com.dratetia.libraries.clui.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

class CLPagerIndicator : FrameLayout {

    /**
     * Built in the property initializer, so it exists before any constructor body calls into it.
     */
    val navigator = PagerNavigator(context)

    /**
     * Kept so that a later bindViewPager call can remove the previous listener; null until the
     * first bind.
     */
    private var boundPageListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context) : super(context) {
        navigator.initNavigator()
        removeAllViews()
        addView(navigator, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        navigator.attachToView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        navigator.initNavigator()
        removeAllViews()
        addView(navigator, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        navigator.attachToView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        navigator.initNavigator()
        removeAllViews()
        addView(navigator, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        navigator.attachToView()
    }

    @Suppress("unused")
    fun bindViewPager(viewPager: ViewPager) {
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                navigator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(i: Int) {
                navigator.onPageScrollStateChanged(i)
            }
        }
        val adapter = viewPager.adapter
        // Both checks throw IllegalStateException, so the pager must have its adapter set before
        // this call.
        adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")
        if (adapter !is CLPagerAdapter) {
            throw IllegalStateException("ViewPager's adapter does not extend CLPagerAdapter.")
        }
        // The listener is registered only after the adapter checks pass, replacing any earlier one.
        boundPageListener?.let { viewPager.removeOnPageChangeListener(it) }
        viewPager.addOnPageChangeListener(pageListener)
        boundPageListener = pageListener
        navigator.setAdapter(adapter)
    }

    @Suppress("unused")
    fun notifyDataSetChanged() {
        navigator.notifyDataSetChanged()
    }
}
