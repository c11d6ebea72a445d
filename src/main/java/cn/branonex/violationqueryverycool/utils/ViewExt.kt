/*
 * Kotlin extensions for views: null-tolerant toasts, sizing an ImageView's height to fit an image
 * scaled to the screen width less padding before loading it, an endless up-and-down float
 * animation that stops when its lifecycle owner is destroyed, and a string-based setImageURI.
 */
package cn.branonex.violationqueryverycool.utils

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo

/**
 * A null receiver shows nothing.
 */
fun Context?.showToast(text: CharSequence, isShort: Boolean = true) {
    this?.let {
        Toast.makeText(it, text, if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }
}

val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

/**
 * 根据图片的大小，和一个固定的宽度，计算宽高
 */
fun ImageView.showSizeUrl(url: String?, horizontalPadding: Float) {
    if (url != null) {
        // horizontalPadding is in dp and is converted to pixels before it is subtracted.
        val maxWidth: Float = DeviceInfo.getScreenWidth(context) - DensityUtils.dpToPx(horizontalPadding).toFloat()
        val byUrl = VersionParser.toJpegUrl(url)

        if (byUrl != null && !byUrl.isEmpty) {
            // Scales the image height by the ratio of available width to image width, e.g. 1000 px
            // available and a 500x300 image give 600 px; a non-positive result keeps the existing
            // height.
            val height = (maxWidth / byUrl.width.toFloat() * byUrl.height.toFloat()).toInt()
            if (height > 0) {
                layoutParams.height = height
            }
        }

        // The load goes ahead even when no image size was found.
        ImageLoader.load(
            context,
            ImageRequest.Builder()
                .url(url)
                .into(this)
                .build()
        )
    }
}

@JvmOverloads
fun View.floatAnimation(
    lifecycleOwner: LifecycleOwner,
    duration: Long = 800L,
    vararg values: Float = floatArrayOf(0f, DensityUtils.dpToPxFloat(6f)),
) {
    // The default values move the view from 0 down to 6 dp and back, repeating forever because of
    // REVERSE mode.
    val mAnimator = ValueAnimator.ofFloat(*values)
    mAnimator.addUpdateListener { animation -> translationY = animation.animatedValue as Float }
    mAnimator.interpolator = AccelerateInterpolator()
    mAnimator.duration = duration
    mAnimator.repeatCount = ValueAnimator.INFINITE
    mAnimator.repeatMode = ValueAnimator.REVERSE
    // Starting in post defers the animation until the view's queued message runs.
    post {
        mAnimator.start()
    }
    // Without this observer the infinite animator would keep running and keep a reference to the
    // view after the owner is destroyed.
    lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestory() {
            mAnimator.removeAllUpdateListeners()
            mAnimator.cancel()
        }
    })
}

fun ImageView.setImageURI(url: String?) {
    // A null url passes a null Uri to the member setImageURI.
    this.setImageURI(if (url != null) Uri.parse(url) else null)
}
