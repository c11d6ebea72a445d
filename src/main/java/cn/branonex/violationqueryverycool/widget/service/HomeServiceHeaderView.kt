/*
 * A ConstraintLayout header for the home service screen that shows the user's cars as fragment
 * pages in a ViewPager, an oil-promotion widget with wave and bounce animations, and a header that
 * can be stretched toward full screen height. Car data flows from DBAccessor through
 * refreshCarList into HomeServiceHeaderCarItemAdapter, and EventBus events plus a local broadcast
 * trigger that refresh. A caller drives expandBy and collapseBy, which resize the view and feed a
 * 0–100 progress into CarGuardianViewModel and the fade and shadow logic. setFragmentManager must
 * run before anything that refreshes the list, because the adapter is lateinit, and bindLifecycle
 * registers the receivers and unregisters them again.
 */
package cn.branonex.violationqueryverycool.widget.service

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.CouponApi
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.event.AddCarEvent
import cn.branonex.violationqueryverycool.event.CarGuardianBackgroundChangedEvent
import cn.branonex.violationqueryverycool.event.CarGuardianEnableEvent
import cn.branonex.violationqueryverycool.event.DeleteCarEvent
import cn.branonex.violationqueryverycool.event.IntValue
import cn.branonex.violationqueryverycool.event.TopCarEvent
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.OilPromotion
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarItemCarModel as CarItemCarModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarItemGarageModel as CarItemGarageModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceLastEnterCarGuardianCarInfo
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceStub
import cn.branonex.violationqueryverycool.oil.OilInfoManager
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_main.service.FragmentHomeServiceCarItemAdd
import cn.branonex.violationqueryverycool.ui.tab_main.service.FragmentHomeServiceCarItemCar
import cn.branonex.violationqueryverycool.ui.tab_main.service.FragmentHomeServiceCarItemGarage
import cn.branonex.violationqueryverycool.ui.tab_main.widget.OilCanWaveView
import cn.branonex.violationqueryverycool.utils.prefs.CarGuardianPref
import cn.branonex.violationqueryverycool.utils.prefs.GuidePref
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager
import cn.branonex.violationqueryverycool.viewModel.main.CarGuardianViewModel
import com.dratetia.libraries.clui.indicator.CLPagerAdapter
import com.dratetia.libraries.clui.indicator.CLPagerIndicator
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.support.clwebview.MembershipEvent
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.GsonProvider
import com.dratetia.support.http.callback.ApiCallback
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.random.Random

/**
 * 主界面服务区顶部车辆轮播视图
 *
 * 功能：
 * 1. 展示用户车辆列表（最多3辆）
 * 2. 支持下拉展开/收起为全屏车卫士模式
 * 3. 车辆添加后自动更新UI
 * 4. 支持超级置顶、车型信息更新等事件
 */
class HomeServiceHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Used only to register and unregister carUpdateReceiver inside the lifecycle observer set up
     * by bindLifecycle.
     */
    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)

    /**
     * The screen height in pixels is the upper limit expandBy stretches the header to, and
     * canExpand compares against it.
     */
    val maxExpandedHeight = context.resources.displayMetrics.heightPixels

    private val carViewPager: ViewPager
    private val pagerIndicator: CLPagerIndicator
    /**
     * Assigned only in setFragmentManager; refreshCarItems, refreshCarList and the maxCount setter
     * throw UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var carItemAdapter: HomeServiceHeaderCarItemAdapter

    private val backgroundImage: ImageView
    /**
     * Changed only by CarGuardianEnableEvent; while false, canExpand and canCollapse are both
     * false, whatever the current height is.
     */
    private var carGuardianEnabled = false

    /**
     * Recorded in onLayout together with originalHeight, on the first layout pass after
     * applyTopMargin sets needsHeightReset.
     */
    private var viewPagerHeight = 0
    private var needsHeightReset = false
    /**
     * The height expandBy and collapseBy last applied; it lies between originalHeight and
     * maxExpandedHeight.
     */
    var currentHeight = 0
        private set
    private var originalHeight = 0
    /**
     * Set once the header reaches maxExpandedHeight; the onStop and onResume callbacks clear it
     * and collapse the header.
     */
    private var fullyExpanded = false

    private val oilContainer: View
    private val oilTextView: TextView
    private val oilCanGetOilIcon: ImageView
    private val oilCanWaveView: OilCanWaveView
    private var waveAnimatorSet: AnimatorSet? = null
    /**
     * Last water level sent to the wave view, so the next level animation starts from where the
     * previous one ended instead of from zero.
     */
    private var waterLevelRatio = 0f
    private var oilBounceAnimator: ObjectAnimator? = null
    private val bottomShadow: View
    private val topShadow: View
    private val weatherTypeKey = "weatherType"
    /**
     * The same action string is checked again in handleSyncIntentInstance, so only this broadcast
     * reaches refreshCarItems.
     */
    private val syncIntentFilter = IntentFilter("action_sync_car_info_update")
    private val carUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleSyncIntentInstance(intent)
        }
    }

    /**
     * Setting this moves both the pager and the oil widget down by the given pixels through
     * applyTopMargin; values of zero or less change nothing.
     */
    var carItemTopOffset: Int = 0
        set(value) {
            applyTopMargin(value)
        }

    private val guardianViewModel: CarGuardianViewModel

    init {
        // The layout has to be inflated into this view before any of the findViewById calls below
        // can find their children.
        View.inflate(context, R.layout.widget_home_service_header, this)

        carViewPager = findViewById(R.id.home_service_car_guardian_view_pager)
        pagerIndicator = findViewById(R.id.header_indicator)
        backgroundImage = findViewById(R.id.home_service_guardian_header_background)

        oilContainer = findViewById(R.id.oil_container)
        oilTextView = findViewById(R.id.oilTv)
        oilCanGetOilIcon = findViewById(R.id.oilCanGetOil)
        oilCanWaveView = findViewById(R.id.oilCanWaveView)
        bottomShadow = findViewById(R.id.home_service_header_bottom_shadow)
        topShadow = findViewById(R.id.home_service_header_top_shadow)

        carViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        carViewPager.setPageMargin(DensityUtils.dpToPx(8f))
        // With at most four items (three cars plus a stub or garage page), a limit of three on
        // each side keeps every page instantiated while swiping.
        carViewPager.offscreenPageLimit = 3

        setupPageListener()

        val arrowDrawable = resources.getDrawable(R.drawable.home_city_arrow_down)
        arrowDrawable.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        // The context must be a FragmentActivity or this cast throws; the view model is scoped to
        // the activity, so other observers in that activity see the same expand progress.
        guardianViewModel = ViewModelProviders.of(context as FragmentActivity).get(CarGuardianViewModel::class.java)

        // The status bar height is added only from Marshmallow on; below that the offset is just
        // the navigation bar item height.
        var topWindow = 0
        if (StatusBarUtils.isMarshmallowOrLater()) {
            topWindow = StatusBarUtils.getStatusBarHeight(context)
        }
        // Assigning the offset calls applyTopMargin, which sets needsHeightReset so the first
        // layout records originalHeight with the margin included.
        carItemTopOffset = topWindow + resources.getDimensionPixelOffset(R.dimen.navigation_bar_item_height)

        // A config value of "1" shows the oil widget; any other value, including a missing one,
        // hides it.
        if (ConfigManager.getInstance().getConfig("") == "1") {
            oilContainer.setVisibility(VISIBLE)
        } else {
            oilContainer.setVisibility(GONE)
        }
        // Brings the oil widget to the top of the drawing order; the page listener swaps the pager
        // in front only while a swipe is in progress.
        oilContainer.bringToFront()
    }

    /**
     * Each assignment runs a fresh database query and rebuilds the pages, so it needs the adapter
     * from setFragmentManager.
     */
    var maxCount: Int = 3
        set(value) {
            field = value
            refreshCarList()
        }

    private val carList = mutableListOf<BisCarInfo>()

    fun getOriginalHeight(): Int = originalHeight

    /**
     * True only while guardian mode is enabled and the header is still shorter than the screen.
     */
    val canExpand: Boolean
        get() = carGuardianEnabled && currentHeight < maxExpandedHeight

    val canCollapse: Boolean
        get() = carGuardianEnabled && currentHeight > originalHeight

    /**
     * DB and event subscriptions start in onCreate and stop in onDestroy. The isRegistered checks
     * stop EventBus from throwing when the view is bound a second time or is already unregistered.
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                localBroadcastManager.registerReceiver(carUpdateReceiver, syncIntentFilter)
                if (!EventBus.getDefault().isRegistered(this@HomeServiceHeaderView)) {
                    EventBus.getDefault().register(this@HomeServiceHeaderView)
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                localBroadcastManager.unregisterReceiver(carUpdateReceiver)
                if (EventBus.getDefault().isRegistered(this@HomeServiceHeaderView)) {
                    EventBus.getDefault().unregister(this@HomeServiceHeaderView)
                }
                oilCanWaveView.clearAnimation()
            }

            override fun onPause(owner: LifecycleOwner) {
                oilCanGetOilIcon.clearAnimation()
            }

            override fun onStop(owner: LifecycleOwner) {
                // Leaving the screen while fully expanded resets the header, so the user never
                // comes back to a stuck full-screen header.
                if (fullyExpanded) {
                    fullyExpanded = false
                    resetHeader()
                }
            }

            // The same reset also runs on resume, which covers a return that skipped the stop
            // callback.
            override fun onResume(owner: LifecycleOwner) {
                if (fullyExpanded) {
                    fullyExpanded = false
                    resetHeader()
                }
            }
        })

        // For each emitted promotion, the click action is rebound to that promotion's URL, the
        // total is shown and the animations restart through updateOilInfo.
        OilInfoManager.getOilInfo().observe(owner, OffNullObserver { oilPromotion ->
            oilContainer.setOnClickListener { v ->
                oilCanGetOilIcon.visibility = GONE
                CommonBrowserActivity.startWithUrl(v.context, oilPromotion.url)
                EventLogger.logEventWithKey(v.context, "", "")
            }
            oilTextView.text = oilPromotion.totalOil
            val noWait = oilPromotion.waitCollectOil == "0"
            val displayText = if (noWait) "" else oilPromotion.waitCollectOil + ""
            val s = SpannableString("" + displayText + "")
            if (displayText.isNotEmpty()) {
                s.setSpan(ForegroundColorSpan(resources.getColor(R.color.cl_dark_yellow)), 2, 2 + displayText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            updateOilInfo(oilPromotion)
        })
    }

    /**
     * The fill ratio uses 70% of the can at most. For example, total 600 with max 3000 gives
     * 600/3000*0.7 = 0.14. Total 10 gives about 0.002, raised to the 0.06 floor. Total 5000 is
     * capped at 0.7, and a negative total also ends at 0.06.
     */
    private fun updateOilInfo(oilPromotion: OilPromotion) {
        // A max that does not parse, or is zero or negative, falls back to 3000, so the division
        // below never uses zero.
        val maxOil = oilPromotion.maxOil.toFloatOrNull()?.takeIf { it > 0f } ?: 3000f
        val totalOil = oilPromotion.totalOil.toFloatOrNull()
        // A total that does not parse shows a half-full can, while an exact zero gives ratio 0,
        // which hides the wave view further down.
        val ratio: Float = if (totalOil == null) {
            0.5f
        } else {
            if (totalOil == 0f) 0f
            else maxOf(minOf(totalOil / maxOil * 0.7f, 0.7f), 0.06f)
        }

        // Because && binds tighter than ||, the icon shows either when oil is waiting to be
        // collected, or when the user is logged out, whatever the waiting amount is.
        if (oilPromotion.waitCollectOil.isNotEmpty() && oilPromotion.waitCollectOil != "0" || !UserInfoPrefs.isLogin(context)) {
            oilCanGetOilIcon.visibility = VISIBLE
            // Cancelling the old animator first keeps repeated emissions from stacking several
            // endless bounce animations on the same icon.
            oilBounceAnimator?.cancel()
            oilBounceAnimator = ObjectAnimator.ofFloat(oilCanGetOilIcon, "translationY", 14f * 1f, -5f * 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 800L
                interpolator = LinearInterpolator()
                start()
            }
        } else {
            oilCanGetOilIcon.visibility = GONE
        }

        if (ratio > 0f) {
            oilCanWaveView.visibility = VISIBLE
            val waveAnim = ObjectAnimator.ofFloat(oilCanWaveView, "waveShiftRatio", 0f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = 2000L
                interpolator = LinearInterpolator()
            }
            val amplitudeAnim = ObjectAnimator.ofFloat(oilCanWaveView, "amplitudeRatio", 0.01f, 0.03f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 3000L
                interpolator = LinearInterpolator()
            }
            val animators = arrayListOf<Animator>(waveAnim, amplitudeAnim)
            // The previous wave set is cancelled before a new one starts, so each emission leaves
            // exactly one pair of endless wave animators running.
            waveAnimatorSet?.cancel()
            waveAnimatorSet = AnimatorSet().apply {
                playTogether(animators)
                start()
            }
            // The level animates only when it changes. waterLevelRatio takes the target value at
            // once, so a quick second update starts from that target, not from a midway value.
            if (waterLevelRatio != ratio) {
                ObjectAnimator.ofFloat(oilCanWaveView, "waterLevelRatio", waterLevelRatio, ratio).apply {
                    duration = 2800L
                    interpolator = DecelerateInterpolator()
                    start()
                }
                waterLevelRatio = ratio
            }
        } else {
            // When the ratio is zero, the wave is hidden and waterLevelRatio keeps its old value,
            // so the next positive ratio animates from that older level.
            oilCanWaveView.visibility = GONE
        }
    }

    /**
     * State 0 is the idle scroll state. The pager comes in front when a swipe starts, so pages
     * slide over the oil widget, and the widget goes back on top once scrolling settles. lastState
     * makes each swap happen once per change.
     */
    private fun setupPageListener() {
        carViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var lastState = 0

            override fun onPageScrollStateChanged(state: Int) {
                if (state == 0) {
                    if (lastState != 0) {
                        oilContainer.bringToFront()
                    }
                } else if (lastState == 0) {
                    carViewPager.bringToFront()
                }
                lastState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}
        })
    }

    @Subscribe
    fun onMainEvent(event: IntValue) {
        // Only an IntValue of 8 causes a refresh; all other values are ignored.
        if (event.value == 8) {
            refreshCarItems()
        }
    }

    @Subscribe
    fun onCarTopped(event: TopCarEvent) {
        refreshCarItems()
    }

    @Subscribe
    fun onCarDeleted(event: DeleteCarEvent) {
        refreshCarItems()
    }

    @Subscribe
    fun onCarAdded(event: AddCarEvent) {
        refreshCarItems()
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Only login events of type 1 reload the cars.
        if (event.type == 1) {
            refreshCarItems()
        }
    }

    @Subscribe
    fun onCarGuardianEnabled(event: CarGuardianEnableEvent) {
        // Only stores the flag that canExpand and canCollapse read; the current height is left as
        // it is.
        carGuardianEnabled = event.isEnabled
    }

    @Subscribe
    fun onWebViewEvent(event: MembershipEvent) {
        when (event.action) {
            "action_super_top_car" -> {
                // A payload that Gson parses to null ends the handler without a refresh.
                val topCarInfo = GsonProvider.getGson().fromJson(event.json, JsonObject::class.java) ?: return
                // A missing or non-string carNumber throws here, and the catch below drops the
                // whole event, so nothing is refreshed.
                try {
                    val carNumber = topCarInfo.get("carNumber").asString
                    if (!TextUtils.isEmpty(carNumber)) {
                        val carInfo = DBAccessor.getInstance().findCarByPlateNo(carNumber)
                        if (carInfo != null) {
                            // A car whose top value is already 2 is not queued again, but the list
                            // still refreshes.
                            if (carInfo.isTop != 2) {
                                CarSyncManager.INSTANCE.enqueueCarNumberChange(carInfo, 2)
                                // The topped car is saved as the last car entered in guardian
                                // mode, with its plate, style id, photo id and type.
                                val lastCar = HomeServiceLastEnterCarGuardianCarInfo(
                                    carInfo.fullCarNum,
                                    carInfo.carStyleId,
                                    carInfo.photoId,
                                    carInfo.carType
                                )
                                CarGuardianPref.INSTANCE.setLastEnterCarInfo(GsonProvider.getGson().toJson(lastCar))
                            }
                        } else {
                            // When the plate is not in the database, a placeholder with null ids
                            // replaces the stored last car.
                            val lastCar = HomeServiceLastEnterCarGuardianCarInfo("000", null, null, null)
                            CarGuardianPref.INSTANCE.setLastEnterCarInfo(GsonProvider.getGson().toJson(lastCar))
                        }
                        refreshCarItems()
                    }
                } catch (ignored: Exception) {
                }
            }
            "action_set_car_model_and_serial" -> {
                val modelObj = GsonProvider.getGson().fromJson(event.json, JsonObject::class.java) ?: return
                // Any exception in this block, including bad JSON types, is swallowed by
                // runCatching, and the handler ends quietly.
                runCatching {
                    val carFullNum = modelObj.get("carNumber")?.asString
                    if (carFullNum.isNullOrBlank()) return@runCatching
                    val carInfo = DBAccessor.getInstance().findCarByPlateNo(carFullNum) ?: return@runCatching
                    val carBrand = modelObj.get("brand")?.asString
                    val carSerial = modelObj.get("serial")?.asString
                    val carSerialId = modelObj.get("serialId")?.asString
                    val carPhotoURL = modelObj.get("")?.asString
                    val carYear = modelObj.get("year")?.asString
                    val carModel = modelObj.get("model")?.asString
                    val carModelId = modelObj.get("modelId")?.asString
                    // All seven fields must be non-blank; if one is missing, the car is left
                    // untouched and no request is sent.
                    if (carBrand.isNullOrBlank() || carSerial.isNullOrBlank() || carSerialId.isNullOrBlank() ||
                        carPhotoURL.isNullOrBlank() || carYear.isNullOrBlank() || carModel.isNullOrBlank() ||
                        carModelId.isNullOrBlank()
                    ) {
                        return@runCatching
                    }
                    // The previous photoId has to be read before the fields below overwrite it,
                    // because changeCar takes the old id and then the new one.
                    val oldSerialId = carInfo.photoId
                    carInfo.carBrand = carBrand
                    carInfo.carSerial = carSerial
                    carInfo.photo = carPhotoURL
                    // photoId is set to the serial id, so the serial id is what changeCar and the
                    // last-entered record receive.
                    carInfo.photoId = carSerialId
                    carInfo.carStyle = carYear + "" + carModel
                    carInfo.carStyleId = carModelId
                    ApiClient.createService(CouponApi::class.java).changeCar(
                        carInfo.fullCarNum,
                        carInfo.carType,
                        oldSerialId,
                        carInfo.fullCarNum,
                        carInfo.carType,
                        carInfo.photoId
                    ).enqueue(ApiCallback())
                    // After the remote change request, the updated car is also queued with
                    // CarSyncManager for saving.
                    CarSyncManager.INSTANCE.enqueueCarSave(carInfo)
                    // The inner runCatching absorbs an empty or malformed stored record, so the
                    // refresh below still runs.
                    runCatching {
                        val lastEnterCarInfo = GsonProvider.getGson().fromJson(
                            CarGuardianPref.INSTANCE.getLastEnterCarInfo(),
                            HomeServiceLastEnterCarGuardianCarInfo::class.java
                        )
                        // The stored record is updated only when both plate and car type match the
                        // edited car.
                        if (lastEnterCarInfo.carNumber == carInfo.fullCarNum && carInfo.carType == lastEnterCarInfo.carType) {
                            lastEnterCarInfo.serialId = carInfo.photoId
                            lastEnterCarInfo.styleId = carInfo.carStyleId
                            CarGuardianPref.INSTANCE.setLastEnterCarInfo(GsonProvider.getGson().toJson(lastEnterCarInfo))
                        }
                    }
                    refreshCarItems(true)
                }
            }
        }
    }

    @Subscribe
    fun onBackgroundImageChanged(event: CarGuardianBackgroundChangedEvent) {
        // A blank image path resets both the background image and the top shadow to their
        // defaults.
        if (!event.image.isNullOrBlank()) {
            try {
                // The default background is used only when decoding throws an exception.
                backgroundImage.setImageBitmap(BitmapFactory.decodeFile(event.image))
            } catch (e: Exception) {
                backgroundImage.setImageResource(R.drawable.car_guardian_bg)
            }
            val shades = event.topShade
            // Fewer than two shade colours leave the current top shadow untouched; two colours
            // form a top-to-bottom gradient.
            if (shades != null && shades.size >= 2) {
                runCatching {
                    val colors = intArrayOf(
                        Color.parseColor(shades[0]),
                        Color.parseColor(shades[1])
                    )
                    val background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                    topShadow.background = background
                }.onFailure {
                    // parseColor throws on a malformed colour string, and the default shadow
                    // drawable is used instead.
                    topShadow.setBackgroundResource(R.drawable.home_service_header_view_top_shadow)
                }
            }
        } else {
            backgroundImage.setImageResource(R.drawable.car_guardian_bg)
            topShadow.setBackgroundResource(R.drawable.home_service_header_view_top_shadow)
        }
    }

    /**
     * Creates the adapter, attaches the indicator and fills the first pages. It has to run before
     * any event or broadcast calls refreshCarItems.
     */
    fun setFragmentManager(fragmentManager: FragmentManager) {
        carItemAdapter = HomeServiceHeaderCarItemAdapter(fragmentManager)
        carViewPager.adapter = carItemAdapter
        pagerIndicator.bindViewPager(carViewPager)
        refreshCarList()
    }

    private fun handleSyncIntentInstance(intent: Intent) {
        if ("action_sync_car_info_update" == intent.action) {
            refreshCarItems()
        }
    }

    /**
     * The flag feeds getItemId for the first page. When true, the first car page gets a new random
     * id, so its fragment is rebuilt instead of reused.
     */
    fun refreshCarItems(pendingRefresh: Boolean = true) {
        carItemAdapter.setPendingRefresh(pendingRefresh)
        refreshCarList()
    }

    /**
     * Zero or negative offsets leave the margins unchanged and do not ask for a new height
     * measurement.
     */
    private fun applyTopMargin(offset: Int) {
        if (offset > 0) {
            // Setting this flag makes the next onLayout record originalHeight again, now that the
            // margin has moved the content.
            needsHeightReset = true
            var params = carViewPager.layoutParams as MarginLayoutParams
            params.topMargin = offset
            carViewPager.layoutParams = params
            params = oilContainer.layoutParams as MarginLayoutParams
            params.topMargin = offset
            oilContainer.layoutParams = params
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Without this guard, every layout pass during an expansion would overwrite originalHeight
        // with the stretched height.
        if (!needsHeightReset) return
        needsHeightReset = false
        originalHeight = height
        currentHeight = originalHeight
        viewPagerHeight = carViewPager.height
    }

    /**
     * 展开视图
     * @param scrollY 需要展开的滚动距离
     * @return 实际消耗的滚动距离
     */
    fun expandBy(scrollY: Int): Int {
        // Returns the pixels actually used. For example, with max 2000, current 600 and scrollY
        // 100, the height becomes 700 and 100 is returned. At 1950 only 50 is returned, and the
        // height stops at 2000.
        var remaining = scrollY
        if (currentHeight + scrollY <= maxExpandedHeight) {
            currentHeight += scrollY
        } else {
            remaining = maxExpandedHeight - currentHeight
            currentHeight = maxExpandedHeight
        }
        setHeaderHeight(currentHeight)
        updateExpandProgress()
        return remaining
    }

    /**
     * 收缩视图
     * @param scrollY 需要收缩的滚动距离
     * @return 实际消耗的滚动距离
     */
    fun collapseBy(scrollY: Int): Int {
        // With originalHeight 600, current 650 and scrollY 100, only 50 can be used, so the height
        // stops at 600 and 50 is returned.
        var remaining = scrollY
        if (currentHeight - scrollY >= originalHeight) {
            currentHeight -= scrollY
        } else {
            remaining = currentHeight - originalHeight
            currentHeight = originalHeight
        }
        setHeaderHeight(currentHeight)
        updateExpandProgress()
        return remaining
    }

    /**
     * Setting the layout params triggers a new layout; the view must already have layout params
     * from its parent, or the cast fails.
     */
    private fun setHeaderHeight(height: Int) {
        val layoutParams = layoutParams as ViewGroup.LayoutParams
        layoutParams.height = height
        setLayoutParams(layoutParams)
    }

    /**
     * Progress is a percentage of the range between the two heights. With original 600 and max
     * 2000, a height of 1300 gives 700/1400*100 = 50.
     */
    private fun updateExpandProgress() {
        val scrollRange = maxExpandedHeight - originalHeight
        val progress = (currentHeight - originalHeight).toFloat() / scrollRange * 100
        guardianViewModel.setScore(progress)
        // This only sets fullyExpanded; collapsing does not clear it, and only the lifecycle reset
        // does.
        if (currentHeight >= maxExpandedHeight) {
            fullyExpanded = true
        }
        updateIndicatorAlpha(progress)
        updateOilAlpha(progress)
        updateBottomShadow(progress)
    }

    /**
     * WRAP_CONTENT gives the height back to normal layout, and currentHeight goes back to the
     * recorded original. The indicator and oil widget return to full opacity and the view model
     * state is reset.
     */
    private fun resetHeader() {
        setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        currentHeight = getOriginalHeight()
        updateIndicatorAlpha(0f)
        updateOilAlpha(0f)
        guardianViewModel.resetState()
        bottomShadow.visibility = GONE
    }

    private fun refreshCarList() {
        // One more car than maxCount is asked for, so the code can tell whether the garage page is
        // needed without counting every car.
        val cars = DBAccessor.getInstance().queryCarsWithViolations(maxCount + 1)
        if (cars.isNotEmpty()) {
            // An empty result leaves the previous carList in place, and the guide flag is set only
            // when at least one car exists.
            carList.clear()
            carList.addAll(cars)
            GuidePref.INSTANCE.setAddCar(true)
        }
        val carCount = cars.size
        val items = mutableListOf<Any>()
        // With maxCount 3: no cars gives [stub]; two cars give [car, car, stub]; four returned
        // cars give [car, car, car, garage] with the garage holding the full count.
        if (carCount == 0) {
            items.add(HomeServiceStub())
        } else if (carCount <= maxCount) {
            items.addAll(cars.map { CarItemCarModel(it.id) })
            items.add(HomeServiceStub())
        } else {
            items.addAll(cars.subList(0, 3).map { CarItemCarModel(it.id) })
            val totalCarsCount = DBAccessor.getInstance().countCars()
            items.add(CarItemGarageModel(totalCarsCount))
        }
        // The adapter is updated first, so the indicator reads the new page count when it is told
        // about the change.
        carItemAdapter.setItems(items)
        pagerIndicator.notifyDataSetChanged()
    }

    private fun updateIndicatorAlpha(progress: Float) {
        fadeView(pagerIndicator, progress, 10f)
    }

    private fun updateOilAlpha(progress: Float) {
        fadeView(oilContainer, progress, 10f)
    }

    /**
     * Fades linearly over the first threshold percent of progress. At progress 5 with threshold 10
     * the alpha is 0.5, and from 10 on the view is invisible. Visibility is written only when it
     * actually changes.
     */
    private fun fadeView(view: View, progress: Float, threshold: Float) {
        if (progress < threshold) {
            if (view.visibility == INVISIBLE) {
                view.visibility = VISIBLE
            }
            view.alpha = 1 - progress / threshold
        } else if (view.visibility != INVISIBLE) {
            view.visibility = INVISIBLE
        }
    }

    /**
     * The shadow shows only between 10 and 80 percent. It fades in from 10 to 20 (at 15 the alpha
     * is 0.5), stays fully opaque up to 80, and is gone outside that range.
     */
    private fun updateBottomShadow(progress: Float) {
        if (progress > 10f && progress < 80f) {
            bottomShadow.alpha = if (progress < 20f) (progress - 10f) * 0.1f else 1f
            if (bottomShadow.visibility != VISIBLE) {
                bottomShadow.visibility = VISIBLE
            }
        } else if (bottomShadow.visibility == VISIBLE) {
            bottomShadow.visibility = GONE
        }
    }

    interface HeaderScrollListener {
        fun onScrollProgress(progress: Float)
        fun onScrollReset()
    }

    /**
     * Pages are fragments chosen by the type of each item model. getRealCount gives the indicator
     * the same count as the pager.
     */
    class HomeServiceHeaderCarItemAdapter(
        private val fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager), CLPagerAdapter {

        private var pendingRefresh = false
        /**
         * Created without synchronisation, because the pager only asks for ids on the UI thread.
         */
        private val randomGenerator by lazy(LazyThreadSafetyMode.NONE) {
            Random.Default
        }

        private var items: MutableList<Any> = mutableListOf()

        fun setPendingRefresh(pendingRefresh: Boolean) {
            this.pendingRefresh = pendingRefresh
        }

        override fun getRealCount(): Int = items.size

        /**
         * The caller's list is used as it is, and notifyDataSetChanged makes the pager ask for
         * every page again.
         */
        fun setItems(items: MutableList<Any>) {
            this.items = items
            notifyDataSetChanged()
        }

        /**
         * Only the car at position 0 is created with the first-page flag. An unknown item type
         * gets an empty Fragment.
         */
        override fun getItem(position: Int): Fragment {
            return items[position].let { item ->
                when (item) {
                    is CarItemCarModel -> FragmentHomeServiceCarItemCar.newInstance(item.carId, position == 0)
                    is HomeServiceStub -> FragmentHomeServiceCarItemAdd()
                    is CarItemGarageModel -> FragmentHomeServiceCarItemGarage.Companion.newInstance()
                    else -> Fragment()
                }
            }
        }

        /**
         * FragmentPagerAdapter finds an existing fragment by this id. With carId 5 on the first
         * page, the id is 10004 when no refresh is pending, and between 10005 and 10054 when one
         * is.
         */
        override fun getItemId(position: Int): Long {
            val item = items[position]
            return when (item) {
                // a changed id for the first page makes the pager create a new fragment for it
                is CarItemCarModel -> if (position == 0) {
                    item.carId + if (pendingRefresh) randomGenerator.nextInt(10000, 10050) else 9999
                } else {
                    item.carId.toLong()
                }
                is HomeServiceStub -> -1L
                is CarItemGarageModel -> -2L
                else -> -3L
            }
        }

        override fun getCount(): Int = items.size

        /**
         * Every page is reported as changed, so each notifyDataSetChanged detaches all pages and
         * fetches them again by item id. Only pages whose id changed get a new fragment.
         */
        override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
    }
}
