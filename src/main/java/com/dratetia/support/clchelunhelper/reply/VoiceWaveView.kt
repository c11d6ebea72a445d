/*
 * Draws a filled translucent circle, centred in the view, whose radius pulses with one animator
 * and grows with the latest volume through another. setStatus(true) starts the pulse and a drawing
 * loop: each onDraw while running draws once and posts the next redraw 20 ms later.
 * setStatus(false) cancels the pulse, and the next onDraw returns without posting, which ends the
 * loop.
 */
package com.dratetia.support.clchelunhelper.reply

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dratetia.support.clutils.util.DensityUtils

class VoiceWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var running = false

    private var volumeScale = 1f
    private var radius = MAX_RADIUS
    private var paint = Paint()

    private var waveAnimator: ValueAnimator
    private var volumeAnimator: ValueAnimator

    init {

        // The radius rises from 60 dp to 75 dp and falls back over 2 s, converted to pixels,
        // repeating without end.
        waveAnimator = ValueAnimator.ofFloat(MIN_RADIUS, MAX_RADIUS, MIN_RADIUS).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                radius = it.animatedValue as Float
            }
        }
        volumeAnimator = ValueAnimator.ofFloat(1f, 1f, 1f).apply {
            duration = 100
            addUpdateListener {
                volumeScale = it.animatedValue as Float
            }
        }

        paint.color = Color.parseColor("#333081F2")
        paint.style = Paint.Style.FILL
    }

    fun setStatus(status: Boolean) {
        running = status
        if (running) {
            waveAnimator.start()
            postInvalidate()
        } else {
            waveAnimator.cancel()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stored so onDraw can centre the circle.
        viewWidth = w
        viewHeight = h
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        waveAnimator.cancel()
    }

    fun setVolume(volume: Int) {
        volumeAnimator.cancel()
        // The volume is read as dp: volume 10 adds 10 dp, so the radius swings between 70 and 85
        // dp. The animation starts from the current offset, so the circle eases to the new size
        // over 100 ms.
        volumeAnimator.setFloatValues(volumeScale, DensityUtils.dpToPxFloat(volume.toFloat()))
        volumeAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning here without posting an invalidate is what stops the 20 ms redraw loop once
        // the status is false.
        if (!running)return
        val radiusOffset = volumeScale
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius + radiusOffset, paint)
        println(radiusOffset)
        postInvalidateDelayed(20)
    }

    companion object {
        private var MIN_RADIUS = DensityUtils.dpToPxFloat(60f)
        private var MAX_RADIUS = DensityUtils.dpToPxFloat(75f)
    }
}
