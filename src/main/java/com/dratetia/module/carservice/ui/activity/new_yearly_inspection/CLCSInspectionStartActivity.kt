/*
 * Runs the yearly-inspection screen for one car. It settles on a car number, asks the view model
 * to search for that car's order, and puts one content widget into a frame based on the returned
 * fields. Each non-null result sets orderInfo, which fillInfo, the pay card, the back-press
 * dialogs and the remind-setting launch all read. A car switch, a widget callback or an EventBus
 * ActionKey each re-run the search, and the single observer redraws the page. Scrolling fades the
 * toolbar from transparent to white and flips its icons and text from white to dark.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.action.ActionKey
import com.dratetia.module.carservice.bean.InspectionOrderInfo
import com.dratetia.module.carservice.prefs.InspectionPrefs
import com.dratetia.module.carservice.prefs.UnpayedOrderPrefs
import com.dratetia.module.carservice.ui.activity.BaseActivity
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.CLCSInspectionInfoView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.InspectionPayCardView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget.NullInspectionView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget.OnlineSealView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget.RemoteTakeCarView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget.UnavailableTakeCarView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget.UnavailableView
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget.YearlyInspectionSubscribeWidget
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CLCSRemindSettingActivity
import cn.branonex.analytics.Analytics
import com.branonex.libries.topic.util.MenuUtils
import com.dratetia.module.carservice.viewmodel.CLCSInspectionViewModel
import com.dratetia.module.carservice.widget.ClToolbar
import com.dratetia.module.carservice.widget.CustomDialogFragment
import com.dratetia.module.carservice.widget.CustomProgressFragment
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CLCSInspectionStartActivity : BaseActivity() {

    /**
     * Created on first access, which is the search in loadData; ViewModelProviders scopes it to
     * this activity, so it outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CLCSInspectionViewModel::class.java)
    }

    /**
     * Set first from the prefs or the intent, then replaced in bindViews by what the info view
     * chooses, and overwritten again when the user switches cars.
     */
    private var carNumber: String? = null
    /**
     * Holds the last non-null data from the view model; a result with null data keeps the previous
     * value.
     */
    private var orderInfo: InspectionOrderInfo? = null
    private lateinit var flContent: FrameLayout
    private lateinit var carInfoView: CLCSInspectionInfoView
    private lateinit var payCardView: InspectionPayCardView
    private lateinit var tvIntro: TextView
    private lateinit var tvEvaluate: TextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var tvMoreTip: TextView
    private var orderMenuItem: MenuItem? = null
    private lateinit var clImgBg: ConstraintLayout
    /**
     * Built once and reused: shown before each search that starts in loadData, and dismissed when
     * any result arrives.
     */
    var progressFragment: CustomProgressFragment? = null
    /**
     * Running sum of vertical scroll deltas in pixels, from which the toolbar fade fraction is
     * derived.
     */
    private var scrollOffset: Int = 0
    private lateinit var viewMask: View
    var fillNowClicked = false
    var continueClicked = false

    /**
     * Start and end colours of the toolbar background fade, from fully transparent to opaque
     * white.
     */
    private val gradientColors = intArrayOf(Color.TRANSPARENT, Color.parseColor("#ffffff"))
    private val argbEvaluator = ArgbEvaluator()
    private val titleBar get() = toolbar

    override fun getLayoutId(): Int {
        return R.layout.clcs_activity_inspection_start_new
    }

    /**
     * The order matters: bindViews fills the lateinit views that bindListeners uses and may
     * replace carNumber, and loadData must then search with that final carNumber. EventBus
     * registration comes first so onRefresh can be delivered.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        // Set only by startFromServiceMessage; start(context, carNumber) sends the carNumber extra
        // and start(context) sends neither, so carNumber stays null until bindViews.
        val fromServiceMessage = intent.getBooleanExtra("fromServiceMessage", false)
        //从服务消息进入时，车牌号从本地缓存读取
        carNumber = if (fromServiceMessage) {
            UnpayedOrderPrefs.getOrder(this, 49)
        } else {
            intent.getStringExtra("carNumber")
        }

        setupToolbar()
        setupStatusBar()
        bindViews()
        bindListeners()
        loadData()
    }

    /**
     * Shows the progress dialog, starts a search for carNumber and makes sure one observer handles
     * results. Each result hides the progress; data then sets orderInfo, saves the car number and
     * redraws through fillInfo.
     */
    private fun loadData() {
        if (progressFragment == null) {
            progressFragment = CustomProgressFragment().apply {
                setEmptyMessageVisible()
            }
        }
        progressFragment?.showSafely(supportFragmentManager)
        viewModel.search(carNumber)
        // The observer is added only when the result has none, so a refresh from onRefresh reuses
        // the existing observer on the same result.
        if (!viewModel.result.hasObservers()) viewModel.result.observe(this, Observer {
            progressFragment?.dismissAllowingStateLoss()
            if (it == null) {
                return@Observer
            }
            // A result whose data is null leaves orderInfo and the screen as they were.
            if (it.data != null) {
                orderInfo = it.data
                // Saved only after a lookup returns data, so InspectionPrefs holds the last car
                // that had data.
                InspectionPrefs.setCarNumber(this, carNumber)
                fillInfo()
                TextUtils.isEmpty(orderInfo?.already_has_orderno)
            }
        })
    }

    /**
     * Redraws the pay card, the car info and the content frame from orderInfo. is_appointment "1"
     * takes precedence over inspection_type; otherwise type "0" shows the empty view, "1" chooses
     * by seal money and "2" by is_open_inspectCar. Any other type leaves the frame's current child
     * in place. The first analytics event fires even when orderInfo is null.
     */
    private fun fillInfo() {
        Analytics.logEvent(this, "2020_nianjian4.0", "年检办理页面总曝光")
        val info = orderInfo ?: return
        bindPayCard()
        carInfoView.setDataToView(info)
        if (TextUtils.equals("1", info.is_appointment)) {
            showSubscribeWidget()
        } else {
            when (info.inspection_type) {
                "0" -> {
                    Analytics.logEvent(this, "2020_nianjian4.0", "无注册日期页面总曝光")
                    showNullView()
                }
                "1" -> {
                    Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_免检盖章页面总曝光")
                    // Blank or "0" seal money counts as not available: "" or "0" shows
                    // UnavailableView, while "50" shows OnlineSealView.
                    if (info.inspection_seal_money.isNullOrBlank() || info.inspection_seal_money == "0") {
                        Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_免检盖章_不可办理时页面曝光")
                        showUnavailable()
                    } else {
                        showOnlineSeal()
                        Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_免检盖章_可办理时页面曝光")
                    }
                }
                "2" -> {
                    Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_上线验车页面总曝光")
                    // Only the exact value "0" counts as closed; "1", any other string or null
                    // shows RemoteTakeCarView.
                    if (info.is_open_inspectCar == "0") {
                        showUnavailableTakeCar()
                        Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_上线验车_不可办理时页面曝光")
                    } else {
                        Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_上线验车_可办理时页面曝光")
                        showRemoteTakeCar()
                    }
                }
            }
        }
    }

    /**
     * Hands the card fillInfo as its callback so it can redraw the page from the current
     * orderInfo; a null carNumber is sent as an empty string.
     */
    private fun bindPayCard() {
        payCardView.renderCard(carNumber ?: "", orderInfo, this::fillInfo)
    }

    /**
     * Each show method clears the frame first, so it holds one content widget at a time. Widgets
     * given loadInfoCallback can re-run the search, and the existing observer then redraws the
     * page.
     */
    private fun showSubscribeWidget() {
        flContent.removeAllViews()
        val subscribeWidget = YearlyInspectionSubscribeWidget(this)
        subscribeWidget.bindInspectionData(orderInfo, this::loadInfoCallback)
        flContent.addView(subscribeWidget)
    }

    private fun showRemoteTakeCar() {
        flContent.removeAllViews()
        val takeCarView = RemoteTakeCarView(this)
        takeCarView.bindData(orderInfo, this::loadInfoCallback)
        flContent.addView(takeCarView)
    }

    private fun showOnlineSeal() {
        flContent.removeAllViews()
        val onlineSealView = OnlineSealView(this)
        onlineSealView.bindData(orderInfo, this::loadInfoCallback)
        onlineSealView.setPayCardView(payCardView)
        flContent.addView(onlineSealView)
    }

    private fun showNullView() {
        flContent.removeAllViews()
        val nullView = NullInspectionView(this)
        nullView.setDataToView(orderInfo)
        flContent.addView(nullView)
    }

    private fun showUnavailable() {
        flContent.removeAllViews()
        val unavailableView = UnavailableView(this, null, 0)
        flContent.addView(unavailableView)
    }

    private fun showUnavailableTakeCar() {
        flContent.removeAllViews()
        val unavailableView = UnavailableTakeCarView(this, null, 0)
        flContent.addView(unavailableView)
    }


    private fun bindListeners() {
        // The fraction is the absolute scroll sum over 80dp, capped at 1. At density 3, 80dp is
        // 240px, so a 120px scroll gives 0.5 and 300px gives 1.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            scrollOffset += scrollY - oldScrollY
            val alphaFraction = Math.abs(scrollOffset).toFloat() / DensityUtils.dpToPxFloat(80f)
            applyScrollFraction(if (alphaFraction > 1) 1f else alphaFraction)
        })
        tvIntro.setOnClickListener {
            Analytics.logEvent(it.context, "2020_nianjian4.0", "年检介绍总点击")
            // The client is null-checked; when it is missing, the tap only logs the analytics
            // event.
            val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
            client?.openUrl(this, "https://link.example/url/intro", "")
        }
        tvEvaluate.setOnClickListener {
            Analytics.logEvent(it.context, "2020_nianjian4.0", "查看评价总点击")
            val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
            client?.openUrl(this, "https://link.example/url/evaluate", "")
        }
        carInfoView.setSelectListener(object : CLCSInspectionInfoView.InspectionSelectListener {
            // Stores the new car before searching so later refreshes use it. The search skips the
            // progress dialog, and the observer from loadData redraws the page.
            override fun onCarNumberSelected(carn: String) {
                Analytics.logEvent(this@CLCSInspectionStartActivity, "2020_nianjian4.0", "切换车辆成功")
                carNumber = carn
                viewModel.search(carn)
            }

            override fun onAddInfoClick(v: View, title: String) {
                // Ignored until a search has returned order data.
                orderInfo ?: return
                CLCSRemindSettingActivity.start(v.context, "0", orderInfo?.carno, title)
            }
        })
        tvMoreTip.setOnClickListener {
            Analytics.logEvent(it.context, "2020_nianjian4.0", "了解更多点击")
            AlertDialog.Builder(this).apply {
                setTitle("年检逾期后果")
                setMessage("1.未年审的车辆属于非法驾驶\n" +
                        "2. 未年审的车辆上路行驶扣3分，最低罚款200元\n" +
                        "3. 未年审的车辆造成的一切交通事故，由当事人负全部或主要责任，保险公司不负任何责任")
                // DismissClickListener does nothing itself; AlertDialog closes on its own after a
                // button click.
                setPositiveButton("我已了解", DismissClickListener)
                create().show()
            }
        }
    }

    private fun bindViews() {
        flContent = findViewById(R.id.fl_content)
        carInfoView = findViewById(R.id.info_view)
        payCardView = findViewById(R.id.pay_card)
        tvIntro = findViewById(R.id.tv_intro)
        tvEvaluate = findViewById(R.id.tv_evaluate)
        scrollView = findViewById(R.id.scroll_view)
        tvMoreTip = findViewById(R.id.tv_more_tip)
        clImgBg = findViewById(R.id.cl_img_bg)
        viewMask = findViewById(R.id.view_mask)

        // Keeps the header at a 1242:615 width-to-height ratio: a 1080px-wide screen gives 1080 *
        // 615 / 1242 = 534 after integer division.
        val layoutHeight = resources.displayMetrics.widthPixels * 615 / 1242

        clImgBg.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
        // Pre-selects the given car before asking the info view to choose; the value it returns
        // replaces carNumber.
        carNumber?.let { carInfoView.setCarn(it) }
        carNumber = carInfoView.chooseCarNumber(carNumber)
        //如果当前一辆车都没有：跳添加车辆页：
        if (carNumber == null) {
            Analytics.logEvent(this, "2020_nianjian4.0", "无车辆_进入年检_添加车辆页面曝光")
            Toast.makeText(this, "请先添加一辆车", Toast.LENGTH_SHORT).show()
            // finish() does not stop initViews, so bindListeners and loadData still run after this
            // branch.
            CourierManager.getInstance().getModule(AppCourierClient::class.java).enterAddNewCarActivity(this, 1)
            finish()
        }
    }

    /**
     * Lets the header image show through a transparent status bar. This is why the toolbar also
     * starts transparent.
     */
    private fun setupStatusBar() {
        //设置沉浸式标题栏
        StatusBarUtils.setTranslucentStatusBar(this, true)
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00ffffff"))
        StatusBarUtils.setFullScreen(this, false)
    }

    /**
     * Starts in the unscrolled look that applyScrollFraction restores below fraction 1:
     * transparent background, white back icon, and white title and menu text.
     */
    private fun setupToolbar() {
        titleBar.setNavigationIcon(R.drawable.clcs_svg_generic_back_white_btn)
        titleBar.setBackgroundColor(Color.parseColor("#00000000"))
        ClToolbar.initStyle(this, titleBar)
        orderMenuItem = MenuUtils.addMenuItem(titleBar.menu, this, Menu.NONE, Menu.FIRST, Menu.FIRST, "订单")
        MenuUtils.setMenuItemTitleColor(orderMenuItem, Color.WHITE)
        titleBar.setMiddleTitle("年检办理")
        titleBar.setMiddleTitleTextColor(Color.parseColor("#ffffff"))
        // The order list opens for any menu item; returning false reports the click as not
        // consumed.
        titleBar.setOnMenuItemClickListener {
            val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
            client?.openUrl(this, "exampleapp://order/list/open", "")
            return@setOnMenuItemClickListener false
        }
        // Sends the toolbar back button through onBackPressed, so the leave dialogs apply to it
        // too.
        titleBar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Switches between two toolbar looks at fraction 1 and blends the background on every call.
     * Below 1, icons and text are white and the mask is hidden; at 1 they turn dark grey and the
     * mask shows.
     */
    fun applyScrollFraction(f: Float) {
        if (f >= 1) {
            //渐变完毕
            titleBar.setNavigationIcon(R.drawable.clcs_svg_generic_back_btn)
            MenuUtils.setMenuItemTitleColor(orderMenuItem, Color.parseColor("#333333"))
            titleBar.setMiddleTitleTextColor(Color.parseColor("#333333"))
            viewMask.visibility = View.VISIBLE
        }
        if (f < 1) {
            titleBar.setNavigationIcon(R.drawable.clcs_svg_generic_back_white_btn)
            MenuUtils.setMenuItemTitleColor(orderMenuItem, Color.WHITE)
            titleBar.setMiddleTitleTextColor(Color.WHITE)
            viewMask.visibility = View.GONE
        }
        //颜色渐变
        val evaluate = argbEvaluator.evaluate(f, gradientColors[0], gradientColors[1]) as Int
        // At 0 the background is fully transparent, at 1 it is opaque white, and at 0.5 its alpha
        // is about half.
        titleBar?.setBackgroundColor(evaluate)
    }

    /**
     * Every ActionKey posted on the default bus arrives here; only "inspection_info_action"
     * reloads, which shows the progress dialog again and searches for the current carNumber.
     */
    @Subscribe
    fun onRefresh(event: ActionKey) {
        if (event.action == "inspection_info_action") {
            loadData()
        }
    }

    /**
     * Pairs with the registration in initViews, so the bus stops holding this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Given to content widgets as their refresh callback. It searches for the current car without
     * showing the progress dialog.
     */
    fun loadInfoCallback() {
        viewModel.search(carNumber)
    }

    /**
     * Without order data the activity just closes. An empty or "0" registdate shows the fill-in
     * dialog. With another registdate, inspection_state "0" closes directly, and any other state,
     * null included, shows the keep-going dialog.
     */
    override fun onBackPressed() {
        if (orderInfo != null) {
            if (!TextUtils.isEmpty(orderInfo?.registdate) && !TextUtils.equals("0", orderInfo?.registdate)) {
                if (!TextUtils.equals("0", orderInfo?.inspection_state)) {
                    showBackDialog(false)
                    return
                }
                super.onBackPressed()
            } else {
                showBackDialog(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * isUnfilled true asks the user to enter the registration date; false warns about overdue
     * inspection. Both cancel buttons finish the activity. The positive buttons log and set a
     * flag, and in the unfilled case they also open the remind setting page.
     */
    private fun showBackDialog(isUnfilled: Boolean) {
        val customDialogFragment = CustomDialogFragment()
        val arguments = Bundle()
        arguments.putString("title", "提示")
        if (isUnfilled) {
            arguments.putString("content", "您未填写注册日期，将无法为您计算年检到期时间。准确填写后我们将在到期前提醒您办理，避免超期")
        } else {
            arguments.putString("content", "若逾期未年检，将有可能面临扣分和罚款，甚至被扣车且发生事故保险公司不予理赔")
        }
        arguments.putFloat("titleFontSize", 18F)
        arguments.putFloat("contentFontSize", 16F)
        arguments.putInt("contentGravity", Gravity.CENTER)
        if (isUnfilled) {
            arguments.putString("buttonConfirmText", "现在填写")
            Analytics.logEvent(this, "2020_nianjian4.0", "无注册日期_点击返回_弹框曝光")
            Analytics.logEvent(this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框曝光")
        } else {
            arguments.putString("buttonConfirmText", "继续处理")
            Analytics.logEvent(this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框曝光")
        }
        if (isUnfilled) {
            arguments.putString("buttonCancelText", "稍后填写")
        } else {
            arguments.putString("buttonCancelText", "确认离开")
        }
        // Arguments are attached before showSafely, so the fragment has them when it is added.
        customDialogFragment.setArguments(arguments)
        if (isUnfilled) {
            customDialogFragment.setPositiveButtonListener { dialog, which ->
                openRemindSetting(0, "补充信息")
                Analytics.logEvent(this, "2020_nianjian4.0", "无注册日期_点击返回_弹框_点击现在就写")
                Analytics.logEvent(this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框_点击现在就写")
                fillNowClicked = true
            }
            customDialogFragment.setNegativeButtonListener { dialog, which ->
                Analytics.logEvent(this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框_点击稍后再填")
                finish()
            }
        } else {
            customDialogFragment.setPositiveButtonListener { dialog, which ->
                Analytics.logEvent(this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框_点击继续处理")
                continueClicked = true
                when (orderInfo?.inspection_type) {
                    "1" -> {
                        if (!orderInfo?.inspection_seal_money.isNullOrBlank() && orderInfo?.inspection_seal_money != "0") {
                            Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_免检盖章_可办理_点击返回_弹框_点击继续处理")
                        }
                    }
                    "2" -> {
                        Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_上线验车_可办理_点击返回_弹框_点击继续处理")
                    }
                }
            }
            customDialogFragment.setNegativeButtonListener { dialog, which ->
                Analytics.logEvent(this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框_点击确认离开")
                finish()
            }
        }

        // Logs the dialog exposure for cases that can be handled. Type "1" counts only when seal
        // money is neither blank nor "0", the same test fillInfo uses.
        if (!isUnfilled) {
            when (orderInfo?.inspection_type) {
                "1" -> {
                    if (!orderInfo?.inspection_seal_money.isNullOrBlank() && orderInfo?.inspection_seal_money != "0") {
                        Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_免检盖章_可办理_点击返回")
                    }
                }
                "2" -> {
                    Analytics.logEvent(this, "2020_nianjian4.0", "有注册日期_上线验车_可办理_点击返回_弹框曝光")
                }
            }
        }
        customDialogFragment.showSafely(supportFragmentManager)
    }

    /**
     * Does nothing before order data exists; type is passed as a string and a null title as an
     * empty one.
     */
    private fun openRemindSetting(type: Int, title: String?) {
        orderInfo ?: return
        CLCSRemindSettingActivity.start(this, type.toString(), orderInfo?.carno, title.orEmpty())
    }

    companion object {
        /**
         * Sends no car number, so bindViews relies on chooseCarNumber to pick one.
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CLCSInspectionStartActivity::class.java)
            context.startActivity(starter)
        }

        @JvmStatic
        fun start(context: Context, carNumber: String?) {
            val starter = Intent(context, CLCSInspectionStartActivity::class.java)
            starter.putExtra("carNumber", carNumber)
            context.startActivity(starter)
        }

        /**
         * The flag makes initViews read the car number from UnpayedOrderPrefs instead of the
         * intent.
         */
        @JvmStatic
        fun startFromServiceMessage(context: Context) {
            val starter = Intent(context, CLCSInspectionStartActivity::class.java)
            starter.putExtra("fromServiceMessage", true)
            context.startActivity(starter)
        }

    }

    private val strategy = "strategy_b"
    private var requestCode = 46

}
