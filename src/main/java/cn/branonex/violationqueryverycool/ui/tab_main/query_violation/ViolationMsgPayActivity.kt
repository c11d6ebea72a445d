/*
 * Lets the user pick a car plate, enter a phone number with an SMS verification code, choose a
 * reminder package and pay for violation SMS reminders. Views are bound in initView and listeners
 * attached. initData then applies intent extras and local data, and observeViewModel subscribes to
 * the MsgPayViewModel LiveData that drives everything after that. submitPay validates the form and
 * hands a JSON business payload to the view model. The order response observer passes the order
 * type and number back, and the order detail observer calls payOrder, which either submits an
 * automatic renewal or opens the payment SDK. For automatic-renewal info, a WeChat web page is
 * opened and awaitingWxPay makes onResume ask whether signing succeeded.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.CountDownTimer
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.analytics.Analytics
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.model.MsgPayPackageItemModel
import cn.branonex.violationqueryverycool.model.payment.OrderResponse
import cn.branonex.violationqueryverycool.model.payment.PayResponse
import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo
import cn.branonex.violationqueryverycool.model.welfare.WelfareExchangeApi
import cn.branonex.violationqueryverycool.ui.BaseActivity
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter.MsgPayPackageAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.MsgPayViewModel
import cn.branonex.violationqueryverycool.utils.showToast
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.architecture.state.Result
import com.dratetia.clpay.listener.PayListener
import com.dratetia.clpay.sdk.PayType
import com.dratetia.clpay.sdk.PayLauncher
import com.dratetia.libraries.clui.CarPlateUtils
import com.dratetia.libraries.clui.dialog.CommonDialogFragment
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clutils.util.DensityUtils
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.OpenWebview
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 短信提醒购买页面
 */
class ViolationMsgPayActivity : BaseActivity() {

    companion object {
        /**
         * Only the exact string "1" for orderFrom marks the page as entered from an order; null,
         * the default, or any other value counts as a normal entry.
         */
        fun start(context: Context, carNumber: String?, orderFrom: String? = null) {
            context.startActivity(Intent(context, ViolationMsgPayActivity::class.java).apply {
                putExtra("carNumber", carNumber)
                putExtra("order_from", orderFrom)
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_violation_msg_pay

    /**
     * Set in initData and by the plate picker; it is empty when no plate was passed in and the
     * garage has no cars.
     */
    private lateinit var carNum: String

    // 是否从订单入口进入
    private var fromOrder: Boolean = false

    /**
     * Bound in initView; reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rv: RecyclerView
    private lateinit var carNumBase: ViewGroup
    private lateinit var carNumTv: TextView
    private lateinit var phoneEt: EditText
    private lateinit var code: EditText
    private lateinit var codeGet: TextView
    private lateinit var checkBox: CheckBox
    private lateinit var checkText: TextView
    private lateinit var payButton: TextView
    private lateinit var loadingView: LoadingDataTipsView

    /**
     * Garage plates loaded once in initData; the plate picker offers exactly this list.
     */
    private lateinit var carNumbers: List<String>
    private lateinit var vm: MsgPayViewModel

    /**
     * Used by submitPay to turn the parameter map into a JSON string.
     */
    private val gson = Gson()

    // 协议文本
    private val tvProtocolTxt = "我已同意<a href=https://app.example/url/agreement>《示例平台新违章提醒服务协议》</a>"
    /**
     * The API object is created on first use only; LazyThreadSafetyMode.NONE skips locking, which
     * holds while access stays on the main thread, as it does from the LiveData observer that
     * reads wxApi.
     */
    private val wxApiLazy = lazy(LazyThreadSafetyMode.NONE) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        WXAPIFactory.createWXAPI(this@ViolationMsgPayActivity, "YOUR_WECHAT_APP_ID")
    }

    private val wxApi: IWXAPI get() = wxApiLazy.value

    /**
     * Order matters: initView binds the views the later steps touch, and initData sets carNum,
     * which observeViewModel passes to the view model. bindClickListeners runs before initData so
     * that initData can remove the plate picker listener when a plate was passed in.
     */
    override fun init() {
        initView()
        bindClickListeners()
        initData()
        observeViewModel()
    }

    private fun initData() {
        carNumbers = loadCarNumbers()
        val carNumberExtra = intent.getStringExtra("carNumber")
        // With no plate passed and an empty garage, getOrElse leaves carNum empty, and submitPay
        // later stops with a prompt to choose a plate.
        if (carNumberExtra.isNullOrBlank()) {
            // 没有传过来车牌就默认车牌是车库的第一辆车
            carNum = carNumbers.getOrElse(0) { "" }

            // 没有传过来车牌顺便显示下方的图标 提示可以点击切换车牌
            carNumTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.svg_gray_arrow_down)
        } else {
            // 有车牌了给我去掉点击事件, 不需要切换车牌
            carNumBase.setOnClickListener(null)
            carNum = carNumberExtra
        }

        fromOrder = intent.getStringExtra("order_from") == "1"

        carNumTv.text = CarPlateUtils.addDividerForCarNumber(carNum)

        // 如果本地存过手机号就用本地的
        val localPhone = AccountManager.getPhone(this).takeIf { it.isNotEmpty() }
        if (localPhone != null) {
            CarPlateUtils.setPhone(phoneEt, localPhone)
        }

        // HtmlCompat turns the anchor into a URLSpan. Each one is replaced by a subclass at the
        // same start, end and flags and the original is removed, so only the recoloured,
        // non-underlined span draws and handles clicks.
        val spannable = HtmlCompat.fromHtml(this@ViolationMsgPayActivity.tvProtocolTxt, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null) as Spannable
        val linkColor = resources.getColor(R.color.skin_main_color)
        for (urlSpan in spannable.getSpans(0, tvProtocolTxt.length, URLSpan::class.java)) {
            spannable.setSpan(object : URLSpan(urlSpan.url) {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor          // 手动染色
                    ds.isUnderlineText = false
                }

                // Clicks open the link in the in-app browser instead of URLSpan's default
                // handling.
                override fun onClick(widget: View) = CommonBrowserActivity.startWithUrl(widget.context, url)
            }, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), spannable.getSpanFlags(urlSpan))
            spannable.removeSpan(urlSpan)
        }

        checkText.text = spannable
        // Without LinkMovementMethod the TextView would not route taps to the link spans.
        checkText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initView() {
        setTitle("订单支付")

        rv = findViewById(R.id.msg_pay_style)
        rv.adapter = packageAdapter
        // Offsets depend on the adapter position modulo 3. Remainder 0 gets 4dp on the right,
        // remainder 2 gets 4dp on the left and remainder 1 gets 4dp on both sides, all with 8dp
        // top and bottom; position 5 gives 2, position 4 gives 1. A view without a position
        // reports -1, which stays -1 in Kotlin and falls to the else branch.
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val index = parent.getChildAdapterPosition(view) % 3
                when (index) {
                    0 -> {
                        outRect.top = DensityUtils.dpToPx(8f)
                        outRect.bottom = DensityUtils.dpToPx(8f)
                        outRect.right = DensityUtils.dpToPx(4f)
                    }

                    2 -> {
                        outRect.top = DensityUtils.dpToPx(8f)
                        outRect.bottom = DensityUtils.dpToPx(8f)
                        outRect.left = DensityUtils.dpToPx(4f)
                    }

                    else -> {
                        outRect.top = DensityUtils.dpToPx(8f)
                        outRect.bottom = DensityUtils.dpToPx(8f)
                        outRect.left = DensityUtils.dpToPx(4f)
                        outRect.right = DensityUtils.dpToPx(4f)
                    }
                }
            }
        })
        carNumBase = findViewById(R.id.msg_pay_car_num_base)
        carNumTv = findViewById(R.id.msg_pay_car_num)
        phoneEt = findViewById(R.id.msg_pay_phone)
        codeGet = findViewById(R.id.msg_pay_get_code)
        code = findViewById(R.id.msg_pay_code)
        checkBox = findViewById(R.id.msg_pay_check_box)
        checkText = findViewById(R.id.msg_pay_check_text)
        payButton = findViewById(R.id.msg_pay_button)
        loadingView = findViewById(R.id.alert)

        vm = getViewModel()
    }

    private fun observeViewModel() {
        vm.setCarNumber(carNum)
        // A null or empty list is ignored, so the adapter keeps whatever items it already shows.
        vm.orderList.observe(this, Observer<List<MsgPayPackageItemModel>?> { orderList ->
            if (!orderList.isNullOrEmpty()) {
                packageAdapter.setItems(MultiTypeList().apply {
                    addAll(orderList)
                })
            }
        })
        // 验证码
        vm.codeResult.observe(this, Observer<Pair<Int, String>> { pair ->
            if (pair.first == 0) {
                // 成功
                startCountDown()
            }

            // The message toast appears on both success and failure; only a first value of 0
            // starts the resend countdown.
            this@ViolationMsgPayActivity.showToast(pair.second)
        })

        // 获取进入订单页面信息
        vm.queryResult.observe(this, Observer<OrderResponse?> { result ->
            if (result != null) {
                val r = result.data
                if (r != null) {
                    // The order number is stored and, together with the order type, handed back to
                    // the view model for the next step of the purchase.
                    orderNumber = r.order_number

                    vm.setOrderTypeAndNumber(r.order_type, r.order_number)
                } else {
                    // Message fallback order is msg, then message, then a fixed failure text.
                    this@ViolationMsgPayActivity.showToast(result.msg ?: result.message
                    ?: "提交订单信息失败")
                }
            } else {
                this@ViolationMsgPayActivity.showToast("提交订单信息失败")
            }
        })

        // 创建订单结果，成功后发起支付
        vm.orderDetail.observe(this, Observer<PayResponse?> { result ->
            if (result != null) {
                val r = result.data
                if (r != null) {
                    // Payment starts only when the response carries data; otherwise the same
                    // message fallback as above applies.
                    payOrder(r)
                } else {
                    this@ViolationMsgPayActivity.showToast(result.msg ?: result.message
                    ?: "创建订单失败")
                }
            } else {
                this@ViolationMsgPayActivity.showToast("创建订单失败")
            }
        })

        // 获取自动续费页面信息
        vm.violationResult.observe(this, NonNullObserver<ViolationRemindAutoRenewPayInfo> {
            // The code must be non-null and exactly 0; any other result shows the server msg, or
            // nothing when it is blank.
            if (it.code != null && it.code == 0) {
                // Type "2" means the user is already signed, so the completion page opens without
                // going through WeChat.
                if (it.data?.type == "2") {
                    // 已签约
                    openSignCompletePage()
                } else {
                    val wxApi = wxApi
                    if (wxApi.isWXAppInstalled) {
                        // Set before sending so that onResume, after the user comes back from
                        // WeChat, shows the confirmation dialog.
                        awaitingWxPay = true
                        // A null payUrl is sent as an empty url.
                        wxApi.sendReq(OpenWebview.Req().apply { url = it.data?.payUrl ?: "" })
                    } else {
                        Tips.show(this@ViolationMsgPayActivity, "没有安装微信")
                    }
                }
            } else {
                val msg = it.msg
                if (!msg.isNullOrBlank()) {
                    Tips.show(this@ViolationMsgPayActivity, msg)
                }
            }
        })

        // renewResult and payResult are handled the same way: Loading shows the spinner, Error
        // hides it and shows the message or a network fallback when the message is blank, and
        // Success only hides it.
        vm.renewResult.observe(this, NonNullObserver<Result> {
            when (it) {
                is Result.Loading -> {
                    loadingView.showLoading()
                }

                is Result.Error -> {
                    loadingView.hideLoading()
                    Tips.show(this@ViolationMsgPayActivity,
                        it.message.ifBlank { "网络异常, 请稍后再试" })
                }

                is Result.Success -> {
                    loadingView.hideLoading()
                }
            }
        })

        vm.payResult.observe(this, NonNullObserver<Result> {
            when (it) {
                is Result.Loading -> {
                    loadingView.showLoading()
                }

                is Result.Error -> {
                    loadingView.hideLoading()
                    Tips.show(this@ViolationMsgPayActivity,
                        it.message.ifBlank { "网络异常, 请稍后再试" })
                }

                is Result.Success -> {
                    loadingView.hideLoading()
                }
            }
        })

        vm.renewEnabled.observe(this, NonNullObserver<Boolean> {
            if (it) {
                // 续费开通成功
                openSignCompletePage()
            } else {
                // 续费开通失败
                showRenewFailDialog()
            }
        })
    }

    private fun openSignCompletePage() {
        // finish removes this page so Back does not return to the finished purchase form.
        ViolationMsgAutoRenewSignCompleteActivity.launcher.start(this)
        finish()
    }

    private fun payOrder(order: PayResponse.PayData) {
        // 套餐类型为2时走自动续费流程
        if (selectedPackage?.type == 2) {
            val phone = CarPlateUtils.getPhone(phoneEt)
            val verifyCode = code.text.toString()
            val packageId = selectedPackage?.id
            vm.submitRenewAlt(carNum, phone ?: "", verifyCode, packageId ?: "")
        } else {
            // Other packages pay through PayLauncher with the amount and serial number from the
            // order, offering the channels the server listed.
            val pay = PayLauncher.create().prepare(this, order.payMoney, order.payInfo.serial_number)

            pay.setChannels(*order.payInfo.channels)
                .setListener(object : PayListener {
                    override fun onChannelSelected(payType: PayType) {
                        // do nothing
                    }

                    override fun onError(i: Int, s: String) {
                        this@ViolationMsgPayActivity.showToast("支付失败")
                    }

                    override fun onStart() {
                    }

                    // On success the order detail page opens for the order id and this page
                    // finishes; errors and cancels only show a toast and keep the form open.
                    override fun onSuccess() {
                        ViolationMsgOrderDetailActivity.start(this@ViolationMsgPayActivity, order.payInfo.orderid)
                        finish()
                    }

                    override fun onCancel() {
                        this@ViolationMsgPayActivity.showToast("支付取消")
                    }

                }).launcher.resumePay()
        }
    }

    // 自动续费开通失败弹框
    private fun showRenewFailDialog() {
        CommonDialogFragment.Builder()
            .setTitle("提示")
            .setContent("开通自动续费失败")
            .setPositiveButton("我知道了") { }
            .setNegativeButtonEnabled(false)
            .show(supportFragmentManager)
    }

    // 自动续费确定弹框
    private fun showRenewConfirmDialog() {
        // Shown after returning from WeChat; only the positive answer submits the renewal, and the
        // negative button just closes the dialog.
        CommonDialogFragment.Builder()
            .setTitle("提示")
            .setContent("是否已成功开通自动续费？")
            .setNegativeButton("未开通") { }
            .setPositiveButton("已开通") {
                val phone = CarPlateUtils.getPhone(phoneEt) ?: ""
                val verifyCode = code.text.toString()
                val packageId = selectedPackage?.id ?: ""
                vm.submitRenew(carNum, phone, verifyCode, packageId)

            }.show(supportFragmentManager)
    }


    // 启动倒计时
    private var countDownTimer: CountDownTimer? = null

    private fun startCountDown() {
        codeGet.isEnabled = false

        // Counts down 60 seconds in one-second steps with the get-code button disabled. toSeconds
        // truncates, so 59,980 ms left shows "59s".
        countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(60), TimeUnit.SECONDS.toMillis(1)) {

            override fun onTick(millisUntilFinished: Long) {
                // Ticks and finish skip all view updates once the activity is dead.
                if (isActivityDead) {
                    return
                }

                val second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                codeGet.text = "${second}s"
            }

            override fun onFinish() {
                if (isActivityDead) {
                    return
                }
                codeGet.text = "获取验证码"
                codeGet.isEnabled = true
            }
        }.apply {
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and the final reset once the activity is destroyed.
        countDownTimer?.cancel()
    }

    // 是否等待从微信返回
    private var awaitingWxPay: Boolean = false

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so the dialog appears once per WeChat launch, not on every
        // later resume.
        if (awaitingWxPay) {
            awaitingWxPay = false
            showRenewConfirmDialog()
        }
    }

    private fun bindClickListeners() {
        carNumBase.setOnClickListener { showCarNumPicker() }

        checkText.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }

        codeGet.setOnClickListener { requestVerifyCode() }

        payButton.setOnClickListener { submitPay() }
    }

    private fun requestVerifyCode() {
        // Only a phone that fully matches PHONE_PATTERN reaches the view model; anything else
        // shows an error toast and nothing is sent.
        val phone = CarPlateUtils.getPhone(phoneEt) ?: ""

        if (!Regex(PHONE_PATTERN).matches(phone)) {
            this@ViolationMsgPayActivity.showToast("输入手机号有误")
            return
        }

        vm.setPhone(phone)
    }

    // region CarPicker
    private fun showCarNumPicker() {
        val carList = carNumbers
        val positionCarNum = carList.toTypedArray()
        val builder = AlertDialog.Builder(this)
        // indexOf returns -1 when the current plate is not in the garage list, so no item is
        // preselected.
        builder.setSingleChoiceItems(positionCarNum, carList.indexOf(carNum)) { dialog, which ->
            carNum = positionCarNum[which]
            carNumTv.text = CarPlateUtils.addDividerForCarNumber(carNum)

            // The view model is told of the new plate, just as observeViewModel does at startup.
            vm.setCarNumber(carNum)
            dialog.dismiss()
        }
        val purposeDialog = builder.create()
        purposeDialog.show()
        purposeDialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Collects the full plate of every stored car, in the order DBAccessor returns them.
     */
    private fun loadCarNumbers(): List<String> {
        return mutableListOf<String>().apply {
            val bisCarInfos = DBAccessor.getInstance().allCars
            bisCarInfos.forEach {
                @Suppress("UNCHECKED_CAST")
                (this as MutableList<String>).add(it.fullCarNum)
            }
        }
    }
    // endregion

    private fun getViewModel(): MsgPayViewModel {
        // Scoped to this activity, so repeated calls return the same instance and it survives
        // configuration changes.
        return ViewModelProvider(this).get(MsgPayViewModel::class.java)
    }

    // region Adapter
    // 选中的套餐
    private var selectedPackage: MsgPayPackageItemModel? = null
    private var orderNumber: String? = null

    private val packageAdapter = MsgPayPackageAdapter(::callBack)

    private fun callBack(data: MsgPayPackageItemModel) {
        // The previously selected item's checked flag is reset to 0 before the new item becomes
        // the selection.
        this.selectedPackage?.checked = 0
        this.selectedPackage = data
    }
    // endregion

    private fun submitPay() {
        // Checks run in the order package, plate, phone, code, agreement and stop at the first
        // failure with a toast. Here the phone is only checked for being non-empty, not against
        // PHONE_PATTERN.
        val phone = CarPlateUtils.getPhone(phoneEt) ?: ""

        if (selectedPackage == null) {
            this@ViolationMsgPayActivity.showToast("请选择套餐")
            return
        }

        val carNum = this.carNum
        if (carNum.isEmpty()) {
            this@ViolationMsgPayActivity.showToast("请选择车牌号")
            return
        }

        if (phone.isEmpty()) {
            this@ViolationMsgPayActivity.showToast("请输入手机号")
            return
        }

        if (code.text.isNullOrEmpty()) {
            this@ViolationMsgPayActivity.showToast("请输入验证码")
            return
        }

        if (!checkBox.isChecked) {
            this@ViolationMsgPayActivity.showToast("请勾选协议")
            return
        }
        // Gson serializes the map into a JSON object with keys carno, mobile, code and service_id,
        // sent with the violation-message address as the order's business data.
        val params = HashMap<String, String>().apply {
            put("carno", carNum)
            put("mobile", phone)
            put("code", code.text.toString())
            put("service_id", selectedPackage?.id ?: "")
        }
        val json = gson.toJson(params)

        val url = WelfareExchangeApi.Data.VIOLATION_MSG.value.toString()

        vm.setOrderTypeAndBusinessData(url, json)

        // 事件数据统计
        Analytics.onEvent(this, if (fromOrder) "832_violation_msg_pay_button" else "822_violation_msg_pay_button", "支付按钮点击")
    }
}

/**
 * Regex.matches needs the whole string to match: 11 digits starting with 1 and a second digit from
 * 3 to 9, so 13812345678 passes and 12812345678 fails.
 */
private const val PHONE_PATTERN = "1[3-9]\\d{9}"
