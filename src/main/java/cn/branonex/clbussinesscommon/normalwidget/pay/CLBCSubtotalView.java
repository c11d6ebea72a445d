/*
 * Shows the amount to pay and any discount, and runs checkout as two requests in a row.
 * submitOrder returns an order number, createOrder then returns payment info, and that info is
 * handed to the pay SDK. setPriceData stores priceInfo and payParams, which later steps reuse for
 * the coupon welfare id, the balance and the channel, so it should run before startPay. startPay
 * stores scene and the SDK callback for the async steps. The pay button only notifies the
 * listener, so the caller must start the payment itself.
 */
package cn.branonex.clbussinesscommon.normalwidget.pay;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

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

import androidx.fragment.app.FragmentManager;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.api.ApiPayProxy;
import com.dratetia.module.carservice.util.CheckDialog;
import cn.branonex.clbussinesscommon.core.EventTracker;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.clbussinesscommon.model.coupon.OrderDetail;
import com.dratetia.module.carservice.bean.OrderInfo;
import com.dratetia.module.carservice.bean.PayOptions;
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo;
import cn.branonex.clbussinesscommon.model.coupon.PriceDetail;
import cn.branonex.clbussinesscommon.version.VersionHolder;

import com.dratetia.clpay.sdk.PayLauncher;
import com.dratetia.clpay.sdk.PayRequest;
import com.dratetia.clpay.sdk.PayType;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

/**
 * 包含了计算总价，和支付的全流程
 */
public class CLBCSubtotalView extends FrameLayout {

    private TextView moneyText;
    private TextView discountText;
    private ImageView dividerView;
    private TextView payButton;
    /**
     * Set once in initView. Async callbacks check whether it is destroyed, and launchPay casts it
     * to Activity.
     */
    private Context context;
    private PayListener listener;
    private CLBCCustomProgressFragment progressFragment;
    private PriceDetail priceInfo;
    private PayOptions payParams;
    private int scene;
    /**
     * Stored by startPay and attached to the PayRequest in launchPay, so SDK results reach the
     * caller's adapter.
     */
    private com.dratetia.clpay.listener.PayListener payCallback;
    /**
     * Created anew by each bindViews. launchPay fills it and passes it to onPaid, so one instance
     * is reused across payments until views are rebound.
     */
    private OrderDetail paymentData;
    private View rootView;
    /**
     * Set by either setCoustomRes. Its only effect is to drop the text prefix of the amount when
     * no payParams were given.
     */
    private Boolean customLayout = false;

    public CLBCSubtotalView(Context context) {
        super(context);
        initView(context);
    }

    public CLBCSubtotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CLBCSubtotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * priceInfo is dereferenced at once, so it must not be null. payParams may be null, which
     * keeps the default prefix and ignores any balance.
     */
    public void setPriceData(PriceDetail priceInfo, PayOptions payParams) {
        this.priceInfo = priceInfo;
        this.payParams = payParams;
        double cLBCouponMoney = priceInfo.getCLBCCoupon() != null ? priceInfo.getCLBCCoupon().getMoney() : 0;

        // final = max(total − coupon − paymentDiscount, 0) + extra. For example, total 100, coupon
        // 20 and payment discount 90 give max(−10, 0) = 0, and extra 5 gives 5. BigDecimal.valueOf
        // keeps decimal sums such as 0.1 + 0.2 exact.
        BigDecimal finalPriceBigDecimal =
                BigDecimal.valueOf(priceInfo.getTotalMoney()).subtract(BigDecimal.valueOf(cLBCouponMoney)) // 优惠券
                        .subtract(BigDecimal.valueOf(priceInfo.getPaymentDiscount())).max(BigDecimal.valueOf(0)) // 支付方式
                        .add(BigDecimal.valueOf(priceInfo.getExtraMoney())); // 补差价

        // discount = total + extra − final. With the numbers above this is 105 − 5 = 100, so the
        // floor at zero caps the discount at the total.
        BigDecimal discountBigDecimal =
                BigDecimal.valueOf(priceInfo.getTotalMoney()).add(BigDecimal.valueOf(priceInfo.getExtraMoney()))
                        .subtract(finalPriceBigDecimal);
        double finalPriceBalance = discountBigDecimal.doubleValue();


        // Only a positive discount shows the text and divider; zero hides both. Every view is
        // null-checked because a custom layout may lack these ids.
        if (finalPriceBalance > 0) {
            if (discountText != null) {
                discountText.setText(context.getString(R.string.clbc_discount_money, finalPriceBalance));
            }
            if (discountText != null) {
                discountText.setVisibility(View.VISIBLE);
            }
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (discountText != null) {
                discountText.setVisibility(View.GONE);
            }
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }


        double payMoney = finalPriceBigDecimal.doubleValue();
        String prefix = "实付: ";
        if (payParams != null) {
            // The balance lowers only the displayed amount, with a floor at zero. For example,
            // final 5 and balance 8 give 0.
            if (payParams.getBalance() > 0) {
                payMoney = BigDecimal.valueOf(payMoney).subtract(BigDecimal.valueOf(payParams.getBalance())).max(BigDecimal.valueOf(0)).doubleValue();
            }
            // Channels other than these three keep the default "实付: " prefix.
            switch (payParams.getPayChannel()) {
                case "weixin":
                    prefix = "微信: ";
                    break;
                case "alipay":
                    prefix = "支付宝: ";
                    break;
                case "cmb_ywt":
                    prefix = "银行卡: ";
                    break;
            }
        } else if (customLayout) {
            prefix = "";
        }
        // Always two decimals, for example "微信: ¥5.00".
        String moneyStr = prefix + String.format(Locale.CHINA, "¥%.2f", payMoney);
        SpannableString sp = new SpannableString(moneyStr);
        // Colors from just after the first colon to the end. With an empty prefix, indexOf returns
        // −1, so the span starts at 0 and the whole string is colored.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clbc_new_version_orange_red)),
                moneyStr.indexOf(":") + 1, moneyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (moneyText != null) {
            moneyText.setText(sp);
        }
        // Fired after the text is updated, so the listener sees the new amount.
        if (listener != null) {
            listener.onPriceChanged();
        }
    }

    public void setPayEnabled(boolean enabled) {
        if (payButton != null) {
            payButton.setEnabled(enabled);
        }
    }

    /**
     * @param requestParamMap 下单接口的参数
     * @param fragmentManager 用来显示loading
     */
    public void payWithParams(int scene, Map<String, String> requestParamMap, FragmentManager fragmentManager, PayCallbackAdapter payCallback) {
        // The map becomes one JSON string, which is the order parameter submitOrder sends.
        String param = new Gson().toJson(requestParamMap);
        startPay(scene, param, fragmentManager, payCallback);
    }

    /**
     * Disables the pay button and shows a single reused progress fragment. Each failure path below
     * dismisses it and re-enables the button, and so does any createOrder response.
     */
    public void startPay(int scene, String param, FragmentManager fragmentManager, PayCallbackAdapter payCallback) {
        this.scene = scene;
        this.payCallback = payCallback;
        if (progressFragment == null) {
            progressFragment = new CLBCCustomProgressFragment();
        }
        progressFragment.showSafely(fragmentManager);
        if (payButton != null) {
            payButton.setEnabled(false);
        }
        requestOrder(param);
    }

    private void requestOrder(String param) {
        ApiPayProxy payService = ApiClient.createService(ApiPayProxy.class);
        // Asynchronous. Each branch of this callback either continues to requestPayInfo or ends
        // the flow with a message.
        payService.submitOrder(scene, param).enqueue(new Callback<ApiResponse<OrderInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderInfo>> call, Response<ApiResponse<OrderInfo>> response) {
                // Returns without dismissing the loading or touching views when the screen's
                // context is gone.
                if (LifecycleUtils.isContextDestroyed(context)) {
                    return;
                }
                if (response.isSuccessful()) {
                    ApiResponse<OrderInfo> result = response.body();
                    // Continues only when code is 0, data is present and the order number is
                    // non-empty. The loading stays visible into the second request.
                    if (result.getCode() == 0 && result.getData() != null && !TextUtils.isEmpty(result.getData().getOrderNumber())) {
                        requestPayInfo(result.getData());
                    } else {
                        progressFragment.dismissAllowingStateLoss();
                        if (payButton != null) {
                            payButton.setEnabled(true);
                        }
                        // Scene 56 tracks an event and shows the message in a CheckDialog; other
                        // scenes show a Tips toast. Both fall back to the network error text when
                        // the server message is empty.
                        if(scene == 56){
                            EventTracker.trackEvent(context,"592_phone","老用户文案曝光");
                            String string = context.getString(R.string.clbc_network_error);
                            CheckDialog checkDialog = new CheckDialog(context);
                            checkDialog.showMessage(TextUtils.isEmpty(result.getMsg())?string:result.getMsg());
                        }else{
                            Tips.show(context, TextUtils.isEmpty(result.getMsg()) ? context.getString(R.string.clbc_network_error) : result.getMsg());
                        }
                    }
                } else {
                    // HTTP error status: the loading ends and the generic network error is shown.
                    progressFragment.dismissAllowingStateLoss();
                    if (payButton != null) {
                        payButton.setEnabled(true);
                    }
                    Tips.show(context, context.getString(R.string.clbc_network_error));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderInfo>> call, Throwable t) {
                // Transport failure: the same cleanup as an HTTP error.
                if (LifecycleUtils.isContextDestroyed(context)) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                if (payButton != null) {
                    payButton.setEnabled(true);
                }
                Tips.show(context, context.getString(R.string.clbc_network_error));
            }
        });
    }


    private void requestPayInfo(final OrderInfo orderResult) {
        ApiPayProxy payService = ApiClient.createService(ApiPayProxy.class);
        // Sends the selected coupon's welfare id, or null when there is no price data or coupon,
        // along with the order number from the first step.
        payService.createOrder(scene, priceInfo != null && priceInfo.getCLBCCoupon() != null ? priceInfo.getCLBCCoupon().getWelfareId() : null, orderResult.getOrderNumber()).enqueue(new Callback<ApiResponse<PaymentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<PaymentInfo>> call, Response<ApiResponse<PaymentInfo>> response) {
                if (LifecycleUtils.isContextDestroyed(context)) {
                    return;
                }
                // Cleanup happens before the result is checked, so the button is usable again
                // whatever the outcome, including after a successful launch.
                progressFragment.dismissAllowingStateLoss();
                if (payButton != null) {
                    payButton.setEnabled(true);
                }
                if (response.isSuccessful()) {
                    ApiResponse<PaymentInfo> result = response.body();
                    // Requires code 0 and data. Otherwise the server message is shown, or the
                    // network error when that message is empty.
                    if (result.getCode() == 0 && result.getData() != null) {
                        PaymentInfo paymentInfo = result.getData();
                        launchPay(paymentInfo, orderResult);
                    } else {
                        Tips.show(context, TextUtils.isEmpty(result.getMsg()) ? context.getString(R.string.clbc_network_error) : result.getMsg());
                    }
                } else {
                    Tips.show(context, context.getString(R.string.clbc_network_error));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PaymentInfo>> call, Throwable t) {
                if (LifecycleUtils.isContextDestroyed(context)) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                if (payButton != null) {
                    payButton.setEnabled(true);
                }
                Tips.show(context, context.getString(R.string.clbc_network_error));
            }
        });
    }

    /**
     * Builds the SDK request, records the order and payment info for the listener, then starts
     * payment.
     */
    private void launchPay(PaymentInfo paymentInfo, OrderInfo orderResult) {
        PaymentInfo.PayInfo info = paymentInfo.getPayInfo();

        //检测获取的数据是否正确
        if (info == null) {
            // Stops before any SDK call, so onPaid is not fired when pay info is missing.
            Toast.makeText(context, "获取支付渠道失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Uses the server's pay money, serial number and allowed channels. The SDK's own loading
        // is enabled only when the held version is 2.
        final PayRequest payRequest = PayLauncher.create().prepare((Activity) context, paymentInfo.getPayMoney(), info.getSerialNumber())
                .setChannels(info.getChannels().toArray(new String[0]))
                .setListener(payCallback)
                .enableLoading(VersionHolder.getVersion() == 2);
        if (payParams != null && payParams.getBalance() > 0) {
            // Passes the smaller of the balance and the pay money as a string. For example,
            // balance 8 and pay money "5.00" give "5.0".
            payRequest.setVersion(String.valueOf(Math.min(payParams.getBalance(), Double.parseDouble(paymentInfo.getPayMoney()))));
        }
        PayLauncher payManager2 = payRequest.getLauncher();

        // Filled before onPaid, so the listener has both order and payment info before the SDK
        // starts.
        paymentData.setOrderInfo(orderResult);
        paymentData.setPaymentInfo(paymentInfo);

        if (listener != null) {
            listener.onPaid(paymentData);
        }
        // A mapped channel pays directly, with the flag true when there is a positive balance. No
        // payParams, an empty channel or an unmapped channel goes to resumePay.
        if (context instanceof Activity) { // 指定了可识别的渠道时直接用该渠道支付
            PayType channel = payParams != null && !TextUtils.isEmpty(payParams.getPayChannel()) ? toPayChannel(payParams.getPayChannel()) : null;
            if (channel != null) {
                payManager2.pay(channel, payParams.getBalance() > 0);
            } else {
                payManager2.resumePay();
            }
        }
    }

    /**
     * Maps the server channel string to the SDK's PayType. Unknown strings return null, which
     * makes launchPay use resumePay.
     */
    private PayType toPayChannel(String payChannel) {
        PayType channel;
        switch (payChannel) {
            case "weixin":
                channel = PayType.WECHAT;
                break;
            case "alipay":
                channel = PayType.ALIPAY;
                break;
            case "cmb_ywt":
                channel = PayType.YWT;
                break;
            case "wallet":
                channel = PayType.WALLET;
                break;
            case "union_widget":
                channel = PayType.UNION;
                break;
            case "android_pay":
                channel = PayType.ANDROIDPAY;
                break;
            default:
                channel = null;
        }
        return channel;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, then attached by bindViews.
        rootView = LayoutInflater.from(context).inflate(R.layout.clbc_widget_subtotal, null);
        bindViews();
    }

    /**
     * 使用定制好的布局文件 可以通过customLayout来控制是否不显示文字提示
     */
    public void setCoustomRes(int rid) {
        // Set before rebinding so that the next setPriceData drops the prefix.
        customLayout = true;
        rootView = LayoutInflater.from(context).inflate(rid, null);
        bindViews();
    }

    /**
     * 使用定制好的布局文件 可以通过customLayout来控制是否不显示文字提示
     */
    public void setCoustomRes(View view) {
        // The given view replaces the current content. Its ids must match the default layout's ids
        // for those views to be used.
        rootView = view;
        customLayout = true;
        bindViews();
    }

    /**
     * Looks up views by fixed ids; any id the layout lacks yields null, which later code checks.
     * It replaces the current child with rootView and resets paymentData.
     */
    private void bindViews() {
        moneyText = (TextView) rootView.findViewById(R.id.clbc_subtotal_money_tv);
        discountText = (TextView) rootView.findViewById(R.id.clbc_subtotal_discount_tv);
        payButton = (TextView) rootView.findViewById(R.id.clbc_subtotal_pay_tv);
        dividerView = (ImageView) rootView.findViewById(R.id.clbc_subtotal_divider);

        this.removeAllViews();
        this.addView(rootView);
        if (payButton != null) {
            payButton.setOnClickListener(v -> onPayClicked(v));
        }
        paymentData = new OrderDetail();
    }

    /**
     * Only notifies the listener. Payment starts when the caller invokes payWithParams or
     * startPay.
     */
    private void onPayClicked(View view) {
        if (listener != null) {
            listener.onPayClick();
        }
    }


    /**
     * Callbacks in order of use: a button click, the price text being refreshed, and order plus
     * payment info being ready just before the SDK launches.
     */
    public interface PayListener {

        /**
         * 当支付按钮被点击时回调
         */
        void onPayClick();

        /**
         * 当完成下单获取到orderNumber时回调
         *
         * @param result 下单后的订单信息
         */
        void onPaid(OrderDetail result);

        /**
         * 当价格列表发生变化时回调
         */
        void onPriceChanged();
    }
}
