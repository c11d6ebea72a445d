/*
 * Shows text ads one at a time in a TextSwitcher and rotates to the next ad every 5123 ms while
 * the view is started and on screen. The adapter creates and binds the switcher's children and
 * notifies adapterObserver when data changes. updateVisibility hides the view when there are no
 * ads, reports the current ad and starts rotation when there is more than one. rotateRunnable then
 * advances currentIndex and calls showNext, which binds the incoming view and reports that ad.
 * Rotation stops on detach and on destroy.
 */
package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextSwitcher
import androidx.annotation.AnimRes
import androidx.lifecycle.Lifecycle
import com.dratetia.support.ad.R
import com.dratetia.support.ad.adapter.AdapterObserver
import com.dratetia.support.ad.adapter.BaseAdAdapter
import com.dratetia.support.ad.adapter.TextLinkAdapter
import com.dratetia.support.ad.data.AdData

/**
 * 文本轮播广告位控件
 */
class AdTextLinkView(context: Context, attrs: AttributeSet?, styleRes: Int) : BaseAdView(context, attrs, styleRes) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Negative values clamp to 0; the upper bound is kept by the modulo in rotateRunnable and by
     * resets to 0.
     */
    private var currentIndex = 0
        set(value) {
            field = if (value < 0) {
                0
            } else {
                value
            }
        }
    private val switcher = TextSwitcher(context)
    var adapter: BaseAdAdapter = TextLinkAdapter(this)
        set(value) {
            // Moves the observer to the new adapter and rebuilds the switcher's children, because
            // the existing views came from the old adapter.
            field.removeObserver(adapterObserver)
            field = value
            switcher.removeAllViews()
            switcher.setFactory {
                val view = adapter.createView(switcher, adapter.getItemType(currentIndex))
                // A view that already has a parent is detached first, because the switcher cannot
                // add a view that belongs to another group.
                view.parent?.let {
                    (it as ViewGroup).removeView(view)
                }
                view
            }
            field.addObserver(adapterObserver)
        }
    private val adapterObserver = object : AdapterObserver {
        override fun onChanged(hasAds: Boolean) {
            // With ads, only the visible view is rebound and ad 0 is reported; the index and
            // rotation stay untouched.
            if (hasAds) {
                adapter.bindView(switcher.currentView)
                if (onScreenDetector.isOnScreen() &&
                    lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    adapter.getAd(0)?.let {
                        it.onShow(this@AdTextLinkView)
                        counter.startCountDown(it.id)
                    }
                }
            } else {
                // Otherwise the counters are cancelled, rotation stops via onDetached, and the
                // first ad, if any, is bound before visibility and rotation are re-evaluated.
                counter.cancelAll()
                onDetached()
                currentIndex = 0
                if (adapter.getCount() > 0) {
                    showNext()
                }
                updateVisibility()
            }
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdTextLinkView)
        // -1 marks a missing attribute and selects the default in and out animation.
        val inResId = typedArray.getResourceId(R.styleable.AdTextLinkView_switchInAnimation, -1)
        val outResId = typedArray.getResourceId(R.styleable.AdTextLinkView_switchOutAnimation, -1)
        switcher.setInAnimation(
            context,
            if (inResId == -1) {
                R.anim.clad_default_text_link_ad_in_anim
            } else {
                inResId
            }
        )
        switcher.setOutAnimation(
            context,
            if (outResId == -1) {
                R.anim.clad_default_text_link_ad_out_anim
            } else {
                outResId
            }
        )
        typedArray.recycle()
        // register adapter observer
        adapter.addObserver(adapterObserver)

        switcher.setFactory {
            val view = adapter.createView(switcher, adapter.getItemType(currentIndex))
            view.parent?.let {
                (it as ViewGroup).removeView(view)
            }
            view
        }

        addView(switcher)
        if (!isInEditMode) {
            // 非编辑模式下先隐藏，有广告数据时再显示
            visibility = View.GONE
        }
        adapter.addObserver(adapterObserver)
    }

    override fun updateAds(adData: List<AdData>) {
        adapter.updateAds(adData)
    }

    override fun notifyDataChanged() {
        val ads = ads
        adapter.setAds(ads)
    }

    override fun updateVisibility() {
        if (adapter.getCount() == 0) {
            // 当没有广告数据的时候隐藏自己
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        } else {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }

        // 如果广告符合展示条件则运行计时器
        if (onScreenDetector.isOnScreen() &&
            lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)
        ) {
            adapter.getAd(currentIndex)?.let {
                it.onShow(this@AdTextLinkView)
                counter.startCountDown(it.id)
            }
        }

        // 如果广告的数目大于1，则开始广告轮播
        if (adapter.getCount() > 1) {
            startRotation()
        } else {
            stopRotation()
        }
    }

    override fun getCurrentAd(): AdData? = adapter.getAd(currentIndex)

    private val rotateRunnable = object : Runnable {
        override fun run() {
            if (adapter.getCount() > 0) {
                // Wraps around: with 3 ads, index 2 advances to 0.
                currentIndex = (currentIndex + 1) % adapter.getCount()
                showNext()
                if (switcher.visibility == View.GONE) {
                    switcher.visibility = View.VISIBLE
                }
                // Reposts itself until stopRotation removes it; once the list is empty, the view
                // is hidden and the chain ends.
                postDelayed(this, 5123)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun startRotation() {
        if (lifecycleBinder.isAtLeast(Lifecycle.State.STARTED) && onScreenDetector.isOnScreen()) {
            // Removing first keeps at most one pending runnable, so repeated calls do not speed up
            // rotation.
            removeCallbacks(rotateRunnable)
            postDelayed(rotateRunnable, 5123)
        }
    }

    override fun onDetached() {
        super.onDetached()
        stopRotation()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRotation()
    }

    private fun stopRotation() {
        removeCallbacks(rotateRunnable)
    }

    private fun showNext() {
        // With several ads, the hidden next view is bound and then animated in; with one ad, the
        // visible view is rebound in place without switching.
        val view = if (adapter.getCount() > 1) switcher.nextView else switcher.currentView
        adapter.bindViewAt(view, currentIndex)
        // Running countdowns pause before the new ad starts its own, which happens only while on
        // screen and visible.
        counter.pauseAll()
        if (onScreenDetector.isOnScreen() && visibility == View.VISIBLE) {
            adapter.getAd(currentIndex)?.let {
                it.onShow(this@AdTextLinkView)
                counter.startCountDown(it.id)
            }
        }
        if (adapter.getCount() > 1) {
            switcher.showNext()
        }
    }

    /**
     * Replaces the animations that init chose from the attributes.
     */
    fun setAnimationRes(@AnimRes inRes: Int, @AnimRes outRes: Int) {
        switcher.setInAnimation(context, inRes)
        switcher.setOutAnimation(context, outRes)
    }

    fun setAnimations(inAnim: Animation, outAnim: Animation) {
        switcher.inAnimation = inAnim
        switcher.outAnimation = outAnim
    }

}
