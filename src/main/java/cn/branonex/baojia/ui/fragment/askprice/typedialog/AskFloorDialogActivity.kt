/*
 * Shows a bottom-anchored, dialog-style form that collects a buyer's name, phone number, gender
 * choice and city for a price inquiry on one car, and then submits it. On create it fills the name
 * and phone from a loader, with stored values as fallbacks, and asks AskFloorDialogViewModel for
 * inquiry data. The data observer stores the response in askFloorData, preselects dealers and
 * redraws through applyCarModel. Submission runs validateAndSubmit, then an optional confirm
 * dialog, then fetchProtocol with an optional privacy dialog, and finally submitAskPrice. The
 * order-result observer either opens the result page or reveals the SMS code row, whose sending,
 * image captcha (via ResponseObserver) and 60-second countdown use SendSmsViewModel and a Handler.
 */
package cn.branonex.baojia.ui.fragment.askprice.typedialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.baojia.BaojiaConfig
import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import cn.branonex.baojia.api.CarApi
import cn.branonex.baojia.event.CarInfo
import cn.branonex.baojia.event.StatusFlag
import cn.branonex.baojia.event.StringPair
import cn.branonex.baojia.model.ApiResult
import cn.branonex.baojia.model.CarModelItem
import cn.branonex.baojia.model.CarPriceInquiryResponse
import cn.branonex.baojia.model.DealerQuoteInfo
import cn.branonex.baojia.model.DealerSummary
import cn.branonex.baojia.model.PopupResponse
import cn.branonex.baojia.model.PrivacyAgreementModel
import cn.branonex.baojia.model.YiCheDealerList
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.BaojiaContainerActivity
import cn.branonex.baojia.ui.CityListYiCheActivity
import cn.branonex.baojia.ui.SelectCarTypeActivity
import cn.branonex.baojia.ui.fragment.ask_result.widget.ManOrWomenSelectView
import cn.branonex.baojia.utils.ActivityStateUtils
import cn.branonex.baojia.utils.PageLifecycleHelper
import cn.branonex.baojia.utils.GsonHolder
import cn.branonex.baojia.utils.PhoneUtils
import cn.branonex.baojia.utils.SharedPrefs
import cn.branonex.baojia.utils.ToastUtils
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.utils.prefs.AskPricePhonePrefs
import cn.branonex.baojia.viewModel.AskFloorDialogViewModel
import cn.branonex.baojia.viewModel.SendSmsViewModel
import cn.branonex.baojia.widget.dialog.ConfirmDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.ParamMap
import com.dratetia.support.privacy.CLPrivacyAgreementDialog
import com.dratetia.support.sourcetracker.SourceTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import cn.branonex.baojia.model.CaptchaTicket
import cn.branonex.baojia.widget.dialog.ImageCodeDialog

/**
 * Implements View.OnClickListener so a single onClick serves several rows, dispatching on the
 * identity of the clicked view.
 */
class AskFloorDialogActivity : BaseActionBarActivity(), View.OnClickListener {

    /**
     * Created on first use in applyCarModel; Glide.with(activity) ties the image requests to this
     * activity's lifecycle.
     */
    private val glideRequest: RequestManager by lazy {
        Glide.with(this)
    }

    private lateinit var askFloorViewModel: AskFloorDialogViewModel
    /**
     * Public so that ResponseObserver can resend SMS requests through it after an image captcha is
     * entered.
     */
    lateinit var smsViewModel: SendSmsViewModel
    private var carId: String? = null
    private lateinit var dataLoaderBuilder: PageLifecycleHelper.Builder

    private var cityName: String? = null
    private var cityId: String? = null
    private var carModel: CarModelItem? = null
    private var askFloorData: CarPriceInquiryResponse? = null
    /**
     * The unmasked phone number that is sent with the order and saved in finish. The phone field
     * may display a masked form from PhoneUtils.maskPhone, so the field's text is not read
     * directly at submit time.
     */
    var mobile = ""

    private var carlistBtn: View? = null
    private var introText: TextView? = null
    private var carImg: RoundedImageView? = null

    private var ucityTv: TextView? = null
    private var descTv: TextView? = null
    private var askPriceMidBtn: TextView? = null
    private var warnTipTv: TextView? = null
    private var normalTip: TextView? = null
    private var carNameTv: TextView? = null
    private var cityLayout: LinearLayout? = null

    private var llDealer: LinearLayout? = null
    private var tvName: TextView? = null
    private var tvPhone: TextView? = null
    private var nameDivider: View? = null
    private var phoneDivider: View? = null
    /**
     * Number of dealers to preselect. It starts from remote config in onCreate and is replaced by
     * the server's dealer.android value. It is capped at the list size in the data observer, and
     * onEventDealer recounts it from the selection flags.
     */
    private var dealerSelectedCount = 0
    private var uPhoneEt: EditText? = null
    private var unameEt: EditText? = null
    private var tvDealer: TextView? = null

    private var mwView: ManOrWomenSelectView? = null
    /**
     * Gender value reported by mwView. It starts at 1 and is sent in the order map.
     */
    private var orderType = 1
    private var handler: Handler? = null
    /**
     * Seconds left on the SMS resend countdown. Each tick decrements it, and it resets to 60 when
     * it reaches 0.
     */
    private var smsCountdown = 60
    /**
     * Public so that ResponseObserver can create and close the image captcha dialog.
     */
    var dialogHelper: ImageCodeDialog? = null
    private var smsDivider: View? = null
    private var smsEditText: EditText? = null
    private var smsGetView: TextView? = null
    private var smsLayout: LinearLayout? = null

    private var arrow: View? = null

    /**
     * JSON array of the checked dealers, written by buildDealerIds and sent as dealerids.
     */
    private var dealerIds = ""

    private var loanItem: LinearLayout? = null

    private var loanTextTitle: TextView? = null

    private var loanTextSubTitle: TextView? = null

    private var scView: SwitchCompat? = null

    private var loanView: LinearLayout? = null

    private var scLoan: SwitchCompat? = null

    private var loanTitle: TextView? = null

    private var loanSubTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is forced on every Android version except API 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.bj_activity_in_from_bottom, R.anim.bj_activity_out_from_bottom)
        setContentView(R.layout.bj_activity_ask_floor_dialog)
        EventBus.getDefault().register(this)
        try {
            // A value made only of digits is parsed as the count. A digit string too large for Int
            // makes toInt throw and falls back to 3, and any other string leaves the count at 0.
            val config = ConfigManager.getInstance().getString("baojia_random_dealer_count")
            if (TextUtils.isDigitsOnly(config)) {
                dealerSelectedCount = config!!.toInt()
            }
        } catch (e: Exception) {
            dealerSelectedCount = 3
        }

        askFloorViewModel = ViewModelProviders.of(this).get(AskFloorDialogViewModel::class.java)
        //发送短信ViewModel
        smsViewModel = ViewModelProviders.of(this).get(SendSmsViewModel::class.java)
        // Sets the window to the full display width so the activity spans the screen like a bottom
        // sheet.
        val rootView = window
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        val wlp = rootView.attributes
        wlp.width = display.width

        // 设置dialog的位置在底部
        rootView.setGravity(Gravity.BOTTOM)

        // The attributes are assigned back, because changing the copy alone does not update the
        // window.
        rootView.attributes = wlp

        // initViews must run before bindViewModel, because the observers and applyCarModel
        // dereference the views found there with !!.
        initViews()
        bindViewModel()
    }

    /**
     * On every close the entered name, the unmasked mobile and a complete city pair are saved.
     * initViews reads them back to prefill the next opening.
     */
    override fun finish() {
        super.finish()
        if (unameEt!!.text.toString().isNotEmpty()) {
            SharedPrefs.putString(this, "yiche_order_uname", unameEt!!.text.toString())
        }
        if (uPhoneEt!!.text.toString().isNotEmpty()) {
            SharedPrefs.putString(
                this,
                "yiche_order_uphone",
                mobile
            )
        }
        if (!cityId.isNullOrEmpty() && !cityName.isNullOrEmpty()) {
            SharedPrefs.putString(this, "yiche_order_cityid", cityId!!)
            SharedPrefs.putString(this, "yiche_order_cityname", cityName!!)
        }
        overridePendingTransition(R.anim.bj_activity_in_from_bottom, R.anim.bj_activity_out_from_bottom)
    }

    /**
     * Removing pending Handler callbacks stops a countdown tick from touching views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler?.removeCallbacksAndMessages(null)
        askFloorViewModel.clear()
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        // The city is resolved in order: intent extras, then the last saved city, then the current
        // user's city. For example, start() passes only the car id, so the saved city is used, and
        // if none is saved, BaojiaConfig.currentUser supplies it.
        carId = intent.getStringExtra(EXTRA_CARID)
        cityId = intent.getStringExtra(EXTRA_CITY_ID)
        cityName = intent.getStringExtra(EXTRA_CITY_NAME)
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            cityId = SharedPrefs.getString(this, "yiche_order_cityid", "")
            cityName = SharedPrefs.getString(this, "yiche_order_cityname", "")
        }
        if ((TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName))) {
            BaojiaConfig.currentUser?.let {
                cityId = it.cityId
                cityName = it.cityName
            }
        }
        //关闭
        findViewById<View>(R.id.iv_close).setOnClickListener {
            finish()
        }
        carlistBtn = findViewById(R.id.carlist_btn)
        arrow = findViewById(R.id.arrow)
        introText = findViewById(R.id.intro_text)
        cityLayout = findViewById(R.id.city_layout)
        descTv = findViewById(R.id.desc)
        askPriceMidBtn = findViewById(R.id.ask_price_submit_button)
        warnTipTv = findViewById(R.id.tv_warn_tip)
        normalTip = findViewById(R.id.tv_tip)
        tvName = findViewById(R.id.tv_name)
        tvPhone = findViewById(R.id.tv_phone)
        nameDivider = findViewById(R.id.name_divider)
        phoneDivider = findViewById(R.id.phone_divider)
        loanItem = findViewById(R.id.ll_loan_item)
        loanTextTitle = findViewById(R.id.tv_loan_title)
        loanTextSubTitle = findViewById(R.id.tv_loan_subtitle)
        scView = findViewById(R.id.sc_view)
        loanItem!!.setOnClickListener(this)
        cityLayout!!.visibility = View.VISIBLE
        askPriceMidBtn!!.setOnClickListener(this)
        cityLayout!!.setOnClickListener(this)
        unameEt = findViewById(R.id.uname)
        mwView = findViewById(R.id.wm_view)
        uPhoneEt = findViewById(R.id.uphone)
        ucityTv = findViewById(R.id.ucity)
        carNameTv = findViewById(R.id.car_name)
        carImg = findViewById(R.id.car_img)
        tvDealer = findViewById(R.id.tv_dealer)
        llDealer = findViewById(R.id.ll_dealer)
        smsLayout = findViewById(R.id.ll_sms_code)
        smsDivider = findViewById(R.id.sms_divider)
        smsEditText = findViewById(R.id.uverify)
        smsGetView = findViewById(R.id.tv_get_sms)
        loanView = findViewById(R.id.ll_loan)
        loanTitle = findViewById(R.id.tv_title)
        loanSubTitle = findViewById(R.id.tv_subtitle)
        scLoan = findViewById(R.id.sc_loan)
        loanView!!.setOnClickListener(this)
        //历史记录填充
        val uname: String = SharedPrefs.getString(this, "yiche_order_uname", "")
        var uphone = SharedPrefs.getString(this, "yiche_order_uphone", "")
        // When no phone number was saved, the logged-in user's phone is used, provided
        // courierClient is set.
        if (TextUtils.isEmpty(uphone) && UrlRouter.courierClient != null) {
            uphone = UrlRouter.courierClient.getLoginUserPhone(this)
        }
        introText!!.text =
            Html.fromHtml("<font color='#4F91F3'>询价核对的车型</font>是否为意向车型，提交后会有专业顾问与您联系")

        // Loads the "phone" and "name" keys. Each callback fills a field only while it is still
        // empty, so text the user has already typed is never overwritten.
        dataLoaderBuilder = PageLifecycleHelper.newBuilder(this as Activity)
        dataLoaderBuilder.addKey("phone")
        dataLoaderBuilder.addKey("name")
        dataLoaderBuilder.setCallback(object : PageLifecycleHelper.LoadCallback {
            override fun onFailure(th: Throwable?, key: String?) {
                if (TextUtils.isEmpty(unameEt!!.text.toString().trim())){
                    if (!TextUtils.isEmpty(uname)) {
                        unameEt!!.setText(uname)
                    }
                }
                if (TextUtils.isEmpty(uPhoneEt!!.text.toString().trim())) {
                    if (!TextUtils.isEmpty(uphone)) {
                        // The field shows the masked number, while mobile keeps the real one for
                        // submission.
                        uPhoneEt!!.setText(PhoneUtils.maskPhone(uphone))
                        mobile = uphone!!
                    }
                }
            }

            override fun onSuccess(map: MutableMap<String, String>) {
                if (TextUtils.isEmpty(unameEt!!.text.toString().trim())){
                    if (map["name"] != null) {
                        unameEt!!.setText(map["name"])
                    } else if (!TextUtils.isEmpty(uname)) {
                        unameEt!!.setText(uname)
                    }
                }
                if(TextUtils.isEmpty(uPhoneEt!!.text.toString().trim())){
                    // A loaded value wins over the saved one. For example, if the map holds a
                    // phone and prefs hold another, the map's phone is shown masked and stored in
                    // mobile.
                    if (map["phone"] != null) {
                        uPhoneEt!!.setText(PhoneUtils.maskPhone(map["phone"]))
                        mobile = map["phone"]!!
                    } else if (!TextUtils.isEmpty(uphone)) {
                        uPhoneEt!!.setText(PhoneUtils.maskPhone(uphone))
                        mobile = uphone!!
                    }
                }
            }

            override fun onStart() {

            }

        })
        dataLoaderBuilder.load("askprice")

        carlistBtn!!.setBackgroundResource(R.drawable.bj_selector_shape_list_item_white)
        arrow!!.visibility = View.VISIBLE
        carlistBtn!!.setOnClickListener {
            EventLogger.logEventWithValue(this, "", "")
            // Car selection opens only after the data observer has supplied a carModel with a
            // serial.
            if (carModel != null && carModel!!.serial != null) {
                SelectCarTypeActivity.start(
                    this,
                    carModel?.serial,
                    "0"
                )
            }
        }

        ucityTv!!.text = cityName
        // Focus enlarges the label and field to 17sp and turns the divider red. Losing focus
        // restores 14sp and the normal divider colour.
        unameEt!!.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                EventLogger.logEventWithValue(this, "", "")
                showKeyboard(unameEt!!)
                mwView!!.setBigTypeView(true)
                tvName!!.textSize = 17f
                unameEt!!.textSize = 17f
                nameDivider!!.setBackgroundResource(R.color.bj_red)
            } else {
                mwView!!.setBigTypeView(false)
                tvName!!.textSize = 14f
                unameEt!!.textSize = 14f
                nameDivider!!.setBackgroundResource(R.color.bj_divider)
            }
        }
        uPhoneEt!!.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                EventLogger.logEventWithValue(this, "", "")
                showKeyboard(uPhoneEt!!)
                tvPhone!!.textSize = 17f
                uPhoneEt!!.textSize = 17f
                warnTipTv!!.textSize = 17f
                phoneDivider!!.setBackgroundResource(R.color.bj_red)
            } else {
                tvPhone!!.textSize = 14f
                uPhoneEt!!.textSize = 14f
                warnTipTv!!.textSize = 14f
                phoneDivider!!.setBackgroundResource(R.color.bj_divider)
            }
        }
        uPhoneEt!!.addTextChangedListener(object : TextWatcher {
            private var tempText = ""
            // Captures the text as it was before the edit, so afterTextChanged can tell whether a
            // masked number was just changed.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                tempText = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // 编辑带掩码的号码时整体清空
                if (tempText.contains("*")) {
                    uPhoneEt!!.setText("")
                }
                // mobile follows the field after each change, so a typed number replaces the one
                // loaded or saved earlier.
                mobile = s.toString()
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (warnTipTv!!.visibility == View.VISIBLE) {
                        warnTipTv!!.visibility = View.GONE
                    }
                    // Restores the hint that showPhoneInputError clears, and hides the warning
                    // once something has been typed.
                    uPhoneEt!!.hint = "输入您的手机号码"
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        mwView!!.setSexListener(object : ManOrWomenSelectView.SexSelectListener {
            override fun onResult(gender: Int) {
                // The selected gender is kept in orderType and sent when the order is submitted.
                orderType = gender
                if (gender == 1) {
                    EventLogger.logEventWithValue(this@AskFloorDialogActivity, "", "")
                } else {
                    EventLogger.logEventWithValue(this@AskFloorDialogActivity, "", "")
                }
            }
        })
    }

    /**
     * 绑定viewModel，以及监听数据回调
     */
    private fun bindViewModel() {
        // The request is started first. The observer then receives the result, or the latest value
        // if one is already held.
        askFloorViewModel.requestFloorPrice(carId, cityId)
        askFloorViewModel.getFloorPriceData().observe(this, Observer { o: CarPriceInquiryResponse? ->
            askFloorData = o
            carModel = o?.data?.details
            val config = o?.data?.config
            if (config != null) {
                // The server's dealer count replaces the one taken from config.
                if (o?.data?.config!!.dealer != null) {
                    val dealer = o?.data?.config!!.dealer
                    dealerSelectedCount = dealer!!.android
                }
            }
            val yiCheDealerList = o?.data?.list
            if (o != null && yiCheDealerList != null) {
                // Caps the preselection at the list size. For example, a count of 3 with 2 dealers
                // becomes 2 and both are marked, while a missing list sets the count to 0.
                if (yiCheDealerList.size <= dealerSelectedCount) {
                    dealerSelectedCount = yiCheDealerList.size
                }
                markDealersSelectedList(yiCheDealerList)
            } else {
                dealerSelectedCount = 0
            }
            // The loan row is shown only when the response carries loanInfo. Its subtitle is
            // rendered as HTML.
            if (o?.data != null && o.data!!.loanInfo != null) {
                loanView!!.visibility = View.VISIBLE
                val loanInfo = o.data!!.loanInfo
                loanTitle!!.text = loanInfo!!.title
                loanSubTitle!!.setText(Html.fromHtml(loanInfo.subTitle))
            }
            // Runs last, so the view refresh sees the new askFloorData and the capped dealer
            // count.
            applyCarModel(carModel)
        })
        askFloorViewModel.getOrderResult().observe(this, Observer { o: PopupResponse? ->
            if (o != null) {
                hideLoading()
                // Code 1 broadcasts a success StatusFlag and opens the result page, which also
                // closes this dialog. Code 1010 reveals the SMS row, so the next submit requires a
                // code. Any other code only shows its message.
                if (o.code == 1) {
                    //询价成功
                    EventBus.getDefault().post(StatusFlag(true, 1))
                    o.data?.let {
                        val tip = it.from_tips
                        var state = ""
                        var title = ""
                        var src = ""
                        if (it.iframe != null) {
                            src = it.iframe.src
                            state = it.iframe.state
                            title = it.iframe.title
                        }
                        openBaojiaContainerWithInfo(state, title, src, tip, it.jump_type, it.content)
                    }
                } else if (o.code == 1010) {
                    //需要短信验证码
                    showSmsLayout()
                    ToastUtils.showToast(activityContext, o.msg)
                } else if (!TextUtils.isEmpty(o.msg)) {
                    //显示错误提示
                    ToastUtils.showToast(activityContext, o.msg)
                    EventLogger.logEventWithValue(this, "", "" + o.msg)
                }
            } else {
                ToastUtils.showToast(activityContext, "")
            }
        })
        // Code 1 closes any captcha dialog and starts the countdown. Code 10031 reports that
        // requests are too frequent, and every other result goes to ResponseObserver, which may
        // show an image captcha.
        smsViewModel.smsResult.observe(this, Observer { o: ApiResult<CaptchaTicket>? ->
            if (o != null) {
                if (o.code == 1) {
                    //短信发送成功，才开始倒计时
                    hideLoading()
                    dialogHelper?.close()
                    startSmsCountdown()
                    showSmsLayout()
                } else if (o.code == 10031) {
                    ToastUtils.showToast(activityContext, "短信发送太频繁，请稍后再试")
                } else {
                    ResponseObserver(this).onChanged(o)
                }
            }
        })
    }

    /**
     * 打开询价结果页，并关闭当前弹窗
     */
    private fun openBaojiaContainerWithInfo(
        state: String, title: String, src: String, tips: String,
        jumpType: String, content: String?
    ) {
        // Both values fall back to an empty string when the car model has no serial.
        val familyUrl = if (carModel?.serial == null) "" else carModel?.serial!!.picture
        val aliasName = if (carModel?.serial == null ||
            TextUtils.isEmpty(carModel?.serial!!.aliasName)
        ) "" else carModel?.serial!!.aliasName

        BaojiaContainerActivity.startLoanAskResult(
            this,
            1, carId, null,
            cityId, cityName, null,
            null, null, null,
            null, state, title,
            src, tips, jumpType, aliasName, familyUrl, content
        )
        // Closes this dialog once the result page is started; finish also saves the entered
        // details.
        finish()
    }

    /**
     * 默认勾选前 dealerSelectedCount 个经销商
     */
    private fun markDealersSelectedList(yiCheDealerList: List<YiCheDealerList>) {
        // Marks only the first dealerSelectedCount dealers and leaves the flags on the rest as
        // they were. For example, with a count of 2 and 5 dealers, indexes 0 and 1 are flagged.
        val length = yiCheDealerList.size
        for (i in 0 until length) {
            val tmp = yiCheDealerList[i]
            if (i < dealerSelectedCount) {
                tmp.isSelectAskPrice = true
            }
        }
    }

    override fun onClick(v: View) {
        if (v === cityLayout) {
            // Request code 10000 is matched in onActivityResult to read the chosen city.
            startActivityForResult(
                Intent(
                    activityContext,
                    CityListYiCheActivity::class.java
                ), 10000
            )
        } else if (v === askPriceMidBtn) {
            EventLogger.logEventWithValue(this, "", "")
            validateAndSubmit()
        } else if (v === loanItem || v === scView) {
            // Toggles the near-purchase switch. Its discount subtitle is visible only while the
            // switch is on and discount_info is non-empty.
            scView!!.isChecked = !scView!!.isChecked
            if (scView!!.isChecked) {
                EventLogger.logEventWithValue(this, "", "")
                val askPricetips: String? = askFloorData?.data?.tinyquestion?.discount_info

                if (!TextUtils.isEmpty(askPricetips)) {
                    loanTextSubTitle!!.visibility = View.VISIBLE
                } else {
                    loanTextSubTitle!!.visibility = View.GONE
                }
            } else {
                loanTextSubTitle!!.visibility = View.GONE
            }
        } else if (v === loanView) {
            // Toggles the loan switch, which submitAskPrice reads as loan_open_status.
            scLoan!!.isChecked = !scLoan!!.isChecked
            if (scLoan!!.isChecked) {
                EventLogger.logEventWithValue(v.context, "", "")
                Toast.makeText(v.context, "已为您选择低息贷款方案", Toast.LENGTH_SHORT).show()
            } else {
                EventLogger.logEventWithValue(v.context, "", "")
            }
        }
    }

    /**
     * 校验输入，通过后提交询价
     */
    private fun validateAndSubmit(): Boolean {
        // Checks run in order: the SMS code when its row is visible, then the phone, then the name
        // when name_required is "1", and then the dealer IDs are built. The first failure stops
        // the checks and returns false.
        if (smsLayout!!.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(smsEditText!!.text)) {
                ToastUtils.showToast(activityContext, "")
                return false
            }
        }
        if (TextUtils.isEmpty(mobile)) {
            showPhoneInputError()
            return false
        }
        if (TextUtils.equals(askFloorData?.data?.name_required, "1")) {
            if (TextUtils.isEmpty(unameEt!!.text)) {
                EventLogger.logEventWithValue(this, "", "")
                ToastUtils.showToast(activityContext, "请输入您的姓氏")
                return false
            }
        }
        if (!buildDealerIds()) {
            return false
        }
        // A non-empty enquiry_msg must be confirmed in a dialog before fetchProtocol runs.
        // Cancelling only logs an event.
        if (!askFloorData?.data?.enquiry_msg.isNullOrEmpty()) {
            ConfirmDialog(
                this, "", askFloorData?.data?.enquiry_msg,
                "<font color='#818181'>取消</font>",
                "<font color='#f82d2d'>确定</font>",
                object : ConfirmDialog.ConfirmListener {
                    override fun onCancel() {
                        EventLogger.logEventWithValue(this@AskFloorDialogActivity, "", "")
                    }

                    override fun onConfirm() {
                        EventLogger.logEventWithValue(this@AskFloorDialogActivity, "", "")
                        fetchProtocol()
                    }
                }).show()
        } else {
            fetchProtocol()
        }
        return true
    }

    /**
     * 提交询价请求
     */
    private fun submitAskPrice() {
        showLoading()
        // The dealer IDs were serialized by buildDealerIds during validation, so this must run
        // after validateAndSubmit.
        val map: MutableMap<String, String?> = ParamMap()
        val source = SourceTracker.getInstance().remove("")
        map["from"] = source?.value
        map["carid"] = carId
        map["carname"] = carModel?.car_name
        map["locationid"] = cityId
        map["location"] = cityName
        map["name"] = unameEt!!.text.toString()
        map["mobile"] = mobile
        // The SMS code is sent only once the server has demanded it (code 1010 revealed the row).
        if (smsLayout!!.visibility == View.VISIBLE) {
            map["sms_code"] = smsEditText!!.text.toString().trim()
        }
        map["dealerids"] = dealerIds
        map["ordertypeid"] = 1.toString()
        map["tooltype"] = "carprice"
        map[""] = orderType.toString()
        // The near-purchase switch is sent as 1 or 0.
        map["is_near_buy"] = if (scView!!.isChecked) "1" else "0"
        map["loan_open_status"] = if (!scLoan!!.isChecked) "0" else ""
        map["from_tag_id"] = "2"
        askFloorViewModel.submitOrder(map)
    }

    /**
     * 将已勾选的经销商序列化到 dealerIds
     */
    private fun buildDealerIds(): Boolean {
        // Converts the server list, keeps the entries whose isChecked is set and serializes them
        // as DealerSummary objects into dealerIds. When the list is null, dealerIds keeps its
        // previous value.
        val newDealerIds: MutableList<DealerSummary> = ArrayList()
        val list = convertDealers(askFloorData?.data?.list)
        if (list != null) {
            val length = list.size
            for (i in 0 until length) {
                val currentItem = list[i]
                if (currentItem.isChecked) {
                    newDealerIds.add(DealerSummary(currentItem))
                }
            }
            dealerIds = GsonHolder.getGson().toJson(newDealerIds)
        }
        return true
    }

    /**
     * 每有一个经销商，就增加一个
     */
    private fun convertDealers(yiCheDealerLists: List<YiCheDealerList>?): MutableList<DealerQuoteInfo>? {
        // Each dealer gets the current car and city as numbers. A dealer whose model is null, or
        // whose conversion throws because an ID is null or not numeric, is silently dropped. For
        // example, a city ID of "abc" drops every dealer, and the result is an empty list.
        if (yiCheDealerLists == null) {
            return null
        }
        val list: MutableList<DealerQuoteInfo> = java.util.ArrayList()
        for (tmp in yiCheDealerLists) {
            try {
                val source: DealerQuoteInfo? = tmp.getDealerModel()
                source!!.carID = carId!!.toLong()
                source.cityID = cityId!!.toInt()
                list.add(source)
            } catch (e: Exception) {
            }
        }
        return list
    }

    /**
     * Focuses the phone field, opens the keyboard and slides the warning in from 30px to the right
     * over 800ms. BounceInterpolator, assigned last, is the interpolator in effect.
     */
    private fun showPhoneInputError() {
        uPhoneEt!!.isFocusableInTouchMode = true
        uPhoneEt!!.isFocusable = true
        uPhoneEt!!.requestFocus()
        uPhoneEt!!.hint = null
        showKeyboard(uPhoneEt!!)
        warnTipTv!!.visibility = View.VISIBLE
        val animation = TranslateAnimation(30f, 0f, 0f, 0f)
        animation.interpolator = OvershootInterpolator()
        animation.duration = 800
        animation.interpolator = BounceInterpolator()
        warnTipTv!!.startAnimation(animation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reloads only for a successful result with both extras present and a city different from
        // the current one. Choosing the same city again changes nothing.
        if (resultCode == RESULT_OK && 10000 == requestCode && data != null) {
            val newCityId = data.getStringExtra("tag_city_id")
            val newCityName = data.getStringExtra("tag_city_name")
            if (!TextUtils.isEmpty(newCityId) && !TextUtils.isEmpty(newCityName) && newCityId != cityId
            ) {
                ucityTv!!.setText(newCityName)
                cityId = newCityId
                cityName = newCityName
                askFloorViewModel.requestFloorPrice(carId, newCityId)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun onEventCarSelected(carInfo: CarInfo) {
        val newCarId = carInfo.carId
        if (!TextUtils.isEmpty(newCarId) && newCarId != carId) {
            carId = newCarId
            askFloorViewModel.requestFloorPrice(newCarId, cityId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the views from the current model on every return to the foreground, including
        // the dealer count text.
        applyCarModel(carModel)
    }

    @Subscribe
    fun onEventDealer(pair: StringPair) {
        if (TextUtils.equals(pair.second, "ask_floor_dealer")) {
            dealerSelectedCount = 0
            val yiCheDealerList = if (askFloorData?.data == null) null else askFloorData!!.data!!.list
            if(yiCheDealerList!=null){
                for (tmp in yiCheDealerList) {
                    if (tmp.isSelectAskPrice) {
                        dealerSelectedCount++
                    }
                }
            }
            tvDealer!!.text = "经销商  已选择$dealerSelectedCount"
        }
    }

    /**
     * Does nothing until a car model exists. It is called from the data observer and from
     * onResume, and it rebinds the dealer row listener on each call.
     */
    private fun applyCarModel(carModel: CarModelItem?) {
        if (carModel == null) {
            return
        }
        val serial = carModel.serial
        if (serial != null) {
            val familyIconUrl = serial.picture
            glideRequest.load(familyIconUrl).into(carImg!!)
        }
        if (serial == null || TextUtils.isEmpty(serial.aliasName)) {
            carNameTv!!.visibility = View.GONE
        } else {
            carNameTv!!.text = serial.aliasName
            carNameTv!!.visibility = View.VISIBLE
        }
        val attribute = carModel.market_attribute
        if (attribute != null) {
            descTv!!.text =
                StringBuilder().append(attribute.year).append("").append(carModel.car_name)
                    .toString()
        } else {
            descTv!!.text = carModel.car_name
        }
        // With no dealers the submit button is disabled and tapping the dealer row opens car
        // selection. Otherwise the button is enabled and tapping the row opens DealerListActivity.
        if (askFloorData?.data?.list.isNullOrEmpty()) {
            tvDealer!!.setTextColor(Color.parseColor(""))
            askPriceMidBtn!!.isEnabled = false
            tvDealer!!.text =
                "暂无经销商，请选择其他车型"
        } else {
            tvDealer!!.setTextColor(Color.parseColor(""))
            askPriceMidBtn!!.isEnabled = true
            tvDealer!!.text =
                StringBuilder().append(dealerSelectedCount).append("").toString()
        }
        llDealer!!.setOnClickListener {
            EventLogger.logEventWithValue(this, "", "")
            // 更换经销商跳转
            if (askFloorData?.data?.list.isNullOrEmpty()) {
                if (this.carModel != null && this.carModel!!.serial != null) {
                    SelectCarTypeActivity.start(
                        this,
                        this.carModel?.serial,
                        "0"
                    )
                }
            } else {
                DealerListActivity.start(
                    it.context
                )
            }
        }

        // The near-purchase question row is shown only when is_show_tinyquestion is "1".
        if (TextUtils.equals(askFloorData?.data?.is_show_tinyquestion, "1")) {
            loanItem!!.visibility = View.VISIBLE
        } else {
            loanItem!!.visibility = View.GONE
        }

        // The privacy tip text is replaced only when the server sends a param. The tap handler
        // opens the target URL in either case.
        if (askFloorData?.data?.privacyagreementdoc != null && askFloorData!!.data!!.privacyagreementdoc!!.param != null) {
            normalTip!!.text = Html.fromHtml(askFloorData?.data?.privacyagreementdoc?.param)
        }

        normalTip!!.setOnClickListener {
            UrlRouter.openUrl(it.context, askFloorData?.data?.privacyagreementdoc?.target_url, null)
        }

        loanTextTitle!!.text = askFloorData?.data?.tinyquestion?.question
        loanTextSubTitle!!.text = askFloorData?.data?.tinyquestion?.discount_info

        if (!askFloorData?.data?.name_params.isNullOrEmpty()) {
            unameEt!!.hint = askFloorData?.data?.name_params
        }

    }

    /**
     * 号码已同意过隐私协议则直接提交，否则先拉取协议
     */
    private fun fetchProtocol() {
        // A number that agreed to the privacy terms earlier is submitted directly. Otherwise the
        // agreement is fetched: a title and content both present show the dialog, either one
        // missing submits directly, and a null body or a network failure only shows a toast.
        if (AskPricePhonePrefs.containsPhone(mobile)) {
            submitAskPrice()
            return
        }
        val api = ApiClient.createService(CarApi::class.java)
        api.getPrivacyAgreement()
            .enqueue(object : Callback<ApiResult<PrivacyAgreementModel>> {
                override fun onResponse(
                    call: Call<ApiResult<PrivacyAgreementModel>>,
                    response: Response<ApiResult<PrivacyAgreementModel>>
                ) {
                    //如果Activity已经不存在，则不去展示
                    if (ActivityStateUtils.isActivityGone(this@AskFloorDialogActivity as Activity)) {
                        return
                    }
                    val body = response.body()
                    if (body != null) {
                        val privacyModel = body.data
                        if (privacyModel != null && !TextUtils.isEmpty(privacyModel.title)
                            && !TextUtils.isEmpty(privacyModel.content)
                        ) {
                            showPrivacyProtocol(privacyModel)
                        } else {
                            submitAskPrice()
                        }
                    } else {
                        ToastUtils.showToast(activityContext, "网络请求失败，请重试")
                    }
                }

                override fun onFailure(
                    call: Call<ApiResult<PrivacyAgreementModel>>,
                    t: Throwable
                ) {
                    //如果Activity已经不存在，则不去展示
                    if (ActivityStateUtils.isActivityGone(this@AskFloorDialogActivity as Activity)) {
                        return
                    }
                    ToastUtils.showToast(activityContext, "网络请求失败，请重试")
                }
            })
    }

    /**
     * Agreeing stores the trimmed number, so fetchProtocol skips the dialog for that number next
     * time, and then submits. Declining only logs an event.
     */
    private fun showPrivacyProtocol(privacyModel: PrivacyAgreementModel) {
        val bundle = Bundle()
        bundle.putString("protocol_title", privacyModel.title)
        bundle.putString("protocol_content_text", privacyModel.content)
        CLPrivacyAgreementDialog.show(
            this as FragmentActivity,
            bundle,
            DialogInterface.OnClickListener { _, _ ->
                //记录已同意协议的手机号
                AskPricePhonePrefs.appendPhone(mobile.trim())
                submitAskPrice()
                EventLogger.logEventWithValue(this, "", "")
            }, DialogInterface.OnClickListener { _, _ ->
                EventLogger.logEventWithValue(this, "", "")
            })
    }

    /**
     * Reveals the code field and divider and focuses the field. Tapping the label sends an SMS
     * request for mobile without captcha data, but only when the label's text passes the check.
     */
    private fun showSmsLayout() {
        smsLayout!!.visibility = View.VISIBLE
        smsEditText!!.requestFocus()
        smsGetView!!.text = ""
        smsDivider!!.visibility = View.VISIBLE
        smsGetView!!.setOnClickListener {
            if (smsGetView!!.text == "" || (smsGetView!!.text == ""  && !TextUtils.isEmpty(mobile))) {
                smsViewModel.postSmsRequest(mobile, null,null,null)
            }
        }
    }

    /**
     * Shows the seconds left, then posts itself again one second later on a new Handler. For
     * example, starting at 60 it counts down to 1, and at 0 it resets the count to 60 and the
     * label. onDestroy removes the pending post from the latest handler.
     */
    fun startSmsCountdown() {
        smsGetView!!.text = StringBuilder().append(smsCountdown).append("").toString()
        smsGetView!!.setTextColor(Color.parseColor(""))
        handler = Handler()
        handler!!.postDelayed({
            smsCountdown--
            if (smsCountdown > 0) {
                startSmsCountdown()
            } else {
                smsGetView!!.setTextColor(Color.parseColor(""))
                smsCountdown = 60
                smsGetView!!.text = ""
            }
        }, 1000)
    }

    companion object {
        private const val EXTRA_CARID = "extra_carid"
        private const val EXTRA_CITY_ID = "extra_cityid"
        private const val EXTRA_CITY_NAME = "extra_cityname"

        @JvmStatic
        fun start(context: Context, carId: String) {
            val intent = Intent(context, AskFloorDialogActivity::class.java)
            intent.putExtra(EXTRA_CARID, carId)
            context.startActivity(intent)
        }

    }

}

/**
 * Handles SMS results that the activity's observer passes on, meaning codes other than 1 and
 * 10031. When a captcha_url is returned, an image code dialog opens, and its confirm resends the
 * SMS request with the image code, the captcha ID and the api_ticket. Every non-null result also
 * shows its message.
 */
class ResponseObserver(private val activity: AskFloorDialogActivity) : Observer<ApiResult<CaptchaTicket>> {

    override fun onChanged(t: ApiResult<CaptchaTicket>?) {
        handleResult(t)
    }

    private fun handleResult(result: ApiResult<CaptchaTicket>?) {
        if (result != null) {
            if (result.code == 1) {
                //成功
                activity.dialogHelper?.close()
                activity.startSmsCountdown()
            } else {
                // 返回了验证码地址时弹出验证码对话框
                val data = result.data
                if (!TextUtils.isEmpty(data?.captcha_url)) {
                    activity.dialogHelper = ImageCodeDialog(activity, data?.captcha_url, object : ImageCodeDialog.OnVerifyListener {
                        override fun onSkip() {}
                        override fun onConfirm(imageCode: String, captchaId: String) {
                            activity.smsViewModel.postSmsRequest(activity.mobile, imageCode, captchaId,result.data?.api_ticket)
                        }
                    })
                    activity.dialogHelper?.show()
                }
            }
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
        }

    }

}
