/*
 * Shows one car as a home card: its plate or remark and series, violation count, inspection days,
 * valuation, a car image and an action button. It also turns a pull-down of the header into an
 * animation that can open the car guardian game. Data comes from the
 * HomeServiceCarItemCarViewModel LiveData values (carSummary, carInfo, carDetail, carStatus,
 * carImage), whose observers fill the views and set the click handlers. loadCar starts that chain,
 * and handleCarInfo then requests either the car guardian state or plain car info.
 * onScrollProgress and onScrollReset share the image transform, contentHeight and the
 * gameLaunching flag, while payStarted makes onResume reload the car after another screen was
 * opened.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.event.CarGuardianAutoMoveEvent
import cn.branonex.violationqueryverycool.event.CarGuardianBackgroundChangedEvent
import cn.branonex.violationqueryverycool.event.CarGuardianEnableEvent
import cn.branonex.violationqueryverycool.event.CarInfoUpdateEvent
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarPropertiesModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceLastEnterCarGuardianCarInfo
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity
import cn.branonex.violationqueryverycool.ui.tab_main.CarGuardianCarImageView
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.viewModel.main.HomeServiceCarItemCarViewModel
import cn.branonex.violationqueryverycool.widget.HomeActionView
import cn.branonex.violationqueryverycool.widget.service.HomeServiceHeaderView
import cn.branonex.violationqueryverycool.widget.service.ServiceDimens
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clwebview.MembershipEvent
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.http.GsonProvider
import com.dratetia.support.sourcetracker.SourceTracker
import com.google.gson.JsonObject
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Also acts as the header's scroll listener: onScrollProgress is called during a pull and
 * onScrollReset restores the resting layout.
 */
class FragmentHomeServiceCarItemCar : BaseFragment(), HomeServiceHeaderView.HeaderScrollListener {

    companion object {
        /**
         * 记录车卫士游戏车辆的图片数据
         */
        var carImageDrawable: Drawable? = null

        /**
         * Packs the car id and the car guardian flag into the arguments that readArguments reads
         * back when the view is first created.
         */
        fun newInstance(carId: Long, loadCarGuardian: Boolean): FragmentHomeServiceCarItemCar {
            val fragment = FragmentHomeServiceCarItemCar()
            val arguments = Bundle()
            arguments.putLong("", carId)
            arguments.putBoolean("loadCarGuardian", loadCarGuardian)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Inflated only once; its isInitialized check in onCreateView skips a second inflate,
     * ViewModel lookup and EventBus registration when the view is requested again.
     */
    private lateinit var contentView: View
    private lateinit var carInfoLayout: ViewGroup
    private lateinit var carImageView: CarGuardianCarImageView
    private lateinit var carTopTextView: TextView
    private lateinit var carBottomTextView: TextView
    private lateinit var violationBase: LinearLayout
    private lateinit var violationCountTextView: TextView
    private lateinit var inspectionBase: LinearLayout
    private lateinit var inspectionDaysTextView: TextView
    private lateinit var valuationBase: LinearLayout
    private lateinit var valuationCountTextView: TextView
    private lateinit var actionView: HomeActionView
    private lateinit var continueExpandTextView: TextView
    private lateinit var carPropertiesGroup: Group

    private lateinit var carViewModel: HomeServiceCarItemCarViewModel

    /**
     * Set when the game is launched, so onScrollProgress does not launch it again while progress
     * stays at or above 100; onResume and onStop clear it.
     */
    private var gameLaunching = false
    private var carId: Long = 0L
    private var loadCarGuardian = false
    /**
     * Latest carStatus value; onScrollProgress and onWebViewEvent read its jumpUrl and enabled
     * flag, and it is null until the first status arrives.
     */
    private var carModel: HomeServiceCarGuardianCarModel? = null
    /**
     * Content height measured after a carInfo update has been laid out; while it is still 0,
     * onScrollProgress makes the card exactly the screen height at every progress.
     */
    private var contentHeight = 0

    /**
     * Set by the first carInfo observer; click handlers read it directly, while getChangeType,
     * onActivityResult and the event handlers check isInitialized first.
     */
    private lateinit var carInfo: BisCarInfo

    /**
     * Car data saved at the last game launch, filled from carSummary; getChangeType compares it
     * with carInfo.
     */
    private lateinit var lastEnterCarGuardianCarInfo: HomeServiceLastEnterCarGuardianCarInfo

    // 标记是否跳转到了其他页面，返回时需要刷新
    private var payStarted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.fragment_home_service_car_item, container, false)
            carViewModel = ViewModelProviders.of(this).get(HomeServiceCarItemCarViewModel::class.java)
            initView()
            readArguments()
            // setupViewModel ends by calling loadCar with carId, so readArguments has to run
            // before it.
            setupViewModel()
            // Registered once together with the view and unregistered in onDestroy, matching that
            // single registration.
            EventBus.getDefault().register(this)
        }
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // 从跳转的页面返回时才请求刷新数据
        if (payStarted && ::carViewModel.isInitialized) {
            carViewModel.requestCarId(carId)
            payStarted = false
        }
        gameLaunching = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun readArguments() {
        // Without arguments the id falls back to 0 and the flag to false.
        carId = arguments?.getLong("") ?: 0L
        // 是否可以加载车卫士
        loadCarGuardian = arguments?.getBoolean("loadCarGuardian") ?: false
    }

    private fun setupViewModel() {
        // Kept so getChangeType can compare the car from the last game launch with the current
        // one.
        carViewModel.carSummary.observe(this, OffNullObserver { lastEnterCarGuardianCarInfo = it })

        // Registered ahead of the handleCarInfo observer; LiveData notifies observers in the order
        // they were added, so the field already holds the new car when getChangeType runs inside
        // requestCarChange.
        carViewModel.carInfo.observe(this, OffNullObserver { carInfo = it })
        carViewModel.carInfo.observe(this, OffNullObserver { handleCarInfo(it) })
        carViewModel.carInfo.observe(this, OffNullObserver { response ->
            if (!response.carSerial.isNullOrBlank()) {
                carTopTextView.isClickable = false
                carTopTextView.text = if (response.carRemark.isNullOrBlank()) {
                    response.fullCarNum
                } else {
                    response.carRemark
                }
                carBottomTextView.text = response.carSerial
            } else {
                carTopTextView.isClickable = true
                carTopTextView.text = ""
                carBottomTextView.text = if (response.carRemark.isNullOrBlank()) {
                    response.fullCarNum
                } else {
                    response.carRemark
                }
                carTopTextView.setOnClickListener {
                    openCarTypeList()
                }
            }

            // Posted so the height is read after the new text has been laid out; onScrollProgress
            // shrinks the card by a share of it.
            contentView.post { contentHeight = contentView.height }

            // 点击车辆信息，打开违章查询
            carInfoLayout.setOnClickListener {
                EventLogger.logEventWithKey(
                    it.context,
                    "",
                    ""
                )
                SourceTracker.getInstance().recordSource("order_type_pay_violation", "")
                ViolationQueryActivity.launcher.start(
                    requireContext(),
                    response.id
                )
            }
        })

        carViewModel.carDetail.observe(this, OffNullObserver {
            bindCarProperties(it)
        })

        carViewModel.carStatus.observe(this, OffNullObserver { model ->
            carModel = model
            carImageView.setCarInfo(model)
            // 通知背景颜色变化
            EventBus.getDefault().post(
                CarGuardianBackgroundChangedEvent(carModel?.carData?.backgroundImageLocalPath,
                    model.carData?.backgroundTopShade?.takeIf { it.isNotEmpty() }?.mapNotNull {
                        val color = it.color
                        if (color == null || !color.startsWith("#")) {
                            return@mapNotNull null
                        }
                        // Alpha is a percentage: 50 gives 127.5, rounded to 128, hex 80, so
                        // #FF0000 becomes #80FF0000.
                        val alpha = (it.alpha / 100f * 255).roundToInt()
                        var hex = Integer.toString(alpha, 16)
                        // Pads a single hex digit so the colour keeps two alpha digits; for
                        // example, alpha 2 gives 5.1, rounded to 5, written as 05.
                        if (hex.length == 1) {
                            hex = "0$hex"
                        }
                        "#" + hex + color.substring(1)
                    }
                )
            )

            val jumpUrl = model.jumpUrl
            val jumpImageUrl = model.carImageJumpUrl
            // With the car guardian enabled and a jump URL, tapping the image opens
            // carImageJumpUrl in the browser if it is set, otherwise it posts
            // CarGuardianAutoMoveEvent(true). In every other case the tap opens the violation
            // query.
            if (model.enabled == 1 && !jumpUrl.isNullOrBlank()) {
                if (!jumpImageUrl.isNullOrBlank()) {
                    carImageView.setOnImageClick {
                        CommonBrowserActivity.startWithUrl(context, jumpImageUrl)
                    }
                } else {
                    carImageView.setOnImageClick {
                        EventBus.getDefault().post(CarGuardianAutoMoveEvent(true))
                    }
                }
            } else {
                carImageView.setOnImageClick {
                    EventLogger.logEventWithKey(
                        context,
                        "",
                        ""
                    )
                    // 违章查询
                    ViolationQueryActivity.launcher.start(
                        requireContext(),
                        carInfo.id
                    )
                    payStarted = true
                    SourceTracker.getInstance()
                        .recordSource("order_type_pay_violation", "")
                }
            }

            // A gradient from colorState replaces the action button background when both colours
            // parse.
            applyShadeColors(model.colorState)

            // Uses the same enabled-and-URL test as the image click above, so subscribers see the
            // same state the tap handler uses.
            EventBus.getDefault().post(CarGuardianEnableEvent(model.enabled == 1 && !jumpUrl.isNullOrBlank()))
        })
        // This is a plain Observer, so a null value reaches the block: it then shows the default
        // car, and applyShadeColors returns early on the null list.
        carViewModel.carImage.observe(this, Observer {
            val imageUrl = it?.carImage?.url
            if (!imageUrl.isNullOrBlank()) {
                carImageView.loadImageUrl(imageUrl)
            } else {
                carImageView.showDefaultCar()
            }
            applyShadeColors(it?.colorState)
        })

        // 请求数据
        carViewModel.loadCar(carId)
    }

    /**
     * Picks the data path by loadCarGuardian. With the flag, the ViewModel is asked for the car
     * guardian change and the carStatus observer later sets the image tap. Without it, only plain
     * car info is requested and the image tap opens the violation query.
     */
    private fun handleCarInfo(carInfo: BisCarInfo) {
        if (loadCarGuardian) {
            // 加载车卫士
            carViewModel.requestCarChange(carInfo, getChangeType())
        } else {
            carViewModel.requestCarInfo(carInfo)
            carImageView.setOnImageClick {
                // 违章查询
                ViolationQueryActivity.launcher.start(
                    requireContext(),
                    carInfo.id
                )
                payStarted = true
                SourceTracker.getInstance()
                    .recordSource("order_type_pay_violation", "")
            }
        }
    }

    /**
     * Returns "0" when nothing changed or either record is not loaded yet, "1" when the plate or
     * car type differs, and "2" when only the series (photoId) or style differs. The plate check
     * comes first, so a new plate together with a new style still gives "1".
     */
    private fun getChangeType(): String {
        var changeType = "0"
        if (::carInfo.isInitialized) {
            if (::lastEnterCarGuardianCarInfo.isInitialized) {
                if (lastEnterCarGuardianCarInfo.carNumber != carInfo.fullCarNum
                    || lastEnterCarGuardianCarInfo.carType != carInfo.carType
                ) {
                    // 车牌或车辆类型变更
                    changeType = "1"
                } else if (lastEnterCarGuardianCarInfo.serialId != carInfo.photoId
                    || lastEnterCarGuardianCarInfo.styleId != carInfo.carStyleId
                ) {
                    // 车型变更
                    changeType = "2"
                }
            }
        }
        return changeType
    }

    /**
     * Needs at least two colour strings and uses only the first two, top to bottom, with 24dp
     * corners. If either fails Color.parseColor, runCatching yields null and the current
     * background stays.
     */
    private fun applyShadeColors(colorList: List<String>?) {
        if (colorList == null || colorList.size < 2) {
            return
        }
        val drawable = runCatching {
            val colors = IntArray(2) {
                Color.parseColor(colorList[it])
            }
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
            ).apply {
                cornerRadius = DensityUtils.dpToPxFloat(24f)
            }
        }.getOrNull()
        if (drawable != null) {
            actionView.setActionBackground(drawable)
        }
    }

    /**
     * First resets the background resource and the main search action, then adds a second action
     * by buttonStyle. Style 0 collapses the view, 1 adds the violation pay button and 2 the annual
     * inspection button; any other value adds nothing.
     */
    private fun setupActionView(buttonStyle: Int, infoId: Long) {
        actionView.setActionBackgroundResource(R.drawable.shape_home_service_car_item_action_btn_bg)
        actionView.setMainAction(R.drawable.car_item_search, "") {
            // 违章查询
            ViolationQueryActivity.launcher
                .start(it.context, carInfo.id)
            payStarted = true
            EventLogger.logEventWithKey(
                context,
                "",
                ""
            )
            SourceTracker.getInstance().recordSource("order_type_pay_violation", "")
        }
        when (buttonStyle) {
            0 -> {
                // 无按钮
                EventLogger.logEventWithKey(
                    context,
                    "",
                    ""
                )
                actionView.collapse()
            }
            1 -> {
                // 违章缴费按钮
                EventLogger.logEventWithKey(
                    context,
                    "",
                    ""
                )
                // The button text comes from the config key main_card_button_text; a null or empty
                // value gives an empty label.
                val text = ConfigManager.getInstance().getString("main_card_button_text")
                val bText = if (text.isNullOrEmpty()) "" else text
                actionView.setOtherActionTimed(R.drawable.car_item_pay, bText) {
                    // startPayFlow runs right away when checkLogin returns true, or later from the
                    // listener's success callback.
                    if (LoginUtils.getInstance().checkLogin(it.context, "", object : LoginUtils.OnLoginListener() {
                            override fun success() {
                                // 违章缴费
                                startPayFlow(infoId)
                            }
                        })
                    ) {
                        // 违章缴费
                        startPayFlow(infoId)
                    }
                }
            }
            2 -> {
                // 年检按钮
                EventLogger.logEventWithKey(
                    context,
                    "",
                    ""
                )
                actionView.setOtherActionTimed(R.drawable.car_item_insepction, "") {
                    // 年检
                    payStarted = true

                    // The inspection screen is opened by path through CourierManager, with the
                    // plate passed in the bundle.
                    val bundle = Bundle()
                    bundle.putString("carNumber", carInfo.fullCarNum)

                    CourierManager.getInstance()
                        .startActivity(
                            it.context,
                            CourierRequest.CourierRequestBuilder()
                                .setPath("AnnualInspectionHome")
                                .setBundle(bundle)
                                .build()
                        )
                    EventLogger.logEventWithKey(context, "", "")
                    SourceTracker.getInstance().recordSource("order_type_yearly_inspection", "")
                }
            }
        }
    }

    /**
     * Sets payStarted so onResume reloads this car on return; infoId comes from the car
     * properties, not from carInfo.
     */
    private fun startPayFlow(infoId: Long) {
        payStarted = true
        SelectViolationToPayActivity.start(context, infoId, null)
        EventLogger.logEventWithKey(context, "", "")
        SourceTracker.getInstance().recordSource("order_type_pay_violation", "")
    }

    /**
     * Fills the three figures, using -- for blank inspection days or valuation, and wires their
     * taps, each of which sets payStarted. It ends by building the action buttons from buttonStyle
     * and carInfoId.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCarProperties(carProperties: HomeServiceCarPropertiesModel) {
        // 违章条数
        violationCountTextView.text = "${carProperties.violationCount}"
        // 年检天数
        inspectionDaysTextView.text = carProperties.inspectionDays.takeIf { !it.isNullOrBlank() } ?: "--"
        // 估值
        valuationCountTextView.text = carProperties.valuationCount.takeIf { !it.isNullOrBlank() } ?: "--"

        // 违章点击
        violationBase.setOnClickListener {
            SourceTracker.getInstance().recordSource("order_type_pay_violation", "")

            // 违章查询
            ViolationQueryActivity.launcher.start(it.context, carInfo.id)
            payStarted = true
            EventLogger.logEventWithKey(
                it.context,
                "",
                ""
            )
        }
        // 年检点击
        inspectionBase.setOnClickListener {
            CommonBrowserActivity.startWithUrl(it.context, carProperties.inspectionUrl)
            payStarted = true
            EventLogger.logEventWithKey(
                it.context,
                "",
                ""
            )
        }
        // 评估点击
        valuationBase.setOnClickListener {
            CommonBrowserActivity.startWithUrl(it.context, carProperties.valuationUrl)
            payStarted = true
            EventLogger.logEventWithKey(
                it.context,
                "",
                ""
            )
        }

        // 设定按钮类型
        setupActionView(carProperties.buttonStyle, carProperties.carInfoId)
    }

    private fun openCarTypeList() {
        val intent = Intent(context, CarTypeListActivity::class.java)
        intent.putExtra("tag_join_type", 2)
        // The result comes back in onActivityResult under this same request code.
        startActivityForResult(intent, 0x65)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results, other request codes and results that arrive before any car
        // was loaded.
        if (resultCode != Activity.RESULT_OK || requestCode != 0x65 || !::carInfo.isInitialized) {
            return
        }
        // A CarCategory in the entity extra is queued for sync. Either way CarInfoUpdateEvent is
        // posted, which this fragment also receives and answers by reloading when the ids match.
        val response = data?.getSerializableExtra("entity") as? CarCategory
        if (response != null) {
            CarSyncManager.INSTANCE.enqueueCarCategoryChange(carInfo, response)
        }
        // 通知车辆信息更新
        EventBus.getDefault().post(CarInfoUpdateEvent(carInfo))
    }

    private fun initView() {
        carInfoLayout = contentView.findViewById(R.id.car_info_layout)
        carImageView = contentView.findViewById(R.id.car_image)
        carTopTextView = contentView.findViewById(R.id.car_title)
        carBottomTextView = contentView.findViewById(R.id.car_subtitle)
        violationCountTextView = contentView.findViewById(R.id.violation_count)
        inspectionDaysTextView = contentView.findViewById(R.id.inspection_days)
        valuationCountTextView = contentView.findViewById(R.id.valuation_count)
        violationBase = contentView.findViewById(R.id.violation)
        inspectionBase = contentView.findViewById(R.id.inspection)
        valuationBase = contentView.findViewById(R.id.valuation)
        actionView = contentView.findViewById(R.id.action_view)
        continueExpandTextView = contentView.findViewById(R.id.continue_expand_text)
        carPropertiesGroup = contentView.findViewById(R.id.car_properties)

        // The number font is loaded from assets and shared by the three figure views.
        val digitTypeFace = Typeface.createFromAsset(requireContext().assets, "fonts/numbers_font.otf")
        violationCountTextView.typeface = digitTypeFace
        inspectionDaysTextView.typeface = digitTypeFace
        valuationCountTextView.typeface = digitTypeFace

        carPropertiesGroup.visibility = View.VISIBLE

        // 附加生命周期
        carImageView.attachLifecycle(this)
    }

    override fun onStop() {
        super.onStop()
        gameLaunching = false
    }

    /**
     * Undoes what onScrollProgress changed: the image position, scale and clickability, the expand
     * hint, the info alpha, the message, the saved drawable, and the fixed height, which goes back
     * to WRAP_CONTENT.
     */
    override fun onScrollReset() {
        // 初始状态
        carImageView.isClickable = true
        // 移动图片
        carImageView.translationX = 0f
        carImageView.translationY = 0f
        // 缩放
        carImageView.scaleX = 1f
        carImageView.scaleY = 1f
        // 图片清空
        carImageDrawable = null
        // 继续下拉文本状态
        continueExpandTextView.translationX = 0f
        continueExpandTextView.translationY = 0f
        continueExpandTextView.visibility = View.GONE
        // Progress 0 makes the car info visible and fully opaque again.
        updateCarInfoAlpha(0f)
        carImageView.resumeMessage()
        // 恢复撑开高度
        val layoutParams = contentView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView.layoutParams = layoutParams
    }

    /**
     * Progress runs on a 0 to 100 scale, and each helper handles its own sub-range of it.
     */
    override fun onScrollProgress(progress: Float) {
        // 车信息透明度
        updateCarInfoAlpha(progress)
        // 车图片坐标变化
        updateCarImageTransform(progress)

        // 继续下拉
        updateContinueExpand(progress)

        carImageView.updateMessageAlpha(progress)

        // Makes the card as tall as the screen minus a share of its measured height: with
        // contentHeight 400 and progress 50, dis is 200, so the height is the screen height minus
        // 200.
        val dis = contentHeight / 100f * progress
        val height = resources.displayMetrics.heightPixels - dis

        val layoutParams = contentView.layoutParams
        layoutParams.height = height.toInt()
        contentView.layoutParams = layoutParams

        // 是否开始游戏
        if (progress >= 100 && !gameLaunching) {
            val jumpUrl = carModel?.jumpUrl
            if (carModel == null || jumpUrl.isNullOrBlank()) {
                EventBus.getDefault().post(CarGuardianAutoMoveEvent(false))
            } else {
                // buildCarUrl runs before launchGame overwrites lastEnterCarGuardianCarInfo, so
                // the URL's changeType compares against the car from the previous launch.
                launchGame(buildCarUrl(jumpUrl))
            }
        }
    }

    @Subscribe
    fun onWebViewEvent(event: MembershipEvent) {
        when (event.action) {
            "action_refresh_car_guardian_info" -> {
                // Acts only when the car guardian is enabled with a jump URL, a car is loaded and
                // loadCarGuardian is set. The payload must be JSON whose carNumber equals this
                // car's plate; a missing field throws into the empty catch and is ignored.
                carModel.takeIf { it != null && it.enabled == 1 }?.let {
                    it.jumpUrl.takeIf { !it.isNullOrBlank() }
                }?.let {
                    if (::carInfo.isInitialized && loadCarGuardian) {
                        GsonProvider.getInstance().fromJson(
                            event.payload,
                            JsonObject::class.java
                        )?.let { json ->
                            try {
                                val carNumber = json.get("carNumber").asString
                                if (carNumber == carInfo.fullCarNum) {
                                    carViewModel.requestCarChange(carInfo, getChangeType())
                                }
                            } catch (e: Exception) {
                                // 数据格式不正确时忽略
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onCarInfoUpdated(event: CarInfoUpdateEvent) {
        // Only the fragment showing that car reloads; the others ignore the event.
        if (::carInfo.isInitialized && carInfo.id == event.carInfo.id) {
            // 重新加载
            carViewModel.requestCarId(carInfo.id)
        }
    }

    private fun launchGame(url: String) {
        // Stores the current car as the last entered one before launching, so later getChangeType
        // calls return "0" until the car changes.
        if (::carInfo.isInitialized) {
            lastEnterCarGuardianCarInfo.carNumber = carInfo.fullCarNum
            lastEnterCarGuardianCarInfo.styleId = carInfo.carStyleId
            lastEnterCarGuardianCarInfo.serialId = carInfo.photoId
            lastEnterCarGuardianCarInfo.carType = carInfo.carType
            carViewModel.saveCarInfo(lastEnterCarGuardianCarInfo)
        }
        // 打开车卫士游戏
        EventLogger.logEventWithKey(
            context,
            "",
            ""
        )

        // 正在启动中
        gameLaunching = true

        // 坐标位置
        val carImageRectInView = IntArray(2)
        // The image's window position, its size and its drawable are handed to the game screen
        // together with the background path.
        carImageView.fillLocationInWindow(carImageRectInView)
        // 图片宽高
        val carImageWidth = carImageView.imageWidth
        val carImageHeight = carImageView.imageHeight

        // 记录图片的内容
        carImageDrawable = carImageView.getCarImageDrawable()

        CarGuardianGameActivity.launcher
            .start(
                requireContext(),
                // 网络地址
                url,
                // 图片位置x
                carImageRectInView[0],
                // 图片位置y
                carImageRectInView[1],
                // 图片宽度
                carImageWidth,
                // 图片高度
                carImageHeight,
                // 背景内容
                carModel?.carData?.backgroundImageLocalPath,
            )

        // 取消动画
        requireActivity().overridePendingTransition(0, 0)
    }

    /**
     * Fades the car info from 1 at progress 0 to 0 at progress 10, for example 0.5 at progress 5,
     * and hides it beyond that. Visibility is written only when it actually changes.
     */
    private fun updateCarInfoAlpha(progress: Float) {
        if (progress < 10) {
            if (carInfoLayout.visibility == View.INVISIBLE) {
                carInfoLayout.visibility = View.VISIBLE
            }
            carInfoLayout.alpha = 1 - progress / 10f
        } else if (carInfoLayout.visibility != View.INVISIBLE) {
            carInfoLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Works in two phases. Up to progress 10 the image slides proportionally toward the horizontal
     * centre and down by carTopOffset; at 5 it is halfway. From 10 it stays centred and keeps
     * moving down, so at 100 its top sits at half the screen height minus half its own height.
     * Both branches give the same translation at 10, so the motion does not jump.
     */
    private fun updateCarImageTransform(progress: Float) {
        // 移动屏幕中间
        carImageView.isClickable = false
        if (progress < 10) {
            val x = carImageView.left
            val endX = contentView.width / 2f - carImageView.width / 2f

            val y = carImageView.top
            val endY = carImageView.top + ServiceDimens.carTopOffset

            val px = (endX - x) / 10 * progress
            val py = (endY - y) / 10f * progress
            carImageView.translationX = px
            carImageView.translationY = py
        } else {
            // 默认位置
            val y = carImageView.top + ServiceDimens.carTopOffset
            // 最终移动到的位置
            val endY = resources.displayMetrics.heightPixels / 2f - carImageView.height / 2f
            // 中间位置
            val endX = contentView.width / 2f - carImageView.width / 2f

            val px = endX - carImageView.left
            val py = ((endY - y) / 90f * (progress - 10)) + ServiceDimens.carTopOffset
            carImageView.translationX = px
            carImageView.translationY = py
        }

        // Scale stays 1 below 20, grows linearly to 1.5 between 20 and 60 (for example 1.25 at
        // 40), and stays 1.5 above that.
        if (progress < 20) {
            if (carImageView.scaleX != 1f) {
                carImageView.scaleX = 1f
            }
            if (carImageView.scaleY != 1f) {
                carImageView.scaleY = 1f
            }
        } else if (progress in 20f..60f) {
            // 在指定区间缩放
            val currentScale = 1 + (progress - 20) / 40f * 0.5f
            carImageView.scaleX = currentScale
            carImageView.scaleY = currentScale
        } else {
            if (carImageView.scaleX != 1.5f) {
                carImageView.scaleX = 1.5f
            }
            if (carImageView.scaleY != 1.5f) {
                carImageView.scaleY = 1.5f
            }
        }
    }

    /**
     * The hint shows only between 10 and 80 and follows the image horizontally. Vertically it sits
     * below the image by the height added through scaling, (scaleY - 1) times the height. Between
     * 10 and 20 it also starts expandDistance lower and rises while fading in; at 15, half that
     * distance remains and alpha is 0.5.
     */
    private fun updateContinueExpand(progress: Float) {
        if (progress > 10 && progress < 80) {
            if (continueExpandTextView.visibility != View.VISIBLE) {
                continueExpandTextView.visibility = View.VISIBLE
            }
            continueExpandTextView.translationX = carImageView.translationX
            if (progress < 20) {
                continueExpandTextView.translationY =
                    carImageView.translationY +
                            carImageView.scaleY * carImageView.height -
                            carImageView.height + ServiceDimens.expandDistance -
                            ServiceDimens.expandDistance / 10f * (progress - 10)

                continueExpandTextView.alpha = 0.1f * (progress - 10)
            } else {
                continueExpandTextView.translationY =
                    carImageView.translationY + carImageView.scaleY * carImageView.height -
                            carImageView.height

                continueExpandTextView.alpha = 1f
            }
        } else if (continueExpandTextView.visibility == View.VISIBLE) {
            continueExpandTextView.visibility = View.GONE
        }
    }

    /**
     * Appends the plate, style id, series id, car type and, when getChangeType is not "0", the
     * change type to the game URL. Any exception, including carInfo not being set yet, gives an
     * empty string.
     */
    private fun buildCarUrl(url: String): String {
        return runCatching {
            var uri = Uri.parse(url).buildUpon()
            with(carInfo) {
                uri = uri.appendQueryParameter("", fullCarNum)
                    .appendQueryParameter("modelId", carStyleId.orEmpty())
                    .appendQueryParameter("serieId", photoId.orEmpty())
                    .appendQueryParameter("", carType)
                val changeType = getChangeType().takeIf { it != "0" }
                if (changeType != null) {
                    // The builder is changed in place, so the returned builder need not be
                    // reassigned to uri.
                    uri.appendQueryParameter("changeType", changeType)
                }
            }
            uri.build().toString()
        }.getOrElse { "" }
    }


}
