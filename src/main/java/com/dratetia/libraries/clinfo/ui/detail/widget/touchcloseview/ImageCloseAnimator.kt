/*
 * Animates a copy of an image from the visible bounds of a start view onto the bounds of an end
 * view, using an overlay SimpleDraweeView added to a root FrameLayout. Both entry points measure
 * the start view's visible rectangle and size the overlay from the parsed image dimensions or from
 * that rectangle. They store the scale and translation in shared fields before animating them.
 * show runs at once and finishes the hosting Activity when the animation ends; showAnimated waits
 * for a posted pass on the end view, then removes the overlay and calls back.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.branonex.libries.topic.util.ImageUrls
import com.facebook.drawee.view.SimpleDraweeView

class ImageCloseAnimator {
    /**
     * Set by closeWithAnimation and cleared by CloseActivityRunnable after finishing; while true,
     * show and closeWithAnimation do nothing, though showAnimated does not check it.
     */
    var closing: Boolean = false
    var targetView: View? = null
    /**
     * Reused for each transition and overwritten by getGlobalVisibleRect, so these hold on-screen
     * visible bounds, not the views' full sizes.
     */
    private var sourceRect = Rect()
    private var targetRect = Rect()
    var imageView: SimpleDraweeView? = null
        private set
    var rootLayout: FrameLayout? = null
        private set
    /**
     * Derived per transition and read by both animators; the translations move the overlay's
     * centre onto the target's centre.
     */
    private var translationX: Float = 0.toFloat()
    private var translationY: Float = 0.toFloat()
    private var scaleY: Float = 0.toFloat()
    private var scaleX: Float = 0.toFloat()
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    private var targetWidth: Int = 0
    private var targetHeight: Int = 0
    private val interpolator = DecelerateInterpolator()
    private val duration: Long = 350

    fun show(startView: View?, endView: View?, rootView: FrameLayout, img: String?) {
        prepareTransition(startView, endView, rootView, img)
    }

    // 真正执行动画的
    fun showAnimated(startView: View?, endView: View?, rootView: FrameLayout, img: String?, end: () -> Unit) {
        rootLayout = rootView
        startView?.getGlobalVisibleRect(sourceRect)
        // top margin of the overlay image inside the root layout
        var imageTop = 0
        imageView = SimpleDraweeView(rootView.context).apply {
            rootView.addView(this)
            setImageURI(img)
            val size = ImageUrls.parseSize(img)
            // Without a positive parsed size the overlay takes the source view's visible size and
            // position, so the scale below divides by that size.
            if (size.x > 0 && size.y > 0) {
                imageWidth = sourceRect.right - sourceRect.left
                // Keeps the parsed aspect ratio at the source width: a 300 px wide source with a
                // 600x400 image gives a 200 px tall overlay.
                imageHeight = (imageWidth * 1.0f / size.x * size.y).toInt()
                val lp = FrameLayout.LayoutParams(imageWidth, imageHeight)
                val lp_y = IntArray(2)
                startView?.getLocationInWindow(lp_y)
                // A window position above the visible top means the start view is clipped at the
                // top, so the overlay is raised to end at the visible bottom: visible top 100,
                // visible height 150 and overlay height 200 give a top of 50.
                imageTop = if (startView != null && lp_y[1] < sourceRect.top) sourceRect.top - (imageHeight - sourceRect.height()) else sourceRect.top
                lp.setMargins(sourceRect.left, imageTop, 0, 0)
                layoutParams = lp
            } else {
                imageWidth = sourceRect.width()
                imageHeight = sourceRect.height()
                imageTop = sourceRect.top
                val lp = FrameLayout.LayoutParams(imageWidth, imageHeight)
                lp.setMargins(sourceRect.left, imageTop, 0, 0)
                layoutParams = lp
            }
        }
        // Posting defers measuring until the end view has been laid out; with a null end view
        // nothing is posted, so no animation runs and end is never called.
        endView?.post {
            endView.getGlobalVisibleRect(targetRect)
            targetView = endView
            targetWidth = targetRect.width()
            targetHeight = targetRect.height()
            // Scales to the end view's visible size; the animator scales around the default centre
            // pivot, which is why the translation is measured between centres.
            scaleX = targetWidth.toFloat() / imageWidth
            scaleY = targetHeight.toFloat() / imageHeight
            // Difference of horizontal centres: a target centred at 540 and a source centred at
            // 200 give 340.
            translationX = (targetRect.left + (targetRect.right - targetRect.left) / 2 - (sourceRect.left + (sourceRect.right - sourceRect.left) / 2)).toFloat()
            // Uses imageTop rather than the source top, so a raised overlay is measured from where
            // it was actually placed.
            translationY = (targetRect.top + (targetRect.bottom - targetRect.top) / 2 - (imageTop + imageHeight / 2)).toFloat()
            animateOut(end)
        }
    }

    private fun prepareTransition(startView: View?, endView: View?, rootView: FrameLayout?, img: String?) {
        // Nothing is added or animated without both views or while a close is running.
        if (endView == null || startView == null || closing) {
            return
        }
        rootLayout = rootView
        startView.getGlobalVisibleRect(sourceRect)
        imageView = SimpleDraweeView(rootView?.context).apply {
            rootView!!.addView(this)
            setImageURI(img)
            val size = ImageUrls.parseSize(img)
            if (size.x > 0 && size.y > 0) {
                imageWidth = sourceRect.right - sourceRect.left
                imageHeight = (imageWidth * 1.0f / size.x * size.y).toInt()
                val lp = FrameLayout.LayoutParams(imageWidth, imageHeight)
                lp.setMargins(sourceRect.left, sourceRect.top, 0, 0)
                layoutParams = lp
            } else {
                imageWidth = sourceRect.width()
                imageHeight = sourceRect.height()
                val lp = FrameLayout.LayoutParams(imageWidth, imageHeight)
                lp.setMargins(sourceRect.left, sourceRect.top, 0, 0)
                layoutParams = lp
            }
        }
        endView.getGlobalVisibleRect(targetRect)
        targetView = endView
        // Unlike showAnimated, this path scales to the end view's full measured size, not only its
        // visible part.
        targetWidth = endView.width
        targetHeight = endView.height
        scaleX = targetWidth.toFloat() / imageWidth
        scaleY = targetHeight.toFloat() / imageHeight
        val lp_y = IntArray(2)
        endView.getLocationInWindow(lp_y)
        // When the end view is clipped at the top, subtracting its hidden height from the visible
        // top estimates its full top, so the overlay lands on the whole view's centre.
        val top = if (lp_y[1] < targetRect.top) targetRect.top - (endView.height - targetRect.height()) else targetRect.top
        translationX = (targetRect.left + (targetRect.right - targetRect.left) / 2 - (sourceRect.left + (sourceRect.right - sourceRect.left) / 2)).toFloat()
        // The overlay centre starts from sourceRect.top, because this path never raises the
        // overlay.
        translationY = top + targetHeight.toFloat() / 2 - (sourceRect.top + imageHeight / 2)
        closeWithAnimation()
    }

    // 退出动画
    private fun animateOut(onOutFinish: () -> Unit) {
        imageView?.run {
            animate()
                    .setInterpolator(interpolator)
                    .setDuration(duration)
                    .scaleX(this@ImageCloseAnimator.scaleX)
                    .scaleY(this@ImageCloseAnimator.scaleY)
                    .translationX(this@ImageCloseAnimator.translationX)
                    .translationY(this@ImageCloseAnimator.translationY)
                    .withEndAction {
                        // Detaches the overlay before the callback runs, so the root no longer
                        // holds it when end is invoked.
                        rootLayout?.removeView(imageView)
                        onOutFinish.invoke()
                    }
                    .start()


        }
    }

    // 退出图片预览
    private fun closeWithAnimation() {
        if (closing) {
            return
        }
        // Set before the animation starts, so a second call during the 350 ms run is ignored.
        closing = true
        imageView?.animate()
                ?.setInterpolator(interpolator)
                ?.setDuration(duration)
                ?.scaleX(scaleX)
                ?.scaleY(scaleY)
                ?.translationX(translationX)
                ?.translationY(translationY)
                ?.withEndAction(CloseActivityRunnable(imageView!!, this@ImageCloseAnimator))
                ?.start()
    }

    /**
     * 关闭图片预览
     * @param view 图片视图
     * @param animator 图片预览动画管理工具
     */
    private class CloseActivityRunnable(private val view: SimpleDraweeView, private val animator: ImageCloseAnimator) : Runnable {

        override fun run() {
            // The overlay was built from the root layout's context, so this cast needs that root
            // to belong to an Activity.
            val activity = view.context as Activity
            activity.finish()
            animator.closing = false
            // Passing 0 for both animations drops the window exit animation, leaving only the
            // overlay motion visible.
            activity.overridePendingTransition(0, 0)
        }
    }
}
