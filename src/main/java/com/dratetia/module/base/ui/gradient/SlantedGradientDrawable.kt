package com.dratetia.module.base.ui.gradient

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Background of a page's header: the bounds filled with [backgroundColor], over it a
 * top-to-bottom gradient of [colors] whose edge on the [gravity] side is slanted, rising by
 * [slant] of the height from one side to the other.
 */
class SlantedGradientDrawable(
    private val colors: IntArray,
    private val backgroundColor: Int,
    private val gravity: Gravity,
    private val slant: Float
) : Drawable() {

    sealed class Gravity {
        /** The slanted edge is the bottom one: full height on the left, less on the right. */
        object Bottom : Gravity()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var drawAlpha = 255

    override fun draw(canvas: Canvas) {
        val b = bounds
        val w = b.width().toFloat()
        val h = b.height().toFloat()
        paint.shader = null
        paint.color = backgroundColor
        paint.alpha = Color.alpha(backgroundColor) * drawAlpha / 255
        canvas.drawRect(b, paint)
        path.reset()
        when (gravity) {
            Gravity.Bottom -> {
                path.moveTo(b.left.toFloat(), b.top.toFloat())
                path.lineTo(b.left + w, b.top.toFloat())
                path.lineTo(b.left + w, b.top + h * (1 - slant))
                path.lineTo(b.left.toFloat(), b.top + h)
                path.close()
            }
        }
        paint.shader = LinearGradient(0f, b.top.toFloat(), 0f, b.top + h, colors, null, Shader.TileMode.CLAMP)
        paint.alpha = drawAlpha
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
