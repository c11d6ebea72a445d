/*
 * Shows a remote operation icon that slides partly off the right edge and back on taps. Once the
 * bound lifecycle is created, fetchAd requests the icon data by id, loadImage sizes the view and
 * loads the picture with Glide, and only a successful load calls show. show reveals the view after
 * half a second and starts the slide-out two seconds later. From then on, taps alternate between
 * sliding back in (inAnim) and passing the click to a ClickHandler, and each slide-in schedules
 * the next slide-out. Every delayed step runs through one main-thread handler, which the owner's
 * destroy event clears along with the pending request.
 */
package com.dratetia.support.cloperationview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 向右侧滑动并出去的图标
 */
class SlideOperationView : AppCompatImageView {

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Width in pixels given to the view once an image arrives; it comes from the default-width
     * attribute and falls back to 50dp.
     */
    private val defaultWidth: Int
    /**
     * Set on the first pause and never reset here, so every resume after that calls show again.
     */
    private var paused = false

    private val providerName: String?
    private var link: String? = null
    private var adId: String? = null
    /**
     * Cleared when the first slide-out starts, so show does nothing afterwards and later cycles
     * come only from taps.
     */
    private var canShow = true

    /**
     * Built on first use because it reads layoutParams, which must then be MarginLayoutParams or
     * the cast throws; the slide distance is fixed at that moment.
     */
    private val inAnim: Animator by lazy {
        buildInAnim()
    }
    private val outAnim: Animator by lazy {
        buildOutAnim()
    }

    /**
     * Main-looper handler, so the delayed reveal and slide steps run on the UI thread and
     * ON_DESTROY can drop them all at once.
     */
    private val handler: Handler

    /**
     * Resolved on the first click, so a bad provider name is not seen until then.
     */
    private val provider: ClickHandler by lazy {
        createProvider()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,
        attrs,
        defStyle) {
        // Stays hidden until an image has loaded and show has run.
        visibility = View.GONE
        val ar = context.obtainStyledAttributes(attrs,
            R.styleable.ClOperationView_AdView,
            defStyle,
            0)
        defaultWidth = ar.getDimensionPixelSize(
            R.styleable.ClOperationView_AdView_cloperationview_default_width,
            DensityUtils.dpToPx(50f)
        )
        providerName =
            ar.getString(R.styleable.ClOperationView_AdView_cloperationview_provider)
        adId = ar.getString(R.styleable.ClOperationView_AdView_cloperationview_icon_id)
        handler = Handler(Looper.getMainLooper())
        // Recycled only after every attribute has been read.
        ar.recycle()
    }

    /**
     * Fetches again only if a request was already started; otherwise the new id waits for
     * ON_CREATE.
     */
    fun setId(id: String) {
        this.adId = id
        if (this.call != null) {
            fetchAd()
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        // A LifecycleRegistry replays missed events to a new observer, so binding after creation
        // still triggers the fetch.
        lifecycleOwner.lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        this@SlideOperationView.fetchAd()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        if (paused) {
                            this@SlideOperationView.show()
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        paused = true
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // Cancels the icon request and removes any pending reveal or slide-out.
                        call?.cancel()
                        handler.removeCallbacksAndMessages(null)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private var call: Call<ClOperationAdModel>? = null

    private var onShown: (() -> Unit)? = null

    /**
     * Timing example: the view becomes visible 500 ms after the call, and the slide-out begins at
     * 2,500 ms.
     */
    private fun show() {
        if (!canShow) {
            return
        }
        handler.postDelayed({
            this.visibility = View.VISIBLE
            this.setOnClickListener {
                provider.handleClick(
                    this.context,
                    link,
                    adId
                )
            }
            onShown?.invoke()
            handler.postDelayed({
                outAnim.start()
                canShow = false
            }, 2_000L)
        }, 500L)
    }

    private fun createProvider(): ClickHandler {
        // A missing or blank provider name uses DefaultOperationProvider.
        if (providerName == null || providerName!!.isBlank()) {
            return DefaultOperationProvider()
        }
        // The named class needs a public no-argument constructor and must implement
        // ClickHandler; any failure here falls back to the default provider.
        val provider =
            kotlin.runCatching {
                Class.forName(providerName)
                    .getConstructor()
                    .newInstance() as ClickHandler
            }.getOrNull()
        if (null != provider) {
            return provider
        }
        // 发生了异常
        return DefaultOperationProvider()
    }

    /**
     * Moves the view right by half its width plus its right margin; for example, width 150 and
     * rightMargin 20 give 95px. OvershootInterpolator goes past that value before settling, over
     * one second.
     */
    private fun buildOutAnim(): Animator {
        val anim =
            ValueAnimator.ofFloat(0f,
                layoutParams.width / 2f + (layoutParams as ViewGroup.MarginLayoutParams).rightMargin)
        anim.addUpdateListener {
            translationX = it.animatedValue as Float
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // The view stays unclickable while moving. The setOnClickListener call in
                // onAnimationEnd makes it clickable again.
                isClickable = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Jumping to the end still runs onAnimationEnd, so the next click listener is
                // always installed.
                anim.end()
            }

            override fun onAnimationEnd(animation: Animator?) {
                // While tucked away, a tap slides the icon back in instead of opening the link.
                setOnClickListener {
                    inAnim.start()
                }
            }
        })
        anim.interpolator = OvershootInterpolator()
        anim.duration = 1_000L
        return anim
    }

    /**
     * Mirror of buildOutAnim, running from the same offset back to 0 in 500 ms.
     */
    private fun buildInAnim(): Animator {
        val anim = ValueAnimator.ofFloat(
            layoutParams.width / 2f + (layoutParams as ViewGroup.MarginLayoutParams).rightMargin,
            0f
        )
        anim.addUpdateListener {
            translationX = it.animatedValue as Float
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                isClickable = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                anim.end()
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Once back in place, a tap goes to the provider again, and 2 s later the icon
                // slides out, repeating the cycle.
                setOnClickListener {
                    provider.handleClick(this@SlideOperationView.context,
                        link,
                        adId)
                }

                handler.postDelayed({
                    outAnim.start()
                }, 2_000)
            }
        })
        anim.interpolator = OvershootInterpolator()
        anim.duration = 500L
        return anim
    }

    private fun fetchAd() {
        // Without an id no request is made, and call stays null, so setId will not refetch.
        if (adId.isNullOrEmpty()) {
            return
        }
        val op = ApiClient.createService(OperationApi::class.java)
        val icon = op.getIcon(adId)
        // Kept so ON_DESTROY can cancel the request and setId knows a fetch has happened.
        this@SlideOperationView.call = icon
        icon?.enqueue(object : Callback<ClOperationAdModel> {
            // Failures are ignored, so the view stays GONE.
            override fun onFailure(call: Call<ClOperationAdModel>?, e: Throwable?) {
            }

            override fun onResponse(call: Call<ClOperationAdModel>?,
                                    response: Response<ClOperationAdModel>?) {
                val body = response?.body()
                val data = body?.data
                // Stops before touching the view if ImageUtils rejects the context.
                if (!ImageUtils.isContextValid(context)) {
                    return
                }
                if (data == null) {
                    return
                }
                // Stored for the click handler, which receives it together with adId.
                this@SlideOperationView.link = data.link
                loadImage(data.url)
            }
        })
    }

    private fun loadImage(url: String) {
        val size = ImageUtils.parseImageSize(url)
        // Keeps the image's aspect ratio at defaultWidth; for example, 150px wide and a 300x600
        // image give a height of 150*600/300 = 300.
        val height = (defaultWidth * size.height / size.width).toInt()
        val lp: ViewGroup.LayoutParams = this.layoutParams
        lp.width = defaultWidth
        // A computed height of 0 keeps the existing layout height.
        if (height != 0) {
            lp.height = height
        }
        this@SlideOperationView.layoutParams = lp
        Glide
            .with(this@SlideOperationView.context.applicationContext)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?,
                                         model: Any?,
                                         target: Target<Drawable>,
                                         isFirstResource: Boolean): Boolean {
                    this@SlideOperationView.visibility = View.GONE
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(resource: Drawable,
                                             model: Any,
                                             target: Target<Drawable>,
                                             dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    if (!ImageUtils.isContextValid(context)) {
                        return false
                    }
                    // The icon is only revealed after its drawable is ready, so it never appears
                    // empty.
                    this@SlideOperationView.show()
                    return false
                }

            })
            .into(this)
    }
}
