/*
 * Renders one car's card on the violation query screen and drives the pull-to-refresh visuals
 * through the PtrUIHandler callbacks it implements. setCarInfo stores the car, then binds its
 * photo and model text, and loads the car-asset tiles twice: once from the local ToolsBoxHelper
 * cache on a pool thread and once from the network, with whichever finishes last binding the
 * container. A second request may attach a floating topic bubble to the parent view; the bubble is
 * repositioned and shaken as refresh states change. Refresh progress runs on a 0 to 1000 scale
 * across three chained animators (front, progress, back), which all share one update listener that
 * moves the bar and the car icon together. setActivity must be called before setCarInfo, because
 * asset loading and the car-type click read the lateinit activity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.widget

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.DratetiaApi
import cn.branonex.violationqueryverycool.api.ServiceApi
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.model.violation.ViolationTipInfo
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.ad.AdHelper
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.cache.CarAssistantCache
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity
import cn.branonex.violationqueryverycool.ui.tab_main.utils.ProgressInterpolator
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarAssetsContainer
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref
import cn.branonex.violationqueryverycool.utils.prefs.GuidePref
import cn.branonex.violationqueryverycool.widget.freshHeader.ViolationDetailHeader
import com.dratetia.libraries.clui.label.LabelDrawable
import com.dratetia.support.ad.adapter.TextLinkAdapter
import com.dratetia.support.ad.view.AdTextLinkView
import com.dratetia.support.clutils.util.CryptoUtils
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.clutils.util.ViewUtils
import com.dratetia.support.http.ApiClient
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.shadowlayout.ShadowFrameLayout
import com.dratetia.support.toolsbox.ToolsBoxClassifier
import com.dratetia.support.toolsbox.ToolsBoxHelper
import com.dratetia.support.toolsbox.ToolsBoxModel
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends ConstraintLayout so the inflated card layout becomes its own children, and is also the
 * pull-to-refresh UI handler for the frame that hosts it.
 */
class ViolationQueryCarItemView : ConstraintLayout, PtrUIHandler {

    /**
     * Set only through setActivity; reading it earlier throws because it is lateinit, so
     * loadCarAssets and updateTopicFloatPosition depend on setActivity having run first.
     */
    private lateinit var activity: ViolationQueryActivity
    private lateinit var carInfo: BisCarInfo

    private lateinit var carItemCardView: ShadowFrameLayout

    private lateinit var carImageView: ImageView
    private lateinit var carModelTextView: TextView
    private lateinit var carSubtitleTextView: TextView
    private lateinit var topicTextView: TextView

    private lateinit var topBackgroundView: View
    private lateinit var bottomBackgroundView: View

    private lateinit var refreshBackgroundImageView: ImageView
    private lateinit var refreshCarImageView: ImageView
    private lateinit var refreshHeader: ViolationDetailHeader

    private lateinit var carAssetsContainer: CarAssetsContainer
    private lateinit var expansionImageView: ImageView
    private lateinit var expansionUnreadCountTextView: TextView
    private lateinit var expansionBackgroundView: View
    private lateinit var expander: View

    private lateinit var progressBar: ProgressBar

    private lateinit var bottomDivider: View

    /**
     * Holds only the most recent asset request; each loadCarAssets call overwrites it, so
     * onDetachedFromWindow cancels only the latest call.
     */
    private var carAssetsCall: Call<ApiResponse<List<ToolsBoxModel>>>? = null

    /**
     * True while the asset container is at its expanded height; it decides whether the unread
     * badge may show.
     */
    private var expanded: Boolean = false

    /**
     * Counts new items from index 4 onward in the last list passed to updateUnreadCount; collapse
     * reads it to restore the badge.
     */
    private var unreadCount = 0

    private lateinit var toolsBoxHelper: ToolsBoxHelper

    private var shakeAnimator: ValueAnimator? = null

    private lateinit var adTextLink: AdTextLinkView

    /**
     * Holding the Lazy itself lets the code use the delegate below; the first read of
     * topicFloatView inflates the bubble, even when that read is only a parent or position check.
     */
    private val topicFloatViewHolder = lazy { createTopicFloatView() }

    private val topicFloatView by topicFloatViewHolder

    /**
     * Stored from the magic-button response; only written in this class.
     */
    private var violationInfo: ViolationTipInfo? = null

    /**
     * 进度条动画
     */
    private lateinit var progressFrontAnimator: ValueAnimator
    /**
     * Second stage of the bar, created by startProgressAnimation and read again by
     * onUIRefreshComplete as the starting value of the final stage.
     */
    private var progressBackAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null

    /**
     * Both sets are filled with children on their first use in expand or collapse and reused after
     * that.
     */
    private val collapseAnimatorSet = AnimatorSet()
    private val expandAnimatorSet = AnimatorSet()

    /**
     * The pull distance, in pixels, at which the refresh background reaches translation 0 and the
     * header starts to fade in; onUIReset moves both views back to this offset.
     */
    private val refreshOffsetStart: Float = DensityUtils.dpToPxFloat(35F)

    private val refreshCarOffset: Float = DensityUtils.dpToPxFloat(13F)

    /**
     * Subtracted from the card width so the car icon stops short of the right edge at progress
     * 1000.
     */
    private val refreshHeaderTopOffset: Float = DensityUtils.dpToPxFloat(36F)

    /**
     * Below Lollipop the icon sits 2dp lower; the same extra 2dp goes onto the bar's translation
     * and padding, so both stay aligned on those versions.
     */
    private val refreshCarImageViewTranslationY: Float
        @SuppressLint("CheckResult")
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            refreshCarOffset + DensityUtils.dpToPxFloat(2F)
        } else {
            refreshCarOffset
        }

    private val progressBarTranslationY: Float
        @SuppressLint("CheckResult")
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DensityUtils.dpToPxFloat(2F)
        } else {
            0F
        }

    /**
     * One listener shared by the front, progress and back animators, so every stage moves the bar
     * and the car icon the same way.
     */
    private val progressBarAnimListener = lazy {
        ValueAnimator.AnimatorUpdateListener {
            // Every animator that uses this listener is built with ofInt, so the cast holds.
            val progress = it.animatedValue as Int
            progressBar.progress = progress
            // the car icon moves across the card along with the progress
            refreshCarImageView.translationX =
                    progress * (carItemCardView.width - refreshCarImageView.width - refreshHeaderTopOffset) / 1000
        }
    }
    private val progressBarAnimUpdateListener by progressBarAnimListener

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Order matters: carInfo must be set first, because updateLatestRefreshTime, bindCarInfo and
     * loadCarAssets all read it.
     */
    fun setCarInfo(carInfo: BisCarInfo) {
        this.carInfo = carInfo
        updateLatestRefreshTime()

        bindCarInfo()
        loadCarAssets()
    }

    /**
     * The classifier is a closure over the carInfo property, so the cache key follows whichever
     * car is currently bound, not the car present when the helper was built.
     */
    private fun initToolsBoxHelper() {
        toolsBoxHelper = ToolsBoxHelper(
            context,
            object : ToolsBoxClassifier {
                override fun classifier(): String {
                    // The key is "car_assets_" plus the MD5 of the full plate number; if hashing
                    // throws, the raw plate number is used instead.
                    val original = try {
                        CryptoUtils.encryptMD5(carInfo.fullCarNum)
                    } catch (e: Throwable) {
                        carInfo.fullCarNum
                    }
                    return "car_assets_${original}"
                }
            }
        )
    }

    /**
     * Does nothing until setCarInfo has run; callers may use it at any time to refresh the
     * header's subtitle.
     */
    fun updateLatestRefreshTime() {
        if (this::carInfo.isInitialized) {
            val timestamp = CarAssistantCache.getLatestUpdateTime(context, carInfo.fullCarNum)
            // The cache stores milliseconds; a value of 0 or less means no recorded update and
            // falls through to the fixed slogan. Dividing by 1000 gives the seconds that
            // formatTime receives.
            if (timestamp > 0L) {
                refreshHeader.setLatestRefreshTime(
                    context.getString(
                        R.string.latest_update_time,
                        DateUtils.formatTime(timestamp / 1000, "yyyy-MM-dd HH:mm")
                    )
                )
            } else {
                refreshHeader.setLatestRefreshTime("易行，亿万车主方便之选")
            }
        }
    }

    /**
     * Also ties the ad text link to the activity's lifecycle, so this must run before any code
     * that reads activity.
     */
    fun setActivity(activity: ViolationQueryActivity) {
        this.activity = activity
        adTextLink.bindLifecycle(activity)
    }

    fun resetRefreshHeader() {
        refreshHeader.reset()
    }

    fun refreshCarAssets() {
        loadCarAssets()
    }

    /**
     * progressFrontAnimator is always initialized here because initViews creates it in every
     * constructor; the other animators may still be null.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressFrontAnimator.cancel()
        progressAnimator?.cancel()
        progressBackAnimator?.cancel()
        stopShakeAnimation()
        carAssetsCall?.cancel()
    }

    /**
     * Public flag, set to true when an asset tile is opened and never cleared in this class.
     */
    var updateCarAssets = false

    /**
     * The cached list and the network list are requested at the same time, and each one rebinds
     * the container. If the network reply arrives before the cache read finishes, the cached list
     * replaces it.
     */
    private fun loadCarAssets() {
        if (!this::toolsBoxHelper.isInitialized) {
            initToolsBoxHelper()
        }
        // Reading the local cache off the main thread; the result is posted back through
        // activity.runOnUiThread because views may only be touched on the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val list = toolsBoxHelper.loadLocal()
            activity.runOnUiThread { bindCarAssets(list) }
        }
        // Any previous request is not cancelled here; only the reference is replaced.
        carAssetsCall = ApiClient.createService(ServiceApi::class.java).getCarAssets(
            carInfo.fullCarNum,
            carInfo.carSerial,
            carInfo.photoId,
            carInfo.carType,
            carInfo.carStyleId,
            carInfo.vin
        )
        carAssetsCall?.enqueue(object : Callback<ApiResponse<List<ToolsBoxModel>>> {
            override fun onResponse(
                call: Call<ApiResponse<List<ToolsBoxModel>>>,
                response: Response<ApiResponse<List<ToolsBoxModel>>>
            ) {
                // A missing body or a null data field leaves the current tiles unchanged, and
                // failures are ignored as well, so the cached list stays on screen.
                val list = response.body()?.data ?: return
                bindCarAssets(list)
            }

            override fun onFailure(call: Call<ApiResponse<List<ToolsBoxModel>>>, t: Throwable) {
            }
        })
    }

    /**
     * The click listener captures this list, so later unread recounts use the same list that was
     * bound.
     */
    private fun bindCarAssets(list: List<ToolsBoxModel>) {
        carAssetsContainer.bindItems(list, carInfo.fullCarNum)
        carAssetsContainer.setmOnItemClickLitener(object : CarAssetsContainer.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Clearing the badge and then calling updateItem redraws the tapped tile without
                // its new marker before the page opens.
                val model = carAssetsContainer.getItem(position) ?: return
                ToolsBoxHelper.clearBadges(context, model)
                carAssetsContainer.updateItem(position, model)

                openAssetLink(model)
                // Recounts after the badge is cleared, so the collapsed-state badge can disappear
                // once no hidden new items remain.
                updateUnreadCount(list)

                updateCarAssets = true
            }
        })
        updateUnreadCount(list)
    }

    /**
     * Recomputes unreadCount and the badge visibility; items at indices 0 to 3 are never counted.
     */
    private fun updateUnreadCount(list: List<ToolsBoxModel>) {
        // With fewer than 5 items nothing is counted, and the previous unreadCount and badge
        // visibility stay as they were.
        if (list.size < 5) return
        unreadCount = 0
        // Example: 7 items with isNew == 1 at indices 2 and 5 count only index 5, so unreadCount
        // is 1.
        list.subList(4, list.size)
            .forEach { if (it.isNew == 1) unreadCount++ }

        // The badge shows only while collapsed and only when there is at least one hidden new
        // item.
        if (unreadCount > 0 && !expanded) {
            expansionUnreadCountTextView.visibility = View.VISIBLE
        } else {
            expansionUnreadCountTextView.visibility = View.GONE
        }
    }

    /**
     * The page URL is taken from model.cmd; the inject-script extra is added only when jtexts is
     * non-empty.
     */
    private fun openAssetLink(model: ToolsBoxModel?) {
        model ?: return
        val intent = Intent(context, CommonBrowserActivity::class.java)
        intent.putExtra("news_url", model.cmd)
        if (!TextUtils.isEmpty(model.jtexts)) {
            intent.putExtra("extra_inject_js", model.jtexts)
        }
        intent.putExtra("extra_title", model.name)
        CommonBrowserActivity.startIntent(context, intent)
        EventLogger.logEventWithKey(context, "", model.name)
    }

    /**
     * Returns false without doing anything for an empty topic, a bubble that is already attached,
     * or either preference blocking it. On true, the bubble is added to this view's parent, not to
     * this view.
     */
    private fun showTopicFloat(topic: String?, url: String): Boolean {
        if (topic.isNullOrEmpty()) {
            return false
        }
        // loadCarModelInfo detaches the bubble before each request, so this check only blocks a
        // second show for the same bind.
        if (topicFloatView.parent != null) {
            return false
        }
        if (CommonStatusPref.getMainOilDropShowStatus(context)) {
            return false
        }
        if (!CommonStatusPref.shouldShowVForumTips(context)) {
            return false
        }
        // Posting to topicTextView's queue delays the attach until after layout, so
        // getLocationInWindow in updateTopicFloatPosition sees real coordinates.
        topicTextView.post {
            topicFloatView.findViewById<View>(R.id.violation_query_car_item_float).setOnClickListener { openBrowser(url) }
            topicFloatView.findViewById<TextView>(R.id.violation_query_car_item_float).text = topic
            // If this view has no parent, or the parent is not a ViewGroup, the bubble is not
            // attached and the position update returns early.
            parent?.apply {
                if (this is ViewGroup) {
                    addView(topicFloatView)
                }
            }
            updateTopicFloatPosition()
            startShakeAnimation()
        }
        return true
    }

    /**
     * Opening the link also stops the shake, detaches the bubble and records in preferences that
     * the tip was shown.
     */
    private fun openBrowser(url: String) {
        CommonBrowserActivity.startWithUrl(context, url)
        stopShakeAnimation()
        // 移除提示视图
        topicFloatView.parent.apply {
            if (this is ViewGroup) {
                removeView(topicFloatView)
            }
        }
        // 当前小卡片不再显示
        CommonStatusPref.markVForumTipShown(context)
    }

    /**
     * Stops any running shake first, so at most one shake animator drives the bubble.
     */
    private fun startShakeAnimation() {
        stopShakeAnimation()
        shakeAnimator = ValueAnimator.ofFloat(10F, -10F, 10F).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            start()
            // The base Y is read once when the animator is created; each frame then sets y to that
            // base plus an offset between -10 and 10 pixels, one full swing per second, repeating
            // until cancelled.
            val originalY = topicFloatView.y
            addUpdateListener {
                topicFloatView.y = originalY + it.animatedValue as Float
            }
        }
    }

    /**
     * Cancels the shake and then snaps the bubble back to its computed position. If the bubble is
     * detached, updateTopicFloatPosition returns early and the Y stays wherever the shake left it.
     */
    private fun stopShakeAnimation() {
        shakeAnimator?.cancel()
        shakeAnimator?.removeAllUpdateListeners()
        updateTopicFloatPosition()
    }

    /**
     * A null or empty photo URL shows the default icon; otherwise the loader uses the same icon as
     * its placeholder.
     */
    private fun bindCarInfo() {
        if (carInfo.photo.isNullOrEmpty()) {
            carImageView.setImageResource(R.drawable.skin_default_car_icon)
        } else {
            val request = ImageRequest.ImageRequestBuilder()
                .url(carInfo.photo)
                .into(carImageView)
                .placeholder(R.drawable.skin_default_car_icon)
                .build()
            ImageLoader.display(context, request)
        }
        if (carInfo.photoName.isNullOrBlank()) {
            carModelTextView.text = ""
            carSubtitleTextView.text = "请先设置您的车型"
            // With no model name, tapping either text starts the car-type list for a result; the
            // activity receives it with request code 10002.
            val listener = OnClickListener {
                EventLogger.logEventWithKey(context, "", "")
                val i = Intent(context, CarTypeListActivity::class.java)
                i.putExtra("tag_join_type", 2)
                // Uses the stored activity, so setActivity must have run before the first tap.
                activity.startActivityForResult(i, 10002)
            }
            carModelTextView.setOnClickListener(listener)
            carSubtitleTextView.setOnClickListener(listener)
        } else {
            // Commas are removed from the stored name, so "A,B" shows as "AB". Only the model
            // text's click listener is cleared; the subtitle keeps whatever text and listener it
            // had before.
            carModelTextView.text = carInfo.photoName.replace(",", "")
            carModelTextView.setOnClickListener(null)
        }

        loadCarModelInfo()
    }

    /**
     * Removes any bubble left from an earlier car before requesting a new topic, so
     * showTopicFloat's parent check lets the new one through.
     */
    private fun loadCarModelInfo() {
        topicFloatView.parent?.apply {
            if (this is ViewGroup) {
                removeView(topicFloatView)
            }
        }
        ApiClient.createService(DratetiaApi::class.java)
            .getMagicButton(carInfo.photoId, carInfo.carBrand)
            .enqueue(object : Callback<ApiResponse<ViolationTipInfo>> {
                override fun onResponse(
                    call: Call<ApiResponse<ViolationTipInfo>>,
                    response: Response<ApiResponse<ViolationTipInfo>>
                ) {
                    // An empty body or a failed call leaves no bubble, because it was already
                    // removed above.
                    val info = response.body()?.data ?: return
                    violationInfo = info
                    showTopicFloat(info.text, info.url)
                }

                override fun onFailure(call: Call<ApiResponse<ViolationTipInfo>>, t: Throwable) {
                }
            })
    }

    /**
     * Places the bubble above the right end of topicTextView, then clamps it horizontally to the
     * screen.
     */
    private fun updateTopicFloatPosition() {
        if (topicFloatView.parent == null) return
        val location = IntArray(2)
        topicTextView.getLocationInWindow(location)
        var floatX: Int
        val floatY: Int
        val floatWidth = ViewUtils.getViewWidth(topicFloatView)
        val floatHeight = ViewUtils.getViewHeight(topicFloatView)
        // Right-aligns the bubble with the topic text. Example: text at x=900 with width 150 and a
        // bubble 400 wide gives 650; on a 1080px screen 430 pixels remain, which is at least 400,
        // so no clamp applies.
        floatX = location[0] + topicTextView.width - floatWidth
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // A negative X is moved to 10dp from the left; if fewer than floatWidth pixels remain to
        // the right, the bubble is pushed so its right edge meets the screen edge.
        when {
            floatX < 0 -> floatX = DensityUtils.dpToPx(10F)
            metrics.widthPixels - floatX < floatWidth -> floatX = metrics.widthPixels - floatWidth
        }
        // The bubble sits 10 pixels above the text. Below API 23 the status bar height is also
        // subtracted, which pairs with initViews adding that height to the expander margin only on
        // API 23 and later.
        floatY = location[1] - floatHeight - 10 - if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 0 else StatusBarUtils.getStatusBarHeight(context)
        topicFloatView.x = floatX.toFloat()
        topicFloatView.y = floatY.toFloat()
    }

    /**
     * Inflating against this view supplies layout parameters, but attachToRoot is false, and the
     * parameters are then replaced with wrap-content ones before the bubble is added to the
     * parent.
     */
    private fun createTopicFloatView(): View =
        LayoutInflater.from(context).inflate(R.layout.dialog_topic_assistant_prompt, this, false)
                .apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }

    /**
     * 让进度动画播放动作快结束的状态，表示进度成功
     */
    fun startProgressAnimation(minTime: Float) {
        // A call made while this stage is already running is ignored, so repeated calls do not
        // restart the animation.
        if (progressAnimator != null && progressAnimator!!.isRunning) return
        progressFrontAnimator.cancel()
        // Continues from wherever the front animator stopped (0 to 260) and heads toward 900,
        // leaving 900 to 1000 for onUIRefreshComplete.
        val animatedValue = progressFrontAnimator.animatedValue as Int
        progressAnimator = ValueAnimator.ofInt(animatedValue, 900).apply {
            // minTime is in seconds; zero or negative becomes 1 second. For example, 2.5 gives a
            // duration of 2500 ms.
            duration = ((if (minTime <= 0) 1F else minTime) * 1000).toLong()
            interpolator = ProgressInterpolator()
            addUpdateListener(progressBarAnimUpdateListener)
            start()
        }
    }

    /**
     * Animator.pause and resume exist only from KitKat on; on older versions these calls do
     * nothing.
     */
    fun pauseProgressAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (progressAnimator == null || !progressAnimator!!.isRunning) return
            progressAnimator?.pause()
        }
    }

    /**
     * Only resumes an animator that is paused; a null or running animator is left as it is.
     */
    fun resumeProgressAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (progressAnimator == null || !progressAnimator!!.isPaused) return
            progressAnimator?.resume()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        View.inflate(context, R.layout.widget_violation_query_car_item, this)
        carItemCardView = findViewById(R.id.violation_query_car_item)
        carImageView = findViewById(R.id.violation_query_car_item_car_image)
        topicTextView = findViewById(R.id.violation_query_car_item_topic)
        carModelTextView = findViewById(R.id.violation_query_car_item_car_model)
        carSubtitleTextView = findViewById(R.id.violation_query_car_item_subtitle)
        topBackgroundView = findViewById(R.id.violation_query_car_item_top_bg)
        bottomBackgroundView = findViewById(R.id.violation_query_car_item_bottom_bg)
        refreshBackgroundImageView = findViewById(R.id.violation_query_car_item_refresh_bg)
        refreshHeader = findViewById(R.id.violation_query_car_refresh_header)
        refreshCarImageView = findViewById(R.id.violation_query_car_item_progress_car)
        carAssetsContainer = findViewById(R.id.violation_query_car_assets)
        expansionImageView = findViewById(R.id.violation_query_car_item_expansion_icon)
        expansionUnreadCountTextView = findViewById(R.id.violation_query_car_item_expansion_count)
        expansionBackgroundView = findViewById(R.id.violation_query_car_item_expansion_bg)
        progressBar = findViewById(R.id.violation_query_car_item_progress_bar)
        adTextLink = findViewById(R.id.violation_query_car_item_ad)
        expander = findViewById(R.id.violation_query_car_item_expander)
        bottomDivider = findViewById(R.id.violation_query_bottom_divider)
        // The ad text link gets its adapter, ids and animations only when
        // GuidePref.isInstalledToday() is false; otherwise it stays without an adapter.
        if (!GuidePref.isInstalledToday()) {
            adTextLink.adapter = object : TextLinkAdapter(adTextLink) {
                override fun createView(parent: ViewGroup, index: Int): View {
                    return TextView(context).apply {
                        isSelected = true
                        ellipsize = TextUtils.TruncateAt.MARQUEE
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                        setPadding(DensityUtils.dpToPx(5F), 0, DensityUtils.dpToPx(5F), 0)
                        gravity = Gravity.CENTER_VERTICAL
                        setTextColor(0xFF999999.toInt())
                        setSingleLine()
                        compoundDrawablePadding = DensityUtils.dpToPx(4F)
                        setCompoundDrawablesWithIntrinsicBounds(
                            LabelDrawable(""),
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            adTextLink.setIds(AdHelper.AD_TEXT_LINE_HEAD)
            adTextLink.setAnimationRes(R.anim.activity_in_from_bottom, R.anim.activity_out_of_top_from_center)
        }

        ViewCompat.setElevation(progressBar, DensityUtils.dpToPxFloat(7F))

        // On API 23 and later the expander is pushed down by the status bar height;
        // updateTopicFloatPosition applies the matching correction on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val params = expander.layoutParams as LayoutParams
            params.topMargin += StatusBarUtils.getStatusBarHeight(context)
            expander.layoutParams = params
        }

        expansionBackgroundView.setOnClickListener {
            if (expanded) {
                collapse()
            } else {
                expand()
            }
        }
        // A max of 1000 sets the scale that every progress animator uses; 260, 900 and 1000 are
        // points on it.
        progressBar.max = 1000
        progressBar.translationY = progressBarTranslationY
        progressBar.progressDrawable = resources.getDrawable(R.drawable.shape_violation_query_car_progress_bar_drawable)
        // The first stage moves 0 to 260 over 2 seconds; onUIRefreshBegin starts it, and
        // startProgressAnimation picks up from its current value.
        progressFrontAnimator = ValueAnimator.ofInt(0, 260).apply {
            duration = 2000L
            interpolator = ProgressInterpolator()
            addUpdateListener(progressBarAnimUpdateListener)
        }
        // The car icon starts below its resting place; onUIPositionChange moves it up as the pull
        // grows, and onUIReset puts it back.
        refreshCarImageView.translationY = refreshCarImageViewTranslationY
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setPadding(DensityUtils.dpToPx(2F), 0, DensityUtils.dpToPx(2F), 0)
        }
        // VIP users get a transparent bottom divider.
        if (UserInfoPrefs.isVIP(context)) {
            bottomDivider.setBackgroundResource(R.color.transparent)
        }
        // The container starts at its collapsed height, so expanded starts out false to match.
        carAssetsContainer.run {
            val layoutParams = layoutParams
            layoutParams.height = expandStartHeight
            setLayoutParams(layoutParams)
        }
    }

    /**
     * The toggle is made unclickable until the animation ends, so a second tap cannot start
     * collapse halfway through.
     */
    private fun expand() {
        expansionBackgroundView.isClickable = false
        expansionUnreadCountTextView.visibility = View.GONE
        expanded = true
        // The height animator captures expandStartHeight and expandEndHeight on the first expand,
        // so later changes to those values are not picked up.
        if (expandAnimatorSet.childAnimations.isEmpty()) {
            val startHeight = carAssetsContainer.expandStartHeight
            val endHeight = carAssetsContainer.expandEndHeight
            val heightChangeAnimator = ValueAnimator.ofInt(startHeight, endHeight)
                .apply {
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        val params = carAssetsContainer.layoutParams
                        params.height = value
                        carAssetsContainer.layoutParams = params
                    }
                }
            val expanderRotationAnimator =
                ObjectAnimator.ofFloat(expansionImageView, "rotation", 0f, 180f)
            expandAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    expansionBackgroundView.isClickable = true
                }
            })
            expandAnimatorSet.duration = 200
            expandAnimatorSet.interpolator = LinearInterpolator()
            expandAnimatorSet.playTogether(heightChangeAnimator, expanderRotationAnimator)
        }
        expandAnimatorSet.start()
    }

    /**
     * Mirror of expand: the height shrinks back to expandStartHeight and the toggle is clickable
     * again only when the animation ends.
     */
    private fun collapse() {
        expansionBackgroundView.isClickable = false
        // Shows the badge again when hidden new items remain, using the count from the last
        // recount.
        expansionUnreadCountTextView.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
        expanded = false
        if (collapseAnimatorSet.childAnimations.isEmpty()) {
            val startHeight = carAssetsContainer.expandEndHeight
            val endHeight = carAssetsContainer.expandStartHeight
            val heightChangeAnimator = ValueAnimator.ofInt(startHeight, endHeight)
                .apply {
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        val params = carAssetsContainer.layoutParams
                        params.height = value
                        carAssetsContainer.layoutParams = params
                    }
                }
            val expanderRotationAnimator =
                ObjectAnimator.ofFloat(expansionImageView, "rotation", 180f, 360f)
            collapseAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    expansionBackgroundView.isClickable = true
                }
            })
            collapseAnimatorSet.duration = 200
            collapseAnimatorSet.interpolator = LinearInterpolator()
            collapseAnimatorSet.playTogether(
                heightChangeAnimator,
                expanderRotationAnimator
            )
        }
        collapseAnimatorSet.start()
    }

    /**
     * Puts every refresh visual back at rest: the background and header move to the start offset,
     * the car icon returns to x=0, the bar is hidden at 0, the header is made transparent, and the
     * bubble shake starts again.
     */
    override fun onUIReset(frame: PtrFrameLayout?) {
        refreshBackgroundImageView.translationY = refreshOffsetStart
        refreshCarImageView.translationY = refreshCarImageViewTranslationY
        refreshCarImageView.translationX = 0F
        refreshHeader.translationY = refreshOffsetStart
        progressBar.progress = 0
        progressBar.translationY = progressBarTranslationY
        progressBar.visibility = View.GONE
        refreshHeader.onUIReset()
        refreshHeader.alpha = 0F
        // Runs even when no bubble is attached; the shake then moves a detached view until
        // onUIRefreshPrepare stops it.
        startShakeAnimation()
    }

    /**
     * Stops the shake when a pull begins, so onUIPositionChange can move the bubble by the pull
     * deltas alone.
     */
    override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {
        stopShakeAnimation()
    }

    /**
     * Shows the bar and starts the first stage, 0 to 260.
     */
    override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
        refreshHeader.onUIRefreshBegin()
        progressBar.visibility = View.VISIBLE
        progressFrontAnimator.start()
        refreshHeader.setRefreshText("")
    }

    /**
     * Finishes the bar from wherever the second stage reached up to 1000 over 500 ms, then hides
     * it when that animator ends.
     */
    override fun onUIRefreshComplete(frame: PtrFrameLayout?) {
        refreshHeader.onUIRefreshComplete()
        progressFrontAnimator.cancel()
        progressAnimator?.cancel()
        // If startProgressAnimation never ran, the start value is 901. A progressAnimator left
        // over from an earlier refresh supplies its last value instead, for example 900.
        val animatedValue = progressAnimator?.animatedValue as? Int ?: 901
        progressBackAnimator = ValueAnimator.ofInt(animatedValue, 1000).apply {
            duration = 500
            addUpdateListener(progressBarAnimUpdateListener)
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    progressBar.visibility = View.GONE
                }
            })
            start()
        }
        refreshHeader.setRefreshText("")
    }

    /**
     * Called on every change in pull distance; it moves the background, the car icon and the
     * header, shifts the bubble, and grows the expander.
     */
    override fun onUIPositionChange(
        frame: PtrFrameLayout?,
        isUnderTouch: Boolean,
        status: Byte,
        ptrIndicator: PtrIndicator
    ) {
        // The background rises with the pull and stops at 0. Example, with refreshOffsetStart at
        // 105px: O0000OoO() = 60 gives a translation of 45.
        val offset = refreshOffsetStart - ptrIndicator.O0000OoO()
        refreshBackgroundImageView.translationY = if (offset > 0F) offset else 0F

        val carOffset = refreshCarOffset - ptrIndicator.O0000OoO()
        refreshCarImageView.translationY = if (carOffset > 0F) carOffset else 0F
        // Once O0000OoO() passes refreshOffsetStart, the header slides up at 0.8 times the extra
        // distance and fades in.
        if (offset < 0) {
            // Example with refreshOffsetStart = 105: O0000OoO() = 155 gives 105 - 50 * 0.8 = 65
            // and an alpha of 1 - 65/105, about 0.38. At about 236.25 the value reaches 0 and the
            // alpha reaches 1.
            val param = refreshOffsetStart - (ptrIndicator.O0000OoO() - refreshOffsetStart) * 0.8F
            refreshHeader.translationY = if (param > 0F) param else 0F
            val alpha = 1 - param / refreshOffsetStart
            refreshHeader.alpha = if (alpha > 1F) 1F else alpha
        } else {
            refreshHeader.alpha = 0F
        }
        // Moves the bubble by the difference between O0000OoO() and O0000Oo(), so it keeps
        // tracking the card; the read inflates the bubble even when it is not shown.
        topicFloatView.y = topicFloatView.y + (ptrIndicator.O0000OoO() - ptrIndicator.O0000Oo())
        val params = expander.layoutParams
        // The expander's height grows and shrinks by the same difference on each call, so its
        // total change follows the sum of all the deltas.
        params.height += ptrIndicator.O0000OoO() - ptrIndicator.O0000Oo()
        expander.layoutParams = params
    }
}
