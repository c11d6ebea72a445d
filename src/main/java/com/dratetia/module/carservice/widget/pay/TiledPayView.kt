/*
 * Shows the service fee for a yearly-inspection order as a card where the user can pick a coupon,
 * a wallet deduction and a payment channel, and then pays through PayLauncher. After
 * setDataToView, data loads in a fixed chain of callbacks: loadCoupons, then loadPayChannels, then
 * loadDiscounts, then choosePayMethod, which may wait for PaySdk and then loadWallet, and finally
 * renderPayChannels. serviceCharge, selectedCoupon, selectedPayChannel, walletBalance,
 * discountInfo and the wallet switch are shared state that the calculate methods read each time
 * updatePayButton refreshes the amounts on payCardView. Pressing pay runs submitPayOrder, then
 * createPayOrder, then startPayment, with a login step first when the account is not logged in.
 */
package com.dratetia.module.carservice.widget.pay

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import cn.branonex.common.account.user.AccountManager
import com.dratetia.clpay.listener.PayInfoCallback
import com.dratetia.clpay.data.DiscountInfo
import com.dratetia.clpay.data.PayConfig
import com.dratetia.clpay.data.order.PayApi
import com.dratetia.clpay.sdk.PayLauncher
import com.dratetia.clpay.sdk.PaySdk
import com.dratetia.clpay.sdk.PayType
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.action.ActionUtil
import com.dratetia.module.carservice.adapter.CouponAdapter
import com.dratetia.module.carservice.api.CarServiceApi
import com.dratetia.module.carservice.api.PayProxyApi
import com.dratetia.module.carservice.api.WalletApi
import cn.branonex.violationqueryverycool.model.ApiResponse
import com.dratetia.module.carservice.bean.ChannelList
import com.dratetia.module.carservice.bean.Coupon
import com.dratetia.module.carservice.bean.InspectionOrderInfo
import com.dratetia.module.carservice.bean.OrderInfo
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo
import com.dratetia.module.carservice.bean.Wallet
import com.dratetia.module.carservice.environment.CarServiceEnvironment
import com.dratetia.module.carservice.prefs.CarServicePrefs
import com.dratetia.module.carservice.prefs.UnpayedOrderPrefs
import com.dratetia.module.carservice.share.ShareCallbackBase
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.InspectionPayCardView
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity
import cn.branonex.analytics.Analytics
import com.dratetia.module.carservice.util.OrderPayPages
import com.dratetia.module.carservice.util.coupon.CouponSelector
import com.dratetia.module.carservice.widget.CustomProgressFragment
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.LifecycleUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.callback.CourierRegistrar
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.GsonProvider
import com.dratetia.support.sourcetracker.SourceTracker
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 支持代金券、微信支付、支付宝支付的支付卡片视图
 */
class TiledPayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use by showProgress or hideProgress, and the same instance is shown and
     * dismissed around the order requests. NONE skips locking, so the first access must not race
     * between threads.
     */
    private val progressFragment: CustomProgressFragment by lazy(LazyThreadSafetyMode.NONE) { CustomProgressFragment() }
    /**
     * Built on the first coupon click from the coupons list, which by then holds whatever
     * loadCoupons put there.
     */
    private val couponAdapter by lazy(LazyThreadSafetyMode.NONE) { CouponAdapter(context, coupons) }
    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here to 12×7
     * dp. Without them the arrow would not appear at its intended size.
     */
    private val arrowDownDrawable: Drawable =
        context.resources.getDrawable(R.drawable.clcs_svg_icon_arrow_down_gray).apply {
            setBounds(0, 0, DensityUtils.dpToPx(12f), DensityUtils.dpToPx(7f))
        }
    /**
     * The right arrow marks a collapsed list and the down arrow an expanded one. Its bounds are
     * 7×12 dp for the same reason as the down arrow.
     */
    private val arrowRightDrawable: Drawable =
        context.resources.getDrawable(R.drawable.clcs_svg_icon_arrow_right_gray_wrapper).apply {
            setBounds(0, 0, DensityUtils.dpToPx(7f), DensityUtils.dpToPx(12f))
        }

    /**
     * Supplied by the host. updatePayButton returns early while this is null, so the amount text
     * and the pay click handler reach the card only if a later update runs after it is assigned.
     */
    var payCardView: InspectionPayCardView? = null

    private val sealTypeView: TextView
    private val serviceChargeView: TextView
    private val discountsView: TextView
    private val discountsDividerView: View
    private val walletBalanceView: TextView
    private val walletSwitcher: ToggleButton
    private val walletReduceView: TextView
    private val walletGroup: Group
    private val payView: TextView
    private val payChooseLayout: LinearLayout
    private val payClickLayout: View
    /**
     * Set by setDataToView. submitPayOrder does nothing while it is null.
     */
    private var inspectionData: InspectionOrderInfo? = null
    /**
     * Assigned in setDataToView. Reading it earlier, for example through loadCoupons, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var carNumber: String
    /**
     * Per-channel discount labels and amounts from loadDiscounts. While this is null,
     * getChannelDiscount returns 0 for every channel and the rows show no discount text.
     */
    private var discountInfo: DiscountInfo? = null
    /**
     * Only chooses which analytics label is logged on pay click and on pay success.
     */
    private var isShowEx = false

    // 钱包余额
    private var walletBalance = 0.0
    /**
     * Set in updateServiceCharge to whether the fee minus the coupon fits within the balance, with
     * the channel discount left out.
     */
    private var walletFullyCovered = false

    // 优惠券
    private val noDiscountCoupon = Coupon().apply {
        // Always put first in coupons when the coupon list loads. Its money of 0 means picking it
        // removes the coupon discount.
        name = "不使用优惠"
        money = 0.0
    }
    /**
     * Placeholder that is never added to coupons. While it is selected, updateCouponView makes the
     * coupon row unclickable.
     */
    private val unavailableCoupon = Coupon().apply {
        name = "暂无可用优惠"
        money = 0.0
    }
    /**
     * Rebuilt only when a coupon response carries data, and read by couponAdapter and by the
     * dialog's index lookup.
     */
    private val coupons: MutableList<Coupon> = mutableListOf()
    /**
     * Never null; its money feeds every amount calculation, so it stays at a 0-money placeholder
     * until a real coupon is chosen.
     */
    private var selectedCoupon: Coupon = unavailableCoupon

    // 支付渠道
    private val payChannels: MutableList<String> = mutableListOf()
    /**
     * Filled by PaySdk.init. createChannelView drops the "android_pay" row while this is null. Its
     * status is used as the icon resource and its orderType as the row title and the selected
     * label.
     */
    private var androidPayConfig: PayConfig? = null
    /**
     * An empty value means nothing is chosen yet. renderPayChannels tries this value first, so a
     * choice survives a re-render.
     */
    private var selectedPayChannel: String = ""
    /**
     * Toggled only by the pay-method header click.
     */
    private var showPayChannelsExpanded = false

    /**
     * -1.0 stands for an unknown fee: it comes from an unsupported inspection type or an
     * unparsable amount, and loadCoupons refuses to start the load chain while it holds.
     */
    private var serviceCharge: Double = -1.0

    /**
     * Inflating with attachToRoot true puts the layout inside this FrameLayout, so the
     * findViewById calls below can resolve the child views.
     */
    init {
        LayoutInflater.from(getContext()).inflate(
            R.layout.clcs_widget_tiled_pay_card,
            this,
            true
        )

        sealTypeView = findViewById(R.id.clcs_inspection_online_seal_type)
        serviceChargeView = findViewById(R.id.clcs_inspection_online_seal_service_charge)
        discountsView = findViewById(R.id.clcs_inspection_online_seal_discounts)
        discountsDividerView = findViewById(R.id.clcs_inspection_online_seal_discounts_divider)
        walletBalanceView = findViewById(R.id.clcs_inspection_online_seal_wallet_balance)
        walletSwitcher = findViewById(R.id.clcs_inspection_online_seal_wallet_switcher)
        walletReduceView = findViewById(R.id.clcs_inspection_online_seal_wallet_reduce)
        walletGroup = findViewById(R.id.clcs_inspection_online_seal_wallet_group)
        payView = findViewById(R.id.clcs_inspection_online_seal_pay)
        payChooseLayout = findViewById(R.id.clcs_inspection_online_seal_pay_choose)
        payClickLayout = findViewById(R.id.clcs_inspection_online_seal_pay_click_layout)

        // Flips between a collapsed and an expanded channel list, and swaps the header arrow to
        // match the new state.
        payClickLayout.setOnClickListener {
            Analytics.logEvent(it.context, "2020_nianjian4.0", "支付方式总点击")
            if (showPayChannelsExpanded) {
                showPayChannelsExpanded = false
                payChooseLayout.visibility = View.GONE
                payView.setCompoundDrawables(null, null, arrowRightDrawable, null)
            } else {
                showPayChannelsExpanded = true
                payChooseLayout.visibility = View.VISIBLE
                payView.setCompoundDrawables(null, null, arrowDownDrawable, null)
            }
        }
        // Opens a single-choice dialog over coupons. The selection is applied only if it differs
        // from the current coupon and passes isCouponUsable.
        discountsView.setOnClickListener {
            val orderPayKey = OrderPayPages.getOrderPayKey(46)
            if (orderPayKey.isNotEmpty()) {
                Analytics.logEvent(context, orderPayKey, "代金券-点击")
            }
            // The adapter gets the current index itself, and -1 is passed as the dialog's checked
            // item below. indexOf gives -1 when the current coupon is not in the list.
            couponAdapter.setSelectedPosition(coupons.indexOf(selectedCoupon))
            AlertDialog.Builder(context)
                .setSingleChoiceItems(couponAdapter, -1) { dialog, which ->
                    dialog?.dismiss()
                    // which is the row index in coupons, because the adapter is built over that
                    // same list.
                    val coupon = coupons[which]
                    if (coupon == selectedCoupon) {
                        return@setSingleChoiceItems
                    }
                    // Example: a coupon with minOrderAmount 100 on a fee of 100 is rejected,
                    // because the check is strict.
                    if (!isCouponUsable(coupon)) {
                        Tips.show(context, "优惠券不满足使用条件")
                        return@setSingleChoiceItems
                    }
                    // Order matters here: the wallet deduction depends on the coupon amount, and
                    // the pay button depends on both.
                    selectedCoupon = coupon
                    updateCouponView()
                    updateServiceCharge()
                    updatePayButton()
                }
                .show()
        }

        // Both rows start in the collapsed style. This must come after setOnClickListener, which
        // makes discountsView clickable, so that updateCouponView can turn clicks off again for
        // the placeholder coupon.
        discountsView.setCompoundDrawables(null, null, arrowRightDrawable, null)
        payView.setCompoundDrawables(null, null, arrowRightDrawable, null)
        updateCouponView()
    }

    /**
     * 数据绑定
     */
    fun setDataToView(data: InspectionOrderInfo) {
        // inspection_type "1" takes the seal fee and "2" takes the entrust fee. Any other type, or
        // a fee that BigDecimal cannot parse, yields -1.
        val actualPayMoney = when (data.inspection_type) {
            "1" -> {
                sealTypeView.text = "免检盖章"
                runCatching {
                    BigDecimal(data.inspection_seal_money)
                }.getOrDefault(BigDecimal.valueOf(-1.0))
            }
            "2" -> {
                sealTypeView.text = "上线验车"
                runCatching {
                    BigDecimal(data.inspection_entrust_money)
                }.getOrDefault(BigDecimal.valueOf(-1.0))
            }
            else -> {
                sealTypeView.text = "暂不支持"
                BigDecimal(-1.0)
            }
        }
        // The shown fee is truncated rather than rounded, so 99.999 displays as 99.99 and the -1
        // sentinel displays as -1.00.
        serviceChargeView.text = context.resources.getString(
            R.string.clcs_money_unit,
            actualPayMoney.setScale(2, BigDecimal.ROUND_DOWN)
        )
        // The untruncated value is kept for the calculations and for the submitted order.
        serviceCharge = actualPayMoney.toDouble()
        carNumber = data.carno ?: ""
        inspectionData = data
        isShowEx = data.isShowEx
        // 获取优惠券
        loadCoupons()
    }

    /**
     * First step of the load chain. Any response, even one without coupons, moves on to
     * loadPayChannels, but a network failure ends the chain with only an error tip.
     */
    private fun loadCoupons() {
        if (serviceCharge == -1.0) {
            return
        }
        val api = ApiClient.createService(CarServiceApi::class.java)
        // The arguments are passed through as they stand; the fee is sent so that the server can
        // filter coupons.
        api.getCoupons(
            13,
            serviceCharge,
            1,
            carNumber,
            0
        ).enqueue(object : Callback<ApiResponse<List<Coupon>>> {

            override fun onFailure(call: Call<ApiResponse<List<Coupon>>>?, t: Throwable?) {
                // Callbacks that arrive after the host is destroyed are dropped without touching
                // views.
                if (LifecycleUtils.isContextDestroyed(context)) return
                Tips.show(context, context.resources.getString(R.string.clcs_network_error))
            }

            override fun onResponse(
                call: Call<ApiResponse<List<Coupon>>>?,
                response: Response<ApiResponse<List<Coupon>>>?
            ) {
                if (LifecycleUtils.isContextDestroyed(context)) return
                val body = response?.body()
                // The list and the selection are replaced only for code 0 with a non-empty list.
                // Otherwise the previous choice, initially unavailableCoupon, stays in place.
                if (body?.code == 0 && !body.data.isNullOrEmpty()) {
                    coupons.clear()
                    coupons.add(noDiscountCoupon)
                    coupons.addAll(body.data)
                    // CouponSelector picks the default coupon for the fee. If it picks none, the
                    // placeholder is used, which also disables the coupon row.
                    selectedCoupon =
                        CouponSelector.selectCoupon(
                            coupons,
                            noDiscountCoupon,
                            serviceCharge,
                            emptyList()
                        )
                            ?: unavailableCoupon
                }
                updateCouponView()
                loadPayChannels()
            }
        })
    }

    private fun updateCouponView() {
        discountsView.text = selectedCoupon.name
        discountsView.isClickable = selectedCoupon != unavailableCoupon
    }

    /**
     * The wallet call counts as successful only on code 1, unlike the other calls here, which
     * check for code 0. On failure or any other code, the channels are rendered without a wallet
     * line.
     */
    private fun loadWallet() {
        val api = ApiClient.createService(WalletApi::class.java)
        api.getUserWallet()
            .enqueue(object : Callback<ApiResponse<Wallet>> {
                override fun onFailure(call: Call<ApiResponse<Wallet>>?, t: Throwable?) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    renderPayChannels()
                }

                override fun onResponse(
                    call: Call<ApiResponse<Wallet>>?,
                    response: Response<ApiResponse<Wallet>>?
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    val body = response?.body()
                    if (body?.code == 1 && body.data != null) {
                        walletBalance = body.data.money
                        updateWalletView()
                    } else {
                        renderPayChannels()
                    }
                }
            })
    }

    /**
     * A positive balance shows the wallet line switched on and recomputes the deduction. Otherwise
     * the line is hidden and unchecked, and both paths end in renderPayChannels.
     */
    private fun updateWalletView() {
        if (walletBalance > 0) {
            walletGroup.visibility = View.VISIBLE
            walletBalanceView.text = String.format(Locale.CHINA, "余额: ¥%.2f", walletBalance)
            // The switch is checked before any listener is attached in this call. Toggling it
            // later only refreshes the pay button and does not recompute the deduction line.
            walletSwitcher.isChecked = true
            walletSwitcher.setOnCheckedChangeListener { _, _ ->
                updatePayButton()
            }
            updateServiceCharge()
        } else {
            walletGroup.visibility = View.GONE
            walletSwitcher.isChecked = false
        }
        renderPayChannels()
    }

    /**
     * 更新余额抵扣显示
     */
    private fun updateServiceCharge() {
        // Example: fee 100, coupon 10, channel discount 5 and balance 50 give a deduction of 50.
        // With a balance of 200 the deduction is 85, and with a balance of 0 the wallet line is
        // hidden.
        val walletDeduction = calculateWalletDeduction()
        // 钱包默认抵扣并且默认不可见
        if (walletDeduction > 0) {
            val charge = BigDecimal.valueOf(serviceCharge)
            val couponMoney = BigDecimal.valueOf(selectedCoupon.money)
            // Example: fee 100, coupon 10 and balance 90 give true. The channel discount is not
            // subtracted in this comparison.
            walletFullyCovered = charge.subtract(couponMoney).toDouble() <= walletBalance
            walletReduceView.text = String.format(Locale.getDefault(), "-¥%.2f", walletDeduction)
            discountsDividerView.visibility = View.VISIBLE
            // Brings the line back checked if an earlier zero deduction had hidden it, for example
            // after switching back from a large coupon.
            if (walletGroup.visibility != View.VISIBLE) {
                walletSwitcher.isChecked = true
                walletGroup.visibility = View.VISIBLE
            }
        } else {
            // Unchecking the switch makes calculateActualPay and updatePayButton ignore the wallet
            // entirely.
            walletGroup.visibility = View.GONE
            walletSwitcher.isChecked = false
            discountsDividerView.visibility = View.GONE
        }
    }

    /**
     * A failure or an empty channel list ends the chain with a toast, and payChannels keeps its
     * previous contents.
     */
    private fun loadPayChannels() {
        val api = ApiClient.createService(PayProxyApi::class.java)
        api.getPayChannels(46)
            .enqueue(object : Callback<ApiResponse<ChannelList>> {
                override fun onFailure(call: Call<ApiResponse<ChannelList>>?, t: Throwable?) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    Toast.makeText(context, context.getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<ApiResponse<ChannelList>>?,
                    response: Response<ApiResponse<ChannelList>>?
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    val body = response?.body()
                    if (body?.code == 0 && !body.data?.channels.isNullOrEmpty()) {
                        payChannels.clear()
                        // The server's order sets the row order and the payChannels[0] fallback in
                        // renderPayChannels.
                        payChannels.addAll(body.data!!.channels)
                        loadDiscounts()
                    } else {
                        Toast.makeText(context, context.getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Success and failure both continue to choosePayMethod. A failure keeps the previous
     * discountInfo, which is null on the first load.
     */
    private fun loadDiscounts() {
        val payApi = PayApi()
        payApi.requestOrderByType(46.toString(), object : PayApi.PayApiCallback {

            override fun onSuccess(discountsModel: DiscountInfo?) {
                if (LifecycleUtils.isContextDestroyed(context)) return
                discountInfo = discountsModel
                choosePayMethod()
            }

            override fun onFailure(s: String?) {
                if (LifecycleUtils.isContextDestroyed(context)) return
                choosePayMethod()
                if (!s.isNullOrEmpty()) {
                    // 不在这里提示登录
                    if (s.contains("cookie登录") == false) {
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The order matters. An "android_pay" channel waits for the PaySdk config first, because its
     * row is skipped while androidPayConfig is null; a "wallet" channel then loads the balance. Every
     * branch ends in renderPayChannels, so rows always appear even when the wallet call fails.
     */
    private fun choosePayMethod() {
        when {
            // Example: with ["weixin", "wallet"] the wallet loads at once. With ["wallet",
            // "android_pay"] the second branch runs, and the wallet loads only after the PaySdk
            // callback.
            payChannels.contains("wallet") && !payChannels.contains("android_pay") -> loadWallet()
            payChannels.contains("android_pay") -> {
                PaySdk.init(context, object : PayInfoCallback {
                    override fun onResultPayInfo(config: PayConfig?) {
                        // A null config is stored as it is, and in that case the "android_pay" row
                        // is left out.
                        androidPayConfig = config
                        if (payChannels.contains("wallet")) loadWallet() else renderPayChannels()
                    }
                })
            }
            else -> renderPayChannels()
        }
    }

    /**
     * Rebuilds the rows and then checks one. The order of tries is the current choice, then the
     * saved preference, then the first server channel, then a fixed list. Example: a saved
     * "alipay" that is no longer offered, with channels ["wallet", "weixin"], falls through the
     * saved value and "wallet", which gets no row, and lands on "weixin". If nothing matches, no
     * row is checked and the pay button is not refreshed.
     */
    private fun renderPayChannels() {
        // Clearing first stops repeated renders, from a wallet reload after login for instance,
        // from stacking duplicate rows.
        payChooseLayout.removeAllViews()
        payChannels.forEach {
            // Rows are skipped for "wallet", for unknown ids and for "android_pay" without a
            // config, so payChooseLayout may hold fewer rows than payChannels has ids.
            val child = createChannelView(it) ?: return@forEach
            payChooseLayout.addView(child)
        }
        // 如果有上次选择支付类型就选择
        if (!selectChannel(selectedPayChannel)) {
            val defaultChannel = CarServicePrefs.getPayChannel(context)
            if (selectChannel(defaultChannel) ||
                selectChannel(payChannels[0]) ||
                selectChannel("weixin") ||
                selectChannel("alipay") ||
                selectChannel("cmb_ywt") ||
                selectChannel("union_widget") ||
                selectChannel("android_pay")
            ) {
                updatePayButton()
                return
            }
            return
        }
        updatePayButton()
    }

    /**
     * Finds the row through its tag, marks its check view and applies the choice, which in turn
     * refreshes the label, the deduction and the button. Blank ids, such as the initial empty
     * selection or an empty preference, fail at once.
     */
    private fun selectChannel(payChannel: String): Boolean {
        if (payChannel.isBlank()) {
            return false
        }
        payChooseLayout.findViewWithTag<View>(payChannel)?.run {
            val checkView = findViewById<View>(R.id.clcs_payment_channel_check)
            checkView.isSelected = true
            setSelectedChannel(payChannel)
            return true
        }
        return false
    }

    /**
     * Returns null for channels that cannot be shown. The tag set below is how selectChannel and
     * updateChannelChecks find the row later.
     */
    private fun createChannelView(payChannel: String): View? {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            R.layout.clcs_row_paymen_channel,
            payChooseLayout,
            false
        )
        view.tag = payChannel
        val imageView = view.findViewById<ImageView>(R.id.clcs_payment_channel_icon)
        val titleView = view.findViewById<TextView>(R.id.clcs_payment_channel_title)
        val discountView = view.findViewById<TextView>(R.id.clcs_payment_channel_discount)
        when (payChannel) {
            "weixin" -> {
                imageView.setImageResource(R.drawable.clcs_icon_pay_channel_wechat)
                titleView.text = "微信"
                // A server label is shown only when it is non-blank; otherwise the layout's own
                // text stays.
                discountInfo?.weixin?.run {
                    if (isNotBlank()) discountView.text = this
                }
            }
            "alipay" -> {
                imageView.setImageResource(R.drawable.clcs_icon_pay_channel_ali_pay)
                titleView.text = "支付宝"
                discountInfo?.alipay?.run {
                    if (isNotBlank()) discountView.text = this
                }
            }
            "cmb_ywt" -> {
                imageView.setImageResource(R.drawable.clcs_icon_pay_channel_ywt)
                titleView.text = "一网通"
                discountInfo?.cmbYwt?.run {
                    if (isNotBlank()) discountView.text = this
                }
            }
            "union_widget" -> {
                imageView.setImageResource(R.drawable.clcs_icon_pay_channel_union)
                discountInfo?.unionWidget?.run {
                    if (isNotBlank()) discountView.text = this
                }
            }
            "android_pay" -> {
                // Without a PaySdk config the row cannot be built, so this channel is skipped.
                val config = androidPayConfig ?: return null
                imageView.setImageResource(config.status)
                titleView.text = config.orderType
                discountInfo?.extraData?.run {
                    if (isNotBlank()) discountView.text = this
                }
            }
            else -> return null
        }
        // A tap records the channel and re-marks every row, then recomputes the amounts through
        // setSelectedChannel.
        view.setOnClickListener { v ->
            Analytics.logEvent(v.context, "2020_nianjian4.0", "支付方式切换成功")
            selectedPayChannel = payChannel
            updateChannelChecks()
            setSelectedChannel(payChannel)
        }
        return view
    }

    /**
     * Marks exactly the rows whose tag equals selectedPayChannel. Rows without a check view are
     * skipped.
     */
    private fun updateChannelChecks() {
        for (i in 0 until payChooseLayout.childCount) {
            val child = payChooseLayout.getChildAt(i)
            val checkView = child.findViewById<ImageView>(R.id.clcs_payment_channel_check) ?: continue
            checkView.isSelected = (child.tag as? String) == selectedPayChannel
        }
    }

    /**
     * Channels that are not known get an empty label. The deduction is recomputed before the
     * button because the channel discount changes how much the wallet can cover.
     */
    private fun setSelectedChannel(payChannel: String) {
        selectedPayChannel = payChannel
        val selectedText: CharSequence? = when (selectedPayChannel) {
            "android_pay" -> androidPayConfig?.orderType
            "union_widget" -> "云闪付"
            "weixin" -> {
                "微信"
            }
            "alipay" -> {
                "支付宝"
            }
            "cmb_ywt" -> {
                "一网通"
            }
            else -> ""
        }
        payView.text = selectedText
        updateServiceCharge()
        updatePayButton()
    }

    /**
     * Example: fee 100, coupon 10, channel discount 5 and an active wallet deduction of 50 give
     * "实付: ¥35.00" and "已优惠: ¥15.00 | 余额抵扣: ¥50.00". The discount part appears only when the
     * coupon money is above 0.
     */
    private fun updatePayButton() {
        val payCardView = payCardView ?: return
        val actualPay = String.format(Locale.getDefault(), "实付: ¥%.2f", calculateActualPay())
        val message = StringBuilder()
        if (selectedCoupon.money > 0) {
            message.append("已优惠: ¥", String.format(Locale.getDefault(), "%.2f", calculateCouponDiscount()))
        }
        if (walletSwitcher.isChecked) {
            if (message.isNotEmpty()) {
                message.append(" | ")
            }
            message.append("余额抵扣: ¥")
                .append(String.format(Locale.getDefault(), "%.2f", calculateWalletDeduction()))
        }
        payCardView.setData(actualPay, message.toString()) {
            // 未登录时先登录，登录成功后重新加载优惠券
            if (!AccountManager.isLogin(it.context)) {
                // After a successful login, loadCoupons restarts the whole load chain; the payment
                // itself is not started, and the user has to tap again.
                CourierManager.getInstance()
                    .getModule(AppCourierClient::class.java)
                    .doLogin(it.context, "年检", true, object : CourierRegistrar() {
                        override fun register(data: CourierData?) {
                            if ((data?.get("state") as String?) == "success") {
                                loadCoupons()
                            }
                        }
                    })
                return@setData
            }
            Analytics.logEvent(
                context,
                "2020_nianjian4.0",
                if (isShowEx) "有注册日期_免检盖章_立即补办页_立即支付点击" else "有注册日期_免检盖章_可办理_立即支付点击"
            )
            submitPayOrder()
        }
    }

    /**
     * Builds the order fields as JSON. The car info stored for the plate is merged in without its
     * "type" entry, and keys set after putAll override any that share a name, while carno set
     * before it can be replaced by the stored map.
     */
    private fun submitPayOrder() {
        val orderInfo = inspectionData ?: return
        val infoMap = mutableMapOf<String, String>()
        infoMap["carno"] = carNumber
        val info = CourierManager.getInstance()
            .getModule(AppCourierClient::class.java)
            ?.getBisCarInfo()
        val map = info?.get(carNumber)
        if (map != null) {
            map.remove("type")
            infoMap.putAll(map)
        }
        // Sends the full fee. The coupon reaches the server separately, through welfareId in
        // createPayOrder.
        infoMap["money"] = serviceCharge.toString()
        // A date that cannot be parsed is formatted from 0 instead of failing.
        infoMap["createdate"] =
            DateUtils.format(orderInfo.registdate.toLongOrNull() ?: 0, "yyyy-MM-dd")
        infoMap["expiredate"] =
            DateUtils.format(orderInfo.expiredate.toLongOrNull() ?: 0, "yyyy-MM-dd")
        infoMap["cityid"] = orderInfo.seal_cityid
        infoMap["strategy"] = "strategy_b"
        // Every failure path in submitPayOrder and createPayOrder hides this progress again, and
        // on success it stays up until startPayment.
        showProgress()

        val api = ApiClient.createService(PayProxyApi::class.java)
        api.submitOrder(46, GsonProvider.get().toJson(infoMap))
            .enqueue(object : Callback<ApiResponse<OrderInfo>> {
                override fun onFailure(call: Call<ApiResponse<OrderInfo>>?, t: Throwable?) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    hideProgress()
                    Tips.show(context, context.getString(R.string.clcs_network_error))
                }

                override fun onResponse(
                    call: Call<ApiResponse<OrderInfo>>?,
                    response: Response<ApiResponse<OrderInfo>>?
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    val body = response?.body()
                    // A response without a non-blank order number is treated as a failure and
                    // shows the server message.
                    if (body?.code == 0 && body.data != null && !body.data.orderNumber.isNullOrBlank()) {
                        createPayOrder(body.data)
                    } else {
                        hideProgress()
                        Tips.show(context, body?.msg ?: context.getString(R.string.clcs_network_error))
                    }
                }
            })
    }

    /**
     * Second request, which ties the selected coupon's welfareId to the order number and returns
     * the payment data.
     */
    private fun createPayOrder(order: OrderInfo) {
        val api = ApiClient.createService(PayProxyApi::class.java)
        api.createOrder(46, selectedCoupon.welfareId, order.orderNumber)
            .enqueue(object : Callback<ApiResponse<PaymentInfo>> {
                override fun onFailure(call: Call<ApiResponse<PaymentInfo>>?, t: Throwable?) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    hideProgress()
                    Tips.show(context, context.getString(R.string.clcs_network_error))
                }

                override fun onResponse(
                    call: Call<ApiResponse<PaymentInfo>>?,
                    response: Response<ApiResponse<PaymentInfo>>?
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    val body = response?.body()
                    if (body?.code == 0 && body.data != null) {
                        startPayment(body.data, order)
                    } else {
                        hideProgress()
                        Tips.show(context, body?.msg ?: context.getString(R.string.clcs_network_error))
                    }
                }
            })
    }

    /**
     * Hides the progress before the pay screen opens, on both the error path and the success path.
     */
    private fun startPayment(payOrder: PaymentInfo, order: OrderInfo) {
        val payInfo = payOrder.payInfo
        if (payInfo == null) {
            hideProgress()
            Tips.show(context, "获取支付渠道失败！")
            return
        }
        hideProgress()
        val callback = object : ShareCallbackBase() {
            // After a successful bind, submitPayOrder starts again from scratch and creates a new
            // order request.
            override fun onNeedBind() {
                CourierManager.getInstance()
                    .getModule(AppCourierClient::class.java)
                    .doBind(context, true, object : CourierRegistrar() {
                        override fun register(data: CourierData?) {
                            if ((data?.get("state") as String?) == "success") {
                                submitPayOrder()
                            }
                        }
                    })
            }

            // On success this logs analytics, opens the order page, reports the stored order
            // source once, clears the unpaid-order record and the bubble message, posts an
            // ActionUtil event and finishes the host if it is an Activity.
            override fun onPaySuccess() {
                if (LifecycleUtils.isContextDestroyed(context)) return
                if (!order.orderNumber.isNullOrBlank()) {
                    Analytics.logEvent(
                        context,
                        "2020_nianjian4.0",
                        if (isShowEx) "有注册日期_免检盖章_立即补办页_支付成功" else "有注册日期_免检盖章_可办理_支付成功"
                    )
                    CLCSInspectionFreeCheckActivity.start(context, order.orderNumber)
                    // remove takes the source out after it is read, so a later order does not
                    // report the same source again.
                    if (SourceTracker.getInstance().contains("order_type_yearly_inspection")) {
                        val source = SourceTracker.getInstance().remove("order_type_yearly_inspection")
                        Analytics.logEvent(context, "612_dingdanlaiyuan", "年检代办_${source?.name}")
                    } else {
                        Analytics.logEvent(context, "612_dingdanlaiyuan", "年检代办_unknown")
                    }
                    UnpayedOrderPrefs.removeOrder(context, 49)
                    val filterIds = ArrayList<Int>()
                    filterIds.add(4)
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                        .filterBubbleMessage(filterIds)
                    EventBus.getDefault().post(ActionUtil())
                    (context as? Activity)?.finish()
                }
            }

            override fun onPayFailed(code: Int, msg: String?) {
            }

            override fun onPayTypeSelected(type: PayType?) {
            }

            override fun onPayCancel() {
            }
        }

        // Requires the view's context to be an Activity; any other context makes this cast throw a
        // ClassCastException.
        val request = PayLauncher.create()
            .prepare(context as Activity, payOrder.payMoney, payInfo.serialNumber)
            .setChannels(*payInfo.channels.toTypedArray())
            .setListener(callback)
            .enableLoading(CarServiceEnvironment.getEnvironment() == 2)
        // With the wallet on, the smaller of the balance and the server's payMoney is passed.
        // Example: balance 50 and payMoney "35" pass "35.0", and a payMoney that cannot be parsed
        // counts as 0.
        if (walletSwitcher.isChecked) {
            val discount = payOrder.payMoney.toDoubleOrNull() ?: 0.0
            request.setVersion(min(walletBalance, discount).toString())
        }
        val payManager2 = request.getLauncher()
        // A selection that maps to no PayType, such as an empty one, falls back to resumePay.
        toPayType(selectedPayChannel)?.run {
            payManager2.pay(this, walletSwitcher.isChecked)
        } ?: payManager2.resumePay()
    }

    /**
     * Example: fee 100, coupon 10, wallet 50 and channel 5 give 35.00. A total below zero is
     * clamped to 0.00, and the result is truncated to two decimals.
     */
    private fun calculateActualPay(): Double {
        val actualPay = BigDecimal.valueOf(serviceCharge)
            .subtract(BigDecimal.valueOf(selectedCoupon.money))
            .subtract(BigDecimal.valueOf(if (walletSwitcher.isChecked) calculateWalletDeduction() else 0.0))
            .subtract(BigDecimal.valueOf(getChannelDiscount(selectedPayChannel)))
            .max(BigDecimal.valueOf(0.00))
        return actualPay.setScale(2, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     * 优惠券和渠道优惠
     */
    private fun calculateCouponDiscount(): Double {
        // Caps the coupon plus the channel discount at the fee. Example: fee 20, coupon 15 and
        // channel 10 give 20.00.
        return BigDecimal.valueOf(serviceCharge)
            .min(
                BigDecimal.valueOf(selectedCoupon.money)
                    .add(BigDecimal.valueOf(getChannelDiscount(selectedPayChannel)))
            )
            .setScale(2, BigDecimal.ROUND_DOWN)
            .toDouble()
    }

    private fun calculateWalletDeduction(): Double {
        // Example: fee 30, coupon 25 and channel 10 leave -5 to cover, so the deduction is clamped
        // to 0.
        val deductibleMoney = BigDecimal.valueOf(serviceCharge)
            .subtract(BigDecimal.valueOf(selectedCoupon.money))
            .subtract(BigDecimal.valueOf(getChannelDiscount(selectedPayChannel)))
        return BigDecimal.valueOf(walletBalance).min(deductibleMoney)
            .max(BigDecimal.valueOf(0.00))
            .setScale(2, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     * A missing discountInfo, an unknown channel or a value that cannot be parsed all give 0.
     */
    private fun getChannelDiscount(payChannel: String): Double {
        val discountInfo = discountInfo ?: return 0.0
        val amountStr = when (payChannel) {
            "android_pay" -> discountInfo.discountAndroidPay
            "weixin" -> discountInfo.discountWeixin
            "alipay" -> discountInfo.discountAlipay
            "cmb_ywt" -> discountInfo.discountCmbYwt
            "union_widget" -> discountInfo.discountUnionWidget
            else -> null
        }
        return amountStr?.toDoubleOrNull() ?: 0.0
    }

    private fun showProgress() {
        // Progress is shown only when the host is a FragmentActivity, because the fragment needs
        // its supportFragmentManager.
        if (context is FragmentActivity) {
            progressFragment.showSafely((context as FragmentActivity).supportFragmentManager)
        }
    }

    private fun hideProgress() {
        if (context is FragmentActivity) {
            progressFragment.dismissAllowingStateLoss()
        }
    }

    /**
     * "wallet" has a PayType here even though createChannelView builds no row for it.
     */
    private fun toPayType(payChannel: String): PayType? {
        return when (payChannel) {
            "android_pay" -> PayType.ANDROIDPAY
            "union_widget" -> PayType.UNION
            "wallet" -> PayType.WALLET
            "weixin" -> PayType.WECHAT
            "alipay" -> PayType.ALIPAY
            "cmb_ywt" -> PayType.YWT
            else -> null
        }
    }

    /**
     * Strictly below the fee: a fee of 100 rejects a coupon whose minOrderAmount is 100.
     */
    private fun isCouponUsable(coupon: Coupon): Boolean {
        return coupon.minOrderAmount < serviceCharge
    }

}
