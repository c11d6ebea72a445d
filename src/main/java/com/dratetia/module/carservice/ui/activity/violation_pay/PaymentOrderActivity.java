/*
 * Runs the order-payment screen for paying traffic violations on the user's behalf, either as a
 * list of selected violations or as a single ticket (type 2). Order inputs come from the launching
 * Intent or, when there is no car number extra, from an unpaid order cached in preferences.
 * prepareOrder then resolves the stored car info and requests the service fee and side data.
 * refreshPayment sums the fee strings and passes the total to a chain of preferential, channel and
 * subtotal views, whose pay button drives submitPay. A successful payment drops the cached order
 * and opens order details; leaving unpaid caches the order again.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import com.dratetia.clpay.sdk.PayType;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.carservice.adapter.PlaceholderItem;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.PayTicketApi;
import com.dratetia.module.carservice.prefs.PaymentPrefs;
import com.dratetia.module.carservice.prefs.UnpayedOrderPrefs;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.share.ShareCallbackBase;
import com.dratetia.support.clutils.util.StringUtils;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.http.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.sourcetracker.SourceTracker;
import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.adapter.CLCSViolationAdapter;
import com.dratetia.module.carservice.bean.CLCSJsonCheckNeedFillData;
import com.dratetia.module.carservice.bean.CLCSViolationModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.bean.OrderPayment;
import com.dratetia.module.carservice.bean.ViolationPaymentRequest;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.CarLimitInfo;
import com.dratetia.module.carservice.bean.UdeskIconInfo;
import com.dratetia.module.carservice.bean.CarServiceMoneySummary;
import com.dratetia.module.carservice.bean.FreePointModel;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.CLCSInspectionStartActivity;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.AnimationHelper;
import com.dratetia.module.carservice.widget.CLCSPaymentChannelsView;
import com.dratetia.module.carservice.widget.CLCSPreferentialView;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.support.courier.AppCourierClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.dratetia.support.http.callback.ApiCallback;

/**
 * Fee amounts are kept as decimal strings, as the server returns them, and are parsed only when
 * summed or formatted. Views are looked up once in bindViews. Order inputs are filled by
 * initFromIntent or initFromCache before prepareOrder runs.
 */
public class PaymentOrderActivity extends BaseActivity {

    /**
     * Assigned in prepareOrder; the other methods look the module up again through CourierManager
     * rather than reading this field.
     */
    private AppCourierClient courierClient;
    private TextView violationCountText;
    private TextView violationMoneyText;
    private TextView serviceChargeText;
    private TextView serviceChargeLabelText;
    private TextView explainText;
    private CLCSPreferentialView preferentialView;
    private CLCSSubtotalView subtotalView;
    private CLCSPaymentChannelsView paymentChannelsView;
    private TextView moreInspectionListText;

    /**
     * 2 marks a ticket order, priced by ticket number under request code 54. Any other value marks
     * a violation-list order under request code 52. The Intent default is 1, so only an explicit 2
     * selects the ticket flow.
     */
    private int orderType;
    private String carNumber;
    /**
     * Violation time, sent with the ticket fee request and added to the payment parameters as
     * violation_date only when it is not 0.
     */
    private long time;
    private String ticketNumber;
    /**
     * Deserialized from JSON, so either list may be null when its source carried no list; several
     * methods check for null before iterating.
     */
    private List<CLCSViolationModel> selectedViolations, unselectedViolations;
    /**
     * Stored info for carNumber, resolved in prepareOrder; the activity finishes when none exists.
     * submitPay strips its empty values and merges the rest into the payment parameters.
     */
    private Map<String, String> carInfo;
    /**
     * Extra order fields. initFromIntent and initFromCache substitute an empty map for null, so
     * later code can iterate it.
     */
    private Map<String, String> fillParams;
    /**
     * Late-fee total. prepareOrder sets it to "0", and only the violation-list fee response
     * replaces it; the ticket flow keeps "0".
     */
    private String overdueMoneyTotal;
    /**
     * Surcharge for urgent handling. It is stored on every fee response that carries urgent info,
     * but it is added to the total only while urgentToggle is checked.
     */
    private String urgentServiceMoney;

    /**
     * 54 for ticket orders and 52 otherwise. It is set in prepareOrder and passed to the
     * preferential view and to subtotalView.pay.
     */
    private int requestCode;
    /**
     * Count shown in the "代缴违章 %d条" label; it defaults to 1 when the Intent does not carry it.
     */
    private int itemCount;
    /**
     * Fine amount from the source. For ticket orders it is sent with the fee request, and it is
     * added as violation_money whenever it is non-zero.
     */
    private double fineAmount;
    /**
     * Stays "-1" until a fee response arrives. onAmountChanged enables paying only when this value
     * parses above -1, so the initial value keeps the pay button off.
     */
    private String serviceMoneyTotal = "-1";
    private String violationMoneyTotal;
    private TextView overdueText;
    private LinearLayout overdueLayout;
    private TextView overdueTitleText;
    private CustomerServiceButton customerServiceButton;
    /**
     * Maps payment failure codes to user messages; initErrorMessages fills it. Codes not present
     * fall back to a generic failure toast in onPayFailed.
     */
    private SparseArray<String> errorMessages = new SparseArray<>();
    /**
     * Each of the two urgent-explanation animations is created on first use and then reused; each
     * cancels the other before it starts, so only one runs at a time.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    private LinearLayout violationDetailLayout;
    private RecyclerView violationDetailList;
    private FrameLayout violationListClose;
    private FrameLayout violationDetailBase;
    private FrameLayout violationDetailPanel;
    private TextView pointsText;
    private ImageView violationArrowImage;
    private ToggleButton urgentToggle;
    /**
     * Shared by checkFillData and the fee requests. Every response or failure dismisses it, unless
     * the activity is already finishing.
     */
    private CustomProgressFragment progressFragment = new CustomProgressFragment();
    private ConstraintLayout urgentLayout;
    private PaymentOrderViewModel viewModel;
    /**
     * Read in prepareOrder and put into the payment parameters as welfare_uid on each submit.
     */
    private String welfareUid;
    private TextView morePreferentialText;
    /**
     * Set when the subtotal view reports a created order, and passed to the order detail screen
     * after a successful payment.
     */
    private String orderNumber;
    private ViewGroup protocolLayout;
    private TextView protocolText;
    /**
     * City keys of the selected violations, carried through to the cached order so that a restored
     * order keeps them.
     */
    private List<String> selectedCityKeys;
    private TextView urgentLabelText;
    /**
     * Price of the optional inspection add-on. It stays 0 unless the inspection row is ticked, and
     * refreshPayment passes it to the preferential view.
     */
    private double inspectionMoney;
    private TextView urgentExplainText;
    private ConstraintLayout inspectionLayout;
    private TextView inspectionTitleText;
    private TextView inspectionCouponText;
    private TextView inspectionPriceText;
    private ImageView inspectionCheckImage;
    private TextView inspectionDescText;
    private CheckBox protocolCheckBox;
    private View violationLayout;
    /**
     * First non-empty late-fee note found among the selected violations; showOverdueExplain stores
     * a built-in text here when none was found.
     */
    private String overdueExplain;
    /**
     * Empty until the inspection row is first toggled, then "1" when ticked and "2" when unticked.
     * It is sent as is_nianjian only when non-empty.
     */
    private String nianjianFlag;
    /**
     * Comes from the Intent or from the fill-check response, and is sent as after_supplement
     * whenever it is non-empty.
     */
    private String afterSupplement;
    /**
     * Set on payment success so that onDestroy does not cache an order that has already been paid.
     */
    private boolean paySucceeded = false;
    // 全局支付信息
    private PaymentSummary paymentSummary = new PaymentSummary();

    /**
     * Starts a ticket order (type 2) for one violation. No violation lists are passed, so fees
     * come from the ticket request. The fine is stored as a float extra, matching the
     * getFloatExtra read in initFromIntent.
     */
    public static void launch(Context context, float fineAmount, String carNumber, long time, String ticketNumber, HashMap<String, String> fillDataParams) {
        Intent intent = new Intent(context, PaymentOrderActivity.class);
        intent.putExtra("fineAmount", fineAmount);
        intent.putExtra("itemCount", 1);
        intent.putExtra("carNumber", carNumber);
        intent.putExtra("fillDataParams", fillDataParams);
        intent.putExtra("time", time);
        intent.putExtra("ticket_number", ticketNumber);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    /**
     * Starts the activity without extras, so initSource finds no car number and restores the order
     * cached under slot 52.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PaymentOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定ViewModel
     */
    private void bindViewModel() {
        // prepareOrder calls viewModel.queryOrder, so the view model must exist before initSource
        // runs; initViews keeps that order. Each value the order LiveData delivers goes to
        // updateFreeState.
        viewModel = new ViewModelProvider(this).get(PaymentOrderViewModel.class);
        viewModel.getOrder().observe(this, freePointModel -> updateFreeState(freePointModel));
    }

    /**
     * 返回的 free 为 0 时隐藏扣分信息，否则初始化违章列表
     *
     * @param freePointModel 网络返回的数据
     */
    private void updateFreeState(FreePointModel freePointModel) {

        // A null model, or any free value other than exactly "0", builds the violation list and
        // the points label.
        if (freePointModel == null || !TextUtils.equals(freePointModel.getFree(), "0")) {
            initViolationList();
        } else {
            pointsText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        violationLayout = findViewById(R.id.clcs_pay_violation_cl);
        violationCountText = findViewById(R.id.clcs_pay_violation_count);
        violationMoneyText = findViewById(R.id.clcs_pay_violation_money);
        serviceChargeText = findViewById(R.id.clcs_pay_violation_service_charge);
        overdueText = findViewById(R.id.clcs_pay_violation_overdue);
        overdueLayout = findViewById(R.id.clcs_pay_violation_overdue_layout);
        overdueTitleText = findViewById(R.id.clcs_pay_violation_overdue_title);
        urgentLayout = findViewById(R.id.clcs_pay_violation_urgent_cl);
        urgentToggle = findViewById(R.id.clcs_pay_violation_urgent_tb);
        urgentLabelText = findViewById(R.id.clcs_pay_violation_urgent_label_tv);
        urgentExplainText = findViewById(R.id.clcs_pay_violation_urgent_explain_tv);
        preferentialView = findViewById(R.id.clcs_pay_violation_preferential);
        protocolLayout = findViewById(R.id.clcs_pay_violation_protocol_layout);
        protocolCheckBox = findViewById(R.id.clcs_pay_violation_protocol_cb);
        protocolText = findViewById(R.id.clcs_pay_violation_protocol_tv);
        subtotalView = findViewById(R.id.clcs_pay_violation_subtotal);
        customerServiceButton = findViewById(R.id.clcs_pay_violation_customer_service);
        explainText = findViewById(R.id.clcs_pay_violation_explain_tv);
        paymentChannelsView = findViewById(R.id.clcs_pay_violation_pay_channels);
        serviceChargeLabelText = findViewById(R.id.clcs_pay_violation_service_charge_label);
        inspectionLayout = findViewById(R.id.clcs_inspection_ll);
        inspectionTitleText = findViewById(R.id.clcs_inspection_title);
        inspectionCouponText = findViewById(R.id.clcs_inspection_coupon);
        inspectionPriceText = findViewById(R.id.clcs_inspection_price);
        inspectionCheckImage = findViewById(R.id.clcs_inspection_check);
        inspectionDescText = findViewById(R.id.clcs_inspection_desc);
        morePreferentialText = findViewById(R.id.clcs_pay_violation_more_preferential);
        violationDetailLayout = findViewById(R.id.clcs_pay_violation_detail);
        violationDetailList = findViewById(R.id.clcs_violation_detail_rl);
        violationListClose = findViewById(R.id.clcs_violation_list_close);
        violationDetailBase = findViewById(R.id.clcs_violation_detail_base);
        violationDetailPanel = findViewById(R.id.clcs_violation_detail_list);
        pointsText = findViewById(R.id.clcs_violation_points);
        violationArrowImage = findViewById(R.id.clcs_violation_arrow);


        // The agreement row shows only when the remote config value is exactly "1"; any other
        // value, or a missing one, hides it.
        if ("1".equals(ConfigManager.getInstance().get("show_privacy_protocol_pay_violation"))) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
        // A tap on the protocol text goes to onClick, which opens the service agreement through
        // the courier module.
        protocolText.setOnClickListener(this);
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onProtocolChecked(buttonView, isChecked));
        urgentToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onUrgentChecked(buttonView, isChecked));
        // Each coupon choice replaces paymentSummary as a whole. submitPay reads the coupon id
        // from it, and onSuccess reads the membership flag.
        preferentialView.setOnPreferentialSelectedListener(paymentSummary -> setPaymentSummary(paymentSummary));
        // Chains the widgets: preferential changes update the payment channels, and the channels
        // update the subtotal, which calls back into this listener.
        preferentialView.setPaymentChannelsView(paymentChannelsView);

        paymentChannelsView.setSubtotalView(subtotalView);
        subtotalView.setListener(new CLCSSubtotalView.SubtotalListener() {
            @Override
            public void onPayClick() {
                Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_order_pay", "支付");
                // checkPayable logs analytics and blocks non-ticket orders that have no selected
                // violation.
                if (checkPayable()) {
                    onPayClicked();
                }
            }

            @Override
            public void onOrderCreated(OrderPayment orderPayment) {
                // orderNumber keeps its previous value when the created order carries no order
                // info.
                if (orderPayment.getOrderInfo() != null) {
                    orderNumber = orderPayment.getOrderInfo().getOrderNumber();
                }
                // The serial number is taken from the pay info when that exists; a null serial
                // makes reportOrderStat return without reporting.
                reportOrderStat(orderPayment.getPaymentInfo().getPayInfo() != null ? orderPayment.getPaymentInfo().getPayInfo().getSerialNumber() : null);
            }

            @Override
            public void onAmountChanged() {
                // Example: while the fee is still "-1" the button stays disabled; after a response
                // such as "0" or "15" it is enabled.
                if (Double.parseDouble(serviceMoneyTotal) > -1) {
                    subtotalView.setPayEnabled(true);
                } else {
                    subtotalView.setPayEnabled(false);
                }
            }
        });
    }

    private void onProtocolChecked(CompoundButton buttonView, boolean isChecked) {
        // Ticking the agreement enables pay and unticking disables it, regardless of the fee check
        // in onAmountChanged.
        subtotalView.setPayEnabled(isChecked);
    }

    /**
     * Shows the fee label with or without the urgent surcharge, then recomputes the total.
     * Example: a fee of "20" and a surcharge of "5" show 25.00 labelled as including the urgent
     * fee. If either string fails to parse, including null, the exception is swallowed and the
     * label keeps its old text, but refreshPayment still runs.
     */
    private void onUrgentChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showUrgentExplain();

            try {
                String monetary =
                        getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", Float.parseFloat(serviceMoneyTotal) + Float.parseFloat(urgentServiceMoney)));
                SpannableString spannableString = new SpannableString(monetary);
                serviceChargeText.setText(spannableString);
                serviceChargeLabelText.setText("服务费(含加急费)");
            } catch (Exception e) {

            }

            refreshPayment();
        } else {
            hideUrgentExplain();
            try {
                String monetary =
                        getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", Float.parseFloat(serviceMoneyTotal)));
                SpannableString spannableString = new SpannableString(monetary);
                serviceChargeText.setText(spannableString);
                serviceChargeLabelText.setText("服务费");
            } catch (Exception e) {

            }
            refreshPayment();
        }
    }

    /**
     * Replaces the stored summary rather than merging the new one into it.
     */
    private void setPaymentSummary(PaymentSummary paymentSummary) {
        this.paymentSummary = paymentSummary;
    }

    /**
     * Sums the violation money, service fee and late fee, plus the urgent surcharge when the
     * toggle is on, and binds the result together with the inspection price. Example: 200 + 20 +
     * 6, with a checked surcharge of 10, gives 236. An empty violation total resets the subtotal
     * instead of binding.
     */
    private void refreshPayment() {
        if (!TextUtils.isEmpty(violationMoneyTotal)) {
            double price = Double.parseDouble(violationMoneyTotal) + Double.parseDouble(serviceMoneyTotal) + Double.parseDouble(overdueMoneyTotal);
            if (!TextUtils.isEmpty(urgentServiceMoney)) {
                if (urgentToggle.isChecked()) {
                    price += Double.parseDouble(urgentServiceMoney);
                }
            }
            preferentialView.bindExtra(requestCode, 23, price, carNumber, itemCount, false, inspectionMoney);
        } else {
            subtotalView.reset();
        }
    }

    @Override
    protected void initViews() {
        // Order matters here. Views and the view model must exist before initSource, because the
        // prepareOrder path writes to views and calls the view model.
        setActivityTitle();
        bindViews();
        bindViewModel();
        initErrorMessages();
        initSource();
        Analytics.logEvent(this, "data_page", "wzdj");
        Analytics.logEvent(this, "700_weizhangdaijiaonew", "订单支付页面曝光");
    }

    /**
     * 请求支付信息
     */
    private void loadPaymentInfo() {
        // Only type 2 uses the ticket request; every other type prices the selected violations.
        if (orderType == 2) {
            fetchPaymentInfoByTicket();
        } else {
            fetchPaymentInfoByViolations();
        }
    }

    /**
     * 从Intent或是缓存中加载数据
     */
    private void initSource() {
        // A non-empty car number extra marks a fresh launch; without one, the cached order is
        // used.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("carNumber"))) {
            initFromIntent();
        } else {
            initFromCache();
        }

        // Runs for both sources, using whatever carNumber the chosen source set.
        loadInspectionPrompt();
    }

    private void loadInspectionPrompt() {
        // The inspection row is bound only when the body, its data and the prompt all exist.
        // Failures and empty responses leave the row as the layout defines it.
        Call<ApiResponse<InspectionOrderInfo>> call = ApiClient.createService(CarServiceApi.class).getInspection(carNumber, requestCode);
        call.enqueue(new Callback<ApiResponse<InspectionOrderInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<InspectionOrderInfo>> call, Response<ApiResponse<InspectionOrderInfo>> response) {
                // Stops once the activity is finishing, so no views are touched after teardown;
                // the other callbacks here check the same way.
                if (isActivityFinishing()) {
                    return;
                }
                ApiResponse<InspectionOrderInfo> body = response.body();
                if (body == null || body.getData() == null) {
                    return;
                }
                InspectionOrderInfo.InspectionPrompt prompt = body.getData().daijiaoInspection;
                if (prompt == null) {
                    return;
                }
                bindInspectionPrompt(prompt);
            }

            @Override
            public void onFailure(Call<ApiResponse<InspectionOrderInfo>> call, Throwable t) {

            }
        });
    }

    /**
     * 展示违章支付页的年检推荐项
     */
    private void bindInspectionPrompt(InspectionOrderInfo.InspectionPrompt prompt) {
        // Only an is_show of 1 shows the inspection row and the more-offers label; any other value
        // hides both.
        if (prompt.getIs_show() == 1) {
            inspectionLayout.setVisibility(View.VISIBLE);
            morePreferentialText.setVisibility(View.VISIBLE);
            Analytics.logEvent(this, "700_weizhangdaijiaonew", "违章支付页_年检列表项曝光");
            inspectionTitleText.setText("为" + carNumber + "办年检");
            if (!TextUtils.isEmpty(prompt.getSubTitle())) {
                inspectionDescText.setText(HtmlCompat.fromHtml(prompt.getSubTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                inspectionDescText.setText("一键办理，省事不逾期");
            }

            // The coupon line appears only when the parsed price is above 0, for example "5" shows
            // ¥5.0. An empty coupon_price leaves the label untouched.
            if (!TextUtils.isEmpty(prompt.getCoupon_price())) {
                double coupon = Double.parseDouble(prompt.getCoupon_price());
                if (coupon > 0) {
                    inspectionCouponText.setText(Html.fromHtml("已使用 <font color= '#FF6666'>¥" + coupon + "</font> 优惠券"));
                    inspectionCouponText.setVisibility(View.VISIBLE);
                } else {
                    inspectionCouponText.setVisibility(View.GONE);
                }
            }
            // The payable price is shown with two decimals, so "299" becomes 299.00 with the
            // currency unit.
            if (!TextUtils.isEmpty(prompt.getNeed_pay_price())) {
                double price = Double.parseDouble(prompt.getNeed_pay_price());
                inspectionPriceText.setText(getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", price)));
            }

            // The listeners capture this prompt, so a later response rebinds them with its own
            // values.
            inspectionTitleText.setOnClickListener(v -> onInspectionHelpClicked(prompt, v));
            inspectionLayout.setOnClickListener(v -> onInspectionCheckClicked(prompt, v));
        } else {
            inspectionLayout.setVisibility(View.GONE);
            morePreferentialText.setVisibility(View.GONE);
        }
    }

    private void onInspectionHelpClicked(InspectionOrderInfo.InspectionPrompt prompt, View v) {
        Analytics.logEvent(this, "700_weizhangdaijiaonew", "违章支付页_年检列表项_问号点击");
        // An is_alert of 1 shows a dialog that explains the inspection conditions for this car;
        // any other value opens the inspection start screen.
        if (prompt.getIs_alert() == 1) {
            CustomDialogFragment dialogFragment = new CustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "关于年检");
            bundle.putFloat("titleFontSize", 18);
            bundle.putString("content", "<ul>" + " <li>您的办理车辆为 <font color='#000000'><b>" + carNumber + "</b></font></li>" + " <li>您的车辆在 6 年以内</li>" + " <li>违章处理完成之后，<font color='#000000'><b>上传行驶证照片</b></font>即可办理</li></ul> ");
            bundle.putFloat("contentFontSize", 16);
            bundle.putString("buttonConfirmText", "我知道了");
            dialogFragment.setArguments(bundle);
            dialogFragment.hideCancelButton();
            dialogFragment.showSafely(getSupportFragmentManager());

        } else {
            CLCSInspectionStartActivity.start(this, carNumber);
        }
    }

    /**
     * Flips the check. Ticking stores flag "1" and the price when one is present; unticking stores
     * flag "2" and price 0. Either way the total is recomputed, so the add-on is included or
     * dropped.
     */
    private void onInspectionCheckClicked(InspectionOrderInfo.InspectionPrompt prompt, View v) {
        inspectionCheckImage.setSelected(!inspectionCheckImage.isSelected());
        if (inspectionCheckImage.isSelected()) {
            nianjianFlag = "1";
            if (!TextUtils.isEmpty(prompt.getNeed_pay_price())) {
                inspectionMoney = Double.parseDouble(prompt.getNeed_pay_price());
            }
            Analytics.logEvent(this, "700_weizhangdaijiaonew", "违章支付页_年检列表项_勾选点击");
        } else {
            nianjianFlag = "2";
            inspectionMoney = 0;
        }
        refreshPayment();
    }

    /**
     * 从Intent中获取数据
     */
    private void initFromIntent() {
        Gson gson = new Gson();
        carNumber = getIntent().getStringExtra("carNumber");
        orderType = getIntent().getIntExtra("type", 1);
        afterSupplement = getIntent().getStringExtra("after_supplement");
        time = getIntent().getLongExtra("time", 0);
        ticketNumber = getIntent().getStringExtra("ticket_number");
        // Gson returns null for a null JSON string, so a missing list extra leaves the field null.
        selectedViolations = gson.fromJson(getIntent().getStringExtra("selectedPaymentList"), new TypeToken<ArrayList<CLCSViolationModel>>() {
        }.getType());
        unselectedViolations = gson.fromJson(getIntent().getStringExtra("unselectedPaymentList"), new TypeToken<ArrayList<CLCSViolationModel>>() {
        }.getType());
        itemCount = getIntent().getIntExtra("itemCount", 1);
        fineAmount = getIntent().getFloatExtra("fineAmount", 0);
        // Missing fill data becomes an empty map just below.
        fillParams = (HashMap<String, String>) getIntent().getSerializableExtra("fillDataParams");
        selectedCityKeys = getIntent().getStringArrayListExtra("selectedPayAvailableCityKey");
        if (fillParams == null) {
            fillParams = new HashMap<>();
        }
        if (isSingleViolation()) {
            Analytics.logEvent(this, "700_weizhangdaijiaonew", "仅有一条违章且可代缴进入支付页面曝光");
        }
        // Orders from the Intent skip the server fill check and go straight to prepareOrder.
        prepareOrder();
    }

    /**
     * 获取私有缓存中已经拥有的订单
     */
    private void initFromCache() {

        // Reads only slot 52, the slot saveUnpaidOrder uses for non-ticket orders.
        String order = UnpayedOrderPrefs.getOrder(this, 52);

        if (!TextUtils.isEmpty(order)) {

            // This local variable shadows the viewModel field; it holds the cached request, not
            // the view model.
            ViolationPaymentRequest viewModel = new Gson().fromJson(order, ViolationPaymentRequest.class);
            carNumber = viewModel.carNumber;
            orderType = viewModel.type;
            time = viewModel.time;
            ticketNumber = viewModel.ticketNumber;
            selectedViolations = viewModel.selectedPaymentList;
            unselectedViolations = viewModel.unselectedPaymentList;
            fineAmount = viewModel.fineAmount;
            itemCount = viewModel.itemCount;
            fillParams = viewModel.params;
            selectedCityKeys = viewModel.selectedPayAvailableCityKey;

            //可能为空
            if (fillParams == null) {
                fillParams = new HashMap<>();
            }

            // Cached ticket orders go straight to prepareOrder; cached violation orders are first
            // re-validated by the server in checkFillData.
            if (orderType == 2) {
                prepareOrder();
            } else {
                checkFillData();
            }
        } else {
            // With no cached order, a dialog with only a confirm button is shown, and that button
            // finishes the activity.
            CustomDialogFragment dialog = new CustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("content", "数据已失效，请回到首页重新下单");
            bundle.putInt("contentGravity", Gravity.CENTER);
            bundle.putFloat("contentFontSize", 16f);
            bundle.putString("buttonConfirmText", "我知道了");
            dialog.setArguments(bundle);
            dialog.hideCancelButton();
            dialog.setPositiveButtonListener((dialog1, which) -> onNoDataConfirmed(dialog1, which));
            // Disabling outside taps makes the confirm button the only way to close the dialog
            // from the screen.
            dialog.setCancelOnTouchOutside(false);
            dialog.showSafely(getSupportFragmentManager());
        }
    }

    private void onNoDataConfirmed(DialogInterface dialog, int which) {
        PaymentOrderActivity.this.finish();
    }

    /**
     * Confirms that cached violations are still payable before any fees are shown. If no stored
     * car data exists, or none exists for carNumber, the expired dialog appears without a request.
     */
    private void checkFillData() {
        Map<String, Map<String, String>> bisCarInfo = CourierManager.getInstance().getModule(AppCourierClient.class).getBisCarInfo();
        if (bisCarInfo == null || bisCarInfo.isEmpty()) {
            showExpiredDialog();
            return;
        }
        final Map<String, String> carInfo = bisCarInfo.get(carNumber);
        if (carInfo == null) {
            showExpiredDialog();
            return;
        }
        progressFragment.showSafely(getSupportFragmentManager());
        // Builds two comma lists and trims their trailing comma: the keys of the selected
        // violations, and the keys of the selected violations followed by the unselected ones.
        // Example: selected a, b and unselected c give "a,b" and "a,b,c"; empty lists give "".
        StringBuilder keys = new StringBuilder();
        if (selectedViolations != null) {
            for (CLCSViolationModel model : selectedViolations) {
                keys.append(model.unique);
                keys.append(",");
            }
        }
        StringBuilder unselectedUniqueKeys = new StringBuilder();
        if (selectedViolations != null) {
            for (CLCSViolationModel model : selectedViolations) {
                unselectedUniqueKeys.append(model.unique);
                unselectedUniqueKeys.append(",");
            }
        }
        if (unselectedViolations != null) {
            for (CLCSViolationModel model : unselectedViolations) {
                unselectedUniqueKeys.append(model.unique);
                unselectedUniqueKeys.append(",");
            }
        }
        String selected = keys.length() > 0 ? keys.substring(0, keys.length() - 1) : "";
        String unselectedUniqueString = unselectedUniqueKeys.length() > 0 ? unselectedUniqueKeys.substring(0, unselectedUniqueKeys.length() - 1) : "";
        Call<CLCSJsonCheckNeedFillData> call =
                ApiClient.createService(CarServiceApi.class).checkOrderFill(carInfo.get("type"), carNumber, carInfo.get("ecode"), carInfo.get("vcode"), selected,
                        unselectedUniqueString, fillParams);
        call.enqueue(new Callback<CLCSJsonCheckNeedFillData>() {
            @Override
            public void onResponse(Call<CLCSJsonCheckNeedFillData> call, Response<CLCSJsonCheckNeedFillData> response) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                CLCSJsonCheckNeedFillData responseData = response.body();
                // Only code 19 with data and a non-null uis list counts as valid. Anything else,
                // including a null body, shows the expired dialog.
                if (responseData == null || responseData.getCode() != 19 || responseData.getData() == null || responseData.getData().getUis() == null) {
                    showExpiredDialog();
                    return;
                }
                // An empty uis list means nothing has to be filled. Otherwise the order goes ahead
                // only when after_supplement is "1".
                if (responseData.getData().getUis().isEmpty()) {
                    prepareOrder();
                } else if (parseAfterSupplement(responseData.getData().getAfter_supplement())) {
                    prepareOrder();
                } else {
                    showExpiredDialog();
                }
            }

            @Override
            public void onFailure(Call<CLCSJsonCheckNeedFillData> call, Throwable t) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                showExpiredDialog();
            }
        });
    }

    /**
     * Stores the value for submitPay whatever it is, then returns true only for exactly "1"; null
     * and any other string return false.
     */
    private boolean parseAfterSupplement(String after_supplement) {
        this.afterSupplement = after_supplement;
        if (TextUtils.equals(after_supplement, "1")) {
            return true;
        }
        return false;
    }

    /**
     * The confirm button finishes the activity, and outside taps are disabled, so the user has to
     * acknowledge before leaving.
     */
    private void showExpiredDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", "违章信息已失效\n请重新违章查询再下单");
        bundle.putInt("contentGravity", Gravity.CENTER);
        bundle.putFloat("contentFontSize", 16f);
        bundle.putString("buttonConfirmText", "我知道了");
        dialog.setArguments(bundle);
        dialog.hideCancelButton();
        dialog.setPositiveButtonListener((dialog1, which) -> onExpiredConfirmed(dialog1, which));
        dialog.setCancelOnTouchOutside(false);
        dialog.showSafely(getSupportFragmentManager());
    }

    private void onExpiredConfirmed(DialogInterface dialog, int which) {
        PaymentOrderActivity.this.finish();
    }

    /**
     * 准备订单数据
     */
    private void prepareOrder() {
        // Runs once the order inputs are known. Sets the request code, resolves carInfo from the
        // stored car data, resets the totals, and starts the fee request and the side requests. If
        // no stored info exists for carNumber, the activity finishes.
        violationLayout.setVisibility(View.VISIBLE);
        if (orderType == 2) {
            requestCode = 54;
        } else {
            requestCode = 52;
        }
        Map<String, Map<String, String>> allCarInfo = null;
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (courierClient != null) {
            allCarInfo = courierClient.getBisCarInfo();
        }
        if (allCarInfo != null && !allCarInfo.isEmpty() && !TextUtils.isEmpty(carNumber)) {
            carInfo = allCarInfo.get(carNumber);
        }
        if (carInfo == null) {
            finish();
            return;
        }
        welfareUid = UserInfoPrefs.getWelfareUid(this);
        violationCountText.setText(String.format(Locale.CHINA, "代缴违章 %d条", itemCount));
        SpannableString monetary = new SpannableString(getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", fineAmount)));
        violationMoneyText.setText(monetary);
        // Setting these to "0" makes refreshPayment bind a total instead of resetting.
        // serviceMoneyTotal is not reset here; it keeps its last value, which is "-1" on the first
        // run.
        violationMoneyTotal = "0";
        overdueMoneyTotal = "0";
        inspectionMoney = 0;
        refreshPayment();
        // Shows progress, then issues the fee request that matches orderType.
        startLoading();
        loadUdeskIcon();
        loadTips();
        // The result reaches updateFreeState through the observer set in bindViewModel.
        viewModel.queryOrder(carNumber);
    }

    /**
     * Sums the points of the selected violations and builds the detail list, with a placeholder
     * row first. Example: points "3", "6" and "" give 9. If a point fails to parse, that item's
     * late-fee note is skipped too, because both reads sit in one try. With no selected list, the
     * arrow is hidden and 0 points are shown.
     */
    private void initViolationList() {
        int points = 0;
        if (selectedViolations != null) {
            for (CLCSViolationModel violation : selectedViolations) {
                try {
                    if (!TextUtils.isEmpty(violation.point)) {
                        points += Integer.parseInt(violation.point);
                    }
                    // 只取第一条非空的滞纳金说明
                    if (overdueExplain == null) {
                        if (!TextUtils.isEmpty(violation.overdueExplain)) {
                            overdueExplain = violation.overdueExplain;
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            LinearLayoutManager llm = new LinearLayoutManager(this);
            violationDetailList.setLayoutManager(llm);
            CLCSViolationAdapter adapter = new CLCSViolationAdapter();
            violationDetailList.setAdapter(adapter);
            MultiTypeList multiTypeList = new MultiTypeList();
            multiTypeList.add(new PlaceholderItem());
            multiTypeList.addAll(selectedViolations);
            adapter.setItems(multiTypeList);

            violationListClose.setOnClickListener(v -> onViolationListCloseClicked(v));
            // The dimmed base and the summary row send taps to onClick, which hides or shows the
            // panel.
            violationDetailBase.setOnClickListener(this);
            violationDetailLayout.setOnClickListener(this);

            violationArrowImage.setVisibility(View.VISIBLE);
        } else {
            // 只展示扣分，不展示列表
            violationArrowImage.setVisibility(View.GONE);
        }

        pointsText.setText(String.format("驾驶证扣%s分", points));
        pointsText.setVisibility(View.VISIBLE);
    }

    private void onViolationListCloseClicked(View v) {
        hideViolationDetail();
    }

    /**
     * Handles the three views registered with this activity as their listener; taps on any other
     * view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == protocolText) {
            Analytics.logEvent(this, "580_daijiao_order_pay", "服务协议");
            AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
            if (courierClient != null) {
                courierClient.openUrl(this, "http://provider.example/url/agreement", "");
            }
        } else if (v == violationDetailLayout) {
            showViolationDetail();
        } else if (v == violationDetailBase) {
            hideViolationDetail();
        }
    }

    /**
     * Shows and dims the base first, then slides the panel in.
     */
    private void showViolationDetail() {
        violationDetailBase.setVisibility(View.VISIBLE);
        violationDetailBase.setBackgroundColor(Color.parseColor("#80000000"));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.clcs_payment_list_in);
        violationDetailPanel.startAnimation(animation);
        Analytics.logEvent(this, "700_weizhangdaijiaonew", "违章支付页_顶部所选违章点击");
    }

    /**
     * Returns while the panel still holds an animation, so repeated taps do not restart the slide.
     * The dim is cleared when the slide starts, and the base is hidden when it ends.
     */
    private void hideViolationDetail() {
        if (violationDetailPanel.getAnimation() != null) {
            return;
        }
        Analytics.logEvent(this, "700_weizhangdaijiaonew", "违章支付页_顶部所选违章关闭点击");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.clcs_payment_list_out);
        violationDetailPanel.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                violationDetailBase.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                violationDetailBase.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void onPayClicked() {
        submitPay();

    }

    /**
     * 开始加载刷新支付费用
     */
    private void startLoading() {
        // Recreates the progress fragment if it is null, then shows it; the fee request's
        // callbacks dismiss it.
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(getSupportFragmentManager());
        loadPaymentInfo();
    }

    /**
     * 按所选违章请求服务费用
     */
    private void fetchPaymentInfoByViolations() {

        // Throws when selectedViolations is null. An empty list dismisses the progress dialog and
        // returns without a request, leaving the fee at "-1".
        if (selectedViolations.isEmpty()) {
            progressFragment.dismissAllowingStateLoss();
            return;
        }

        // Joins the unique keys without a trailing comma, so keys a, b and c are sent as "a,b,c".
        final StringBuilder builder = new StringBuilder();

        Iterator<CLCSViolationModel> iterator = selectedViolations.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().unique);
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }

        Call<ApiResponse<CarServiceMoneySummary>> call;
        // carInfo is already set here, because prepareOrder finishes the activity before this
        // request when no car info exists.
        call = ApiClient.createService(PayTicketApi.class).refreshServiceMoney(builder.toString(), carInfo.get("type"), carNumber);

        call.enqueue(new Callback<ApiResponse<CarServiceMoneySummary>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarServiceMoneySummary>> call, Response<ApiResponse<CarServiceMoneySummary>> response) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                ApiResponse<CarServiceMoneySummary> getServiceMoneyResponse = response.body();
                // Any non-null body enters here: code 0 with data updates the fees, code 1 opens
                // login, and anything else shows the server message.
                if (getServiceMoneyResponse != null) {
                    final CarServiceMoneySummary carServiceMoneySummary = getServiceMoneyResponse.getData();
                    if (getServiceMoneyResponse.getCode() == 0 && carServiceMoneySummary != null) {
                        // Server values replace the "-1" sentinel and the totals, so the next
                        // onAmountChanged can enable paying.
                        serviceMoneyTotal = carServiceMoneySummary.getServiceMoneyTotal();
                        violationMoneyTotal = carServiceMoneySummary.getViolationMoneyTotal();
                        overdueMoneyTotal = carServiceMoneySummary.overdueMoneyTotal;
                        updateOverdueView();
                        // The urgent row shows only when open is "1". The surcharge and its note
                        // are stored either way, so refreshPayment adds the surcharge only if the
                        // toggle is checked.
                        if (carServiceMoneySummary.getUrgentInfo() != null) {
                            if (TextUtils.equals(carServiceMoneySummary.getUrgentInfo().getOpen(), "1")) {
                                urgentLayout.setVisibility(View.VISIBLE);
                                urgentLabelText.setText(carServiceMoneySummary.getUrgentInfo().getTitle());
                            } else {
                                urgentLayout.setVisibility(View.GONE);
                            }
                            urgentServiceMoney = carServiceMoneySummary.getUrgentInfo().getUrgentServiceMoney();
                            if (!TextUtils.isEmpty(carServiceMoneySummary.getUrgentInfo().getMessage())) {
                                urgentExplainText.setText(Html.fromHtml(carServiceMoneySummary.getUrgentInfo().getMessage()));
                            }
                        }
                        // An isBus of 1 switches the fee label to its bus wording; other values
                        // use the plain label.
                        if (carServiceMoneySummary.isBus == 1) {
                            serviceChargeLabelText.setText("服务费(公车)");
                        } else {
                            serviceChargeLabelText.setText("服务费");
                        }
                        // The displayed fee leaves out the urgent surcharge until the toggle is
                        // checked, and onUrgentChecked then rewrites it.
                        final SpannableString monetary =
                                new SpannableString(getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", Float.parseFloat(serviceMoneyTotal))));
                        serviceChargeText.setText(monetary);

                        refreshPayment();
                    } else if (getServiceMoneyResponse.getCode() == 1) {
                        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (client != null) {
                            client.doLogin(PaymentOrderActivity.this, "违章代缴", true);
                        }
                    } else {
                        if (!TextUtils.isEmpty(getServiceMoneyResponse.getMsg())) {
                            Toast.makeText(PaymentOrderActivity.this, getServiceMoneyResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarServiceMoneySummary>> call, Throwable t) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(PaymentOrderActivity.this, "获取支付金额失败，请重新尝试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 通过单号的方式获取
     */
    private void fetchPaymentInfoByTicket() {
        Call<ApiResponse<CarServiceMoneySummary>> call;
        // Sends the ticket number, time and fine instead of violation keys. Unlike the list
        // request, it leaves overdueMoneyTotal at the "0" set by prepareOrder and does not change
        // the fee label for buses.
        call = ApiClient.createService(PayTicketApi.class).refreshServiceMoneyParking(ticketNumber, time, fineAmount, carInfo.get("type"), carNumber);
        call.enqueue(new Callback<ApiResponse<CarServiceMoneySummary>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarServiceMoneySummary>> call, Response<ApiResponse<CarServiceMoneySummary>> response) {
                if (isActivityFinishing()) {
                    return;
                }
                ApiResponse<CarServiceMoneySummary> data = response.body();
                progressFragment.dismissAllowingStateLoss();
                if (data != null) {
                    CarServiceMoneySummary info = data.getData();
                    if (data.getCode() == 0 && info != null) {
                        serviceMoneyTotal = info.getServiceMoneyTotal();
                        violationMoneyTotal = info.getViolationMoneyTotal();
                        if (info.getUrgentInfo() != null) {
                            if (TextUtils.equals(info.getUrgentInfo().getOpen(), "1")) {
                                urgentLayout.setVisibility(View.VISIBLE);
                                urgentLabelText.setText(info.getUrgentInfo().getTitle());
                            } else {
                                urgentLayout.setVisibility(View.GONE);
                            }
                            urgentServiceMoney = info.getUrgentInfo().getUrgentServiceMoney();
                            if (!TextUtils.isEmpty(info.getUrgentInfo().getMessage())) {
                                urgentExplainText.setText(Html.fromHtml(info.getUrgentInfo().getMessage()));
                            }
                        }
                        SpannableString monetary = new SpannableString(getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", Float.parseFloat(serviceMoneyTotal))));
                        serviceChargeText.setText(monetary);

                        refreshPayment();
                    } else if (data.getCode() == 1) {
                        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (client != null) {
                            client.doLogin(PaymentOrderActivity.this, "违章代缴", true);
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            Toast.makeText(PaymentOrderActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarServiceMoneySummary>> call, Throwable t) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(PaymentOrderActivity.this, "获取支付金额失败，请重新尝试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the late-fee row only when the total parses above 0, formatted with two decimals (so
     * "6" shows 6.00), and makes its title open the explanation dialog. Otherwise the row keeps
     * the visibility set by the layout.
     */
    private void updateOverdueView() {
        if (!TextUtils.isEmpty(overdueMoneyTotal) && Double.parseDouble(overdueMoneyTotal) > 0d) {
            overdueLayout.setVisibility(View.VISIBLE);
            ArrayList<CLCSViolationModel> overdueList = new ArrayList<>();

            for (CLCSViolationModel item : selectedViolations) {
                if (!TextUtils.isEmpty(item.overdueMoney)) {
                    try {
                        overdueList.add(item);
                    } catch (Exception ignored) {
                    }
                }
            }

            overdueText.setText(getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", Double.parseDouble(overdueMoneyTotal))));
            overdueTitleText.setOnClickListener(v -> showOverdueExplain(v));
        }
        Analytics.logEvent(this, "700_weizhangdaijiaonew", "支付页面_有滞纳金曝光");
    }

    /**
     * Falls back to a built-in note when no selected violation supplied one. The fallback is
     * stored in overdueExplain, so later taps reuse it.
     */
    private void showOverdueExplain(View v) {
        if (overdueExplain == null) {
            overdueExplain = "<font color='#FF6666'>*</font>自<font color='#FF6666'>处罚日期起15日</font>开始，未按时缴纳的违章按每日<font color='#FF6666'>3%</font>加滞纳金，最多增加100%";
        }
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "滞纳金");
        bundle.putFloat("titleFontSize", 16f);
        bundle.putFloat("contentFontSize", 14f);
        bundle.putString("content", overdueExplain);
        bundle.putString("buttonConfirmText", "知道了");
        dialogFragment.setArguments(bundle);
        dialogFragment.showSafely(getSupportFragmentManager());
        Analytics.logEvent(this, "700_weizhangdaijiaonew", "支付页面_有滞纳金问号点击");
    }

    /**
     * 检测是否支持售前客服
     */
    private void loadUdeskIcon() {
        // Shows the customer-service button only for code 0 with an icon flag of 1, giving it the
        // user's id and token for the session. Other answers and failures leave the button as the
        // layout defines it.
        Call<ApiResponse<UdeskIconInfo>> call = ApiClient.createService(CarServiceApi.class).checkCarLimitUdesk(carNumber);
        call.enqueue(new Callback<ApiResponse<UdeskIconInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<UdeskIconInfo>> call, Response<ApiResponse<UdeskIconInfo>> response) {
                if (isActivityFinishing()) {
                    return;
                }
                ApiResponse<UdeskIconInfo> resp = response.body();
                if (resp != null && resp.getCode() == 0) {
                    UdeskIconInfo data = resp.getData();
                    if (data != null && data.getUdeskIcon() == 1) {
                        Analytics.logEvent(PaymentOrderActivity.this, "582_weizhangdaijiao_youhua", "售前客服曝光");
                        String userId = UserInfoPrefs.getUserId(PaymentOrderActivity.this);
                        String token = UserInfoPrefs.getUserToken(PaymentOrderActivity.this);
                        KefuParams model = new KefuParams(userId, token, null, carNumber, ServiceType.WeiZhangDJ, "582_weizhangdaijiao_youhua", "售前客服点击", 2);
                        customerServiceButton.setModel(model);
                        customerServiceButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UdeskIconInfo>> call, Throwable t) {
                //网络异常
            }
        });
    }

    private void loadTips() {
        // Shows the server tip text when it is non-empty and hides the label when it is empty.
        // Non-zero codes and failures leave the label unchanged.
        Call<ApiResponse<CarLimitInfo>> call = ApiClient.createService(CarServiceApi.class).checkCarLimit(carNumber, /*carType*/0);
        call.enqueue(new Callback<ApiResponse<CarLimitInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarLimitInfo>> call, Response<ApiResponse<CarLimitInfo>> response) {
                if (isActivityFinishing()) {
                    return;
                }
                ApiResponse<CarLimitInfo> apiResponse = response.body();
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    CarLimitInfo data = apiResponse.getData();
                    if (data != null) {
                        String tips = data.getTips();
                        if (!StringUtils.isEmpty(tips)) {
                            explainText.setVisibility(View.VISIBLE);
                            explainText.setText(tips);
                        } else {
                            explainText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarLimitInfo>> call, Throwable t) {
                //网络异常
            }
        });
    }

    /**
     * 组装支付参数并发起支付
     */
    private void submitPay() {
        // Builds the payment parameters and hands them to the subtotal view. When keys repeat,
        // later puts replace earlier ones: fill fields first, then car number, car type and the
        // urgent flag, then all car info, then the violation keys and the optional fields.
        Map<String, String> params = new HashMap<>();
        // 去掉空值
        Iterator<Map.Entry<String, String>> fillIterator = fillParams.entrySet().iterator();
        // Entries are removed from fillParams and carInfo themselves, so fillParams stays stripped
        // for later submits and for saveUnpaidOrder.
        while (fillIterator.hasNext()) {
            if (TextUtils.isEmpty(fillIterator.next().getValue())) {
                fillIterator.remove();
            }
        }
        Iterator<Map.Entry<String, String>> carInfoIterator = carInfo.entrySet().iterator();
        while (carInfoIterator.hasNext()) {
            if (TextUtils.isEmpty(carInfoIterator.next().getValue())) {
                carInfoIterator.remove();
            }
        }
        if (fillParams != null) {
            params.putAll(fillParams);
        }
        params.put("carno", carNumber);
        String carType = carInfo.get("type");
        if (carType != null) {
            params.put("cartype", carType);
        }
        params.put("urgent_service_open", urgentToggle.isChecked() ? "1" : "0");
        // Car info is merged after the explicit fields, so any car info key that matches one of
        // them replaces the value set above.
        params.putAll(carInfo);
        if (selectedViolations != null) {
            StringBuilder builder = new StringBuilder();
            Iterator<CLCSViolationModel> iterator = selectedViolations.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next().unique);
                if (iterator.hasNext()) {
                    builder.append(",");
                }
            }
            params.put("uniqueList", builder.toString());
        }
        String couponId;
        // A coupon id is sent only when the chosen summary has a coupon with a non-null welfare
        // id.
        if (paymentSummary.getCoupon() == null) {
            couponId = null;
        } else {
            couponId = paymentSummary.getCoupon().getWelfareId();
        }
        if (couponId != null) {
            params.put("couponId", couponId);
        }
        params.put("welfare_uid", welfareUid);
        // Optional fields are added only when set: a non-zero time, a non-empty ticket number, a
        // non-zero fine, and non-empty supplement and inspection flags.
        if (time != 0L) {
            params.put("violation_date", String.valueOf(time));
        }
        if (!TextUtils.isEmpty(ticketNumber)) {
            params.put("ticket_number", ticketNumber);
        }
        if (fineAmount != 0.0) {
            params.put("violation_money", String.valueOf(fineAmount));
        }
        if (!TextUtils.isEmpty(afterSupplement)) {
            params.put("after_supplement", afterSupplement);
        }
        if (!TextUtils.isEmpty(nianjianFlag)) {
            params.put("is_nianjian", nianjianFlag);
        }
        // The callback handles each outcome. The chosen channel is remembered for the success
        // events, success clears the cache, a bind request retries submitPay, and failure codes
        // are mapped to messages.
        subtotalView.pay(requestCode, params, getSupportFragmentManager(), new ShareCallbackBase() {
            // Last channel the user picked; while it is null, onSuccess skips the per-channel
            // success event.
            private PayType selectedType;

            @Override
            public void onChannelSelected(PayType type) {
                selectedType = type;
                switch (type) {
                    case ALIPAY:
                        Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "支付宝");
                        break;
                    case WECHAT:
                        Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "微信");
                        break;
                    case YWT:
                        Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "一网通");
                        break;
                    case WALLET:
                        Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "钱包");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess() {
                Toast.makeText(PaymentOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                paySucceeded = true;
                // Removes the order from its cache slot, so initFromCache cannot restore an order
                // that is already paid.
                UnpayedOrderPrefs.removeOrder(PaymentOrderActivity.this, orderType == 2 ? 54 : 52);
                List<Integer> messageTypes = new ArrayList<>();
                messageTypes.add(3);
                CourierManager.getInstance().getModule(AppCourierClient.class).filterBubbleMessage(messageTypes);
                if (orderType == 2) {
                    // Ticket orders also clear the remembered unpaid ticket number.
                    PaymentPrefs.putString(PaymentOrderActivity.this, "lastNonPaymentTicketNumber", "");
                }
                Analytics.logEvent(getBaseContext(), "592_daijiaorukou", "普通代缴支付成功");
                if (selectedViolations != null && !selectedViolations.isEmpty()) {
                    ArrayList<String> cityKeys = getIntent().getStringArrayListExtra("selectedPayAvailableCityKey");
                    if (cityKeys != null) {
                        for (String cityKey : cityKeys) {
                            Analytics.logEvent(PaymentOrderActivity.this, "582_city", "支付成功(" + cityKey + ")");
                        }
                    }
                }
                // This dialog cannot be cancelled and stays up until openOrderDetail dismisses it
                // two seconds later.
                ProgressDialog dialog = new ProgressDialog(PaymentOrderActivity.this);
                dialog.setMessage("正在检测代缴信息是否齐全");
                dialog.setCancelable(false);
                dialog.show();
                // A coupon flagged with isVip 1 posts a membership success event on the default
                // EventBus.
                if (paymentSummary.getCoupon() != null && paymentSummary.getCoupon().getIsVip() == 1) {
                    MembershipEvent event = new MembershipEvent();
                    event.action = "action_pay_membership_success";
                    EventBus.getDefault().post(event);
                }
                // Sends a local broadcast with this action so that receivers registered for it can
                // react to the finished payment.
                LocalBroadcastManager.getInstance(PaymentOrderActivity.this).sendBroadcast(new Intent("cn.branonex.wzsearch.FINISH_PAY_ACTIVITY"));
                if (selectedType != null) {
                    switch (selectedType) {
                        case ALIPAY:
                            Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "支付宝成功");
                            break;
                        case WECHAT:
                            Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "微信成功");
                            break;
                        case YWT:
                            Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "一网通成功");
                            break;
                        case WALLET:
                            Analytics.logEvent(PaymentOrderActivity.this, "580_daijiao_select_pay", "钱包成功");
                            break;
                        default:
                            break;
                    }
                }
                if (SourceTracker.getInstance().contains("order_type_pay_violation")) {
                    Analytics.logEvent(PaymentOrderActivity.this, "612_dingdanlaiyuan",
                            "违章代缴_" + SourceTracker.getInstance().get("order_type_pay_violation").getName());
                } else {
                    Analytics.logEvent(PaymentOrderActivity.this, "612_dingdanlaiyuan", "违章代缴_unknown");
                }
                paymentChannelsView.openChannelDetail();
                if (!TextUtils.isEmpty(getIntent().getStringExtra("carNumber")) && isSingleViolation()) {
                    Analytics.logEvent(PaymentOrderActivity.this, "700_weizhangdaijiaonew", "仅有一条违章且可代缴支付成功");
                }
                // Waits 2000 ms before opening the detail screen; the no-argument Handler posts to
                // the current thread's Looper.
                new Handler().postDelayed(() -> openOrderDetail(dialog), 2000L);
            }

            // Does nothing if the activity is already finishing. Otherwise it dismisses the
            // dialog, opens the order detail with the orderNumber from onOrderCreated, and
            // finishes this screen.
            private void openOrderDetail(ProgressDialog dialog) {
                if (isActivityFinishing()) {
                    return;
                }
                dialog.dismiss();
                PaymentOrderDetailActivity.launch(PaymentOrderActivity.this, orderNumber, carNumber, "fromPaymentOrder");
                finish();
            }

            // Starts account binding. When the result state is "success", the parameters are
            // rebuilt and the payment is submitted again; any other result does nothing.
            @Override
            public void onNeedBind() {
                AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (client != null) {
                    client.doBind(PaymentOrderActivity.this, true, new CourierRegistrar() {
                        @Override
                        public void onResult(CourierData data) {
                            if (TextUtils.equals(data.get("state"), "success")) {
                                submitPay();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPayFailed(int code, String msg) {
                // Example: code 2003 shows its mapped message, while an unmapped code such as 9999
                // shows the generic failure text; msg is never shown.
                String message = errorMessages.get(code);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(PaymentOrderActivity.this, message, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(PaymentOrderActivity.this, "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            // Cancelling keeps the page as it is, so the user can pay again.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Ticket orders pass without any selected violations; other orders need at least one. Each
     * selected city key is logged, and then true is returned.
     */
    private boolean checkPayable() {
        if (orderType != 2 && selectedViolations.isEmpty()) {
            Toast.makeText(this, "没有订单号信息", Toast.LENGTH_LONG).show();
            return false;
        }
        ArrayList<String> cityKeys = getIntent().getStringArrayListExtra("selectedPayAvailableCityKey");
        if (cityKeys != null && !cityKeys.isEmpty()) {
            for (String cityKey : cityKeys) {
                Analytics.logEvent(this, "582_city", "支付(" + cityKey + ")");
            }
        }
        Analytics.logEvent(this, "580_daijiao_order_pay", "支付");
        return true;
    }

    /**
     * 上报订单流水号与所选、未选违章
     */
    private void reportOrderStat(String serialNumber) {
        // Nothing is reported without a serial number. Both lists are joined with commas using
        // each item's string form, and a null or empty list becomes an empty string.
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        StringBuilder selected = new StringBuilder();
        if (selectedViolations != null && !selectedViolations.isEmpty()) {
            for (int index = 0; index < selectedViolations.size(); index++) {
                selected.append(selectedViolations.get(index));
                if (index != selectedViolations.size() - 1) {
                    selected.append(",");
                }
            }
        }
        StringBuilder unselected = new StringBuilder();
        if (unselectedViolations != null && !unselectedViolations.isEmpty()) {
            for (int index = 0; index < unselectedViolations.size(); index++) {
                unselected.append(unselectedViolations.get(index));
                if (index != unselectedViolations.size() - 1) {
                    unselected.append(",");
                }
            }
        }
        // The report's callback ignores its result.
        ApiClient.createService(PayTicketApi.class).submitOrderStat(serialNumber, selected.toString(), unselected.toString()).enqueue(new ApiCallback<>());
    }

    /**
     * Cancels a running hide and builds the grow animation once: the height scales from 0 to 1
     * over 300 ms and is kept at its end. The general explanation fades out while the urgent one
     * grows into its place.
     */
    private void showUrgentExplain() {
        if (hideAnimation != null && !hideAnimation.hasEnded()) {
            hideAnimation.cancel();
        }
        if (showAnimation == null) {
            showAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    urgentExplainText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            showAnimation.setDuration(300L);
            showAnimation.setFillAfter(true);
            showAnimation.setInterpolator(new LinearInterpolator());
        }
        AnimationHelper.fadeOut(explainText, 300L, 0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                explainText.setVisibility(View.GONE);
            }
        });
        urgentExplainText.startAnimation(showAnimation);
    }

    /**
     * Mirror of showUrgentExplain: cancels a running show, shrinks the urgent explanation from
     * full height to 0 over 300 ms, and fades the general explanation back in.
     */
    private void hideUrgentExplain() {
        if (showAnimation != null && !showAnimation.hasEnded()) {
            showAnimation.cancel();
        }
        if (hideAnimation == null) {
            hideAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    urgentExplainText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            hideAnimation.setDuration(300L);
            hideAnimation.setFillAfter(true);
            hideAnimation.setInterpolator(new LinearInterpolator());
        }
        AnimationHelper.fadeIn(explainText, 300L, 0L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                explainText.setVisibility(View.VISIBLE);
            }
        });
        urgentExplainText.startAnimation(hideAnimation);
    }

    /**
     * Caches the order only for unpaid launches that came with a car number extra and are not
     * ticket orders. Orders restored from the cache carry no such extra, so they are not saved
     * again here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!paySucceeded && !TextUtils.isEmpty(getIntent().getStringExtra("carNumber")) && orderType != 2) {
            saveUnpaidOrder();
            CourierManager.getInstance().getModule(AppCourierClient.class).refreshBubbleMessage();
        }
    }

    /**
     * True only for exactly one selected violation and no unselected ones. Example: 1 selected
     * with null unselected gives true; 1 selected with 1 unselected gives false.
     */
    private boolean isSingleViolation() {
        boolean single = false;
        if (selectedViolations != null && selectedViolations.size() == 1) {
            if (unselectedViolations == null || unselectedViolations.isEmpty()) {
                single = true;
            }
        }
        return single;
    }

    /**
     * 缓存未支付的订单
     */
    private void saveUnpaidOrder() {
        // Serializes the order inputs but not the fees, so a restored order fetches fresh fees.
        // The order is stored under 54 for ticket orders and 52 otherwise, and the server is told
        // that an order is waiting for payment.
        Gson gson = new Gson();
        ViolationPaymentRequest request = new ViolationPaymentRequest();
        request.carNumber = carNumber;
        request.type = orderType;
        request.time = time;
        request.ticketNumber = ticketNumber;
        request.selectedPaymentList = selectedViolations;
        request.unselectedPaymentList = unselectedViolations;
        request.itemCount = itemCount;
        request.fineAmount = fineAmount;
        request.params = fillParams;
        request.selectedPayAvailableCityKey = selectedCityKeys;
        UnpayedOrderPrefs.putOrder(this, orderType == 2 ? 54 : 52, gson.toJson(request));
        ApiClient.createService(CarServiceApi.class).reportWaitPayOrder(orderType != 2 ? 52 : 54).enqueue(new ApiCallback<>());
    }

    /**
     * Codes 2001 to 2013 get their own messages; the network codes 2004, 2005 and 2009 share one
     * retry message.
     */
    private void initErrorMessages() {
        errorMessages.put(2001, "没有配置微信支付");
        errorMessages.put(2002, "没有任何订单金额");
        errorMessages.put(2003, "未安装微信");
        errorMessages.put(2004, "网络不给力啊，重新尝试一下");
        errorMessages.put(2005, "网络不给力啊，重新尝试一下");
        errorMessages.put(2006, "支付宝订单支付失败");
        errorMessages.put(2007, "发起微信支付失败");
        errorMessages.put(2008, "此微信版本不支持支付");
        errorMessages.put(2009, "网络不给力啊，重新尝试一下");
        errorMessages.put(2010, "支付渠道有误");
        errorMessages.put(2011, "订单信息有误");
        errorMessages.put(2012, "支付失败，已退出支付页面");
        errorMessages.put(2013, "没有支付信息");
    }

    private void setActivityTitle() {
        setTitle(R.string.clcs_order_payment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_payment_order;
    }

}
