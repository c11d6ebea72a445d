/*
 * Serves as the pull-to-refresh header: the pull framework calls its PtrUIHandler callbacks, and
 * each position change moves three views by the distance pulled since the previous callback.
 * Construction inflates the layout and sets up a one-second linear spin that repeats until
 * cleared. A refresh start runs the spin on the icon, and completion stops it. onMeasure caches
 * the header height so the top background can be sized from it. bindView, which the caller must
 * assign before the first drag, is pushed down through its top margin.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget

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

/**
 * 下拉刷新头部：下拉时拉伸顶部背景和进度区域，并按下拉比例旋转刷新图标
 */
public class SellCarHeadView : FrameLayout, PtrUIHandler {

    /**
     * The three constructors repeat the same setup. The refreshAnimation property initializer has
     * already run when this body executes, so its settings can be applied here.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.sell_car_head, this)
        topBgImage = findViewById(R.id.sell_car_top_bg)
        progressView = findViewById(R.id.sell_car_progress_view)
        refreshIcon = findViewById(R.id.sell_car_refresh_icon)
        refreshAnimation.duration = 1000
        refreshAnimation.interpolator = LinearInterpolator()
        refreshAnimation.repeatMode = Animation.RESTART
        refreshAnimation.repeatCount = Animation.INFINITE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), R.layout.sell_car_head, this)
        topBgImage = findViewById(R.id.sell_car_top_bg)
        progressView = findViewById(R.id.sell_car_progress_view)
        refreshIcon = findViewById(R.id.sell_car_refresh_icon)
        refreshAnimation.duration = 1000
        refreshAnimation.interpolator = LinearInterpolator()
        refreshAnimation.repeatMode = Animation.RESTART
        refreshAnimation.repeatCount = Animation.INFINITE
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.sell_car_head, this)
        topBgImage = findViewById(R.id.sell_car_top_bg)
        progressView = findViewById(R.id.sell_car_progress_view)
        refreshIcon = findViewById(R.id.sell_car_refresh_icon)
        refreshAnimation.duration = 1000
        refreshAnimation.interpolator = LinearInterpolator()
        refreshAnimation.repeatMode = Animation.RESTART
        refreshAnimation.repeatCount = Animation.INFINITE
    }

    /**
     * Turns a full circle about the icon's own centre, at half its width and half its height.
     */
    private val refreshAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
    private val topBgImage: ImageView
    private val progressView: View
    private val refreshIcon: ImageView
    /**
     * Holds the header height from the latest measure pass, and stays zero until the first one.
     */
    private var measuredHeight = 0
    /**
     * Must be set before any position change and must carry MarginLayoutParams, or
     * onUIPositionChange throws.
     */
    public lateinit var bindView: View

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredHeight = getMeasuredHeight()
    }

    override fun onUIReset(ptrFrameLayout: PtrFrameLayout?) {

    }

    override fun onUIRefreshPrepare(ptrFrameLayout: PtrFrameLayout?) {

    }

    override fun onUIRefreshBegin(ptrFrameLayout: PtrFrameLayout?) {
        refreshIcon.startAnimation(refreshAnimation)
    }

    override fun onUIRefreshComplete(ptrFrameLayout: PtrFrameLayout?) {
        refreshIcon.clearAnimation()
    }

    override fun onUIPositionChange(ptrFrameLayout: PtrFrameLayout?, isUnderTouch: Boolean,
                                    status: Byte, ptrIndicator: PtrIndicator) {
        // Drag progress drives the turn, so a currentPercent of 0.5 shows the icon at 180 degrees.
        refreshIcon.rotation = ptrIndicator.currentPercent * 360f

        val lp = progressView.layoutParams
        // Only the step since the last callback is added, so the height accumulates: moving from
        // posY 100 to 120 adds 20 px to the previous height.
        lp.height = ptrIndicator.currentPosY - ptrIndicator.lastPosY + lp.height
        progressView.layoutParams = lp

        val lp1 = bindView.layoutParams as MarginLayoutParams
        lp1.topMargin = ptrIndicator.currentPosY - ptrIndicator.lastPosY + lp1.topMargin
        bindView.layoutParams = lp1

        val bgLp = topBgImage.layoutParams
        // This one does not accumulate, because the step is added to the cached header height:
        // from 100 to 120 the background becomes measuredHeight + 20.
        bgLp.height = ptrIndicator.currentPosY - ptrIndicator.lastPosY + measuredHeight
        topBgImage.layoutParams = bgLp
    }

}
