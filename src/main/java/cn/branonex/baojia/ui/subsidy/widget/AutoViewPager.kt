/*
 * Pages a ViewPager forward on a timer and lets the speed of page-change animations be scaled. A
 * Handler posts a task that moves to the next page and reposts itself after `duration` ms. A touch
 * down clears pending posts, and a touch up or cancel restarts them; both are reported to an
 * optional DownUpListener. Attaching to a window starts the cycle and detaching stops it. At
 * construction, reflection swaps ViewPager's private scroller for a DurationScaleScroller built
 * with ViewPager's own interpolator.
 */
package cn.branonex.baojia.ui.subsidy.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager

/**
 *Function:自动翻页ViewPager
 */
class AutoViewPager : ViewPager {
    /**
     * Delay in milliseconds between turns. postDelayed reads it when posting, so a changed value
     * applies from the next post on.
     */
    private var duration: Long = 5000
    var downUpListener: DownUpListener? = null
    /**
     * Every page-turn task goes through this one handler, so clearing its callbacks cancels the
     * cycle.
     */
    private val handler: Handler = Handler()
    /**
     * Stays null if reflection fails, and then setScrollDurationFactor does nothing.
     */
    private var scroller: DurationScaleScroller? = null

    constructor(context: Context) : super(context) {
        initScroller(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initScroller(context)
    }

    private fun initScroller(context: Context) {
        replaceScroller()
    }

    /**
     * 替换系统滑动速度控制类
     */
    private fun replaceScroller() {
        try {
            // Any exception from these lookups or the assignment is caught, and the pager keeps
            // its default scroller.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val sInterpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true
            scroller = DurationScaleScroller(
                getContext(),
                sInterpolator.get(null) as Interpolator
            )
            // From here ViewPager's smooth scrolls run through the replacement scroller.
            mScroller[this] = scroller
            mScroller.isAccessible = false
            sInterpolator.isAccessible = false
        } catch (e: Exception) {
        }
    }

    fun setScrollDurationFactor(scrollFactor: Double) {
        if (scroller == null) {
            return
        }
        scroller!!.setScaleFactor(scrollFactor)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Masking drops the pointer-index bits so the action can be compared with the base
        // constants.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (downUpListener != null) {
                    downUpListener!!.onUp()
                }
                // Reached while a child handles the gesture; onTouchEvent covers gestures the
                // pager handles itself.
                startAutoScroll()
            }
            MotionEvent.ACTION_DOWN -> {
                if (downUpListener != null) {
                    downUpListener!!.onDown()
                }
                stopAutoScroll()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (downUpListener != null) {
                    downUpListener!!.onUp()
                }
                startAutoScroll()
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun stopAutoScroll() {
        // A null token removes every callback and message on this handler, including any pending
        // page turn.
        handler.removeCallbacksAndMessages(null)
    }

    fun startAutoScroll() {
        postNextPage()
    }

    private fun postNextPage() {
        // Clearing first keeps at most one pending turn, so calls from both touch paths don't
        // stack timers.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // 平滑翻到下一页,并继续定时
            setCurrentItem(currentItem + 1, true)
            // Reposting from inside the task keeps the cycle going, by default with one turn every
            // 5000 ms.
            postNextPage()
        }, duration)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    interface DownUpListener {
        fun onDown()
        fun onUp()
    }
}
