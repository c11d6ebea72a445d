/*
 * Drives the order-payment page for a ticket number that comes from the intent or, failing that,
 * from the unpaid order cached under key 51. loadOrderInfo is the hub. Its first successful
 * response fills the ticket fields, runs loadInspectionConfig and then bindTicketInfo, which
 * requests the data again. Every later response only refreshes fees through bindUrgentInfo and
 * updateTotalPrice, and those push the total into the preferential view. Paying needs a login, may
 * upload the ticket photo first, and then hands a parameter map to the subtotal view. If the page
 * is destroyed unpaid, the ticket number is cached again so the order can be resumed.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.clpay.sdk.PayType;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.ImageUploadApi;
import com.dratetia.module.carservice.api.PayTicketApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceMergeInspectionModel;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.OrderPayment;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.bean.TicketReference;
import com.dratetia.module.carservice.bean.UrgentInfo;
import com.dratetia.module.carservice.bean.ViolationInfo;
import com.dratetia.module.carservice.prefs.PaymentPrefs;
import com.dratetia.module.carservice.prefs.UnpayedOrderPrefs;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.share.ShareCallbackBase;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.ImageCompressor;
import com.dratetia.module.carservice.util.TextFormatUtils;
import com.dratetia.module.carservice.util.AnimationHelper;
import com.dratetia.module.carservice.widget.CLCSPaymentChannelsView;
import com.dratetia.module.carservice.widget.CLCSPreferentialView;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.TicketDialog;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.branonex.common.account.user.AccountManager;
import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dratetia.support.http.callback.ApiCallback;

/**
 * <p>
 *     罚单代缴的订单支付页
 * </p>
 */

public class TicketPaymentOrderActivity extends BaseActivity {

    /**
     * Resolved once in initViews. It supplies login, the car-number list for the inspection row
     * and the bubble-message refresh on destroy.
     */
    private AppCourierClient courierClient;
    private View rootView;
    private TextView nameAndCarText;
    private TextView ticketNumberText;
    private TextView ticketDateText;
    private TextView ticketMoneyText;
    private TextView overdueMoneyText;
    private TextView overdueTitleText;
    private LinearLayout ticketInfoTopLayout;
    private TextView serviceChargeText;
    private TextView serviceChargeTitleText;
    private LinearLayout ticketInfoLayout;
    private LinearLayout urgentLabelLayout;
    private TextView urgentLabelNameText;
    private TextView urgentDescText;
    private ToggleButton urgentSwitch;
    private ViewGroup inspectionLayout;
    private TextView morePreferentialText;
    private TextView inspectionTitleText;
    private TextView inspectionDescText;
    private CLCSPreferentialView preferentialView;
    private CLCSSubtotalView subtotalView;

    private String ticketNumber; //罚单编号
    /**
     * -1 means no amount was passed in, and loadOrderInfo then sends null instead of a number. 0
     * means the server value failed to parse, and bindTicketInfo then sends the user to the
     * fill-in page.
     */
    private float ticketAmount = -1; //罚款金额
    private long violationTime; //处罚时间
    /**
     * Stays -1 until the first successful fee response, and updatePayEnabled keeps the pay button
     * disabled while it is -1. A null service money from the server becomes 0, which still enables
     * paying.
     */
    private float serviceMoney = -1; //服务费
    private String ticketPhotoPath;
    private String ownerName;
    private String carNumber;
    private String cityId; //城市id
    private float overdueMoney; //滞纳金
    private String welfareUid; //福利标示
    private float urgentMoney; //加急费用
    /**
     * Replaced each time the preferential view reports a selection. submitPayment reads its coupon
     * id, and onPaySuccess checks its isVip flag.
     */
    private PaymentSummary paymentSummary = new PaymentSummary();

    /**
     * Cleared on every pay tap and set by onOrderCreated. If it is still empty when payment
     * succeeds, a toast is shown instead of opening the detail page.
     */
    private String orderNumber = ""; //下单后返回的订单号
    /**
     * Filled by initErrorMessages during bindTicketInfo, so it is ready before any payment can
     * fail. onPayFailed looks the error code up here.
     */
    private SparseArray<String> errorMessages = new SparseArray<>();
    /**
     * Set only after a successful photo upload and sent as ticket_image. It stays null when the
     * ticket has no photo.
     */
    private String uploadedImageTemp; //罚单图片上传到服务器返回的数据
    /**
     * -1 means the server's default for the urgent switch has not been applied yet. After the
     * first application the field holds that default, so later fee refreshes do not override the
     * user's own toggle.
     */
    private int urgentDefaultState = -1; //加急服务默认的开关状态
    private CLCSPaymentChannelsView paymentChannelsView;

    private TicketDialog ticketDialog;
    private boolean paySuccess = false;
    /**
     * Lets the loading tip be dismissed, and the ticket data be copied and bound, only on the
     * first successful response. Later responses update fees only.
     */
    private boolean firstLoad = true; //首次加载需要展示罚单数据，之后只更新费用
    private Animation showAnimation; //显示加急描述动画
    private Animation hideAnimation; //隐藏加急描述动画

    private TextView timeLimitText; //时间限制
    private TextView originalPriceText;// 原价
    private TextView couponTagText;// 优惠标签
    /**
     * Raw string from the server, kept only when it is non-empty and not "0". updateTotalPrice
     * parses it to add the urgent fee to the struck-through price.
     */
    private String originalServiceMoney;

    private TextView inspectionCouponText;
    private TextView inspectionPriceText;
    private ImageView inspectionCheckImage;
    /**
     * Null whenever no inspection car is selected. submitPayment sends it as carno only while the
     * check image is selected.
     */
    private String inspectionCarNumber;
    /**
     * Added by the preferential view on top of getTotalMoney. It is reset to 0 whenever the
     * inspection is deselected or refused.
     */
    private double inspectionPayMoney;
    /**
     * Built by loadInspectionConfig on the first load. Its size decides between the picker and a
     * direct choice, and whether loading and error tips are shown.
     */
    private List<String> carNumbers;
    /**
     * The last prompt returned by getInspection. While it is null, applyInspectionInfo shows only
     * the generic, unpriced inspection row.
     */
    private InspectionOrderInfo.InspectionPrompt inspectionPrompt;
    private boolean hasPrefilledData;

    /**
     * 跳转罚单代缴订单页
     *
     * @param context  上下文环境
     * @param ticketNumber 罚单编号
     */
    public static void start(Context context, String ticketNumber) {
        // Passes only the number, so readIntentExtras falls back to an amount of -1 and a time of
        // 0, and the server supplies both.
        Intent intent = new Intent(context, TicketPaymentOrderActivity.class);
        intent.putExtra("ticketNumber", ticketNumber);
        context.startActivity(intent);
    }

    /**
     * 带罚单信息跳转罚单代缴订单页
     *
     * @param context      上下文环境
     * @param ticketNumber 罚单编号
     * @param amount       罚单金额
     * @param time         处罚时间
     * @param image        罚单照片路径
     */
    public static void start(Context context, String ticketNumber, float amount, long time, String image) {
        // The extra keys must match those read in readIntentExtras. The time is in milliseconds,
        // since loadOrderInfo divides it by 1000 before sending.
        Intent intent = new Intent(context, TicketPaymentOrderActivity.class);
        intent.putExtra("ticketNumber", ticketNumber);
        intent.putExtra("ticketAmount", amount);
        intent.putExtra("ticketTime", time);
        intent.putExtra("ticketTakePhoto", image);
        context.startActivity(intent);
    }

    /**
     * Without a ticketNumber extra the page loads from the cached unpaid order. onDestroy also
     * skips re-caching in this case, because it checks the same extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TicketPaymentOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_ticket_payment;
    }

    @Override
    protected void initViews() {
        // The courier client and the views must exist before readIntentExtras, because that call
        // starts a request whose callbacks touch both.
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        bindViews();
        readIntentExtras();
    }

    private void bindViews() {
        toolbar.setTitle("订单支付");

        // Kept for handleBackAction. The back key and toolbar navigation only ever open one of its
        // warnings.
        ticketDialog = new TicketDialog(this);

        rootView = findViewById(R.id.clcs_ticket_payment_root);
        nameAndCarText = (TextView) findViewById(R.id.clcs_ticket_payment_name_and_car_number);
        ticketNumberText = (TextView) findViewById(R.id.clcs_ticket_payment_ticket_number_tv);
        ticketDateText = (TextView) findViewById(R.id.clcs_ticket_payment_ticket_date);
        ticketInfoTopLayout = (LinearLayout) findViewById(R.id.clcs_ticket_payment_ticket_info_top);
        ticketInfoLayout = (LinearLayout) findViewById(R.id.clcs_ticket_payment_ticket_info);

        ticketMoneyText = (TextView) findViewById(R.id.clcs_ticket_payment_ticket_money_tv);
        overdueMoneyText = (TextView) findViewById(R.id.clcs_ticket_payment_ticket_over_due_tv);
        overdueTitleText = (TextView) findViewById(R.id.clcs_ticket_payment_ticket_over_due_title);

        overdueTitleText.setOnClickListener(this);
        // One 14dp-square question-mark icon is reused on both the overdue title and the
        // inspection title. Both titles react to taps in onClick.
        Drawable drawable = getResources().getDrawable(R.drawable.clcs_svg_icon_qa_gray);
        int padding = DensityUtils.dpToPx(14.0F);
        drawable.setBounds(0, 0, padding, padding);
        overdueTitleText.setCompoundDrawables(null, null, drawable, null);

        serviceChargeText = (TextView) findViewById(R.id.clcs_ticket_payment_service_charge_tv);
        serviceChargeTitleText = (TextView) findViewById(R.id.clcs_ticket_payment_service_charge_title);
        urgentLabelLayout = (LinearLayout) findViewById(R.id.clcs_ticket_payment_urgent_label);
        urgentLabelNameText = (TextView) findViewById(R.id.clcs_ticket_payment_urgent_label_name);
        urgentSwitch = (ToggleButton) findViewById(R.id.clcs_ticket_payment_urgent_switch);
        urgentDescText = (TextView) findViewById(R.id.clcs_ticket_payment_urgent_desc);

        // 年检
        inspectionLayout = findViewById(R.id.clcs_inspection_layout);
        morePreferentialText = findViewById(R.id.clcs_more_preferential);
        inspectionTitleText = findViewById(R.id.clcs_inspection_title);
        inspectionDescText = findViewById(R.id.clcs_inspection_desc);
        inspectionCouponText = findViewById(R.id.clcs_inspection_coupon);
        inspectionPriceText = findViewById(R.id.clcs_inspection_price);
        inspectionCheckImage = findViewById(R.id.clcs_inspection_check);
        inspectionTitleText.setCompoundDrawables(null, null, drawable, null);
        inspectionTitleText.setOnClickListener(this);
        inspectionLayout.setOnClickListener(this);

        timeLimitText = findViewById(R.id.clcs_ticket_payment_time_limit);
        preferentialView = findViewById(R.id.cl_pre_view);
        // A tap here only matters when logged out, where it starts the login flow. When logged in,
        // this listener does nothing.
        preferentialView.setOnClickListener(v -> {

            if (!AccountManager.isLogin(this)) {
                checkLoginForPay();
            }
        });
        subtotalView = findViewById(R.id.cl_total_view);
        // Stores the selected coupon summary so submitPayment sees the user's latest choice, then
        // re-checks whether paying is allowed.
        preferentialView.setOnPreferentialSelectedListener(summary -> {
            paymentSummary = summary;
            updatePayEnabled();
        });

        originalPriceText = findViewById(R.id.tvOriginPrice);
        // ORs the strike-through flag into the existing paint flags so the other flags are kept.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        couponTagText = findViewById(R.id.tvTag);

        paymentChannelsView = findViewById(R.id.clcs_payment_channels);
        // Chains preferential view, channel view and subtotal view so a change in one reaches the
        // next.
        preferentialView.setPaymentChannelsView(paymentChannelsView);
        paymentChannelsView.setSubtotalView(subtotalView);

        subtotalView.setListener(new CLCSSubtotalView.SubtotalListener() {
            @Override
            public void onPayClick() {
                // Clears any order number from an earlier attempt first, so a stale one cannot
                // open the detail page. A false login check has already started login and stops
                // here. Otherwise step 3 is reported. With a photo, the upload runs first and
                // calls submitPayment only when it succeeds. Because the photo path is nulled
                // after a successful upload, a retry after a later failure goes straight to
                // submitPayment.
                orderNumber = null;
                if (!checkLoginForPay())
                    return;
                Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "支付");
                submitWithheldOrder(3);
                if (!TextUtils.isEmpty(ticketPhotoPath)) {
                    uploadTicketImage();
                } else {
                    submitPayment();
                }
            }

            @Override
            public void onAmountChanged() {
                updatePayEnabled();
            }

            @Override
            public void onOrderCreated(OrderPayment order) {
                if (order.getOrderInfo() != null) {
                    orderNumber = order.getOrderInfo().getOrderNumber();
                }
            }
        });

        Analytics.logEvent(this, "data_page", "fddj");
        // The toolbar arrow takes the same path as the hardware back key.
        getToolbar().setNavigationOnClickListener(v -> handleBackAction());
    }

    /**
     * 服务费加载完成后才允许支付
     */
    private void updatePayEnabled() {
        // Uses the -1 sentinel for "not loaded yet". Before the first fee response serviceMoney is
        // -1 and the button is disabled. After a response with service money 30, or null (stored
        // as 0), it is enabled.
        if (serviceMoney > -1) {
            subtotalView.setPayEnabled(true);
        } else {
            subtotalView.setPayEnabled(false);
        }
    }

    /**
     * 获取页面需要参数
     */
    private void readIntentExtras() {
        // Read only to pick a branch. loadOrderByTicketNumber reads the same extra again to set
        // the field.
        String number = getIntent().getStringExtra("ticketNumber");
        // The defaults -1 and 0 are the sentinels that loadOrderInfo turns into null request
        // parameters.
        ticketAmount = getIntent().getFloatExtra("ticketAmount", -1);
        violationTime = getIntent().getLongExtra("ticketTime", 0);
        ticketPhotoPath = getIntent().getStringExtra("ticketTakePhoto");
        if (!TextUtils.isEmpty(number)) {
            loadOrderByTicketNumber();
        } else {
            loadTicketFromCache();
        }
    }

    /**
     * 从Intent中获取罚单码，加载订单数据
     */
    private void loadOrderByTicketNumber() {
        ticketNumber = getIntent().getStringExtra("ticketNumber");
        tipView.showLoading(getString(R.string.clcs_loading));
        loadOrderInfo();
    }

    /**
     * 从本地获取未支付的订单数据，加载订单
     */
    private void loadTicketFromCache() {
        // Key 51 holds a TicketReference JSON written by onDestroy. Only its ticket number is
        // restored, so the amount and time come from the server.
        String jsonTicket = UnpayedOrderPrefs.getOrder(this, 51);
        if (!TextUtils.isEmpty(jsonTicket)) {    //订单不为空，查询订单内容
            TicketReference ticket = new Gson().fromJson(jsonTicket, TicketReference.class);
            ticketNumber = ticket.ticketNumber;
            tipView.showLoading(getString(R.string.clcs_loading));
            loadOrderInfo();
        } else {    //本地没有罚单，提示重新填写
            //弹出dialog提示
            CustomDialogFragment fragment = new CustomDialogFragment();
            Bundle arg = new Bundle();
            arg.putString("content", "数据已失效，请回到首页重新下单");
            arg.putInt("contentGravity", Gravity.CENTER);
            arg.putFloat("contentFontSize", 16);
            arg.putString("buttonConfirmText", "我知道了");
            fragment.setArguments(arg);
            fragment.hideCancelButton();
            fragment.setPositiveButtonListener((dialog, which) ->
                    onExpiredConfirm(dialog, which));
            fragment.setCancelOnTouchOutside(false);
            fragment.showSafely(getSupportFragmentManager());
        }
    }

    private void onExpiredConfirm(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Runs once, from the first successful response. An amount or time of 0 means the ticket data
     * is incomplete, so the user is sent to CarServiceFillInTicketActivity with the ticket number
     * and this page is finished.
     */
    private void bindTicketInfo() {
        rootView.setVisibility(View.VISIBLE);
        if (ticketAmount == 0 || violationTime == 0) {
            ticketDateText.setVisibility(View.GONE);
            ticketMoneyText.setVisibility(View.GONE);
            //数据不完整，跳转填写罚单信息页面
            CarServiceFillInTicketActivity.start(this, ticketNumber);
            finish();
        } else {
            if (ticketAmount != 0) {
                hasPrefilledData = true;
                ticketMoneyText.setText(
                        TextFormatUtils.trimTrailingZeros(getString(R.string.clcs_money_unit,
                                String.format(Locale.CHINA, "%.2f", ticketAmount))));
                ticketMoneyText.setVisibility(View.VISIBLE);
            } else {
                ticketMoneyText.setVisibility(View.GONE);
            }
            if (violationTime != 0) {
                hasPrefilledData = true;
                // violationTime is held in milliseconds and divided by 1000 for DateUtils. The
                // span starts at index 4, just after the four-character label, so the label keeps
                // its default colour and the two spaces plus the date take clcs_text_normal.
                SpannableString ss = new SpannableString("处罚日期  " + DateUtils.formatDate(violationTime / 1000, "yyyy-MM-dd"));
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.clcs_text_normal));
                ss.setSpan(span, 4, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ticketDateText.setText(ss);
                ticketDateText.setVisibility(View.VISIBLE);
            } else {
                ticketDateText.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(ownerName)) {
            hasPrefilledData = true;
            Analytics.logEvent(this, "data_meet", "name_fddj");
        }
        Analytics.logEvent(this, "data_need", "name_fddj");

        if (!TextUtils.isEmpty(carNumber)) {
            hasPrefilledData = true;
            Analytics.logEvent(this, "data_meet", "carno_fddj");
        }
        Analytics.logEvent(this, "data_need", "carno_fddj");
        // With neither name nor car, the ticket number becomes the heading. Otherwise the name and
        // car are joined by two spaces: owner A with car B gives "A  B", and a car with no owner
        // gives "  B".
        if (TextUtils.isEmpty(ownerName) && TextUtils.isEmpty(carNumber)) {
            nameAndCarText.setText(ticketNumber);
        } else {
            String name = "";
            if (!TextUtils.isEmpty(ownerName)) {
                name = ownerName;
            }
            if (!TextUtils.isEmpty(carNumber)) {
                name = name + "  " + carNumber;
            }
            nameAndCarText.setText(name);
        }
        if (!TextUtils.isEmpty(ticketNumber)) {
            // When the ticket number is already the heading, this row asks the user to confirm it
            // instead of repeating it. Otherwise it shows the number in groups of four.
            if (TextUtils.isEmpty(ownerName) && TextUtils.isEmpty(carNumber)) {
                ticketNumberText.setText("请确认罚单编号");
            } else {
                SpannableString ts = new SpannableString("罚单编号  " + formatTicketNumber(ticketNumber));
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.clcs_text_normal));
                ts.setSpan(span, 4, ts.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ticketNumberText.setText(ts);
                ticketNumberText.setVisibility(View.VISIBLE);
            }
        } else {
            ticketNumberText.setVisibility(View.GONE);
        }
        // On the first load this callback runs before serviceMoney is assigned, so the value is
        // still -1 and this is skipped. updateTotalPrice fills the text right afterwards.
        if (serviceMoney >= 0) {
            serviceChargeText.setText(
                    TextFormatUtils.trimTrailingZeros(getString(R.string.clcs_money_unit,
                            String.format(Locale.CHINA, "%.2f", serviceMoney))));
        }

        welfareUid = UserInfoPrefs.getWelfareUid(this);

        // The top block is hidden only when both the heading and the date text are empty.
        if (TextUtils.isEmpty(nameAndCarText.getText().toString()) && TextUtils.isEmpty(ticketDateText.getText().toString())) {
            ticketInfoTopLayout.setVisibility(View.GONE);
        }

        // Error texts must be loaded before paying is possible. Step 2 is reported, the urgent
        // option is bound into the preferential view with the current total, and the ticket is
        // requested again. Since firstLoad is now false, that second response only refreshes fees.
        initErrorMessages();
        submitWithheldOrder(2);
        preferentialView.bindUrgent(51, 24, getTotalMoney(), null, 1, urgentSwitch.isChecked());
        loadOrderInfo();
        Analytics.logEvent(this, "582_fadanma", "支付页面曝光");
    }

    @Override
    public void onClick(View v) {
        // Any earlier "promptFragment" is removed before the new one is added under the same tag,
        // so repeated taps leave one dialog. commitAllowingStateLoss lets the commit go through
        // even after state is saved.
        if (v == overdueTitleText) {
            Analytics.logEvent(this, "582_fadanma", "问号");
            CustomDialogFragment fragment = new CustomDialogFragment();
            Bundle arg = new Bundle();
            arg.putString("content", "自领取处罚决定书的第15日起每日按罚金的3%收取滞纳金。请尽快缴纳罚款，否则<font color='#4F91F3'>滞纳金会持续累积！</font>");
            arg.putFloat("contentFontSize", 16);
            arg.putString("buttonConfirmText", "我知道了");
            fragment.setArguments(arg);
            fragment.hideCancelButton();
            fragment.setWidthMargin(60);
            Fragment saveFragment = getSupportFragmentManager().findFragmentByTag("promptFragment");
            if (saveFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(saveFragment).commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().add(fragment, "promptFragment").commitAllowingStateLoss();
        } else if (v == inspectionTitleText) {
            CustomDialogFragment fragment = new CustomDialogFragment();
            Bundle arg = new Bundle();
            arg.putString("title", "关于年检");
            arg.putFloat("titleFontSize", 18);
            // The chosen car number is put into the HTML list only when one is set. Otherwise the
            // list has just the two generic items.
            if (!TextUtils.isEmpty(inspectionCarNumber)) {
                arg.putString("content", "<ul> <li>您的办理车辆为 <font color='#000000'><b>" + inspectionCarNumber + "</b></font></li> <li>您的车辆在 6 年以内</li> <li>违章处理完成之后，<font color='#000000'><b>上传行驶证照片</b></font>即可办理</li></ul> ");
            } else {
                arg.putString("content", "<ul> <li>您的车辆在 6 年以内</li> <li>违章处理完成之后，<font color='#000000'><b>上传行驶证照片</b></font>即可办理</li></ul> ");
            }
            arg.putFloat("contentFontSize", 16);
            arg.putString("buttonConfirmText", "我知道了");
            fragment.setArguments(arg);
            fragment.hideCancelButton();
            fragment.showSafely(getSupportFragmentManager());
            Analytics.logEvent(this, "708_nianjian3.0", "罚单支付页_年检列表项_问号点击");
        } else if (v == inspectionLayout) {
            Analytics.logEvent(this, "708_nianjian3.0", "罚单支付页_年检列表项_勾选点击");
            // The selected state of the check image is the single flag for whether inspection is
            // included. It is read again in submitPayment.
            if (!inspectionCheckImage.isSelected()) {
                chooseInspectionCar();
            } else {
                deselectInspectionCar();
            }
        }
    }

    private void chooseInspectionCar() {
        // The layout is hidden when carNumbers is empty, so a tap here sees at least one entry.
        // With one car it is applied directly, using whatever prompt is already stored.
        if (carNumbers.size() > 1) {
            showCarNumberPicker();
        } else {
            applyInspectionInfo(carNumbers.get(0));
        }
    }

    private void deselectInspectionCar() {
        // Clears the car and price so the next refresh leaves inspection out of the total and
        // carno out of the payment parameters.
        inspectionCheckImage.setSelected(false);
        inspectionCarNumber = null;
        inspectionPayMoney = 0;
        inspectionTitleText.setText("同时办理年检");
        inspectionDescText.setText("一键办理，省事不逾期");
        inspectionCouponText.setVisibility(View.GONE);
        refreshPreferentialView();
    }

    private void showCarNumberPicker() {
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(carNumbers.toArray(new String[]{}), carNumbers.indexOf(inspectionCarNumber), (dialog, which) -> {
                    loadInspectionStatus(carNumbers.get(which));
                    dialog.dismiss();
                }).show()
                .setCanceledOnTouchOutside(true);
    }

    private double getTotalMoney() {
        // The four float fees are summed in float first, and only then widened through
        // BigDecimal.valueOf. For example, 200 + 30 + 0 + 10 gives 240.0. The inspection price is
        // not included; it is passed to the preferential view separately.
        return BigDecimal.valueOf(ticketAmount + serviceMoney + overdueMoney + urgentMoney).doubleValue();
    }

    private void refreshPreferentialView() {
        // Re-sent after every fee, urgent or inspection change, so the preferential view
        // recomputes discounts on the latest amounts.
        preferentialView.bindExtra(51, 24, getTotalMoney(), null, 1,
                urgentSwitch.isChecked(), inspectionPayMoney);
    }

    /**
     * 检查登录状态，未登录时跳转登录，登录成功后重新加载订单
     */
    private boolean checkLoginForPay() {
        // Returns false after starting login. A successful login reloads the order data but does
        // not resume the payment, so the user taps pay again.
        if (!AccountManager.isLogin(this)) {
            Tips.show(this, getString(R.string.clcs_please_login));
            courierClient.doLogin(this, "罚单代缴", true, new CourierRegistrar() {
                @Override
                public void register(CourierData courier) {
                    CharSequence status = (CharSequence) courier.get("state");
                    if (TextUtils.equals(status, "success")) {
                        loadOrderInfo();
                    }
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * 加载账单访问网络
     */
    private void loadOrderInfo() {
        // The subtotal is reset before every request. Sentinel values become null parameters, and
        // the time goes out in seconds: for example, 5000 ms is sent as "5".
        subtotalView.reset();
        PayTicketApi api = ApiClient.createService(PayTicketApi.class);
        String violationMoney = ticketAmount == -1 ? null : String.valueOf(ticketAmount);
        String violationTimeNumber = violationTime == 0 ? null : String.valueOf(violationTime / 1000);
        api.getTicketInfo(ticketNumber, violationMoney, violationTimeNumber, 1)
                .enqueue(new Callback<ApiResponse<ViolationInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ViolationInfo>> call, Response<ApiResponse<ViolationInfo>> response) {
                        // Callbacks can arrive after the page has begun finishing, and touching
                        // views then is skipped.
                        if (isActivityFinishing()) {
                            return;
                        }
                        // 首次加载需要隐藏网络加载UI
                        if (firstLoad) {
                            tipView.dismiss();
                        }
                        ApiResponse<ViolationInfo> info = response.body();
                        if (info != null) {
                            if (info.getCode() == 0) {
                                if (info.getData() != null) {
                                    ViolationInfo violationInfo = info.getData();
                                    if (firstLoad) {
                                        firstLoad = false;
                                        try {
                                            // A missing or unparsable amount becomes 0, which
                                            // makes bindTicketInfo redirect to the fill-in page.
                                            ticketAmount = Float.parseFloat(violationInfo.getViolationMoney());
                                        } catch (NumberFormatException e) {
                                            ticketAmount = 0f;
                                        }
                                        // The server time is in seconds. Multiplying by 1000L
                                        // keeps the millisecond value in long arithmetic.
                                        violationTime = violationInfo.getViolationTime() * 1000L;
                                        ownerName = violationInfo.owner;
                                        carNumber = violationInfo.carNumber;
                                        // carNumber must be assigned before loadInspectionConfig,
                                        // which adds it to the car list. bindTicketInfo comes last
                                        // because it requests again.
                                        loadInspectionConfig();
                                        bindTicketInfo();
                                    }
                                    serviceMoney = violationInfo.getServiceMoney() == null ? 0f
                                            : violationInfo.getServiceMoney().floatValue();
                                    overdueMoney = violationInfo.getOverdueMoney() == null ? 0f
                                            : violationInfo.getOverdueMoney().floatValue();
                                    cityId = TextUtils.isEmpty(violationInfo.getCityId()) ? "" : violationInfo.getCityId();

                                    timeLimitText.setText(violationInfo.finish_text);
                                    if (violationInfo.serviceMoneyDiscount != null) {
                                        // The struck-through original price appears only for a
                                        // non-empty value other than "0". An empty or missing
                                        // coupon text hides the tag.
                                        if (violationInfo.serviceMoneyDiscount.originalMoney != null && !violationInfo.serviceMoneyDiscount.originalMoney.isEmpty() && !violationInfo.serviceMoneyDiscount.originalMoney.equals("0")) {
                                            originalServiceMoney = violationInfo.serviceMoneyDiscount.originalMoney;
                                            originalPriceText.setText("¥" + violationInfo.serviceMoneyDiscount.originalMoney);
                                            originalPriceText.setVisibility(View.VISIBLE);
                                        } else {
                                            originalPriceText.setVisibility(View.GONE);
                                        }
                                        if (violationInfo.serviceMoneyDiscount.couponText != null && !violationInfo.serviceMoneyDiscount.couponText.isEmpty()) {
                                            couponTagText.setVisibility(View.VISIBLE);
                                            couponTagText.setText(violationInfo.serviceMoneyDiscount.couponText);
                                        } else {
                                            couponTagText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        originalPriceText.setVisibility(View.GONE);
                                        couponTagText.setVisibility(View.GONE);
                                    }

                                    // 加急信息
                                    bindUrgentInfo(violationInfo.getUrgentInfo());
                                    updateTotalPrice();
                                }
                            } else if (info.getCode() == -1) {
                                AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                                if (client != null) {
                                    client.doLogin(TicketPaymentOrderActivity.this, "罚单代缴", true, null);
                                }
                            } else if (!TextUtils.isEmpty(info.getMsg())) {
                                tipView.showFail(info.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ViolationInfo>> call, Throwable t) {
                        // A network failure leaves serviceMoney at -1 if no load has succeeded
                        // yet, so paying stays disabled.
                        if (isActivityFinishing()) return;
                        tipView.dismiss();
                        Toast.makeText(TicketPaymentOrderActivity.this, "获取订单信息失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void uploadTicketImage() {
        tipView.showLoading("正在上传图片");
        // The photo is compressed to bytes by ImageCompressor and sent as a multipart body. The
        // call runs asynchronously, and the loading tip covers the wait.
        final RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), ImageCompressor.compressToBytes(ticketPhotoPath));

        ImageUploadApi api = ApiClient.createService(ImageUploadApi.class);
        api.uploadImage3(1, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (isActivityFinishing()) {
                    return;
                }
                tipView.dismiss();
                JsonObject json = response.body();
                if (json != null) {
                    int result = json.get("code").getAsInt();
                    // Success requires code 0. Then data.temp is kept for the payment parameters
                    // and the local path is cleared so a retry does not upload again. Every other
                    // outcome shows the retry tip, and the path is kept.
                    if (result == 0) { //成功
                        ticketPhotoPath = null;
                        uploadedImageTemp = json.get("data").getAsJsonObject().get("temp").getAsString();
                        Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "罚单需上传图片上传成功");

                        submitPayment();
                        return;
                    }
                }
                Tips.show(TicketPaymentOrderActivity.this, "上传图片失败,请重新尝试");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (isActivityFinishing()) {
                    return;
                }
                tipView.dismiss();
                Tips.show(TicketPaymentOrderActivity.this, "上传图片失败,请重新尝试");
            }
        });
    }

    private void loadInspectionConfig() {
        // The flags come from the JSON in the inspection_merge_switch config. A parse failure
        // leaves config null, and then no inspection row is shown for one or several cars.
        carNumbers = courierClient.getCarNumber();
        CarServiceMergeInspectionModel config = null;
        try {
            Gson gson = new Gson();
            String json = ConfigManager.getInstance().getString("inspection_merge_switch");
            config = gson.fromJson(json, CarServiceMergeInspectionModel.class);
        } catch (Exception e) {
            // ignored
        }
        // The ticket's own car joins the account's car list when it is missing, so the inspection
        // can be offered for it.
        if (!TextUtils.isEmpty(carNumber) && !carNumbers.contains(carNumber)) {
            carNumbers.add(carNumber);
        }
        if (carNumbers.isEmpty()) {
            inspectionLayout.setVisibility(View.GONE);
            morePreferentialText.setVisibility(View.GONE);
        } else if (carNumbers.size() > 1) {
            // 多个车牌时不查询状态，按配置直接展示年检项
            if (config != null && TextUtils.equals(config.getNoCarNumber(), "1")) {
                // With several cars no status is queried yet. Because inspectionPrompt is still
                // null, a null car leads applyInspectionInfo to show the generic "同时办理年检" row,
                // unselected.
                applyInspectionInfo((String) null);
            }
        } else {
            if (config != null && TextUtils.equals(config.getHasCarNumber(), "1")) {
                // 只有一个车牌的情况下直接获取状态
                loadInspectionStatus(carNumbers.get(0));
            }
        }
    }

    private void loadInspectionStatus(String carNumber) {
        // Loading and error tips appear only with several cars. The single-car query runs silently
        // at page load, and a failure there leaves the row hidden.
        if (carNumbers.size() > 1) {
            tipView.showLoading(getString(R.string.clcs_loading));
        }
        ApiClient.createService(CarServiceApi.class)
                .getInspection(carNumber, 51)
                .enqueue(new Callback<ApiResponse<InspectionOrderInfo>>() {

                    @Override
                    public void onResponse(Call<ApiResponse<InspectionOrderInfo>> call, Response<ApiResponse<InspectionOrderInfo>> response) {
                        if (isActivityFinishing()) return;
                        if (carNumbers.size() > 1) {
                            tipView.dismiss();
                        }
                        ApiResponse<InspectionOrderInfo> res = response.body();
                        if (response.isSuccessful() && res != null) {
                            if (res.getCode() == 0 && res.getData() != null) {
                                // The prompt is stored before applying, so applyInspectionInfo
                                // reads this car's price and coupon.
                                inspectionPrompt = res.getData().daijiaoInspection;
                                applyInspectionInfo(carNumber);
                            } else if (carNumbers.size() > 1) {
                                Tips.show(TicketPaymentOrderActivity.this,
                                        TextUtils.isEmpty(res.getMsg())
                                                ? getString(R.string.clcs_network_error) : res.getMsg());
                            }
                        } else if (carNumbers.size() > 1) {
                            Tips.show(TicketPaymentOrderActivity.this,
                                    getString(R.string.clcs_network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<InspectionOrderInfo>> call, Throwable t) {
                        if (isActivityFinishing()) return;
                        if (carNumbers.size() > 1) {
                            tipView.dismiss();
                            Tips.show(TicketPaymentOrderActivity.this,
                                    getString(R.string.clcs_network_error));
                        }
                    }
                });
    }

    private void applyInspectionInfo(String carNumber) {
        // There are three outcomes. A null prompt shows the generic row. is_show 1 selects the car
        // and shows its price. Anything else hides the row for a single car, or shows the error
        // reason and clears the selection when there are several cars.
        if (inspectionPrompt != null) {

            if (inspectionPrompt.getIs_show() == 1) {
                if (inspectionLayout.getVisibility() == View.GONE) {
                    inspectionLayout.setVisibility(View.VISIBLE);
                    morePreferentialText.setVisibility(View.VISIBLE);
                    Analytics.logEvent(this, "708_nianjian3.0", "罚单支付页_年检列表项曝光");
                }

                inspectionCheckImage.setSelected(true);

                // A null argument keeps the previously chosen car, so the title still names it.
                if (carNumber != null) {
                    inspectionCarNumber = carNumber;
                }

                if (!TextUtils.isEmpty(inspectionCarNumber)) {
                    inspectionTitleText.setText("为" + inspectionCarNumber + "办年检");
                }

                if (!TextUtils.isEmpty(inspectionPrompt.getSubTitle())) {
                    inspectionDescText.setText(HtmlCompat.fromHtml(inspectionPrompt.getSubTitle(), 0));
                } else {
                    inspectionDescText.setText("一键办理，省事不逾期");
                }

                // The coupon line is shown only when the price parses to more than 0. For example,
                // "10" shows "已使用¥10优惠券", while "0" or unparsable text hides it.
                if (!TextUtils.isEmpty(inspectionPrompt.getCoupon_price())) {
                    try {
                        double price = Double.parseDouble(inspectionPrompt.getCoupon_price());
                        if (price > 0) {
                            inspectionCouponText.setText(HtmlCompat.fromHtml(
                                            "已使用<font color = '#333333'>¥" + inspectionPrompt
                                                    .getCoupon_price() + "</font>优惠券", 0));
                            inspectionCouponText.setVisibility(View.VISIBLE);
                        } else {
                            inspectionCouponText.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        inspectionCouponText.setVisibility(View.GONE);
                    }
                } else {
                    inspectionCouponText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(inspectionPrompt.getNeed_pay_price())) {
                    try {
                        // If parsing fails, the previous inspectionPayMoney is kept and the price
                        // text is not changed.
                        inspectionPayMoney = Double.parseDouble(inspectionPrompt.getNeed_pay_price());
                        inspectionPriceText.setText(getString(R.string.clcs_money_unit, String.format(Locale.CHINA, "%.2f", inspectionPayMoney)));
                    } catch (NumberFormatException e) {
                        // ignored
                    }
                }

                refreshPreferentialView();
            } else {
                if (carNumbers.size() == 1) {
                    inspectionLayout.setVisibility(View.GONE);
                    morePreferentialText.setVisibility(View.GONE);
                } else {
                    if (inspectionLayout.getVisibility() == View.GONE) {
                        inspectionLayout.setVisibility(View.VISIBLE);
                        morePreferentialText.setVisibility(View.VISIBLE);
                        Analytics.logEvent(this, "708_nianjian3.0", "罚单支付页_年检列表项曝光");
                    }

                    Tips.show(this, TextUtils.isEmpty(inspectionPrompt.getErrorReason())
                            ? "暂时无法办理" : inspectionPrompt.getErrorReason());
                    inspectionCarNumber = null;
                    inspectionPayMoney = 0d;

                    inspectionCheckImage.setSelected(false);
                    refreshPreferentialView();
                }
            }
        } else {
            if (inspectionLayout.getVisibility() == View.GONE) {
                inspectionLayout.setVisibility(View.VISIBLE);
                morePreferentialText.setVisibility(View.VISIBLE);
                Analytics.logEvent(this, "708_nianjian3.0", "罚单支付页_年检列表项曝光");
            }

            inspectionTitleText.setText("同时办理年检");
            inspectionDescText.setText("一键办理，省事不逾期");

            inspectionCouponText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定加急服务
     *
     * @param urgentInfo 加急服务信息
     */
    private void bindUrgentInfo(final UrgentInfo urgentInfo) {
        // Only an info object with open equal to "1" changes anything; otherwise the urgent row
        // keeps its current state. The listener is replaced on each refresh, so it captures the
        // newest urgent fee.
        if (urgentInfo != null && TextUtils.equals(urgentInfo.getOpen(), "1")) {
            try {
                urgentLabelNameText.setText(urgentInfo.getTitle());
                urgentDescText.setText(Html.fromHtml(urgentInfo.getMessage()));
                urgentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        showUrgentDesc();
                        urgentMoney = Float.parseFloat(urgentInfo.getUrgentServiceMoney());
                    } else {
                        hideUrgentDesc();
                        urgentMoney = 0;
                    }
                    updateTotalPrice();
                });
                urgentLabelLayout.setVisibility(View.VISIBLE);
                // The server default is applied only the first time. setChecked(true) from an
                // unchecked switch fires the listener, which sets urgentMoney and starts the show
                // animation.
                if (urgentDefaultState == -1) {
                    urgentDefaultState = urgentInfo.getDefaultOpenState();
                    urgentSwitch.setChecked(urgentDefaultState == 1);
                }
            } catch (Exception e) {
                // Any exception in this block zeroes the urgent fee and hides the row, so it
                // cannot add to the total.
                urgentMoney = 0;
                urgentLabelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示加急功能描述
     */
    private void showUrgentDesc() {
        // Cancelling an unfinished hide lets a quick toggle reverse at once. The animation is
        // created once and reused. fillAfter keeps the full-height end state, and the time-limit
        // text fades out as the description grows, so only one of them is shown.
        if (hideAnimation != null && !hideAnimation.hasEnded()) {
            hideAnimation.cancel();
        }
        if (showAnimation == null) {
            showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    urgentDescText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showAnimation.setDuration(300);
            showAnimation.setFillAfter(true);
            showAnimation.setInterpolator(new LinearInterpolator());
        }
        AnimationHelper.fadeOut(timeLimitText, 300, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                timeLimitText.setVisibility(View.GONE);
            }
        });
        urgentDescText.startAnimation(showAnimation);
    }

    /**
     * 隐藏加急功能描述
     */
    private void hideUrgentDesc() {
        // Mirrors showUrgentDesc. The description is set to GONE only when the shrink ends, and
        // the time-limit text becomes visible as its fade-in starts.
        if (showAnimation != null && !showAnimation.hasEnded()) {
            showAnimation.cancel();
        }
        if (hideAnimation == null) {
            hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    urgentDescText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hideAnimation.setDuration(300);
            hideAnimation.setFillAfter(true);
            hideAnimation.setInterpolator(new LinearInterpolator());
        }
        AnimationHelper.fadeIn(timeLimitText, 300, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                timeLimitText.setVisibility(View.VISIBLE);
            }
        });
        urgentDescText.startAnimation(hideAnimation);
    }

    /**
     * 更新滞纳金、服务费及总计
     */
    private void updateTotalPrice() {
        SpannableString overdueMoneyStr;
        // A zero overdue fee is shown as the literal "¥0". Any other amount is formatted to two
        // decimals and passed through TextFormatUtils.trimTrailingZeros.
        if (overdueMoney != 0) {
            String desOverdueMoneyStr =
                    TextFormatUtils.trimTrailingZeros(getString(R.string.clcs_money_unit,
                            String.format(Locale.CHINA, "%.2f", overdueMoney)));
            overdueMoneyStr = new SpannableString(desOverdueMoneyStr);
        } else {
            overdueMoneyStr = new SpannableString("¥0");
        }
        overdueMoneyText.setText(overdueMoneyStr);

        String serviceMoneyStr;
        String originalServiceMoneyStr = "";
        // With urgent on, the shown service fee includes the urgent fee: 30 + 10 is formatted as
        // "40.00" before trimming. The original price gets the same urgent fee added. With urgent
        // off, the raw server string is shown.
        if (urgentSwitch.isChecked()) {
            String desServiceMoneyStr =
                    TextFormatUtils.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", serviceMoney + urgentMoney));
            serviceMoneyStr = getString(R.string.clcs_money_unit, desServiceMoneyStr);
            serviceChargeTitleText.setText("服务费(含加急费)");

            if (!TextUtils.isEmpty(originalServiceMoney)) {
                String desOriginalServiceMoneyStr = TextFormatUtils.trimTrailingZeros(String.format(Locale.CHINA, "%.2f", Float.parseFloat(originalServiceMoney) + urgentMoney));
                originalServiceMoneyStr = getString(R.string.clcs_money_unit, desOriginalServiceMoneyStr);
            }
        } else {
            serviceChargeTitleText.setText("服务费");
            serviceMoneyStr =
                    TextFormatUtils.trimTrailingZeros(getString(R.string.clcs_money_unit,
                            String.format(Locale.CHINA, "%.2f", serviceMoney)));
            if (!TextUtils.isEmpty(originalServiceMoney)) {
                originalServiceMoneyStr = getString(R.string.clcs_money_unit, originalServiceMoney);
            }
        }
        serviceChargeText.setText(serviceMoneyStr);
        // When there is no original price, the earlier text and visibility set in loadOrderInfo
        // are left alone.
        if (!TextUtils.isEmpty(originalServiceMoneyStr)) {
            originalPriceText.setText(originalServiceMoneyStr);
        }

        ticketInfoLayout.invalidate();
        // Ends by refreshing the preferential view, so discounts track every fee change.
        refreshPreferentialView();
    }

    /**
     * 格式化罚单编号，每4位插入一个空格
     */
    private String formatTicketNumber(String ticketNumber) {
        // Spaces are removed, then a space goes after every fourth character except the last. For
        // example, "123456789" becomes "1234 5678 9" and "12345678" becomes "1234 5678". Four
        // characters or fewer come back without spaces.
        ticketNumber = ticketNumber.replaceAll(" ", "");
        StringBuilder formatTicketNumberSb = new StringBuilder();
        if (ticketNumber.length() > 4) {
            int length = ticketNumber.length();
            formatTicketNumberSb.setLength(0);
            for (int i = 0; i < length; i++) {
                String ch = String.valueOf(ticketNumber.charAt(i));
                formatTicketNumberSb.append(ch);
                if (i % 4 == 3) {
                    if (i != length - 1) {
                        formatTicketNumberSb.append(" ");
                    }
                }
            }
            ticketNumber = formatTicketNumberSb.toString();
        }
        return ticketNumber;
    }


    /**
     * 提交预扣单
     *
     * @param state 当前所处步骤，2为进入支付页，3为点击支付
     */
    private void submitWithheldOrder(int state) {
        // Fire-and-forget: the generic ApiCallback ignores the outcome, so a failed report never
        // blocks the page. The amount is sent as a float string and the time in seconds.
        PayTicketApi payTicketApi = ApiClient.createService(PayTicketApi.class);
        payTicketApi.submitIntentWithheldOrder(state, String.valueOf(ticketAmount), String.valueOf(violationTime / 1000), ticketNumber, carNumber, ownerName).enqueue(new ApiCallback<>());
    }

    /**
     * 提交支付
     */
    private void submitPayment() {
        Map<String, String> paramList = new HashMap<>();
        // The map is rebuilt on each call, so a retry after binding picks up the current coupon,
        // urgent and inspection choices. couponId is added only when the coupon has an id. A null
        // cityId, welfare uid or image is still put into the map.
        paramList.put("cityId", cityId);
        paramList.put("ticketNumber", ticketNumber);
        paramList.put("violationMoney", String.valueOf(ticketAmount));
        paramList.put("violationTime", String.valueOf(violationTime / 1000));
        if (paymentSummary.getCoupon() != null && paymentSummary.getCoupon().getWelfareId() != null) {
            paramList.put("couponId", paymentSummary.getCoupon().getWelfareId());
        }
        paramList.put("welfare_uid", welfareUid);
        paramList.put("urgent_service_open", urgentSwitch.isChecked() ? "1" : "0");
        paramList.put("ticket_image", uploadedImageTemp);

        if (inspectionCheckImage.isSelected()) {
            paramList.put("carno", inspectionCarNumber);
        }

        // 51 is the same value used for the cached order and the inspection query. The callback
        // below handles the pay-type choice, success, failure, cancel and binding.
        subtotalView.pay(51, paramList, getSupportFragmentManager(), new ShareCallbackBase() {
            // Remembered from onPayTypeSelected so the success event can be logged per payment
            // channel.
            private PayType selectedPayType;

            @Override
            public void onPayTypeSelected(PayType payType) {
                selectedPayType = payType;
                switch (payType) {
                    case ALIPAY:
                        Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "支付宝");
                        break;
                    case WECHAT:
                        Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "微信");
                        break;
                    case YWT:
                        Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "一网通");
                        break;
                    case WALLET:
                        Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "钱包");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPaySuccess() {
                Toast.makeText(TicketPaymentOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                // paySuccess must be set before finish, so that onDestroy does not cache the order
                // again. The cached order and the stored last ticket number are cleared, and
                // bubble type 10 is filtered out.
                paySuccess = true;
                UnpayedOrderPrefs.removeOrder(TicketPaymentOrderActivity.this, 51);

                List<Integer> bubbleMessageTypes = new ArrayList<>();
                bubbleMessageTypes.add(10);
                CourierManager.getInstance().getModule(AppCourierClient.class).filterBubbleMessage(bubbleMessageTypes);

                PaymentPrefs.putString(TicketPaymentOrderActivity.this, "lastNonPaymentTicketNumber", "");

                Analytics.logEvent(getBaseContext(), "592_daijiaorukou", "罚单代缴支付成功");

                if (TextUtils.isEmpty(orderNumber)) {
                    Toast.makeText(TicketPaymentOrderActivity.this, "罚单代缴支付成功，请到订单中查看详情", Toast.LENGTH_SHORT).show();
                } else {
                    TicketPaymentDetailActivity.start(TicketPaymentOrderActivity.this, orderNumber, carNumber, "fromPaymentOrder");
                }
                if (selectedPayType != null) {
                    switch (selectedPayType) {
                        case ALIPAY:
                            Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "支付宝成功");
                            break;
                        case WECHAT:
                            Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "微信成功");
                            break;
                        case YWT:
                            Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "一网通成功");
                            break;
                        case WALLET:
                            Analytics.logEvent(TicketPaymentOrderActivity.this, "582_fadanma", "钱包成功");
                            break;
                        default:
                            break;
                    }
                }
                // 记录订单来源
                if (SourceTracker.getInstance().contains("order_type_pay_ticket")) {
                    // remove both reads and consumes the tracked source, so it is counted once.
                    // Without a source the event is logged with "unknown".
                    Analytics.logEvent(TicketPaymentOrderActivity.this, "612_dingdanlaiyuan", "罚单代缴_" + SourceTracker.getInstance().remove("order_type_pay_ticket").getValue());
                } else {
                    Analytics.logEvent(TicketPaymentOrderActivity.this, "612_dingdanlaiyuan", "罚单代缴_unknown");
                }
                // A coupon flagged as VIP also posts a membership success event on the default
                // EventBus.
                if (paymentSummary.getCoupon() != null && paymentSummary.getCoupon().getIsVip() == 1) {
                    MembershipEvent event = new MembershipEvent();
                    event.action = "action_pay_membership_success";
                    EventBus.getDefault().post(event);
                }
                paymentChannelsView.openChannelDetail();
                // The broadcast goes out before finish, so other pay activities listening for it
                // can close as well.
                LocalBroadcastManager.getInstance(TicketPaymentOrderActivity.this).sendBroadcast(new Intent("com.android.action.FINISH_PAY_ACTIVITY"));
                finish();
            }

            @Override
            public void onPayFailed(int errorCode, String errorMessage) {
                if (isActivityFinishing()) {
                    return;
                }
                // Codes 2001 to 2013 have their own text. Any other code, or an empty entry, falls
                // back to the generic failure toast.
                String message = errorMessages.get(errorCode);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(TicketPaymentOrderActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(TicketPaymentOrderActivity.this, "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onNeedBind() {
                AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (client != null) {
                    // After a successful bind, submitPayment runs again with freshly built
                    // parameters. Any other state ends the flow quietly.
                    client.doBind(TicketPaymentOrderActivity.this, true, new CourierRegistrar() {
                        @Override
                        public void register(CourierData courier) {
                            CharSequence status = (CharSequence) courier.get("state");
                            if (TextUtils.equals(status, "success")) {
                                submitPayment();
                            }
                        }
                    });
                }
            }
        });
    }

    public void initErrorMessages() {
        // Calling this again only overwrites the same keys, so the repeat is harmless. Codes 2004,
        // 2005 and 2009 share one message.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order is cached only when the page was opened with a ticket number and not paid.
        // Pages opened from the cache skip it, so they do not write the entry again. The wait-pay
        // report and the bubble refresh follow the caching.
        if (!paySuccess && !TextUtils.isEmpty(getIntent().getStringExtra("ticketNumber"))) {
            TicketReference ticket = new TicketReference();
            ticket.ticketNumber = ticketNumber;
            UnpayedOrderPrefs.putOrder(this, 51, new Gson().toJson(ticket));

            ApiClient.createService(CarServiceApi.class)
                    .reportWaitPayOrder(51).enqueue(new ApiCallback<>());
            CourierManager.getInstance().getModule(AppCourierClient.class).refreshBubbleMessage();
        }
    }

    private void handleBackAction() {
        // Back never finishes the page from here. The warning shown depends on the overdue fee:
        // above 0 gives the deposit warning, otherwise the violation warning.
        if (ticketDialog != null) {
            if (overdueMoney > 0) {
                ticketDialog.showDepositWarning();
            } else {
                ticketDialog.showViolationWarning();
            }
        }
    }
}
