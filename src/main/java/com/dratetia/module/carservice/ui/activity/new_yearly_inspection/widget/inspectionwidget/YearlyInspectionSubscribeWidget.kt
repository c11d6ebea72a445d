/*
 * Shows a row of coupon images for a yearly inspection booking and lets the user buy one.
 * bindInspectionData keeps the order info and builds one image tile per coupon; a tap logs an
 * analytics event and calls submitCouponOrder. That method requires login, then posts an order,
 * passes the order number to createPaymentOrder, and hands the payment data to launchPayment.
 * launchPayment either treats a zero amount as already paid or opens the pay launcher.
 * refreshCallBack is passed through every step and runs once payment succeeds or is free, and one
 * progress dialog spans both network requests.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget

import android.app.ProgressDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.branonex.common.account.user.AccountManager
import com.dratetia.clpay.listener.PayListener
import com.dratetia.clpay.sdk.PayLauncher
import com.dratetia.clpay.sdk.PayType
import com.dratetia.libraries.clui.flow.FlowLayout
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.api.PayProxyApi
import cn.branonex.violationqueryverycool.model.ApiResponse
import com.dratetia.module.carservice.bean.InspectionOrderInfo
import com.dratetia.module.carservice.bean.OrderInfo
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo
import cn.branonex.analytics.Analytics
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.LifecycleUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.callback.CourierRegistrar
import com.dratetia.support.http.ApiClient
import com.dratetia.support.shadowlayout.ShadowLinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YearlyInspectionSubscribeWidget(context: Context) : FrameLayout(context) {

    /**
     * Shown only when the bound data has at least one coupon; hidden otherwise.
     */
    private val couponLayout: ShadowLinearLayout
    private var couponFlowLayout: FlowLayout
    /**
     * Created on the first submission and reused afterwards; it stays visible from order
     * submission through payment-order creation.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Last non-null data passed to bindInspectionData; supplies the car number for the order and
     * inspection_type for success analytics.
     */
    private var inspectionData: InspectionOrderInfo? = null
    internal var appClient: AppCourierClient = CourierManager.getInstance()
        .getModule(AppCourierClient::class.java)

    init {
        // Inflates with attachToRoot true so the layout's views become children of this
        // FrameLayout, which the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.clcs_widget_inspection_subscribe, this, true)
        couponFlowLayout = findViewById(R.id.flow_coupon)
        couponLayout = findViewById(R.id.coupon_layout)
    }

    fun bindInspectionData(inspection: InspectionOrderInfo?, refreshCallBack: () -> Unit) {
        // A null argument leaves the previously bound data and tiles untouched.
        inspection ?: return
        inspectionData = inspection
        val coupons = inspection.coupon_list
        if (!coupons.isNullOrEmpty()) {
            couponLayout.visibility = View.VISIBLE
            // Clearing first keeps repeated binds from stacking duplicate tiles.
            couponFlowLayout.removeAllViews()
            coupons.forEachIndexed { index, coupon ->
                val imgView = SimpleDraweeView(context)
                val imgParent = FrameLayout(context)
                imgParent.addView(imgView)
                // Three tiles share the screen width minus six 16dp gaps; e.g. 1080px wide with
                // 16dp = 48px gives (1080 - 288) / 3 = 264px.
                val width =
                    (context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(16f) * 6) / 3
                // Integer math keeps a 106:124 width-to-height ratio, so a 264px width gives 32736
                // / 106 = 308px.
                val height = width * 124 / 106
                FrameLayout.LayoutParams(width, height).apply {
                    marginStart = DensityUtils.dpToPx(16f)
                    imgView.layoutParams = this
                }
                imgView.setImageURI(coupon.img_url)
                // The zero-based index goes to the listener, which reports it as a 1-based
                // position in its analytics label.
                imgView.setOnClickListener(CouponClickListener(index, coupon, this, refreshCallBack))
                couponFlowLayout.addView(imgParent)
            }
        } else {
            couponLayout.visibility = View.GONE
        }
    }

    private fun submitCouponOrder(
        coupon: InspectionOrderInfo.CouponItem,
        refreshCallBack: () -> Unit
    ) {
        // A logged-out user is sent to login and nothing is submitted; they must tap the coupon
        // again afterwards.
        if (!AccountManager.isLoggedIn(context)) {
            appClient.doLogin(context, "年检预约", true, null)
            return
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }
        progressDialog?.apply {
            setMessage("正在提交订单信息")
            show()
        }

        val params = HashMap<String, String>().apply {
            // Sends an empty car number if no inspection data has been bound.
            this["carno"] = inspectionData?.carno ?: ""
            this["pay_platform"] = "app"
            this["product_id"] = coupon.id
        }
        // The parameter map is serialized to a JSON string and sent with the order request.
        ApiClient.createService(PayProxyApi::class.java)
            .submitOrder(49, Gson().toJson(params))
            .enqueue(object : Callback<ApiResponse<OrderInfo>> {
                override fun onResponse(
                    call: Call<ApiResponse<OrderInfo>>,
                    response: Response<ApiResponse<OrderInfo>>
                ) {
                    // Callbacks that arrive after the hosting context is destroyed are dropped, so
                    // no dialog or toast touches a dead screen.
                    if (LifecycleUtils.isContextDestroyed(context)) return

                    val body = response.body()
                    if (body != null) {
                        when (body.code) {
                            // On success the dialog is left open; createPaymentOrder changes its
                            // message and dismisses it when the second request finishes.
                            0 -> createPaymentOrder(body.data, refreshCallBack)

                            else -> {
                                if (!TextUtils.isEmpty(body.msg)) {
                                    progressDialog?.dismiss()
                                    Toast.makeText(context, body.msg, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    } else {
                        progressDialog?.dismiss()
                        Toast.makeText(context, "提交订单信息失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse<OrderInfo>>,
                    t: Throwable
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    progressDialog?.dismiss()
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Second request of the purchase: turns the submitted order number into payment data, then
     * hands a successful result to launchPayment.
     */
    private fun createPaymentOrder(orderInfo: OrderInfo, refreshCallBack: () -> Unit) {
        progressDialog?.setMessage("正在生成订单")
        ApiClient.createService(PayProxyApi::class.java)
            .createOrder(49, null, orderInfo.orderNumber)
            .enqueue(object : Callback<ApiResponse<PaymentInfo>> {
                override fun onResponse(
                    call: Call<ApiResponse<PaymentInfo>>,
                    response: Response<ApiResponse<PaymentInfo>>
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return

                    val body = response.body()
                    // Dismissed before the branches, so every response shape closes the dialog
                    // that the first request opened.
                    progressDialog?.dismiss()
                    if (body != null) {
                        when (body.code) {
                            0 -> {
                                launchPayment(body.data, refreshCallBack)
                            }

                            else -> {
                                if (!TextUtils.isEmpty(body.msg)) {
                                    Toast.makeText(context, body.msg, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    } else {
                        Toast.makeText(
                            context, "订单创建失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse<PaymentInfo>>,
                    t: Throwable
                ) {
                    if (LifecycleUtils.isContextDestroyed(context)) return
                    progressDialog?.dismiss()
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Ends the purchase: a null payment returns silently, a non-positive amount counts as already
     * paid, and anything else opens the pay launcher.
     */
    private fun launchPayment(payOrder: PaymentInfo?, refreshCallBack: () -> Unit) {
        payOrder ?: return
        val payMoney = payOrder.payMoney
        // An amount such as "0.00" parses to 0 and skips payment; an unparsable amount lands in
        // the empty catch and continues to the launcher.
        try {
            if (payMoney.toFloat() <= 0) {
                //如果金额为0，就直接相当于支付成功
                refreshCallBack.invoke()
                return
            }
        } catch (e: Exception) {
        }
        val payInfo = payOrder.payInfo
        // Converted to an array so it can be spread into the vararg setChannels call.
        val channels = payInfo.channels.toTypedArray()
        // The context is cast to FragmentActivity, so this widget must be built with an activity
        // context or the cast throws.
        PayLauncher.create()
            .prepare(
                context as FragmentActivity, payOrder.payMoney,
                payOrder.payInfo.serialNumber
            )
            .setChannels(*channels)
            .setListener(object : PayListener {
                override fun onError(code: Int, message: String) {
                }

                // Refreshes first, then logs an event chosen by inspection_type: "0", "1", or any
                // other value including null.
                override fun onSuccess() {
                    refreshCallBack.invoke()

                    when {
                        TextUtils.equals("0", inspectionData?.inspection_type) -> {
                            Analytics.logEvent(
                                context, "708_nianjian3.0",
                                "有行驶证注册到期时间却没有注册时间_优惠券购买成功"
                            )

                        }

                        TextUtils.equals("1", inspectionData?.inspection_type) -> {
                            Analytics.logEvent(
                                context, "708_nianjian3.0",
                                "获取到用户的行驶证注册日期_免检盖章预约页面_优惠券购买成功"
                            )


                        }

                        else -> {
                            Analytics.logEvent(
                                context, "708_nianjian3.0",
                                "获取到用户的行驶证注册日期_上线验车_优惠券购买成功"
                            )

                        }
                    }

                }

                override fun onChannelSelected(payType: PayType) {
                }

                override fun onCancel() {
                }

                fun onNeedBind() {
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                        ?.apply {
                            doBind(context, true, object : CourierRegistrar() {
                                override fun register(courierData: CourierData) {
                                    if (TextUtils.equals(courierData["state"], "success")) {
                                        launchPayment(payOrder, refreshCallBack)
                                    }
                                }
                            })
                        }

                }
            })
            .launcher
            .resumePay()
    }

    /**
     * Binds one coupon and its position to the shared widget, so each tile's tap buys its own
     * coupon with the callback passed at bind time.
     */
    private class CouponClickListener internal constructor(
        private val index: Int,
        private val coupon: InspectionOrderInfo.CouponItem,
        private val widget: YearlyInspectionSubscribeWidget,
        private val refreshCallBack: () -> Unit,
    ) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // Logs a 1-based tile position, so the first coupon is reported as 1.
            Analytics.logEvent(
                widget.context,
                "2020_nianjian4.0",
                "有注册日期_免检盖章_不可办理_代金券${index + 1}点击"
            )
            widget.submitCouponOrder(coupon, refreshCallBack)
        }
    }
}
