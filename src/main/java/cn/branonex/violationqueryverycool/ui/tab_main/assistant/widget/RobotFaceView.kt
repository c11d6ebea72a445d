/*
 * Draws an animated cyan robot face made of two rounded eyes and a mouth rounded only at the
 * bottom. Two endless 2000 ms linear animators share state with onDraw: one writes
 * animatedFraction to squint the eyes, the other moves currentFacePoint along the current
 * faceShape path, and each repeat swaps in the next path. Only the squint listener calls
 * invalidate, so both movements are redrawn at its pace. The animators start when the view is
 * attached and are cancelled when it is detached.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import cn.branonex.violationqueryverycool.widget.servicehelper.PathMidpoint
import cn.branonex.violationqueryverycool.widget.servicehelper.zigzag.FacePathGenerator

import com.dratetia.support.clutils.util.DensityUtils

class RobotFaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    //眼睛缩放动画的进度
    private var animatedFraction = 0f

    //组件的边长
    private var faceSize: Int = DensityUtils.dpToPx(400f)

    //绘制眼睛和嘴巴用的矩形
    private lateinit var faceRect: RectF

    //脸部移动的轨迹
    private lateinit var faceShape: FacePathGenerator

    //脸部在轨迹上的当前位置
    private lateinit var currentFacePoint: PathMidpoint

    private lateinit var path: Path

    /**
     * Its nine keyframes give eight 250 ms steps: the value stays 0 until 1250 ms, rises to 1 by
     * 1500 ms, holds until 1750 ms and falls back to 0 at 2000 ms, which makes one blink per
     * cycle.
     */
    private lateinit var fractionAnimator: ValueAnimator

    /**
     * Its six keyframes give five 400 ms steps: the value goes from 0 to the path length by 400
     * ms, holds until 800 ms, returns to 0 by 1200 ms, then rests at 0 for the last 800 ms.
     */
    private lateinit var pathAnimator: ValueAnimator

    private val fractionUpdateListener = ValueAnimator.AnimatorUpdateListener {
        this@RobotFaceView.animatedFraction = it.animatedValue as Float
        invalidate()
    }

    private val pathUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        val l = animation.animatedValue as Float
        // getPosTan pins the distance to the measured length, and the keyframes keep the first
        // path's length. A later, shorter path therefore stops at its end rather than going past
        // it.
        currentFacePoint.measure.getPosTan(
            l,
            currentFacePoint.position,
            currentFacePoint.tangent
        )
    }

    /**
     * Path.addRoundRect reads these as x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the mouth's bottom corners are rounded.
     */
    private val cornerRadii = floatArrayOf(
        0f,
        0f,
        0f,
        0f,
        50f,
        50f,
        50f,
        50f
    )

    private val animationDuration = 2000


    init {
        paint.isAntiAlias = true

        faceRect = RectF(0f, 0f, 0f, 0f)


        faceShape = FacePathGenerator(DensityUtils.dpToPx(150f))
        currentFacePoint = PathMidpoint(faceShape.nextPath())

        path = Path()

        //眼睛缩放动画
        fractionAnimator =
            ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = animationDuration.toLong()
                repeatCount = ValueAnimator.INFINITE
            }

        //沿轨迹移动脸部的动画
        pathAnimator =
            ValueAnimator.ofFloat(
                0f,
                currentFacePoint.measure.length,
                currentFacePoint.measure.length,
                0f,
                0f,
                0f
            ).apply {
                duration = animationDuration.toLong()
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationRepeat(animation: Animator) {
                        super.onAnimationRepeat(animation)
                        // Resets the measured path on every cycle so that position and tangent
                        // follow the next faceShape path.
                        currentFacePoint.setPath(faceShape.nextPath())
                    }
                })
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The incoming specs are ignored: the height is always half the width, for example 200 px
        // for a 400 px faceSize.
        setMeasuredDimension(faceSize, (faceSize * 1.5 / 3).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.parseColor("#00e7ff")

        // On the 300-unit grid the eye box is 18 units wide, with its top at 78 + 14f and its
        // bottom at 110 − 14f. So f = 0 gives a height of 32 units and f = 1 squints it to 4. The
        // path position is doubled before it is added.
        val startLeftEyeX = 115f * faceSize.toFloat() / 300 + currentFacePoint.position[0] * 2f
        val startLeftEyeY =
            88f * faceSize.toFloat() / 300 + currentFacePoint.position[1] * 2f - 10f * faceSize.toFloat() / 300 + animatedFraction * 14f * faceSize.toFloat() / 300
        val endLeftEyeX = 133f * faceSize.toFloat() / 300 + currentFacePoint.position[0] * 2f
        val endLeftEyeY = 120f * faceSize.toFloat() / 300 + currentFacePoint.position[1] * 2f - 10f * faceSize.toFloat() / 300 - animatedFraction * 14f * faceSize.toFloat() / 300
        faceRect.set(
            startLeftEyeX - 10f * faceSize.toFloat() / 300,
            startLeftEyeY,
            endLeftEyeX - 10f * faceSize.toFloat() / 300,
            endLeftEyeY
        )
        canvas.drawRoundRect(faceRect, 50f, 50f, paint)
        // The right eye is the same box moved 75 units to the right; its corner radii stay at a
        // fixed 50 px.
        faceRect.offset(75f * faceSize / 300, 0f)
        canvas.drawRoundRect(faceRect, 50f, 50f, paint)

        // path is reused across frames, so it must be cleared before the mouth is added.
        path.reset()

        var startmouthX = 150f * faceSize.toFloat() / 300 + currentFacePoint.position[0] * 2f
        var startmouthY = 102f * faceSize.toFloat() / 300 + currentFacePoint.position[1] * 2f
        var endmouthX = 170f * faceSize.toFloat() / 300 + currentFacePoint.position[0] * 2f
        var endmouthY = 120f * faceSize.toFloat() / 300 + currentFacePoint.position[1] * 2f - 10f * faceSize.toFloat() / 300
        // The mouth box spans 140 to 160 units across and 92 to 110 down, shifted by the same path
        // offset as the eyes.
        faceRect.set(
            startmouthX - 10f * faceSize.toFloat() / 300,
            startmouthY - 10f * faceSize.toFloat() / 300,
            endmouthX - 10f * faceSize.toFloat() / 300, endmouthY
        )
        path.addRoundRect(faceRect, cornerRadii, Path.Direction.CCW)
        canvas.drawPath(path, paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fractionAnimator.addUpdateListener(fractionUpdateListener)
        pathAnimator.addUpdateListener(pathUpdateListener)
        fractionAnimator.start()
        pathAnimator.start()
    }

    /**
     * The update listeners are removed here and added again when the view is attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fractionAnimator.cancel()
        pathAnimator.cancel()
        fractionAnimator.removeAllUpdateListeners()
        pathAnimator.removeAllUpdateListeners()
    }
}
