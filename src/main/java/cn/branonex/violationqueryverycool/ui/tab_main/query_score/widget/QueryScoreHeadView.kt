/*
 * A pull-to-refresh header that follows the drag of a PtrFrameLayout. While the header is pulled,
 * its icon turns in proportion to the pull, and a progress view grows or shrinks by the same pixel
 * distance. When the frame starts refreshing, the icon spins until onUIRefreshComplete clears the
 * animation. Every constructor runs initView, so the lateinit views and the animation exist before
 * any PtrUIHandler callback can use them.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_score.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import cn.branonex.violationqueryverycool.R
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator

class QueryScoreHeadView : FrameLayout, PtrUIHandler {

    private lateinit var refreshIcon: ImageView
    private lateinit var progressBase: View
    private lateinit var rotateAnimation: RotateAnimation

    override fun onUIPositionChange(frame: PtrFrameLayout?, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {
        // currentPercent is the pull as a share of the header height, so 0.5 turns the icon 180
        // degrees and 1.0 gives one full turn; pulling further keeps turning past 360.
        refreshIcon.rotation = 360 * ptrIndicator.currentPercent
        val lp = progressBase.layoutParams
        // The height changes by the movement since the previous callback, so it grows on the way
        // down and shrinks on the way back. For example, lastPosY 40 and currentPosY 55 add 15 px.
        // Assigning layoutParams again makes the view lay out with the new height.
        lp.height += ptrIndicator.currentPosY - ptrIndicator.lastPosY
        progressBase.layoutParams = lp
    }

    override fun onUIReset(frame: PtrFrameLayout?) {
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout?) {
        refreshIcon.clearAnimation()
    }

    override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {
    }

    override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
        refreshIcon.startAnimation(rotateAnimation)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.query_score_head, this)
        progressBase = findViewById(R.id.query_score_progress_view)
        refreshIcon = findViewById(R.id.query_score_refresh_icon)

        // 动画
        rotateAnimation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // One turn per second with a linear interpolator and infinite RESTART repeats gives a
        // steady spin that lasts until clearAnimation is called.
        rotateAnimation.duration = 1000
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatMode = Animation.RESTART
        rotateAnimation.repeatCount = Animation.INFINITE
    }
}
