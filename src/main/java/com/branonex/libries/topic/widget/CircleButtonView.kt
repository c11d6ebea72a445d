/*
 * Draws a press-and-hold button as two circles with a progress arc along the outer edge, and turns
 * touches into tap or long-press callbacks. ACTION_DOWN posts a delayed message to mHandler. If
 * the finger lifts before longPressTimeout, the message is removed and TapListener.onTap fires.
 * Otherwise the handler enlarges the outer circle and reports onLongPressStart. While the finger
 * is held, the caller feeds progress through setProgress, which sets mSweepAngle for drawArc and
 * ends the press itself once mMaxDuration is reached; mMinDuration and mMaxDuration feed both the
 * arc and the release decision.
 */
package com.branonex.libries.topic.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

class CircleButtonView : View {

    /**
     * Latest value from setProgress, in the same unit as mMinDuration and mMaxDuration; it is
     * compared with mMaxDuration in setProgress and with mMinDuration on release.
     */
    private var mProgress: Long = 0
    private var mMinDuration: Long = 0
    private var mMaxDuration: Long = 0
    private var mSweepAngle: Float = 0.toFloat()

    private val longPressTimeout: Long = 200
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var defOuterRadius: Float = 0.toFloat()
    private var defInnerRadius: Float = 0.toFloat()
    private var outerRadius: Float = 0.toFloat()
    private var innerRadius: Float = 0.toFloat()
    private val mRadiusAnimSteps = 20

    /**
     * Set when setProgress ends the press at mMaxDuration, so the following ACTION_UP sends
     * neither onShortPress nor a second onLongPressEnd; it is cleared again when the next long
     * press starts.
     */
    private var isMaxData = false
    private var isPressedView = false
    private var pressStartTime: Long = 0
    private var pressEndTime: Long = 0

    private val shortTapVentValue = 3

    private val strokeColor: Int

    private val strokeWidth: Float
    private var outerPain: Paint? = null
    private var innerPain: Paint? = null
    private var strokePain: Paint? = null

    // Message 1 fires once the finger has been held down for longPressTimeout
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what == 1 is handled. isLongClick becomes true only when a LongPressListener is
            // set, so without one setProgress never ends the press at the maximum. The outer
            // circle grows by a third, e.g. from 75 to 99.75.
            if (msg.what == 1) {
                if (onLongClickListener != null) {
                    isLongClick = true
                    isMaxData = false
                    onLongClickListener?.onLongPressStart()
                }
                animRadiusOuter(outerRadius, outerRadius * 1.33f)
                animRadiusInner(innerRadius, innerRadius * 1f)
            }
        }
    }
    var onLongClickListener: LongPressListener? = null
    private var tapListener: TapListener? = null
 
    private var isLongClick: Boolean = false
    
    
    init {
        strokeColor = Color.parseColor("#3AAFFD")
        strokeWidth = 18f
    }

    constructor(context: Context) : super(context) {
        initPaint(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint(context, attrs)
    }
    
    private fun initPaint(context: Context, attrs: AttributeSet?){
        outerPain = Paint(Paint.ANTI_ALIAS_FLAG)
        outerPain!!.color = Color.parseColor("#80FFFFFF")

        innerPain = Paint(Paint.ANTI_ALIAS_FLAG)
        innerPain!!.color = Color.parseColor("#FFFFFF")

        strokePain = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePain!!.color = strokeColor
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // viewWidth / 2 is integer division before scaling, so a width of 200 or 201 gives an
        // outer radius of 0.75 * 100 = 75 and an inner radius of 56.25. Both current radii are
        // reset to these defaults on every measure pass.
        defOuterRadius = 0.75f * (viewWidth / 2)
        outerRadius = defOuterRadius
        defInnerRadius = 0.75f * defOuterRadius
        innerRadius = defInnerRadius
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(
            (viewWidth / 2).toFloat(),
            (viewHeight / 2).toFloat(),
            outerRadius,
            outerPain!!
        )
        canvas.drawCircle(
            (viewWidth / 2).toFloat(),
            (viewHeight / 2).toFloat(),
            innerRadius,
            innerPain!!
        )
        drawArc(canvas)
    }

    private fun drawArc(canvas: Canvas) {
        strokePain!!.strokeWidth = strokeWidth
        strokePain!!.style = Paint.Style.STROKE
        // The oval is inset by half the stroke width so the whole stroke lies inside the outer
        // circle: with outerRadius 75 and width 18 the oval radius is 66 and the stroke covers 57
        // to 75. A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        val oval = RectF(
            (viewWidth / 2).toFloat() - (outerRadius - strokeWidth / 2),
            (viewHeight / 2).toFloat() - (outerRadius - strokeWidth / 2),
            (viewWidth / 2).toFloat() + (outerRadius - strokeWidth / 2),
            (viewHeight / 2).toFloat() + (outerRadius - strokeWidth / 2)
        )
        canvas.drawArc(oval, -90f, mSweepAngle, false, strokePain!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new press clears the arc and records the start time that ACTION_UP uses to
                // tell a tap from a long press.
                isPressedView = true
                mSweepAngle = 0f
                pressStartTime = System.currentTimeMillis()
                val message = Message.obtain()
                message.what = 1
                mHandler.sendMessageDelayed(message, longPressTimeout)
            }
            // Once the finger moves, ancestors such as scrolling containers are asked not to
            // intercept the rest of the gesture.
            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> {
                isPressedView = false
                isLongClick = false
                pressEndTime = System.currentTimeMillis()
                // A release under longPressTimeout (200 ms) counts as a tap, and the pending
                // message is removed so the long press never starts. Otherwise the circles shrink
                // back and the press is reported as short when mProgress stayed under
                // mMinDuration, or else as finished. Both reports are skipped when setProgress has
                // already ended the press at the maximum.
                if (pressEndTime - pressStartTime < longPressTimeout) {
                    mHandler.removeMessages(1)
                    tapListener?.onTap()
                } else {
                    animRadiusOuter(outerRadius, defOuterRadius)
                    animRadiusInner(innerRadius, defInnerRadius)
                    if (mProgress < mMinDuration && !isMaxData) {
                        onLongClickListener?.onShortPress(shortTapVentValue)
                    } else if (onLongClickListener != null && !isMaxData) {
                        onLongClickListener!!.onLongPressEnd()
                    }
                }
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true
    }

    private fun animRadiusOuter(startR: Float, endR: Float) {
        // Each call starts an independent 150 ms animator that writes outerRadius and redraws on
        // every frame.
        val outer = ValueAnimator.ofFloat(startR, endR)
        outer.duration = 150
        outer.addUpdateListener { animation -> outerRadius = animation.animatedValue as Float
            invalidate() }
        outer.start()
    }

    private fun animRadiusInner(startR: Float, endR: Float) {
        val inner = ValueAnimator.ofFloat(startR, endR)
        inner.duration = 150
        inner.addUpdateListener { animation -> innerRadius = animation.animatedValue as Float
            invalidate() }
        inner.start()
        inner.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Clearing the sweep when the inner animation ends hides the arc after both the
                // grow at long-press start and the shrink on release. The listener is attached
                // after start(), but the animation is still running at that point, so it is still
                // called at the end.
                mSweepAngle = 0f
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    override fun onDetachedFromWindow() {
        // Dropping the pending message keeps the long-press callback from firing after the view
        // has left the window.
        mHandler.removeMessages(1)
        super.onDetachedFromWindow()
    }

    fun setOnLongClickListenerCu(listener: LongPressListener?) {
        onLongClickListener = listener
    }

    fun setOnClickListener(onClickListener: TapListener) {
        tapListener = onClickListener
    }

    fun setProgress(progress: Long) {
        this.mProgress = progress
        // The sweep is the elapsed fraction of mMaxDuration scaled to a full circle: progress 2500
        // of 10000 gives 360 / 4 = 90 degrees.
        mSweepAngle = 360f / (mMaxDuration.toFloat()/mProgress)
        // Reaching the maximum during a long press ends it here: onLongPressEnd is sent at once,
        // isMaxData stops ACTION_UP from reporting again, and the circles shrink back. The
        // animators redraw by themselves, so invalidate is only needed on the other path.
        if (mProgress >= mMaxDuration && isLongClick) {
            Log.d("录制time", "录制time == mMaxDuration")
            isLongClick = false
            isMaxData = true
            onLongClickListener!!.onLongPressEnd()
            animRadiusOuter(outerRadius, defOuterRadius)
            animRadiusInner(innerRadius, defInnerRadius)
        } else {
            invalidate()
        }
    }

    fun setMinDuration(minDuration: Long) {
        this.mMinDuration = minDuration
    }

    fun setMaxDuration(maxDuration: Long) {
        this.mMaxDuration = maxDuration
    }
    
    /**
     * Callbacks for the hold gesture: onLongPressStart after longPressTimeout, then onShortPress
     * with shortTapVentValue or onLongPressEnd, the latter either on release or when progress
     * reaches mMaxDuration.
     */
    interface LongPressListener {
        
        fun onLongPressStart()
        
        fun onShortPress(shortPressValue: Int)
        
        fun onLongPressEnd()
        
    }
    
    interface TapListener {
        
        fun onTap()
        
    }

    companion object
}
