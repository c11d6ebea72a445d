/*
 * Shows one car-wash order's detail screen: it reads an order id from the launching intent,
 * fetches the order and shop info, and fills the views, including a six-character wash code and
 * any refund entries. While the order status is "1", the wash code has a lifetime; a countdown
 * shows the seconds left and, when it ends, a second request fetches the current code and its
 * status. That request can start a new countdown, so the refresh repeats for as long as the status
 * stays "1". The static expireMillis is shared by both requests and by showOrderDetail, so the
 * order request must set it before the remaining time is computed.
 */
package com.dratetia.module.carservice.ui.activity.carwash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.KuanTuOrderInfo;
import com.dratetia.module.carservice.bean.PayCode;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Called through BaseActivity, which supplies the layout id, the toolbar and the call to
 * initViews. Views are bound only when an order id is present.
 */
public class CarWashOrderDetailActivity extends BaseActivity {

    private String orderId;

    private TextView orderNumberText;
    private TextView orderDateText;
    private TextView labelText;
    private TextView orderStateText;
    private TextView carTypeText;
    private TextView orderExpenseText;
    private TextView couponDiscountText;
    private TextView payAmountText;
    private TextView shopNameText;
    private TextView shopPhoneText;
    private TextView shopAddressText;
    private TextView explainText1;
    private TextView explainText2;

    private TextView washCodeDigit1Text;
    private TextView washCodeDigit2Text;
    private TextView washCodeDigit3Text;
    private TextView washCodeDigit4Text;
    private TextView washCodeDigit5Text;
    private TextView washCodeDigit6Text;
    private TextView refreshTimeText;

    private LinearLayout washCodeLayout;
    private LinearLayout shopAddressLayout;
    private LinearLayout refundInfoLayout;
    private CustomerServiceButton customerServiceButton;
    private CustomProgressFragment progressFragment;

    /**
     * Code lifetime in milliseconds. It is set from the order response's seconds value and again
     * by each code refresh. It is static, so every instance of this activity shares the last value
     * written.
     */
    private static long expireMillis;

    /**
     * Only the most recently started timer is held here, and it is the one cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private boolean fromPayment;

    /**
     * Sets only the "orderId" extra, so screens opened this way read fromPayment as false.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, CarWashOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_carwash_order_detail_activity;
    }

    @Override
    protected void initViews() {
        orderId = getIntent().getStringExtra("orderId");
        // The default false applies whenever the caller did not put "isFromPayment" into the
        // intent.
        fromPayment = getIntent().getBooleanExtra("isFromPayment", false);
        // A missing order id finishes the activity and skips the setup below.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        setupToolbar();
        bindViews();
        loadOrderDetail();
    }

    /**
     * Cancelling the timer stops a later onFinish from firing a code refresh after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setupToolbar() {
        toolbar.setTitle("订单详情");
        // Adds one always-visible action item with group 0, id 0 and order 0. It is the only menu
        // item, so the listener below does not check which item was clicked.
        toolbar.getMenu().add(0, 0, 0, "订单").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppCourierClient appCourierClient = CourierManager.getInstance()
                        .getModule(AppCourierClient.class);
                if (appCourierClient != null) {
                    // When the courier module is missing, the click does nothing. The listener
                    // returns false in both cases.
                    appCourierClient.openUrl(CarWashOrderDetailActivity.this,
                            "autopaiwz://order/list/open", "");
                }
                return false;
            }
        });
    }

    private void bindViews() {
        orderNumberText = (TextView) findViewById(R.id.order_number);
        orderDateText = (TextView) findViewById(R.id.order_date);

        labelText = (TextView) findViewById(R.id.textview_label);
        washCodeLayout = (LinearLayout) findViewById(R.id.linearlayout_wash_code);
        washCodeDigit1Text = (TextView) findViewById(R.id.textview_1);
        washCodeDigit2Text = (TextView) findViewById(R.id.textview_2);
        washCodeDigit3Text = (TextView) findViewById(R.id.textview_3);
        washCodeDigit4Text = (TextView) findViewById(R.id.textview_4);
        washCodeDigit5Text = (TextView) findViewById(R.id.textview_5);
        washCodeDigit6Text = (TextView) findViewById(R.id.textview_6);
        orderStateText = (TextView) findViewById(R.id.order_state);
        refreshTimeText = (TextView) findViewById(R.id.refresh_time);

        carTypeText = (TextView) findViewById(R.id.car_type);
        orderExpenseText = (TextView) findViewById(R.id.order_expense);
        couponDiscountText = (TextView) findViewById(R.id.coupon_discount);
        payAmountText = (TextView) findViewById(R.id.pay_amount);

        shopNameText = (TextView) findViewById(R.id.shop_name);
        shopPhoneText = (TextView) findViewById(R.id.shop_phone);
        shopAddressText = (TextView) findViewById(R.id.shop_address);
        shopAddressLayout = (LinearLayout) findViewById(R.id.linearlayout_shop_address);
        // Clicks on the address row go to this activity's onClick.
        shopAddressLayout.setOnClickListener(this);

        explainText1 = (TextView) findViewById(R.id.textview_explain_1);
        explainText2 = (TextView) findViewById(R.id.textview_explain_2);

        refundInfoLayout = (LinearLayout) findViewById(R.id.refund_info_ll);

        customerServiceButton = (CustomerServiceButton) findViewById(R.id.service_button);
        // The customer-service button is configured from the stored user id and token when the
        // views are bound, before any order data has loaded.
        String uid = UserInfoPrefs.getUserId(this);
        String token = UserInfoPrefs.getUserToken(this);
        KefuParams model = new KefuParams(uid, token, null, null, ServiceType.WashCar, "606_xiche", "洗车客服", 2);
        customerServiceButton.setModel(model);
    }

    private void loadOrderDetail() {
        // The progress fragment is created once and reused, so this method and loadWashCodeStatus
        // share the same dialog.
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(getSupportFragmentManager());

        ApiClient.createService(CarServiceApi.class)
                .getKuanTuOrderInfo(orderId)
                .enqueue(new Callback<ApiResponse<KuanTuOrderInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<KuanTuOrderInfo>> call, Response<ApiResponse<KuanTuOrderInfo>> response) {
                        // Returns early while the activity is finishing, before any view work. In
                        // that case the dialog is not dismissed here.
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismissAllowingStateLoss();

                        ApiResponse<KuanTuOrderInfo> infoResponse = response.body();
                        // An empty body closes the dialog and leaves the views unfilled, with no
                        // message shown.
                        if (infoResponse == null) {
                            return;
                        }
                        if (infoResponse.getCode() == 0) {
                            KuanTuOrderInfo data = infoResponse.getData();
                            if (data != null) {
                                try {
                                    // If the order info is null or the seconds value is not
                                    // numeric, the exception is swallowed and expireMillis keeps
                                    // its earlier value. For example, "300" gives 300,000 ms.
                                    expireMillis = TimeUnit.SECONDS.toMillis(Integer.parseInt(data.getOrderInfo().getCodeExpireIn()));
                                } catch (Exception e) {
                                }
                                // The second argument is the shop info, and showOrderDetail uses
                                // it for the shop name, address, phone and hints.
                                showOrderDetail(data.getOrderInfo(), data.getShopInfo());
                            }
                        } else {
                            // Any non-zero code shows the server message, if there is one, and
                            // then closes the screen.
                            String infoMessage = infoResponse.getMessage();
                            if (!TextUtils.isEmpty(infoMessage)) {
                                Toast.makeText(CarWashOrderDetailActivity.this, infoMessage, Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<KuanTuOrderInfo>> call, Throwable t) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        // A network failure only hides the dialog, so the screen stays open with
                        // empty fields.
                        progressFragment.dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * Fetches the current wash code. It is called when the stored code has already expired and
     * each time a countdown finishes.
     */
    private void loadWashCodeStatus() {
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(getSupportFragmentManager());

        ApiClient.createService(CarServiceApi.class)
                .getKuanTuPayCode(orderId)
                .enqueue(new Callback<ApiResponse<PayCode>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<PayCode>> call, Response<ApiResponse<PayCode>> response) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismissAllowingStateLoss();

                        ApiResponse<PayCode> infoResponse = response.body();
                        if (infoResponse == null) {
                            return;
                        }
                        if (infoResponse.getCode() == 0) {
                            PayCode data = infoResponse.getData();
                            if (data != null) {
                                String status = data.getStatus();
                                // Any status other than "1" hides the code and the countdown and
                                // shows the server's status text instead.
                                if (TextUtils.equals(status, "1")) {
                                    String code = data.getCode();
                                    expireMillis = TimeUnit.SECONDS.toMillis(data.getExpireIn());
                                    // createTime is in seconds. For example, a createTime of 1000,
                                    // an expireIn of 300 and a current time of 1,180,000 ms give
                                    // an expiry of 1,300,000 ms. That leaves 120,000 ms for the
                                    // new countdown.
                                    long expireTime = data.getCreateTime() * 1000L + expireMillis;
                                    long remainingTime = expireTime - System.currentTimeMillis();
                                    startCountDown(remainingTime);
                                    showWashCode(code);
                                } else {
                                    washCodeLayout.setVisibility(View.GONE);
                                    refreshTimeText.setVisibility(View.GONE);
                                    orderStateText.setText(data.getStatusDesc());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<PayCode>> call, Throwable t) {

                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * Writes the first six characters into the six digit views, one each. A null code, or one
     * shorter than six characters, leaves the views unchanged.
     */
    private void showWashCode(String code) {
        if (!TextUtils.isEmpty(code) && code.length() >= 6) {
            washCodeDigit1Text.setText(String.valueOf(code.charAt(0)));
            washCodeDigit2Text.setText(String.valueOf(code.charAt(1)));
            washCodeDigit3Text.setText(String.valueOf(code.charAt(2)));
            washCodeDigit4Text.setText(String.valueOf(code.charAt(3)));
            washCodeDigit5Text.setText(String.valueOf(code.charAt(4)));
            washCodeDigit6Text.setText(String.valueOf(code.charAt(5)));
        }
    }

    /**
     * Fills the order and shop sections independently, so a null for either one leaves only that
     * section unfilled.
     */
    private void showOrderDetail(KuanTuOrderInfo.OrderInfo orderInfo, KuanTuOrderInfo.CarAuthenticationInfo carAuthenticationInfo) {

        if (orderInfo != null) {
            orderNumberText.setText(getResources().getString(R.string.clcs_order_number, orderInfo.getOrderNum()));
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // Treats createTime as epoch seconds and formats it in local time. A non-numeric
                // value leaves the date text as it was.
                CharSequence date = format.format(Long.parseLong(orderInfo.getCreateTime()) * 1000);
                orderDateText.setText(date);
            } catch (Exception e) {
            }
            orderStateText.setText(orderInfo.getOrderStatusDes());

            labelText.setText(orderInfo.getOrderTitle());
            String washCode = orderInfo.getOrderWashCode();
            // Only status "1" shows the code and its countdown. For any other status, both are
            // hidden.
            if (TextUtils.equals("1", orderInfo.getOrderStatus())) {
                showWashCode(washCode);
                long orderExpireMillis = 0L;
                try {
                    // If createTime cannot be parsed, this stays 0. The expiry then equals
                    // expireMillis alone, which lies far in the past, so the else branch refreshes
                    // the code at once.
                    orderExpireMillis = Long.parseLong(orderInfo.getCreateTime()) * 1000;
                } catch (Exception e) {
                }
                long now = System.currentTimeMillis();
                long expireTime = orderExpireMillis + expireMillis;
                // A code that is still valid counts down locally. An expired one is fetched again
                // right away.
                if (now < expireTime) {
                    long remainingTime = expireTime - now;
                    startCountDown(remainingTime);
                } else {
                    loadWashCodeStatus();
                }
            } else {
                washCodeLayout.setVisibility(View.GONE);
                refreshTimeText.setVisibility(View.GONE);
            }

            carTypeText.setText(orderInfo.getOrderTypeDesc());
            orderExpenseText.setText("费用:" + getResources().getString(R.string.clcs_money_unit, orderInfo.getOrderOriginalPrice()));
            couponDiscountText.setText("优惠券:" + getResources().getString(R.string.clcs_coupon_money_text, orderInfo.getCouponPrice()));
            // Html.fromHtml renders the amount in the inline font color after the label.
            payAmountText.setText(Html.fromHtml("支付金额:<font color='#FF6868'>¥" + orderInfo.getOrderPrice() + "</font>"));

            // 退款信息
            final List<CarServiceRefundInfo> refundList = orderInfo.getRefundInfoList();
            // Each entry becomes one row. Entries without a message produce null and are skipped,
            // so the section can be visible and still contain no rows.
            if (refundList != null && !refundList.isEmpty()) {
                refundInfoLayout.setVisibility(View.VISIBLE);
                for (final CarServiceRefundInfo info : refundList) {
                    View view = createRefundView(info);
                    if (view != null) {
                        refundInfoLayout.addView(view);
                    }
                }
            } else {
                refundInfoLayout.setVisibility(View.GONE);
            }
        }

        if (carAuthenticationInfo != null) {
            shopNameText.setText(carAuthenticationInfo.getName());
            shopAddressText.setText(carAuthenticationInfo.getAddress());
            shopPhoneText.setText(carAuthenticationInfo.getTel());
            List<String> hint = carAuthenticationInfo.getHint();
            if (hint != null && !hint.isEmpty()) {
                // With one hint only the first line is set. With two or more, the first two are
                // shown and the rest are ignored.
                if (hint.size() == 1) {
                    explainText1.setText(hint.get(0));
                } else {
                    explainText1.setText(hint.get(0));
                    explainText2.setText(hint.get(1));
                }
            }
        }
    }

    /**
     * Builds one full-width refund row with a 5 dp bottom margin, 10 dp padding and 16 sp text,
     * and renders the message as HTML. Returns null when the message is empty.
     */
    private View createRefundView(final CarServiceRefundInfo info) {
        if (TextUtils.isEmpty(info.getMessage())) {
            return null;
        }
        TextView view = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dpToPx(5.0F);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_grey);
        int padding = DensityUtils.dpToPx(10.0F);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(16);
        view.setText(Html.fromHtml(info.getMessage()));
        // Only rows with a URL get the right arrow and a click handler, so rows without one are
        // not clickable.
        if (!TextUtils.isEmpty(info.getUrl())) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcs_icon_arrow_right_gray, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the toolbar handler, this does nothing if the courier module is
                    // absent.
                    AppCourierClient appCourierClient = CourierManager.getInstance()
                            .getModule(AppCourierClient.class);
                    if (appCourierClient != null) {
                        appCourierClient.openUrl(CarWashOrderDetailActivity.this, info.getUrl(), "");
                    }
                }
            });
        }
        return view;
    }

    /**
     * Ticks once per second. Each tick shows the whole seconds left, truncated, so 119,500 ms
     * shows 119.
     */
    private void startCountDown(long millis) {
        // The new timer replaces the field reference without cancelling any timer already running.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshTimeText.setText(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "秒后刷新");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, it fetches the code again. That request can start
                // another countdown, which keeps the code up to date.
                loadWashCodeStatus();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {

    }
}
