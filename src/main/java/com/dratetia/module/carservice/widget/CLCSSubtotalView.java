/*
 * Shows an order's price breakdown and drives a two-step payment flow. bindOrder works out the
 * amount due from a PaymentSummary and PayOptions and stores both for later calls. The pay button
 * only notifies the SubtotalListener, so the caller must then call pay. pay either submits a new
 * order through createOrder or reuses the order given to restoreOrder. requestPayment then asks
 * the server for payment info, and launchPay hands it to PayLauncher. Every failure path along the
 * way dismisses the progress dialog and re-enables the pay button.
 */
package com.dratetia.module.carservice.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.sdk.PayLauncher;
import com.dratetia.clpay.sdk.PayRequest;
import com.dratetia.clpay.sdk.PayType;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.PayProxyApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.OrderInfo;
import com.dratetia.module.carservice.bean.OrderPayment;
import com.dratetia.module.carservice.bean.PayOptions;
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.environment.CarServiceEnvironment;
import com.dratetia.module.carservice.share.ShareCallbackBase;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity;
import com.dratetia.module.carservice.util.CheckDialog;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

/**
 * 结算的widget
 */
public class CLCSSubtotalView extends FrameLayout {

    /**
     * Shows the amount left to pay, prefixed with a channel label; the amount part is colored.
     */
    private TextView moneyTv;
    private TextView discountTv;
    private ImageView divider;
    private TextView payButton;
    private TextView goOrderTv;
    /**
     * Set by bindOrder and read again by launchPay; null means no channel or balance preference,
     * and then the cashier is opened with resumePay.
     */
    private PayOptions paymentOptions;

    /**
     * Passed to both server calls; pay and restoreOrder each overwrite it.
     */
    private int orderType;
    /**
     * Last summary given to bindOrder; requestPayment reads its coupon's welfare id, or sends null
     * if none was bound.
     */
    private PaymentSummary orderInfo;
    /**
     * Listener handed to PayLauncher; pay assigns it before any request starts.
     */
    private PayListener payCallback;
    /**
     * Created lazily on the first pay and reused afterwards; every callback path dismisses it.
     */
    private CustomProgressFragment progressFragment;
    private Context context;
    /**
     * One instance made in initViews and filled in again on every launchPay, so the listener gets
     * the same object each time.
     */
    private OrderPayment paymentRecord;

    private SubtotalListener listener;
    /**
     * Non-null only between restoreOrder and the next successful payment-info response, which
     * clears it.
     */
    private OrderInfo restoredOrder;

    public CLCSSubtotalView(Context context) {
        super(context);
        initViews(context);
    }

    public CLCSSubtotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CLCSSubtotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setListener(SubtotalListener listener) {
        this.listener = listener;
    }

    /**
     * Paid amount = max(total − coupon − payment discount, 0) + extra, so extra money is never
     * discounted. For example, total 100, coupon 20, discount 5 and extra 10 give 85 to pay and a
     * discount of 110 − 85 = 25. With a coupon of 120 the subtraction floors at 0, so 10 is paid
     * and the discount shown is 100.
     */
    public void bindOrder(PaymentSummary orderInfo, PayOptions paymentOptions) {
        this.orderInfo = orderInfo;
        this.paymentOptions = paymentOptions;

        // A missing coupon counts as zero.
        double couponMoney = orderInfo.getCoupon() != null
                ? orderInfo.getCoupon().getMoney() : 0d;
        // BigDecimal avoids double rounding errors while subtracting money values.
        BigDecimal paymentMoney = BigDecimal.valueOf(orderInfo.getTotalMoney())
                .subtract(BigDecimal.valueOf(couponMoney))
                .subtract(BigDecimal.valueOf(orderInfo.getPaymentDiscount()))
                .max(BigDecimal.valueOf(0d))
                .add(BigDecimal.valueOf(orderInfo.getExtraMoney()));
        BigDecimal discountMoney = BigDecimal.valueOf(orderInfo.getTotalMoney())
                .add(BigDecimal.valueOf(orderInfo.getExtraMoney()))
                .subtract(paymentMoney);
        // The discount line and its divider appear or disappear together.
        if (discountMoney.doubleValue() > 0) {
            discountTv.setText(context.getString(R.string.clcs_discount_money, discountMoney.doubleValue()));
            discountTv.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        } else {
            discountTv.setVisibility(GONE);
            divider.setVisibility(GONE);
        }

        double payMoney = paymentMoney.doubleValue();
        String paymentText = "实付: ";
        if (paymentOptions != null) {
            // Balance is subtracted from the displayed amount and floored at 0. For example, 85 to
            // pay with a balance of 30 shows 55.
            if (paymentOptions.getBalance() > 0) {
                payMoney = Math.max(0, BigDecimal.valueOf(payMoney)
                        .subtract(BigDecimal.valueOf(paymentOptions.getBalance())).doubleValue());

            }
            // Unknown channel strings keep the default label.
            switch (paymentOptions.getPayChannel()) {
                case "weixin":
                    paymentText = "微信: ";
                    break;
                case "alipay":
                    paymentText = "支付宝: ";
                    break;
                case "cmb_ywt":
                    paymentText = "银行卡: ";
                    break;
                default:
                    break;
            }
        }
        String formatText = paymentText + String
                .format(Locale.CHINA, "¥%.2f", payMoney);
        SpannableString spannableString = new SpannableString(formatText);
        // The span starts just after the first ':', so the space and the amount are colored but
        // the label is not.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clcs_new_version_orange_red)),
                formatText.indexOf(":") + 1, formatText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        moneyTv.setText(spannableString);

        // Fires after every bind, even when the amount did not change.
        if (this.listener != null) {
            this.listener.onAmountChanged();
        }
    }

    /**
     * 重置支付状态
     */
    public void reset() {
        discountTv.setVisibility(GONE);
        payButton.setEnabled(false);
        moneyTv.setText("实付：");
    }

    /**
     * An unpaid order the server already holds for this page: the next pay pays it instead of placing
     * a new one.
     */
    public void restoreOrder(Activity activity, int type, String orderNumber) {
        // Only records the order; nothing is sent until pay runs. The activity argument is not
        // used.
        orderType = type;
        restoredOrder = new OrderInfo(orderNumber);
    }

    public void setPayEnabled(boolean enable) {
        payButton.setEnabled(enable);
    }

    /**
     * The button stays disabled and the progress dialog stays visible until a server callback
     * returns. The params map is sent only when a new order is created; a restored order ignores
     * it.
     */
    public void pay(int type, Map<String, String> params, FragmentManager fm, ShareCallbackBase payCallback) {
        orderType = type;
        this.payCallback = payCallback;
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(fm);
        payButton.setEnabled(false);
        if (restoredOrder != null) {
            requestPayment(restoredOrder);
        } else {
            createOrder(params);
        }
    }

    /**
     * 先插入订单，然后调用支付中心，带支付渠道，拉起支付
     */
    private void createOrder(Map<String, String> params) {
        // The params map is serialized to a JSON string with Gson and submitted together with
        // orderType.
        ApiClient.createService(PayProxyApi.class)
                .submitOrder(orderType, new Gson().toJson(params))
                .enqueue(new Callback<ApiResponse<OrderInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse<OrderInfo>> call,
                                           @NonNull Response<ApiResponse<OrderInfo>> response) {
                        // Callbacks may arrive after the screen is gone; touching views or showing
                        // tips then is skipped.
                        if (LifecycleUtils.isContextDestroyed(context)) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ApiResponse<OrderInfo> orderInfo = response.body();
                            // An order counts as created only when code is 0 and a non-empty order
                            // number comes back; anything else is treated as an error.
                            if (orderInfo.getCode() == 0
                                    && orderInfo.getData() != null
                                    && !TextUtils.isEmpty(orderInfo.getData().getOrderNumber())) {
                                requestPayment(orderInfo.getData());
                            } else {
                                progressFragment.dismissAllowingStateLoss();
                                payButton.setEnabled(true);
                                // For order type 56 the server message is shown in a CheckDialog
                                // and an analytics event is logged; other types use a Tips toast.
                                // Both fall back to the network-error string when the message is
                                // empty.
                                if (orderType == 56) {
                                    Analytics.logEvent(context, "592_phone", "老用户文案曝光");
                                    CheckDialog checkDialog = new CheckDialog(context);
                                    checkDialog.showMessage(TextUtils.isEmpty(orderInfo.getMsg())
                                            ? context.getString(R.string.clcs_network_error) : orderInfo.getMsg());
                                } else {
                                    Tips.show(context, TextUtils.isEmpty(orderInfo.getMsg())
                                            ? context.getString(R.string.clcs_network_error) : orderInfo.getMsg());
                                }
                            }
                        } else {
                            progressFragment.dismissAllowingStateLoss();
                            payButton.setEnabled(true);

                            Tips.show(context, context.getString(R.string.clcs_network_error));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse<OrderInfo>> call,
                                          @NonNull Throwable t) {
                        if (LifecycleUtils.isContextDestroyed(context)) {
                            return;
                        }
                        progressFragment.dismissAllowingStateLoss();
                        payButton.setEnabled(true);
                        Tips.show(context, context.getString(R.string.clcs_network_error));
                    }
                });
    }

    /**
     * Dismisses the progress dialog and re-enables the button as soon as any response arrives,
     * before launching the cashier.
     */
    private void requestPayment(final OrderInfo orderInfo) {
        PayProxyApi proxyApi = ApiClient.createService(PayProxyApi.class);

        // The welfare id comes from the coupon on the last bound summary, not from orderInfo.
        proxyApi.createOrder(orderType,
                (this.orderInfo != null && this.orderInfo.getCoupon() != null) ?
                        this.orderInfo.getCoupon().getWelfareId() : null, orderInfo.getOrderNumber()).enqueue(new Callback<ApiResponse<PaymentInfo>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<PaymentInfo>> call, @NonNull Response<ApiResponse<PaymentInfo>> response) {
                if (LifecycleUtils.isContextDestroyed(context)) {
                    return;
                }

                progressFragment.dismissAllowingStateLoss();
                payButton.setEnabled(true);

                if (!response.isSuccessful()) {
                    Tips.show(context, context.getString(R.string.clcs_network_error));
                    return;
                }
                ApiResponse<PaymentInfo> paymentResp = response.body();
                if (paymentResp.getCode() == 0 && paymentResp.getData() != null) {
                    // Cleared only after payment info has arrived, so a failed attempt keeps the
                    // restored order for the next pay.
                    restoredOrder = null;
                    launchPay(paymentResp.getData(), orderInfo);
                } else {
                    Tips.show(context, TextUtils.isEmpty(paymentResp.getMsg())
                            ? context.getString(R.string.clcs_network_error)
                            : paymentResp.getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<PaymentInfo>> call, @NonNull Throwable t) {
                if (LifecycleUtils.isContextDestroyed(context)) {
                    return;
                }

                progressFragment.dismissAllowingStateLoss();
                payButton.setEnabled(true);
                Tips.show(context, context.getString(R.string.clcs_network_error));
            }
        });
    }

    private void launchPay(PaymentInfo payOrder, OrderInfo orderInfo) {
        PaymentInfo.PayInfo payInfo = payOrder.getPayInfo();
        // Without pay info, nothing is recorded and the listener is not told about the order.
        if (payInfo == null) {
            Toast.makeText(context, "获取支付渠道失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Channels and serial number come from the server response; loading is enabled only when
        // the environment value equals 2.
        PayRequest payRequest = PayLauncher.create()
                .prepare((Activity) context, payOrder.getPayMoney(), payInfo.getSerialNumber())
                .setChannels(payInfo.getChannels().toArray(new String[]{}))
                .setListener(payCallback)
                .enableLoading(CarServiceEnvironment.getEnvironment() == 2);
        // When a balance is set, the lower of balance and pay money is passed to setVersion; for
        // example, balance 30 and pay money "85.00" give "30.0".
        if (paymentOptions != null && paymentOptions.getBalance() > 0) {
            payRequest.setVersion(String.valueOf(Math.min(paymentOptions.getBalance(),
                    Double.parseDouble(payOrder.getPayMoney()))));
        }
        PayLauncher launcher = payRequest.getLauncher();
        // The record is updated and the listener notified before the cashier opens, so the caller
        // sees the order even if payment is abandoned.
        this.paymentRecord.setOrderInfo(orderInfo);
        this.paymentRecord.setPaymentInfo(payOrder);
        if (this.listener != null) {
            this.listener.onOrderCreated(this.paymentRecord);
        }
        if (context instanceof Activity) {
            // With no channel chosen, or an unmapped channel string, the launcher's resumePay is
            // used; otherwise pay goes straight to that channel, with the flag saying whether
            // balance is used.
            if (paymentOptions == null || TextUtils.isEmpty(paymentOptions.getPayChannel())) {
                launcher.resumePay();
            } else {
                PayType payChannel = toPayChannel(paymentOptions.getPayChannel());
                if (payChannel != null) {
                    launcher.pay(payChannel, paymentOptions.getBalance() > 0);
                } else {
                    launcher.resumePay();
                }
            }
        }
    }

    @Nullable
    private PayType toPayChannel(String value) {
        switch (value) {
            case "alipay":
                return PayType.ALIPAY;
            case "weixin":
                return PayType.WECHAT;
            case "cmb_ywt":
                return PayType.YWT;
            case "wallet":
                return PayType.WALLET;
            case "union_widget":
                return PayType.UNION;
            case "android_pay":
                return PayType.ANDROIDPAY;
            default:
                return null;
        }
    }

    /**
     * Keeps the given context for every later string lookup, tip and Activity cast.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.clcs_widget_subtotal, this);

        moneyTv = findViewById(R.id.clcs_subtotal_money_tv);
        discountTv = findViewById(R.id.clcs_subtotal_discount_tv);
        payButton = findViewById(R.id.clcs_subtotal_pay_tv);
        divider = findViewById(R.id.clcs_subtotal_divider);
        goOrderTv = findViewById(R.id.go_order);
        // The "go order" link starts hidden until showGoOrder is called.
        goOrderTv.setVisibility(GONE);
        payButton.setOnClickListener(this::onPayClick);
        paymentRecord = new OrderPayment();
    }

    private void onPayClick(View v) {
        if (listener != null) {
            listener.onPayClick();
        }
    }

    public interface SubtotalListener {

        void onAmountChanged();

        void onPayClick();

        void onOrderCreated(OrderPayment paymentRecord);
    }

    /**
     * The click does nothing when regDate is empty. Otherwise it finishes the activity and opens
     * the free-check screen for order type 46, or the mandate screen for any other type, logging a
     * matching analytics event.
     */
    public void showGoOrder(final Activity activity, final int orderType, final String regDate) {
        goOrderTv.setVisibility(VISIBLE);
        goOrderTv.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(regDate)) {
                activity.finish();
                if (orderType != 46) {
                    Analytics.logEvent(activity, "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车_异地委托_支付成功");
                    CLCSInspectionMandateActivity.start(activity, regDate);
                } else {
                    Analytics.logEvent(activity, "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章_支付成功");
                    CLCSInspectionFreeCheckActivity.start(activity, regDate);
                }
            }
        });
    }

    public void hideGoOrder() {
        goOrderTv.setVisibility(GONE);
    }

}
