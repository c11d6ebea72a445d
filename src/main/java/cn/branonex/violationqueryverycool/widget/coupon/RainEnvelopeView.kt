/*
 * Runs a falling-envelope game overlay inside an Activity. The constructor loads pop data from
 * PopupImageLoader, inflates the layout and starts a Timer whose ticks post spawnEnvelope to the
 * main thread every 150 ms. Each spawned EnvelopeView slides diagonally down-left across the
 * screen and is removed at the end of its path, while taps on it raise openCount, which
 * getOpenCount reports. startCountDown then runs a once-per-second countdown that stops spawning
 * at 2 and, at 0, fires its first callback and slides the bottom image away, firing the second
 * callback when that slide ends.
 */
package cn.branonex.violationqueryverycool.widget.coupon

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.PopInfo
import com.dratetia.support.clutils.util.DensityUtils
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 *  雨滴跳跃View
 */
class RainEnvelopeView(context: Context) : FrameLayout(context){

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Incremented by each envelope's click listener; it is never reset.
     */
    private var openCount = 0

    // 每行高度
    private var rowHeight: Int = 0

    // 初始倒计时
    private var countDown: Int = 0

    private var config: PopInfo? = null

    private lateinit var mainView : View
    private lateinit var contentView : FrameLayout
    private lateinit var closeView : ImageView
    private lateinit var countDownView : TextView
    private lateinit var bottomView : ImageView
    /**
     * Vertical band for the next envelope, cycling 1, 2, 3, 4, 0, 1 and so on with columnCount 5.
     */
    private var column = 1
    private var columnCount = 5
    var t : Timer? = null

    init {
        init()
    }

    private fun init(){

        val localDisplayMetrics = DisplayMetrics()
        val redPackage = PopupImageLoader.getInstance().getPopData()
        // Without pop data there is nothing to draw, so the host Activity is closed and no timer
        // is started.
        if (redPackage == null) {
            (context as Activity).finish()
            return
        }

        this@RainEnvelopeView.config = redPackage

        val wm = (context as Activity).windowManager
        wm.defaultDisplay.getMetrics(localDisplayMetrics)
        screenWidth = localDisplayMetrics.widthPixels
        screenHeight = localDisplayMetrics.heightPixels
        // Splits the screen height into columnCount bands of equal height, one per spawn position.
        rowHeight = screenHeight / columnCount

        mainView = LayoutInflater.from(context).inflate(R.layout.widget_re_game_rain_drop, this@RainEnvelopeView, true)
        contentView = mainView.findViewById(R.id.fl_content)
        countDownView = mainView.findViewById(R.id.tv_count_down)
        closeView = mainView.findViewById(R.id.iv_close)
        bottomView = mainView.findViewById(R.id.iv_bottom)

        val pop = PopupImageLoader.getInstance().getPopData()
        if (pop != null){
            var bitmap = pop.img_background_gameBitmap
            if (bitmap != null){
                bottomView.setImageBitmap(bitmap)
            }
        }

        // The close button logs an event and finishes the host Activity.
        closeView.setOnClickListener {
            if (context != null){
                EventLogger.logEventWithKey(context, "", "")

                (context as Activity).finish()
            }
        }

        startTimer()
    }

    private fun startTimer(){
        t = Timer()
        // Timer callbacks run on a background thread, so each tick is posted to the main looper
        // before touching views; the first tick comes after 100 ms.
        t?.schedule(object : TimerTask(){
            override fun run() {
                Handler(Looper.getMainLooper()).post(Runnable {
                    spawnEnvelope()
                })
            }
        }, 100, 150)
    }

    /**
     * 创建一个雨滴View并且完成动画
     */
    private fun spawnEnvelope() {
        val envelopeView = EnvelopeView(context)

        val item = getPackageImg()
        if (item != null){
            envelopeView.bindData(item, config?.img_unfolding_gameBitmap)
        }
        envelopeView.setOnEnvelopeClickListener {
            openCount ++
        }
        contentView.addView(envelopeView)

        val vWidth = DensityUtils.dpToPx(116f)// 雨滴大小
        val vHeight = DensityUtils.dpToPx(109f)// 雨滴大小
        val params = FrameLayout.LayoutParams(vWidth, vHeight)
        // Starts half a screen width above the band because the envelope drops as far as it moves
        // left. With height 2000, width 1000 and rowHeight 400, column 1 gives -100..300 and
        // column 4 gives 1100..1500.
        val topMargin = randomBetween(0 - (screenWidth / 2) + (column * rowHeight), screenHeight - (screenWidth / 2) - ((columnCount-1-column) * rowHeight))
        // Every envelope starts just beyond the right edge.
        val leftMargin = (screenWidth)
        if (++column == columnCount) {
            column = 0
        }
        params.setMargins(leftMargin, topMargin, 0, 0)
        envelopeView.layoutParams = params
        // A single value drives both axes: it is subtracted from the left margin and added to the
        // top margin, giving a 45-degree path that ends once the view's 116dp width has passed the
        // left edge.
        val animator = ValueAnimator.ofInt(0, leftMargin + DensityUtils.dpToPx(116f))
        // Random duration between 2000 and 3000 ms, so envelopes fall at different speeds.
        animator.duration = (3000 - randomBetween(0, 1000)).toLong()
        animator.addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            // Detaches the view on the final frame; the parent check limits removal to a view that
            // is still attached.
            if (currentValue == leftMargin + DensityUtils.dpToPx(116f) && envelopeView.parent != null) {
                envelopeView.clearAnimation()
                contentView.removeView(envelopeView)
            }
            params.setMargins(leftMargin - currentValue, topMargin + currentValue, 0, 0)
            envelopeView.layoutParams = params
        }
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * 在指定范围内获取一个数字
     */
    private fun randomBetween(min: Int, max: Int): Int {
        // Both bounds are inclusive; for example, (0, 2) returns 0, 1 or 2.
        return Random().nextInt(max - min + 1) + min
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(countDown : Int, countDownListener: () -> Unit, bottomAnimEndListener: () -> Unit){
        this@RainEnvelopeView.countDown = countDown
        countDown(countDownListener, bottomAnimEndListener)
    }

    private fun countDown(countDownListener: () -> Unit, bottomAnimEndListener: () -> Unit){
        // A value of 0 skips the number display and goes straight to the end callbacks.
        if (this@RainEnvelopeView.countDown == 0) {
            countDownListener()
            onTick(bottomAnimEndListener)
            return
        }

        // Stops new envelopes two seconds before the end so the ones already falling can clear the
        // screen.
        if (this@RainEnvelopeView.countDown == 2){
            t?.cancel()
        }

        countDownView.text = this@RainEnvelopeView.countDown.toString()
        val animSet = AnimatorSet()
        val objectAnimator1 = ObjectAnimator.ofFloat(countDownView, "alpha", 1.0f, 0.1f)
        objectAnimator1.duration = 999
        val objectAnimator2 = ObjectAnimator.ofFloat(countDownView, "alpha", 0.1f, 1.0f)
        objectAnimator2.duration = 1
        // On the last number the text only fades out, with no snap back to full opacity before the
        // end.
        if (this@RainEnvelopeView.countDown - 1 == 0) {
            animSet.play(objectAnimator1)
        } else {
            animSet.play(objectAnimator1).before(objectAnimator2)
        }
        animSet.start()
        // Re-enters countDown after one second with the value decremented, so the calls form a
        // chain that stops at 0.
        Handler().postDelayed({
            this@RainEnvelopeView.countDown = this@RainEnvelopeView.countDown - 1
            countDown(countDownListener, bottomAnimEndListener)
        }, 1000)
    }

    /**
     * 底部弹窗动画
     */
    private fun onTick(listener: () -> Unit){
        // 底部弹窗动画
        val anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom)
        // Overrides the duration set in the animation resource.
        anim.duration = 1000
        anim.setAnimationListener(AnimationEndListener(listener))
        bottomView.startAnimation(anim)
    }

    /**
     * 获取自定义红包信息
     */
    private fun getPackageImg() : PopInfo.EnvelopeItem?{
        if (null != config || (null != config?.img_envelopes_game)) {
            // Chooses a random envelope from the configured list, with indices running from 0 to
            // size minus 1.
            return config?.img_envelopes_game?.get(randomBetween(0, (config?.img_envelopes_game?.size ?: 1) - 1))
        }

        return null
    }

    /**
     * 获取已开启红包数量
     */
    fun getOpenCount() : Int{
        return openCount
    }

    /**
     * Wraps a lambda so that only the end of the animation triggers it; the start and repeat
     * events are ignored.
     */
    class AnimationEndListener(listener: () -> Unit) : Animation.AnimationListener {

        private var listener : (() -> Unit)? = null
        init {
            this.listener = listener
        }

        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            listener?.let { it() }
        }
    }
}
