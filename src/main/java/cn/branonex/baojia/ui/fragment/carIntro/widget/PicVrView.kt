/*
 * Shows a sequence of images as a drag-to-rotate view that first plays once as an automatic sweep.
 * The URLs go to BitmapLoader.preloadImages; once it reports a non-empty list, the first image is
 * shown and a ValueAnimator counts the index down from the last image to 0 in 800 ms. A touch
 * stops the sweep, and horizontal drags then step the index one image at a time. The animator and
 * the drag handling share currentIndex, so dragging picks up wherever the sweep stopped.
 */
package cn.branonex.baojia.ui.fragment.carIntro.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import cn.branonex.baojia.R
import cn.branonex.baojia.utils.BitmapLoader
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.abs

class PicVrView : FrameLayout {


    private val imageLoader = BitmapLoader()
    private var animator: ValueAnimator? = null
    private var picUrls: List<String>? = null
    private val imageView: ImageView
    private var currentIndex: Int = 0
    private var downX: Int = 0
    private var lastX: Int = 0
    /**
     * Sum of horizontal move deltas since the last step; it is reset to 0 after each step.
     */
    private var accumulatedDx: Int = 0
    private val touchSlop: Int = DensityUtils.dpToPx(8f)

    constructor(context: Context) : super(context) {
        imageView = LayoutInflater.from(context).inflate(R.layout.bj_widget_vr_img, this, true).findViewById(R.id.img_main)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imageView = LayoutInflater.from(context).inflate(R.layout.bj_widget_vr_img, this, true).findViewById(R.id.img_main)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        imageView = LayoutInflater.from(context).inflate(R.layout.bj_widget_vr_img, this, true).findViewById(R.id.img_main)
    }

    fun setImageUrls(urls: Array<String>?) {
        if (urls.isNullOrEmpty()) {
            return
        }

        // The first callback shows any bitmap it is given. The second receives the URL list, and
        // only a non-empty list starts the view.
        imageLoader.preloadImages(urls, { bitmap ->
            imageView.setImageBitmap(bitmap)
        }, { preloadUrls ->
            if (preloadUrls.isNotEmpty()) {
                imageLoader.loadImage(preloadUrls[0]) { bitmap ->
                    imageView.setImageBitmap(bitmap)
                }
                // Must be set before startAnimator, which sizes its range from picUrls.
                picUrls = preloadUrls
                startAnimator()
            }
        })
    }

    private fun startAnimator() {
        animator?.cancel()
        // With 36 URLs the sweep runs from 35 down to 0; with one URL it stays at 0.
        animator = ValueAnimator.ofInt((picUrls?.size ?: 0) - 1, 0)
        animator?.interpolator = LinearInterpolator()
        animator?.duration = 800 // 800ms一个周期
        animator?.addUpdateListener { valueAnimator ->
            currentIndex = valueAnimator.animatedValue as Int
            // 使用BitmapLoader加载当前索引的图片
            picUrls?.let { urls ->
                imageLoader.loadImage(urls[currentIndex]) { bitmap ->
                    imageView.setImageBitmap(bitmap)
                }
            }
        }
        animator?.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any touch ends the sweep for good, because nothing restarts it.
        animator?.cancel()
        if (event.getPointerId(event.actionIndex) != 0) {
            // 非手指1的操作不处理
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x.toInt()
                    // A lastX of 0 marks that no move has happened yet, so the first move measures
                    // from downX.
                    lastX = 0
                }

                MotionEvent.ACTION_MOVE -> {
                    if (lastX == 0) {
                        lastX = downX
                    }
                    var dx = event.x.toInt() - lastX
                    accumulatedDx += dx
                    // With a 16 px slop, three 6 px moves sum to 18 and cause one step; the
                    // remainder is dropped.
                    if (abs(accumulatedDx) > touchSlop) {
                        // A positive total means a drag to the right, which advances the index.
                        setNextCirclePosition(accumulatedDx > 0)
                        accumulatedDx = 0
                    }
                    lastX = event.x.toInt()
                }
            }
        }
        // Stops the parent from taking over the gesture.
        parent.requestDisallowInterceptTouchEvent(true)
        return true
    }

    private fun setNextCirclePosition(next: Boolean) {
        val urls = picUrls ?: return
        if (next) {
            // The index wraps at both ends: with 36 URLs, index 35 goes to 0 and index 0 goes back
            // to 35.
            if (currentIndex >= urls.size - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
        } else {
            if (currentIndex <= 0) {
                currentIndex = urls.size - 1
            } else {
                currentIndex--
            }
        }
        // 使用BitmapLoader加载图片
        imageLoader.loadImage(urls[currentIndex]) { bitmap ->
            imageView.setImageBitmap(bitmap)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener stops any further image loads after the view is detached.
        animator?.removeAllUpdateListeners()
        animator?.cancel()
    }
}
