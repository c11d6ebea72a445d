/*
 * Runs a checkout screen: the caller launches it with an order type, a coupon type and a string
 * map of business parameters, the map is sent as JSON through the view model, and the returned
 * order form is shown. Order totals flow from the order view to the preferential view, and the
 * preferential, payment-channel and subtotal views are chained so a channel choice can update the
 * subtotal. Paying writes the current total into the same map, serialises it again and hands it to
 * the subtotal view. On success the order detail URL from onPaid is opened and the screen closes;
 * back and toolbar navigation go through a confirm dialog instead.
 */
package cn.branonex.clbussinesscommon.ui.order

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.constraintlayout.widget.Group
import cn.branonex.analytics.Analytics
import cn.branonex.clbussinesscommon.R
import cn.branonex.clbussinesscommon.model.OrderStatistics
import cn.branonex.clbussinesscommon.model.coupon.OrderDetail
import cn.branonex.clbussinesscommon.normalwidget.dialog.CLBCPayFailedDialog
import cn.branonex.clbussinesscommon.normalwidget.order.CLBCOrderView
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCPaymentChannelsView
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCPreferentialView
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCSubtotalView
import cn.branonex.clbussinesscommon.normalwidget.pay.PayCallback
import cn.branonex.clbussinesscommon.viewModel.SubmitOrderViewModel
import com.dratetia.libraries.clui.dialog.CommonDialogFragment
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.module.base.ui.CLBaseActivity
import com.dratetia.support.clutils.util.LifecycleUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.google.gson.Gson

/**
 * 统一收银台
 */
class ClSubmitOrderActivity : CLBaseActivity() {

    /**
     * The extra keys here must match those read in readIntentExtras; an orderType of -1 makes the
     * screen close on start.
     */
    companion object Launcher {
        fun launch(
            context: Context,
            orderType: Int,
            couponType: Int,
            hashMap: HashMap<String, String>
        ) {
            val intent = Intent(context, ClSubmitOrderActivity::class.java)
            intent.putExtra("key_order_type", orderType)
            intent.putExtra("key_coupon_type", couponType)
            intent.putExtra("key_map", hashMap)
            context.startActivity(intent)
        }
    }

    private lateinit var group: Group
    private lateinit var loadingDataTipsView: LoadingDataTipsView
    private lateinit var orderView: CLBCOrderView
    private lateinit var preferentialView: CLBCPreferentialView
    private lateinit var payChannelView: CLBCPaymentChannelsView
    private lateinit var subtotalView: CLBCSubtotalView

    /**  当支付完成时跳转到的url */
    private var orderDetailUrl: String? = null

    /**用于所有业务的一些参数*/
    private lateinit var businessMap: HashMap<String, String>

    /** 支付的订单数据信息 */
    private var orderJson: String? = null

    /**当前订单的统计信息*/
    private var orderInfo: OrderStatistics? = null

    /** 订单总金额 */
    private var money = 0.0

    /**商品类型*/
    private var orderType: Int = -1
    private var couponType: Int = -1

    private val viewModel: SubmitOrderViewModel by lazy { ViewModelProvider(this).get(SubmitOrderViewModel::class.java) }
    private val gson: Gson by lazy { Gson() }

    override fun getLayoutId(): Int {
        return R.layout.clbc_submit_order_acitivity
    }

    /**
     * readIntentExtras may call finish and return before businessMap is set, so the isFinishing
     * check keeps loadOrderData from reading an uninitialised lateinit.
     */
    override fun initViews() {
        readIntentExtras()
        if (isFinishing) return
        initToolbar()
        bindViews()
        bindObservers()
        loadOrderData()
    }

    private fun bindObservers() {
        // The result may be null, so form and statistics are passed on null-safely.
        viewModel.submitResult.observe(this) {
            loadingDataTipsView.hide()
            group.visibility = View.VISIBLE

            orderView.setData(it?.form)
            orderInfo = it?.statistics
        }
    }

    private fun bindViews() {
        group = findViewById(R.id.clbc_create_order_base)
        loadingDataTipsView = findViewById(R.id.clbc_create_order_loading)
        orderView = findViewById(R.id.clbc_create_order_service_detail)
        preferentialView = findViewById(R.id.clbc_create_order_service_preferential)
        subtotalView = findViewById(R.id.clbc_create_order_subtotal)
        payChannelView = findViewById(R.id.clbc_create_order_service_pay_channel)

        //payChannelView的选择会影响总金额，因此payChannelView和subTotalView会有相互的回调
        preferentialView.setPaymentChannelsView(payChannelView)
        // Wiring runs preferential to payment channels to subtotal, so one channel choice reaches
        // the total shown at the bottom.
        payChannelView.setSubtotalView(subtotalView)

        subtotalView.setListener(object : CLBCSubtotalView.PayListener {
            override fun onPayClick() {
                pay()

                orderInfo?.run {
                    Analytics.track(this@ClSubmitOrderActivity, event, payButton)
                }
            }

            // Any price change turns the pay button back on.
            override fun onPriceChanged() {
                subtotalView.setPayEnabled(true)
            }

            override fun onPaid(info: OrderDetail) {
                orderDetailUrl = info.paymentInfo.orderDetailUrl
            }
        })

        //总金额发生变化
        orderView.setMoneyChangeCallBack { newMoney ->
            preferentialView.setPreferentialData(orderType, couponType, newMoney, null, 1)
            // The stored total is what pay later writes into the map under "money".
            this.money = newMoney
        }
        //优惠活动发生变化
        orderView.setCheckChangeCallBack { key, value, checked ->
            if (checked)
                // The key is never removed: a checked item stores its value, e.g. key "a" with
                // "5", and unchecking it stores "0" under "a".
                businessMap[key] = value
            else
                businessMap[key] = "0"
        }

    }

    /**
     * The total is written before serialising so the JSON carries the latest amount, for example
     * 12.5 becomes "12.5"; it overwrites any "money" entry that came from the intent.
     */
    private fun pay() {
        businessMap["money"] = money.toString()
        orderJson = gson.toJson(businessMap)
        subtotalView.startPay(orderType, orderJson, supportFragmentManager, object : PayCallback() {
            override fun onPaySuccess() {
                // Payment results can arrive after the activity is destroyed; returning early
                // avoids opening a URL and finishing a dead activity.
                if (LifecycleUtils.isActivityDestroyed(this@ClSubmitOrderActivity)) {
                    return
                }
                val client =
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                // If no AppCourierClient module is found, no URL is opened, but the screen still
                // finishes.
                client?.openUrl(this@ClSubmitOrderActivity, orderDetailUrl, "")
                finish()
            }

            override fun onPayFailed(code: Int, message: String?) {
                //拉起支付失败
                if (LifecycleUtils.isActivityDestroyed(this@ClSubmitOrderActivity)) {
                    return
                }
                // Shown only while the activity is alive, for the same reason as in onPaySuccess.
                CLBCPayFailedDialog().showFragment(supportFragmentManager)
            }

            override fun onPayCancel() {}
        })//charge数据 , FragmentManager , Callback
    }

    /**
     * Back never closes the screen by itself; only the dialog's negative button calls finish.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun initToolbar() {
        getToolbar()?.also { toolbar ->
            toolbar.setTitle("")
            toolbar.setNavigationOnClickListener { showExitDialog() }
        }
    }

    private fun showExitDialog() {
        CommonDialogFragment.Builder()
            .setTitleEnabled(false)
            .setContent("")
            .setPositiveButton(
                ""
            ) {
                // The positive button only records the event and does not finish the activity.
                orderInfo?.run {
                    Analytics.track(this@ClSubmitOrderActivity, event, dialogPay)
                }
            }
            .setNegativeButton("") {
                finish()
            }
            .show(supportFragmentManager)

        //统计退出
        orderInfo?.run {
            // Exposure is recorded each time the dialog is shown, once orderInfo exists.
            Analytics.track(this@ClSubmitOrderActivity, event, dialogExposure)
        }
    }

    private fun loadOrderData() {
        loadingDataTipsView.showLoading()
        // On this first request the map holds only the intent values; "money" is added by pay,
        // unless the caller already supplied it.
        viewModel.submitOrder(orderType, gson.toJson(businessMap))
    }

    /**
     * 读取arguments参数信息
     */
    private fun readIntentExtras() {
        val intent = intent
        // The map and a non-default order type are both required; the coupon type is optional and
        // stays -1 if absent.
        if (intent.getSerializableExtra("key_map") != null && intent.getIntExtra(
                "key_order_type",
                -1
            ) != -1
        ) {
            @Suppress("UNCHECKED_CAST")
            businessMap = getIntent().getSerializableExtra("key_map") as HashMap<String, String>
            orderType = intent.getIntExtra("key_order_type", -1)
            couponType = intent.getIntExtra("key_coupon_type", -1)
        } else {
            Tips.show(this, "")
            finish()
            // businessMap stays uninitialised on this path, which initViews relies on isFinishing
            // to guard.
            return
        }
    }
}
