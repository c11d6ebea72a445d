/*
 * Shows a closable image banner. It starts hidden, fetches one ad from CouponApi shortly after it
 * is built, and appears only once the ad image has loaded. Data flows from requestAd to bindAd to
 * the Glide listener, which reveals the banner, starts the optional auto-hide timer from the ad's
 * lifetime and sets up click handling. For type "5" ads, a background loader also fills in a car
 * picture and template texts. Visibility GONE serves as the "not yet shown" flag that bindAd and
 * the Glide callback check. When a BannerActionListener is present, it replaces the built-in show
 * and close animations.
 */
package cn.branonex.violationqueryverycool.widget.aibanner

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.CouponApi
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.model.AdData
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.utils.VersionParser
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.location.LocalCityHelper
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.cloperationview.ClickHandler
import com.dratetia.support.cloperationview.OperationPrefs
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AIOperationBanner : FrameLayout {

    /**
     * Set by pause and cleared by resume, so resume only re-requests an ad after a matching pause.
     */
    private var paused: Boolean = false
    /**
     * Screen width minus 25 dp on each side. For example, a 1080 px screen at density 3 gives 1080
     * - 2 * 75 = 930 px, and both the banner and the car image are scaled from this width.
     */
    private val bannerWidth: Int
    /**
     * Banner height that keeps the ad image's aspect ratio at bannerWidth. The show and hide
     * animations scale bannerView between 0 and this value, and it stays 0 until bindAd computes
     * it.
     */
    private var scaledHeight: Int = 0
    /**
     * Kept so that pause and onDetachedFromWindow can cancel a request that is still running.
     */
    private var adCall: Call<ApiResponse<AdData>>? = null
    private var listener: BannerActionListener? = null
    private var provider: ClickHandler? = null

    private var adId: String? = null
    private var adLink: String? = null
    private var adVersion: String? = null
    /**
     * Auto-hide delay in seconds, parsed from the ad; 0 means the banner stays until it is closed.
     */
    private var lifetime: Long = 0
    private val rootView: View
    private val closeView: ImageView
    private val bannerView: ImageView
    private val maskView: ImageView
    private val carImageView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val handler: Handler
    private val context: Context
    private val iconId: String
    private val providerClassName: String
    private val animIn: Int
    private val animOut: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        // Starts hidden; being GONE is what lets bindAd and the image callback treat the banner as
        // not yet shown.
        visibility = View.GONE

        iconId = resources.getString(R.string.icon_banner_main)
        providerClassName = resources.getString(R.string.cl_operation_provider)
        animIn = R.anim.operation_anim_in
        animOut = R.anim.operation_anim_out

        handler = Handler(Looper.getMainLooper())
        bannerWidth = DeviceInfo.getScreenWidth(this.context) - DensityUtils.dpToPx(25f) * 2

        this.rootView = LayoutInflater.from(context).inflate(R.layout.operation_banner, this, true)
        this.closeView = rootView.findViewById(R.id.ivClose)
        this.bannerView = rootView.findViewById(R.id.ivBanner)
        this.maskView = rootView.findViewById(R.id.ivMask)
        this.carImageView = rootView.findViewById(R.id.car_img)
        this.titleView = rootView.findViewById(R.id.title_text)
        this.subtitleView = rootView.findViewById(R.id.subtitle_text)

        // With a listener, closing is handed to it and the widget does not hide itself. Without
        // one, animateOut runs, which also records the ad as dismissed.
        closeView.setOnClickListener {
            val l = listener
            if (l != null) {
                l.onClose()
            } else {
                animateOut()
            }
        }

        loadIfIconPresent()
    }

    private fun animateOut() {
        // Storing the id plus the version makes later requests for this same ad skip bindAd, while
        // a new version of the same id shows again.
        OperationPrefs.saveBannerId(getContext(), adId + adVersion)

        val animOut = AnimationUtils.loadAnimation(context, this.animOut)
        // Shrinks bannerView from scaledHeight to 0 over the same duration as the view animation,
        // so the layout around it collapses along with the exit animation.
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.addUpdateListener { applyHeightRatio(it.animatedValue as Float) }
        animator.duration = animOut.duration
        animator.start()
        animOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
                closeView.visibility = View.GONE
            }

        })
        startAnimation(animOut)
    }

    /**
     * Public so that a BannerActionListener's onShow can trigger the same entrance the widget uses
     * when no listener is set.
     */
    fun showAnimated() {
        val animIn = AnimationUtils.loadAnimation(context, this.animIn)
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener { applyHeightRatio(it.animatedValue as Float) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // The close button is hidden while the banner grows and shown only once the height
                // reaches scaledHeight, so it cannot be tapped mid-animation.
                closeView.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                closeView.visibility = View.GONE
            }

        })
        animator.duration = animIn.duration
        animator.start()
        startAnimation(animIn)
        // Switching to VISIBLE here stops later bindAd calls from reloading the banner image.
        visibility = View.VISIBLE
    }

    private fun loadIfIconPresent() {
        if (TextUtils.isEmpty(iconId)) {
            return
        }
        postRequestAd()
    }

    private fun postRequestAd() {
        // The 500 ms delay is posted on the main-thread handler, so onDetachedFromWindow drops it
        // if the view leaves the window first.
        handler.postDelayed({ requestAd() }, 500)
    }

    private fun requestAd() {
        adCall = ApiClient.createService(CouponApi::class.java).getAdData(iconId)
        adCall!!.enqueue(object : Callback<ApiResponse<AdData>> {

            override fun onResponse(call: Call<ApiResponse<AdData>>, response: Response<ApiResponse<AdData>>) {
                val resp = response.body()
                val ad = resp?.data
                // The response may arrive after the hosting activity is destroyed; in that case
                // nothing touches the views or Glide.
                if (!isContextAlive(context)) {
                    return
                }

                if (ad != null) {
                    adId = ad.id
                    adLink = ad.link
                    adVersion = ad.version
                    // The fields are stored even for a dismissed ad, but bindAd only runs when
                    // animateOut has not saved this id plus version.
                    if (!OperationPrefs.hasBannerId(getContext(), adId + adVersion)) {
                        bindAd(ad)
                    }
                }
            }

            // On failure the banner simply stays GONE, and no retry is scheduled.
            override fun onFailure(call: Call<ApiResponse<AdData>>, t: Throwable) {
                // ignored
            }

        })
    }

    /**
     * A handler set here takes precedence over the class named by the cl_operation_provider string
     * when the banner is clicked.
     */
    fun setProvider(provider: ClickHandler) {
        this.provider = provider
    }

    private fun applyHeightRatio(ratio: Float) {
        val layerParams = bannerView.layoutParams
        // Called on every animation frame with a ratio from 0 to 1. For example, ratio 0.5 with
        // scaledHeight 372 gives 186 px.
        layerParams.height = (scaledHeight * ratio).toInt()
        bannerView.layoutParams = layerParams
    }

    private fun bindAd(ad: AdData) {
        // Image setup only happens while the banner is not yet shown, so a reload after resume
        // does not restart a banner that is already visible.
        if (visibility == View.GONE) {
            val size = VersionParser.toJpegUrl(ad.url)
            // Keeps the image's aspect ratio at bannerWidth: with bannerWidth 930 and a 750 x 300
            // size, 930 * 300 / 750 = 372 px. A result of 0 keeps the height from the layout.
            scaledHeight = (bannerWidth.toFloat() * size.height / size.width).toInt()
            val layoutParams = bannerView.layoutParams
            layoutParams.width = bannerWidth
            if (scaledHeight != 0) {
                layoutParams.height = scaledHeight
            }
            bannerView.layoutParams = layoutParams
            maskView.layoutParams = layoutParams
            Glide.with(context.applicationContext)
                    .load(ad.url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            visibility = View.GONE
                            // Returning false from either callback lets Glide still handle the
                            // target itself, so the drawable is set into bannerView as usual.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            if (!isContextAlive(context)) return false
                            // Checked again because another path may have shown the banner before
                            // the image finished. The reveal, lifetime timer and click handler are
                            // set up only while the banner is still GONE.
                            if (visibility == View.GONE) {
                                val l = listener
                                if (l != null) {
                                    l.onShow()
                                } else {
                                    showAnimated()
                                }
                                // Starts the auto-hide countdown only when the banner is revealed
                                // here.
                                parseLifetime(ad.lifetime)
                                setOnClickListener {
                                    if (adLink == null) {
                                        return@setOnClickListener
                                    }
                                    // A click goes to the provider from setProvider if there is
                                    // one. Otherwise it goes to a new instance of the class named
                                    // by providerClassName, created through its public no-argument
                                    // constructor. Reflection errors are printed and the click is
                                    // dropped.
                                    if (provider != null) {
                                        provider!!.handleClick(context, adLink, iconId)
                                    } else if (providerClassName != null) {
                                        try {
                                            val clazz = Class.forName(providerClassName)
                                            val p = clazz.getConstructor().newInstance() as ClickHandler
                                            p.handleClick(context, adLink, iconId)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            }
                            return false
                        }
                    })
                    .into(bannerView)
        }

        // Only type "5" ads use template data, and an ad without sub_data stops here.
        if (TextUtils.equals(ad.type, "5")) {
            val subData = ad.sub_data ?: return

            // The cover image is loaded into the mask only while the banner is not yet shown, the
            // same as the banner image.
            if (subData.coverImage != null && visibility == View.GONE) {
                ImageLoader.displayImage(context, ImageRequest.Builder()
                        .url(subData.coverImage)
                        .into(maskView)
                        .build())
            }

            // The recent-car lookup reads the database, so it runs on a pool thread. The loader
            // then posts its view updates back through the banner's main handler.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(BannerDataLoader(subData, this))
        }
    }

    /**
     * Holds a reference to the banner. Any block it posts is dropped if the banner is detached
     * before that block runs.
     */
    private class BannerDataLoader(private val subData: AdData.AdSubData, private val banner: AIOperationBanner) : Runnable {
        override fun run() {
            val cars = DBAccessor.getInstance().getRecentCars(1)
            // Only the first entry of the recent-car list is used; a null or empty list means no
            // car.
            val firstCar = if (cars.isNullOrEmpty()) null else cars[0]

            banner.handler.post {
                // A non-blank photo of the user's car takes priority over the ad's generic
                // carImage.
                val url = if (firstCar == null || firstCar.photo.isNullOrBlank()) {
                    subData.carImage
                } else {
                    firstCar.photo
                }
                val size = VersionParser.toJpegUrl(url)
                // The car image is 26.2% of bannerWidth wide, and its height follows the size from
                // VersionParser. For example, 930 * 0.262 = 243.66 px wide, and a 400 x 200 size
                // gives 200 * 243.66 / 400 = 121 px high after truncation.
                val width = banner.bannerWidth * 0.262f
                val height = (size.height * width / size.width).toInt()
                val layoutParams = banner.carImageView.layoutParams
                layoutParams.width = width.toInt()
                if (height != 0) {
                    layoutParams.height = height
                }
                banner.carImageView.layoutParams = layoutParams

                val imageRequest = ImageRequest.Builder()
                        .url(url)
                        .defaultOptions()
                        .into(banner.carImageView)
                        .placeholder(R.drawable.skin_default_car_icon)
                        .build()
                ImageLoader.displayImage(banner.context, imageRequest)

                banner.titleView.text = banner.formatText(subData.title, firstCar, subData.defaultX)
                banner.subtitleView.text = banner.formatText(subData.subhead, firstCar, subData.defaultX)
            }
        }
    }

    // Fills the #carSeries#, #carNo# and #city# placeholders of a template text.
    private fun formatText(txt: String?, firstCar: BisCarInfo?, defaults: AdData.AdSubData.AdTemplateValues?): String {
        // A null or blank template yields an empty string, so the label is cleared rather than
        // left stale.
        if (txt.isNullOrBlank()) {
            return ""
        }
        // The car's serial takes priority over the ad default; with neither, the placeholder
        // becomes empty.
        val carnum = firstCar?.carSerial ?: defaults?.carSeries ?: ""
        // Keeps at most the first 4 characters, so "ABCDEF" becomes "ABCD".
        val series = if (carnum.length > 4) carnum.substring(0, 4) else carnum
        // The detected city is used first; defaults.city is used only when detection returns null.
        var city = LocalCityHelper.getCity(context)
        if (city == null) {
            city = defaults?.city
        }
        // Every 市 character is removed from the city name before it is substituted.
        val cityFiltered = city?.replace("市", "") ?: ""
        return txt.replace("#carSeries#", series)
                .replace("#carNo#", firstCar?.fullCarNum ?: defaults?.carNo ?: "")
                .replace("#city#", cityFiltered)
    }

    private fun scheduleHide(duration: Long) {
        // A duration of 0 or less schedules nothing. Positive values are seconds, so 30 posts the
        // close after 30000 ms.
        if (duration > 0) {
            // Posted on the main handler, so detaching the view cancels a pending auto-hide.
            handler.postDelayed({
                val l = listener
                if (l != null) {
                    l.onClose()
                } else {
                    animateOut()
                }
            }, duration * 1000)
        }
    }

    private fun parseLifetime(lifetimeStr: String?) {
        if (lifetimeStr == null) {
            this.lifetime = 0
            return
        }
        var parsed = 0L
        try {
            // A non-numeric value leaves parsed at 0, which disables auto-hide.
            parsed = lifetimeStr.toLong()
        } catch (ignored: Exception) {
        }
        this.lifetime = parsed

        scheduleHide(this.lifetime)
    }

    private fun isContextAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Off the main thread, or for an Application context, the context is treated as alive
        // without any check.
        if (Util.isOnMainThread() &&
                context !is Application) {
            if (context is FragmentActivity) {
                if (context.isDestroyed) {
                    return false
                }
            } else if (context is Activity) {
                if (context.isDestroyed) {
                    return false
                }
            } else if (context is ContextWrapper) {
                // Wrappers are unwrapped recursively until an Activity or a context that is not a
                // wrapper is reached.
                return isContextAlive(context.baseContext)
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adCall?.cancel()
        // Removes every pending post on the handler: the delayed request, the auto-hide timer and
        // the loader's view update.
        handler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        if (paused) {
            // Requests again from the start through the 500 ms delayed path.
            loadIfIconPresent()
            paused = false
        }
    }

    fun pause() {
        adCall?.cancel()
        paused = true
    }

    /**
     * When set, onClose replaces the built-in close animation and onShow replaces showAnimated, so
     * the implementer decides how the banner is hidden or revealed.
     */
    interface BannerActionListener {
        fun onClose()
        fun onShow()
    }
}
