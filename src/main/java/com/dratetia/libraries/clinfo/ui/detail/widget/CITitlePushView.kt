/*
 * Shows a banner that slides down from above the view's position, waits, and slides back up, with
 * a drag gesture possible while it is shown. bind fills the icon, title, prize text and link
 * button, creates a three-second CountDownTimer and starts the slide-in. The end of the slide-in
 * starts that timer, and the timer's finish runs slideOut, which ends with the view GONE.
 * onTouchEvent moves the banner through followTouch while it is dragged. On release, it either
 * slides the banner away, snaps it back with animateTranslation, or restarts the timer. isEnabled
 * is cleared while an animation runs, and onTouchEvent ignores touches during that time.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.CwzTask
import com.dratetia.libraries.clcommunity.utils.UrlOpener
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

/**
 * Coupon:优惠券推送View
 * */
class CITitlePushView : LinearLayout {

    /*base view*/
    private lateinit var titlePushRl: RelativeLayout
    private lateinit var titlePushIconIv: ImageView
    private lateinit var titlePushContentTv: TextView
    private lateinit var titlePushLinkTv: TextView
    private lateinit var titlePushTitleTv: TextView

    /*base animator*/
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null
    /**
     * Created anew by each bind; the animator listeners and touch handling start and cancel it, so
     * bind must run before either of them.
     */
    private lateinit var timer: CountDownTimer

    /**
     * Drag limit in pixels: followTouch keeps translationY between minus this value and 0.
     */
    private var slideDistance: Int = 0
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; MOVE and UP events are only
     * acted on while it is set.
     */
    private var dragging: Boolean = false
    /**
     * Raw screen Y of the last applied touch step; followTouch measures each move from here.
     */
    private var lastRawY: Float = 0.toFloat()
    private var velocityTracker: VelocityTracker? = null
    private var pointerId: Int = 0
    private var maxFlingVelocity: Int = 0
    private var minFlingVelocity: Int = 0


    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }


    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.clinfo_widget_title_push, this)
        titlePushRl = findViewById(R.id.title_push_rl)
        titlePushIconIv = findViewById(R.id.title_push_icon)
        titlePushTitleTv = findViewById(R.id.title_push_title_tv)
        titlePushContentTv = findViewById(R.id.title_push_content_tv)
        titlePushLinkTv = findViewById(R.id.title_push_link_tv)

        // Fling thresholds in pixels per second, scaled for the screen density; ACTION_UP caps the
        // measured velocity with the maximum and compares it against the minimum.
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity

        slideDistance = DensityUtils.dpToPx(80f)
        // Stays hidden until a bind's slide-in animation actually starts.
        visibility = View.GONE
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops the animators and the timer so none of their listeners act on a detached view; the
        // isInitialized check covers a view that was never bound.
        clearAnimation()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        if (::timer.isInitialized) {
            timer.cancel()
        }

    }

    fun bind(model: CwzTask) {
        //load icon
        ImageLoader.load(context, ImageRequest.ImageRequestBuilder().url(model.icon).into(titlePushIconIv).build())
        titlePushLinkTv.setOnClickListener { UrlOpener.openUrl(context, model.button_link) }
        titlePushContentTv.text = model.prize
        titlePushTitleTv.text = model.title
        // Ticks are ignored; after three seconds the banner slides out unless it is no longer
        // visible.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(l: Long) {

            }

            override fun onFinish() {
                if (visibility == View.VISIBLE) {
                    slideOut()
                }
            }
        }
        startSlideIn()
    }


    /**
     * start slide to show push view
     */
    private fun startSlideIn() {
        val distance = DensityUtils.dpToPx(80f)

        if (showAnimator == null) {
            // Built once and reused by later binds. The value runs from 0 to distance, so
            // translationY runs from -distance to 0; with distance 240 px, a value of 60 puts the
            // banner at -180.
            showAnimator = ValueAnimator.ofInt(0, distance)
            showAnimator!!.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                translationY = (value - distance).toFloat()
            }
            showAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The banner becomes visible only when the animation starts, after the 2000 ms
                    // start delay.
                    this@CITitlePushView.visibility = View.VISIBLE
                    isEnabled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isEnabled = true
                    // The auto-hide countdown begins only once the banner is fully shown.
                    timer.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                }
            })
            showAnimator?.interpolator = LinearInterpolator()
            showAnimator?.duration = 800
            showAnimator?.startDelay = 2000
        }
        showAnimator?.start()
    }


    /**
     * start slide to hide push view
     */
    private fun slideOut() {
        if (visibility == View.GONE) {
            return
        }

        // The height is read when the animator is first built and is kept for later calls.
        val slideHeight: Int = this@CITitlePushView.height
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofInt(0, slideHeight)
            hideAnimator?.addUpdateListener { animation ->
                val `val` = animation.animatedValue as Int
                // Moves the banner up by its own height starting from 0, whatever translationY was
                // before.
                translationY = (-`val`).toFloat()
            }
            hideAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isEnabled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // isEnabled stays false here; it is set back to true only when a later
                    // slide-in ends.
                    this@CITitlePushView.visibility = View.GONE
                }
            })
            hideAnimator?.interpolator = LinearInterpolator()
            hideAnimator?.duration = 1000
        }
        hideAnimator?.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false during an animation means this view does not take the gesture.
        if (!isEnabled) {
            return false
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {

                // Grabbing the banner stops the auto-hide countdown and any running slide-out, so
                // the banner stays while it is dragged.
                dragging = true
                pointerId = event.getPointerId(0)
                lastRawY = event.rawY
                timer.cancel()

                resetVelocityTracker()
                velocityTracker?.addMovement(event)
                followTouch(event)
                if (hideAnimator != null && hideAnimator!!.isRunning) {
                    hideAnimator!!.cancel()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    velocityTracker?.addMovement(event)
                    followTouch(event)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                }
                recycleVelocityTracker()
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    dragging = false
                    followTouch(event)
                    // Velocity in pixels per second, capped at the maximum fling speed; upward
                    // motion is negative.
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    pointerId = event.getPointerId(event.pointerCount - 1)
                    val velocity = velocityTracker?.getYVelocity(pointerId)?.toInt()
                    if (velocity != null) {
                        // A fast upward fling slides the banner away at once and skips the
                        // position checks below.
                        if (Math.abs(velocity) > minFlingVelocity && velocity < 0) {
                            animateTranslation(height - this@CITitlePushView.y, true,
                                    ((height - this@CITitlePushView.y) / velocity).toInt())
                            recycleVelocityTracker()
                            return true
                        }
                    }
                    // If the banner is released above its rest position and has moved past half
                    // its height, it slides away; otherwise it slides back and the timer restarts.
                    // With height 200 and y at -120, -y exceeds 100, so the banner slides up by
                    // 320 from where it is.
                    if (y < 0) {
                        if (-this@CITitlePushView.y > height / 2) {
                            animateTranslation(height - this@CITitlePushView.y, true, 0)
                        } else {
                            animateTranslation(-this@CITitlePushView.y, false, 0)
                        }
                    } else {
                        // If the banner is released at or below its rest position, it stays and
                        // the countdown starts again.
                        timer.start()
                    }
                }
                recycleVelocityTracker()
            }
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true
    }

    private fun followTouch(event: MotionEvent) {
        // dy is positive when the finger moves up, and translationY shifts by -dy. Steps of 1 px
        // or less are skipped without updating lastRawY, so they add up until one counts. Example:
        // at -10 with the finger 5 px lower, dy is -5 and translationY becomes -5.
        val dy = lastRawY - event.rawY
        if (Math.abs(dy) > 1) {
            val ty: Float
            if (dy > 0) {
                ty = if (translationY <= -slideDistance) {
                    -slideDistance.toFloat()
                } else {
                    translationY - dy
                }
            } else {
                ty = if (translationY >= 0) {
                    0f
                } else {
                    translationY - dy
                }
            }
            translationY = ty
            lastRawY = event.rawY
        }
    }

    private fun animateTranslation(distance: Float, isSlideUp: Boolean, duration: Int) {
        val anim = ValueAnimator.ofFloat(0f, distance)
        val startY = translationY
        // Slide-up moves translationY up by distance from where it is and ends GONE. Slide-back moves it from
        // -distance to 0 and restarts the timer, so with distance 100 it runs from -100 to 0.
        if (isSlideUp) {
            anim.addUpdateListener { animation -> translationY = startY - (animation.animatedValue as Float) }
        } else {
            anim.addUpdateListener { animation -> translationY = (animation.animatedValue as Float - distance) }
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isEnabled = true
                if (!isSlideUp) {
                    timer.start()
                } else {
                    this@CITitlePushView.visibility = View.GONE
                }
            }
        })
        anim.interpolator = LinearInterpolator()
        // A zero or negative duration falls back to 300 ms; the release snaps in onTouchEvent
        // always pass 0.
        if (duration <= 0) {
            anim.duration = 300
        } else {
            anim.duration = duration.toLong()
        }
        anim.start()
    }

    private fun resetVelocityTracker() {
        // Obtains a pooled tracker the first time and clears the same one on later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }

    private fun recycleVelocityTracker() {
        // Returns the tracker to the pool and drops the reference, so the next ACTION_DOWN obtains
        // a fresh one.
        if (velocityTracker != null) {
            velocityTracker?.recycle()
            velocityTracker = null
        }
    }
}
