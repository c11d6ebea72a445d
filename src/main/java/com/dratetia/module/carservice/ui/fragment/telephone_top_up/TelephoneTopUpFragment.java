/*
 * Drives a phone-number top-up screen for either call credit or data, chosen by the "topUpType"
 * argument (0 or 1). The number comes from the logged-in profile, the SIM card or the contact
 * picker, and is shown either masked or grouped. A prefilled number, or a typed one that reaches
 * 11 digits, triggers a lookup that returns the area and carrier id; the carrier id selects which
 * price list payOptionView shows. Picking a price binds preferentialView with an order type and
 * amount, and the pay button in subtotalView calls submitTopUp after a login check. phoneNumber,
 * ispType, selectedPrice, priceIndex and paymentSummary are shared across these steps and all feed
 * the submitted order.
 */
package com.dratetia.module.carservice.ui.fragment.telephone_top_up;

import com.dratetia.module.carservice.share.ShareCallbackBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.clpay.sdk.PayType;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CarServiceTelephoneTopUpProviderModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.bean.OrderPayment;
import com.dratetia.module.carservice.bean.AreaIspInfo;
import com.dratetia.module.carservice.ui.activity.telephone_top_up.TelephoneTopUpDetailActivity;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import com.dratetia.module.carservice.ui.fragment.telephone_top_up.widget.TelephonePayOptionView;
import com.dratetia.module.carservice.util.ActivityRequest;
import com.dratetia.module.carservice.util.CheckDialog;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.ServiceIdConfig;
import com.dratetia.module.carservice.util.UrlSpanHelper;
import com.dratetia.module.carservice.widget.CLCSPreferentialView;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.ad.view.AdBannerView;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.sourcetracker.SourceRecord;
import com.dratetia.support.sourcetracker.SourceTracker;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns the input, price, coupon and payment views for one top-up type, and relies on BaseFragment
 * for the login broadcast registration and the isFinishingOrDestroyed check.
 */
public class TelephoneTopUpFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView contactButton;
    private ImageView clearButton;
    private TextView belongCityText;
    private TextView explainText1;
    private TextView explainText2;
    private EditText phoneEdit;
    private TelephonePayOptionView payOptionView;
    private CLCSPreferentialView preferentialView;
    private CLCSSubtotalView subtotalView;
    AdBannerView adBanner;
    boolean userVisible;
    /**
     * Holds the raw digits without spaces or asterisks, even while the edit box shows a masked or
     * grouped form; the lookup and the order use this value, not the box text.
     */
    private String phoneNumber;
    /**
     * Carrier id returned by the number lookup, or the first top-up info id by default; it selects
     * the price list and is sent as isp_type.
     */
    private String ispType;
    /**
     * Position of the chosen price within the list shown by payOptionView, sent to the server as
     * price_index.
     */
    private int priceIndex;
    // 支持的运营商类型
    private static final String[] ispTypes = new String[]{"1", "2", "3"};
    // 充值类型列表(话费，流量)
    private static final String[] chargeTypes = new String[]{"1", "2"};
    // 运营商的充值价格信息
    private List<CarServiceTelephoneTopUpProviderModel.Price> priceList;
    private TextView explainText3;
    // 充值信息列表（流量/话费）
    private List<CarServiceTelephoneTopUpProviderModel.TelephoneTopUpInfo> topUpInfoList;
    // 充值的类型 （0:话费，1:流量）
    private int topUpType = 0;
    /**
     * Plain explanation lines used only for data top-up (type 1) by showExplainTexts.
     */
    private List<String> explainTexts;
    /**
     * Explanation lines keyed by order type, read by showExplainByType for call credit top-up.
     */
    private HashMap<Integer, ArrayList<String>> explainTextMap;
    /**
     * Lines shown in a confirmation dialog before paying for an order type 56 price; when this is
     * null or empty, the dialog is skipped.
     */
    private ArrayList<String> backFishTexts;

    // 选择的优惠券信息
    private PaymentSummary paymentSummary = new PaymentSummary();
    // 选择的充值面值
    private CarServiceTelephoneTopUpProviderModel.Price selectedPrice;

    /**
     * Set by onOrderCreated and cleared at each pay click, so onOrderComplete only sees the number
     * of the order just placed.
     */
    private String orderNumber;

    /**
     * Binds the phone edit box under the key "phone" and runs with "sjcz"; it is kept in a field
     * only so that its reference stays alive.
     */
    private ActivityRequest.Builder inputHelper;

    /**
     * Adds the login success action to the fragment's receiver filter, and returns true so that
     * the receiver gets registered.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        filter.addAction("receiver_login_success");
        return true;
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // After login, the current price is rebound with the same order type rules as
        // onPriceSelected, so that the coupon view reflects the logged-in user; with no price
        // picked yet, nothing is rebound.
        if (TextUtils.equals(intent.getAction(), "receiver_login_success")) {
            if (selectedPrice != null) {
                if (topUpType == 0) {
                    if (selectedPrice.getOrder_type() == 41) {
                        preferentialView.bind(41,
                                11,
                                Double.parseDouble(selectedPrice.getPrice()),
                                null,
                                1);
                    } else if (selectedPrice.getOrder_type() == 56) {
                        preferentialView.bind(56,
                                11,
                                Double.parseDouble(selectedPrice.getPrice()),
                                null,
                                1);
                    }
                    showExplainByType(selectedPrice.getOrder_type());
                } else if (topUpType == 1) {
                    preferentialView.bind(42,
                            12,
                            Double.parseDouble(selectedPrice.getPrice()),
                            null,
                            1);
                }
            }
        }
    }

    /**
     * Inflates the layout and wires the views before any arguments are read here; initViews gets
     * topUpType through initAdBanner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.clcarservice_fragment_telephone_top_up, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read only at this point, so until now topUpInfoList, the explain texts
            // and backFishTexts are null.
            topUpInfoList = bundle.getParcelableArrayList("topUpInfo");
            explainTexts = bundle.getStringArrayList("explainText");
            explainTextMap = (HashMap<Integer, ArrayList<String>>) bundle.getSerializable("explainTextMap");
            topUpType = bundle.getInt("topUpType");
            backFishTexts = bundle.getStringArrayList("backFishText");
        }

        // Type 0 starts with the explanation for order type 41, and type 1 uses the plain list;
        // any other value shows neither.
        if (topUpType == 0) {
            // 话费充值
            Analytics.logEvent(getActivity(), "592_phone", "话费曝光");
            showExplainByType(41);
        } else if (topUpType == 1) {
            // 流量充值
            Analytics.logEvent(getActivity(), "592_phone", "流量曝光");
            showExplainTexts();
        }
        // A logged-in user's stored phone takes priority, with the SIM number as the fallback; a
        // guest only gets the SIM number.
        if (UserInfoPrefs.isLogin(getActivity())) {
            phoneNumber = UserInfoPrefs.getUserPhone(getActivity());

            // 获取手机卡上的号码
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = getSimCardPhoneNumber();
            }
            // 如果有手机号码，要显示并应用
            if (!TextUtils.isEmpty(phoneNumber)) {
                // The masked text contains asterisks, so the text watcher returns early and
                // phoneNumber keeps the unmasked digits.
                String maskingPhoneNumber = maskPhoneNumber(phoneNumber);
                phoneEdit.setText(maskingPhoneNumber);
                phoneEdit.setSelection(maskingPhoneNumber.length());
            }
        } else {
            // 获取手机卡上的号码
            phoneNumber = getSimCardPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {
                String maskingPhoneNumber = maskPhoneNumber(phoneNumber);
                phoneEdit.setText(maskingPhoneNumber);
                phoneEdit.setSelection(maskingPhoneNumber.length());
            }
        }
        // 获取手机号码所属的城市
        getTelephoneBelongCity();

        // 默认使用第一个运营商的价格列表
        if (topUpInfoList != null && topUpInfoList.get(0) != null) {
            // The first carrier's list is shown until the number lookup replaces ispType with the
            // real carrier.
            ispType = topUpInfoList.get(0).getId();
        }
        // This shows the default carrier's prices right away; the lookup started above finishes
        // later and may refresh them with another carrier's prices.
        refreshPriceList();
    }

    /**
     * The calls here happen in a set order: initAdBanner must run before the preferentialView
     * binding at the end, because it is the first place that loads topUpType from the arguments.
     */
    private void initViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.edittext_telephone_number);


        // 绑定手机号码输入框
        inputHelper = ActivityRequest.create(getActivity());
        // Binds the phone box under the key "phone" before the text watcher is attached below.
        inputHelper.bindView(phoneEdit, "phone");
        inputHelper.execute("sjcz");

        // 监听手机号编辑框的变化，去掉空格后进行格式化填充
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including the setText calls made inside it, so its early
            // returns are what stop endless re-formatting.
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // 防止光标未移动到最后
                phoneEdit.setSelection(phone.length());
                if (!TextUtils.isEmpty(phone)) {
                    clearButton.setVisibility(View.VISIBLE);

                    // Strips the grouping spaces so the digits can be compared and stored; other
                    // characters such as dashes from a contact are kept.
                    phone = phone.replace(" ", "");
                    // After setText(displayNumber) the watcher fires again with the same digits;
                    // this equality check ends that second pass. It also skips a repeat lookup
                    // when the text is unchanged.
                    if (phone.equals(phoneNumber)) {
                        return;
                    }
                    // 如果里面包含*，直接返回
                    if (phone.contains("*")) {
                        // Masked text is never treated as a new number; the key listener clears it
                        // entirely when delete is pressed.
                        return;
                    }

                    // Example: typing "12345678901" stores those digits, shows "123 4567 8901",
                    // and at 11 digits starts the lookup; at 10 digits the city is cleared and
                    // paying is disabled.
                    phoneNumber = phone;
                    // 格式化手机号码
                    String displayNumber = formatPhoneNumber(phone);
                    phoneEdit.setText(displayNumber);
                    if (phoneNumber.length() == 11) {
                        getTelephoneBelongCity();
                    } else {
                        belongCityText.setText("");
                        updatePayState(false);
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    belongCityText.setText("");
                    updatePayState(false);
                }
            }
        });

        // 监听用户输入手机号码的按键，使得在按删除键时删除掉多个手机号码
        phoneEdit.setOnKeyListener((view, i, keyEvent) -> {
            // With asterisks present, the masked digits can't be edited one by one, so delete
            // empties the box; the watcher then hides the clear button and resets the pay state.
            if (i == KeyEvent.KEYCODE_DEL) {
                // 在删除星号的时候，应该删除掉所有的
                String phone = phoneEdit.getText().toString();
                if (phone.contains("*")) {
                    phoneEdit.setText("");
                }
            }

            // Returning false lets the edit box still handle the key itself.
            return false;
        });

        belongCityText = (TextView) rootView.findViewById(R.id.textview_belong_city);
        contactButton = (ImageView) rootView.findViewById(R.id.imageview_contact);
        contactButton.setOnClickListener(this);
        clearButton = (ImageView) rootView.findViewById(R.id.imageview_clear_input);
        clearButton.setOnClickListener(this);

        explainText1 = (TextView) rootView.findViewById(R.id.textview_explain_1);
        explainText2 = (TextView) rootView.findViewById(R.id.textview_explain_2);
        explainText3 = (TextView) rootView.findViewById(R.id.textview_explain_3);
        // 广告位
        adBanner = rootView.findViewById(R.id.ad_single_view);
        preferentialView = (CLCSPreferentialView) rootView.findViewById(R.id.pre_view);
        subtotalView = (CLCSSubtotalView) rootView.findViewById(R.id.total_view);
        payOptionView = (TelephonePayOptionView) rootView.findViewById(R.id.rec_pay_option);

        // Must run before the binding at the end of this method, because it sets topUpType from
        // the arguments.
        initAdBanner();
        // 使用优惠券
        preferentialView.setOnPreferentialSelectedListener(this::onCouponSelected);
        // The subtotal view calls back here for pay clicks, created orders and amount changes.
        subtotalView.setListener(new CLCSSubtotalView.SubtotalListener() {
            @Override
            public void onPayClick() {
                // Clears any number left from an earlier attempt, so that a completed order never
                // opens the wrong detail page.
                orderNumber = null;
                // A guest is sent to login and nothing is submitted; the login broadcast later
                // rebinds the selected price, and the user must tap pay again.
                if (!UserInfoPrefs.isLogin(getActivity())) {
                    // 如果没有登录，就需要跳转到登录页面
                    if (topUpType == 0) {
                        Analytics.logEvent(getActivity(), "592_phone", "话费点支付需登录");
                    } else if (topUpType == 1) {
                        Analytics.logEvent(getActivity(), "592_phone", "流量点支付需登录");
                    }
                    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (courierClient != null) {
                        courierClient.doLogin(getActivity(), "话费流量充值", true);
                    }
                    return;
                } else {
                    if (topUpType == 0) {
                        Analytics.logEvent(getActivity(), "592_phone", "话费支付按钮");
                    } else if (topUpType == 1) {
                        Analytics.logEvent(getActivity(), "592_phone", "流量支付按钮");
                    }
                }

                // 订单类型为56时，有说明文字则先弹窗确认
                if (selectedPrice.getOrder_type() == 56) {
                    // This path and the plain path below both dereference selectedPrice, so paying
                    // assumes a price has already been picked in payOptionView.
                    Analytics.logEvent(getActivity(), "592_phone", "立即支付99元被点击");
                    if (backFishTexts != null && backFishTexts.size() > 0) {
                        // The dialog calls submitTopUp only from its confirm callback; with no
                        // texts, the order is submitted at once.
                        CheckDialog checkDialog = new CheckDialog(Objects.requireNonNull(getActivity()));
                        checkDialog.showList(backFishTexts, () -> submitTopUp());
                    } else {
                        submitTopUp();
                    }
                } else {
                    submitTopUp();
                }
            }

            // Saves the server order number for onOrderComplete; when the payment has no order
            // info, it stays null, and completion then only shows a toast.
            @Override
            public void onOrderCreated(OrderPayment orderPayment) {
                if (orderPayment.getOrderInfo() != null) {
                    orderNumber = orderPayment.getOrderInfo().getOrderNumber();
                }
            }

            // Paying stays disabled while the current carrier has no prices; priceList is filled
            // by getProviderPriceList after the number lookup.
            @Override
            public void onAmountChanged() {
                if (priceList != null && !priceList.isEmpty()) {
                    subtotalView.setPayEnabled(true);
                } else {
                    subtotalView.setPayEnabled(false);
                }
            }
        });

        // Price taps go to onPriceSelected, which passes the view, the list position and the price
        // model.
        payOptionView.setSelectedListener(this::onPriceSelected);

        // Binds with amount 0 until a price is chosen; type 0 uses order type 41 and scene 11, and
        // type 1 uses 42 and 12.
        if (topUpType == 0) {
            preferentialView.bind(41,
                    11,
                    0,
                    null,
                    1);
        } else if (topUpType == 1) {
            preferentialView.bind(42,
                    12,
                    0,
                    null,
                    1);
        }
    }

    /**
     * Keeps the latest coupon choice for submitTopUp, and only refreshes the subtotal once a price
     * exists.
     */
    private void onCouponSelected(PaymentSummary paymentSummary) {
        this.paymentSummary = paymentSummary;
        if (selectedPrice != null) {
            subtotalView.bindOrder(
                    this.paymentSummary,
                    null
            );
        }
    }

    /**
     * Price strings go through Double.parseDouble, so a value such as "30.00" binds as 30.0; for
     * call credit the order type of the price (41 or 56) also picks the explanation texts.
     */
    private void onPriceSelected(View view, int index, CarServiceTelephoneTopUpProviderModel.Price price) {
        selectedPrice = price;

        if (topUpType == 0) {
            if (selectedPrice.getOrder_type() == 41) {
                preferentialView.bind(41,
                        11,
                        Double.parseDouble(selectedPrice.getPrice()),
                        null,
                        1);
            } else if (selectedPrice.getOrder_type() == 56) {
                preferentialView.bind(56,
                        11,
                        Double.parseDouble(selectedPrice.getPrice()),
                        null,
                        1);
            }
            showExplainByType(selectedPrice.getOrder_type());
        } else if (topUpType == 1) {
            preferentialView.bind(42,
                    12,
                    Double.parseDouble(selectedPrice.getPrice()),
                    null,
                    1);
        }

        // Stored last and sent as price_index; the broadcast rebinding never changes it.
        priceIndex = index;
    }

    /**
     * Logs page events when the fragment becomes visible; "data_meet" is logged only if a phone
     * number is already known.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        if (isVisibleToUser) {
            Analytics.logEvent(getContext(), "data_page", "sjcz");
            Analytics.logEvent(getContext(), "data_need", "phone_sjcz");
            if (!TextUtils.isEmpty(phoneNumber)) {
                Analytics.logEvent(getContext(), "data_meet", "phone_sjcz");
            }
        }
    }

    /**
     * 初始化广告条
     */
    private void initAdBanner() {
        // Loads topUpType here because this runs from onCreateView, before onActivityCreated reads
        // the arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topUpType = bundle.getInt("topUpType");
        }
        // topUpType is used as an index, so it must be a valid position in
        // ServiceIdConfig.supportedIds.
        adBanner.setIds(new String[]{ServiceIdConfig.supportedIds[topUpType]});
        adBanner.setScale(0.15625f);
        adBanner.bindLifecycle(this);
    }

    /**
     * Handles the contact and clear buttons, the only two views registered with this listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageview_contact) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The request code 254 is the one that onActivityResult checks for.
            startActivityForResult(intent, 254);
        } else if (id == R.id.imageview_clear_input) {
            // Emptying the box makes the text watcher hide the clear button, clear the city and
            // disable paying.
            phoneEdit.setText("");
        }
    }

    /**
     * Only delegates to the superclass; the ad banner is released in onDestroy instead.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取SIM卡中以+86开头的手机号，去掉+86后返回
     */
    private String getSimCardPhoneNumber() {
        // Returns digits only for numbers in the form "+86…", minus the prefix, so
        // "+8612345678901" gives "12345678901"; any other format or an empty line gives null.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // 没有权限时忽略异常
        try {
            // A missing phone permission surfaces as a SecurityException, which is swallowed so
            // the method falls through to null.
            String phone = tm.getLine1Number();
            if (!TextUtils.isEmpty(phone) && phone.startsWith("+86")) {
                return phone.substring(3);
            }
        } catch (SecurityException e) {
        }

        return null;
    }

    /**
     * 刷新价格面板
     */
    private void refreshPriceList() {
        // Replaces the shown prices only when a matching carrier has a non-empty list; otherwise
        // the previous list stays on screen.
        if (topUpInfoList != null && !topUpInfoList.isEmpty()) {
            for (CarServiceTelephoneTopUpProviderModel.TelephoneTopUpInfo topUpInfo : topUpInfoList) {
                // Uses equals on the entry id, so each topUpInfo must have a non-null id; ispType
                // itself may be null.
                if (topUpInfo.getId().equals(ispType)) {
                    List<CarServiceTelephoneTopUpProviderModel.Price> priceList = topUpInfo.getList();
                    if (priceList != null && !priceList.isEmpty()) {
                        payOptionView.setDataRefresh(priceList);
                    }
                }
            }
        }
    }

    /**
     * Fills one to three views in order; views beyond the list size are left unchanged, and lists
     * longer than three show nothing new.
     */
    private void showExplainTexts() {
        if (explainTexts != null && !explainTexts.isEmpty()) {
            int size = explainTexts.size();
            if (size == 1) {
                explainText1.setText(explainTexts.get(0));
            }
            if (size == 2) {
                explainText1.setText(explainTexts.get(0));
                explainText2.setText(explainTexts.get(1));
            }
            if (size == 3) {
                explainText1.setText(explainTexts.get(0));
                explainText2.setText(explainTexts.get(1));
                explainText3.setText(explainTexts.get(2));
            }
        }
    }

    /**
     * 按订单类型显示说明文字
     */
    private void showExplainByType(int orderType) {
        // The map is keyed by the order type passed in, so a type with no entry leaves all three
        // views untouched.
        ArrayList<String> explainTexts = explainTextMap.get(orderType);
        if (explainTexts != null && !explainTexts.isEmpty()) {
            int size = explainTexts.size();
            // 文字1
            if (size == 1) {
                // Every line is parsed as HTML, so entries may carry markup such as links or line
                // breaks.
                explainText1.setText(Html.fromHtml(explainTexts.get(0)));
                explainText2.setText("");
                explainText3.setText("");
            }
            // 文字2
            if (size == 2) {
                explainText1.setText(Html.fromHtml(explainTexts.get(0)));
                explainText2.setText(Html.fromHtml(explainTexts.get(1)));
                explainText3.setText("");
            }
            // 文字3
            if (size == 3) {
                explainText1.setText(Html.fromHtml(explainTexts.get(0)));
                explainText2.setText(Html.fromHtml(explainTexts.get(1)));
                // For order type 56 only, the links in the third line are rewritten by
                // UrlSpanHelper after the HTML is set.
                if (orderType == 56) {
                    explainText3.setText(Html.fromHtml(explainTexts.get(2)));
                    UrlSpanHelper.INSTANCE.replaceUrlSpans(explainText3);
                } else {
                    explainText3.setText(Html.fromHtml(explainTexts.get(2)));
                }
            }
            // 如果文字超过3，那么超过部分就用换行连接起来
            if (size > 3) {
                StringBuilder stringBuilder = new StringBuilder();
                // The loop stops before the last two lines, and the one at size - 3 is appended
                // without a trailing break.
                for (int i = 0; i < size - 2; i++) {
                    if (i == size - 3) {
                        stringBuilder.append(explainTexts.get(i));
                    } else {
                        stringBuilder.append(explainTexts.get(i));
                        stringBuilder.append("<br>");
                    }
                }
                explainText1.setText(Html.fromHtml(stringBuilder.toString()));
                explainText2.setText(Html.fromHtml(explainTexts.get(explainTexts.size() - 2)));
                explainText3.setText(Html.fromHtml(explainTexts.get(explainTexts.size() - 1)));
                if (orderType == 56) {
                    UrlSpanHelper.INSTANCE.replaceUrlSpans(explainText3);
                }
            }
        }
    }

    /**
     * 设置按钮的状态
     */
    private void updatePayState(boolean enable) {
        // Turns the price options on or off, and on disable also resets the subtotal, so no stale
        // amount stays payable.
        payOptionView.setOptionEnable(enable);
        if (!enable) {
            subtotalView.reset();
        }
    }

    /**
     * 如果用户输入了电话，就去检查下当前用户是在哪个城市，顺便获取运营商信息
     */
    private void getTelephoneBelongCity() {
        // Does nothing without a number; the reply arrives asynchronously and updates the city,
        // carrier and prices.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        // This runs both at start-up and for each 11-digit number typed, so several replies may be
        // pending and each one applies as it arrives.
        ApiClient.createService(CarServiceApi.class).getPhoneNumberInfo(phoneNumber).enqueue(new Callback<ApiResponse<AreaIspInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<AreaIspInfo>> call, Response<ApiResponse<AreaIspInfo>> response) {
                // Drops the reply once the fragment is finishing or destroyed, so no views are
                // touched after teardown.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ApiResponse<AreaIspInfo> apiResponse = response.body();
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 0) {
                        AreaIspInfo areaIspInfo = apiResponse.getData();
                        if (areaIspInfo != null) {
                            String area = areaIspInfo.getArea();
                            // ispType is overwritten before the checks below, so even a carrier
                            // outside the supported set replaces the default id.
                            ispType = areaIspInfo.getIspType();
                            // 获取该运营商的价格列表
                            getProviderPriceList();
                            // The area label is cleared when the reply has no area, so a previous
                            // number's city is never shown.
                            if (!TextUtils.isEmpty(area)) {
                                belongCityText.setText(area);
                            } else {
                                belongCityText.setText("");
                            }
                            // Only carrier ids "1", "2" and "3" show prices and enable paying; a
                            // missing or other id disables the options and resets the subtotal.
                            if (!TextUtils.isEmpty(ispType) && Arrays.asList(ispTypes).contains(ispType)) {
                                // 刷新价格面板
                                refreshPriceList();
                                updatePayState(true);
                            } else {
                                updatePayState(false);
                            }
                        }
                    } else {
                        // A non-zero code shows the server message, if any, and leaves the city,
                        // prices and pay state as they were.
                        if (!TextUtils.isEmpty(apiResponse.getMsg())) {
                            Toast.makeText(getContext(), apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // Network failures are ignored, so the screen keeps its previous city and pay state.
            @Override
            public void onFailure(Call<ApiResponse<AreaIspInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * 格式化手机号码，在手机号码的第三位和第七位之后增加空格
     */
    private String formatPhoneNumber(String rawPhoneNumber) {
        // Groups digits as 3-4-rest. Example: "1234567" becomes "123 4567", "12345678901" becomes
        // "123 4567 8901", and three digits or fewer are returned unchanged.
        if (TextUtils.isEmpty(rawPhoneNumber)) {
            return "";
        }
        // 如果字符串长度小于4，就不需要格式化了
        if (rawPhoneNumber.length() < 4) {
            return rawPhoneNumber;
        }
        // A fresh builder is used on each call, so setLength(0) has no effect here.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        // 如果字符串长度小于8，在第三位之后添加空格
        if (rawPhoneNumber.length() < 8) {
            // Lengths 4 to 7 get a single space after the third digit.
            stringBuilder.append(rawPhoneNumber.substring(0, 3));
            stringBuilder.append(" ");
            stringBuilder.append(rawPhoneNumber.substring(3));

            return stringBuilder.toString();
        }

        // 如果字符串长度不小于8，在第三位与第七位之后添加空格
        stringBuilder.append(rawPhoneNumber.substring(0, 3));
        // From eight digits on, the fourth to seventh digits form the middle group.
        stringBuilder.append(" ");
        stringBuilder.append(rawPhoneNumber.substring(3, 7));
        stringBuilder.append(" ");
        stringBuilder.append(rawPhoneNumber.substring(7));

        return stringBuilder.toString();
    }

    /**
     * 隐去手机号码，把第四到第七位使用星号替代
     */
    private String maskPhoneNumber(String phoneNumber) {
        // Uses the same grouping as formatPhoneNumber, but hides the middle group. Example:
        // "12345678901" becomes "123 **** 8901". Numbers shorter than eight digits are only
        // spaced, not masked.
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // 如果字符串长度小于4，就不需要格式化了
        if (phoneNumber.length() < 4) {
            return phoneNumber;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        // 如果字符串长度小于8，在第三位之后添加空格
        if (phoneNumber.length() < 8) {
            stringBuilder.append(phoneNumber.substring(0, 3));
            stringBuilder.append(" ");
            stringBuilder.append(phoneNumber.substring(3));

            return stringBuilder.toString();
        }

        // 如果字符串长度不小于8，把第四到第七位替换为星号，并在前后添加空格
        stringBuilder.append(phoneNumber.substring(0, 3));
        // The mask is always four asterisks, which replace characters 3 to 6; characters from
        // index 7 on are kept.
        stringBuilder.append(" ");
        stringBuilder.append("****");
        stringBuilder.append(" ");
        stringBuilder.append(phoneNumber.substring(7));

        return stringBuilder.toString();
    }

    /**
     * 获取当前运营商的价格信息
     */
    private void getProviderPriceList() {
        // Sets the priceList field that onAmountChanged checks; with no top-up info, the field
        // keeps its earlier value.
        if (topUpInfoList == null || topUpInfoList.isEmpty()) {
            return;
        }

        // Takes the first entry whose id matches ispType; if none matches, priceList is left
        // unchanged.
        for (CarServiceTelephoneTopUpProviderModel.TelephoneTopUpInfo topUpInfo : topUpInfoList) {
            if (TextUtils.equals(topUpInfo.getId(), ispType)) {
                priceList = topUpInfo.getList();
                break;
            }
        }
    }

    /**
     * 提交充值订单
     */
    private void submitTopUp() {
        // 添加参数，包括充值手机的号码，充值类型，充值的运营商，充值的价格索引，用户的福利uid，选择的优惠券id
        Map<String, String> params = new HashMap<>();
        // The unmasked digits are sent, never the text shown in the edit box.
        params.put("charge_mobile", phoneNumber);
        // Maps topUpType 0 to "1" and 1 to "2"; topUpType must therefore be 0 or 1 here.
        params.put("charge_type", chargeTypes[topUpType]);
        params.put("isp_type", ispType);
        params.put("price_index", String.valueOf(priceIndex));
        params.put("welfare_uid", UserInfoPrefs.getWelfareUid(getActivity()));
        // Without a coupon, coupon_id is put with a null value rather than left out.
        String couponId = paymentSummary.getCoupon() != null ?
                paymentSummary.getCoupon().getWelfareId() : null;
        params.put("coupon_id", couponId);
        // Call credit uses 56 only when the picked price has order type 56, and 41 otherwise; data
        // always uses 42, and any other type falls back to 41.
        int orderType;
        if (topUpType == 0) {
            if (selectedPrice.getOrder_type() == 56) {
                orderType = 56;
            } else {
                orderType = 41;
            }
        } else if (topUpType == 1) {
            orderType = 42;
        } else {
            orderType = 41;
        }
        // The subtotal view creates and pays the order; onOrderCreated fires before completion,
        // which gives onOrderComplete the order number.
        subtotalView.pay(orderType, params,
                getFragmentManager(), new ShareCallbackBase() {
                    @Override
                    public void onPaySuccess(PayType payType) {
                        // Both pay types fall through with no action; only the event logging below
                        // runs on success.
                        switch (payType) {
                            case ALIPAY:
                                break;
                            case WECHAT:
                                break;
                        }

                        // Success is logged per top-up type; fulfilment is handled in
                        // onOrderComplete.
                        if (topUpType == 0) {
                            Analytics.logEvent(getActivity(), "592_phone", "话费支付成功");
                        } else if (topUpType == 1) {
                            Analytics.logEvent(getActivity(), "592_phone", "流量支付成功");
                        }
                    }

                    @Override
                    public void onOrderComplete() {
                        // For call credit only, the order source is logged with the name recorded
                        // by SourceTracker, or with "unknown" when none was recorded.
                        if (topUpType == 0) {
                            if (SourceTracker.getInstance().contains("order_type_telephone_recharge")) {
                                SourceRecord source = SourceTracker.getInstance().get("order_type_telephone_recharge");
                                Analytics.logEvent(getContext(), "612_dingdanlaiyuan", "话费充值_" + source.getName());
                            } else {
                                Analytics.logEvent(getContext(), "612_dingdanlaiyuan", "话费充值_unknown");
                            }
                        }

                        // 订单号为空时只提示；订单类型为56时请求链接并打开，否则跳转到订单详情界面
                        if (TextUtils.isEmpty(orderNumber)) {
                            // Without an order number, the user only gets a toast pointing to the
                            // order list.
                            Toast.makeText(getActivity(), "充值成功，请到订单中查看详情", Toast.LENGTH_SHORT).show();
                        } else {
                            // A type 56 call credit order asks the server for a link for this
                            // order, then opens it through the courier client; every failed branch
                            // falls back to the same toast.
                            if (topUpType == 0 && selectedPrice != null && selectedPrice.getOrder_type() == 56) {
                                // The activity is finished right after this request is started.
                                // The callbacks use the activity captured here, since they may run
                                // after the fragment has detached.
                                final Activity activity = getActivity();
                                ApiClient.createService(CarServiceApi.class)
                                        .getXhyInfo(orderNumber)
                                        .enqueue(new Callback<ApiResponse<HashMap<String, String>>>() {
                                            @Override
                                            public void onResponse(Call<ApiResponse<HashMap<String, String>>> call,
                                                                   Response<ApiResponse<HashMap<String, String>>> response) {
                                                if (response.body() != null && response.body().getCode() == 0) {
                                                    // The data map is read without a null check, so a
                                                    // success reply is expected to always carry a map.
                                                    String url = response.body().getData().get("url");
                                                    if (!TextUtils.isEmpty(url)) {
                                                        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                                                        if (courierClient != null) {
                                                            courierClient.openUrl(activity, url, "");
                                                        } else {
                                                            Toast.makeText(activity, "充值成功，请到订单中查看详情", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(activity, "充值成功，请到订单中查看详情", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(activity, "充值成功，请到订单中查看详情", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ApiResponse<HashMap<String, String>>> call, Throwable t) {
                                                Toast.makeText(activity, "充值成功，请到订单中查看详情", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            } else {
                                // Other orders open the detail screen with the order number before
                                // this screen closes.
                                TelephoneTopUpDetailActivity.start(getActivity(), orderNumber, true);
                            }
                        }
                        // The host activity finishes in every branch, even while the link request
                        // above is still pending.
                        getActivity().finish();

                        // After the screen closes, a VIP coupon also posts a membership success
                        // event on the default EventBus.
                        if (paymentSummary.getCoupon() != null) {
                            if (paymentSummary.getCoupon().getIsVip() == 1) {
                                MembershipEvent changePageEvent = new MembershipEvent();
                                changePageEvent.action = "action_pay_membership_success";
                                EventBus.getDefault().post(changePageEvent);
                            }
                        }
                    }

                    // Called when the account must be bound before paying; it starts the bind
                    // flow.
                    @Override
                    public void onNeedBind() {
                        // 需要先绑定，绑定成功后重新提交订单
                        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                        // Without a courier client nothing happens, and the order is not retried.
                        if (courierClient != null) {
                            courierClient.doBind(getContext(), true, new CourierRegistrar() {
                                @Override
                                public void register(CourierData courierData) {
                                    // Only a "success" state resubmits, and the retry uses the
                                    // same phone, price, index and coupon fields that are current
                                    // at that time.
                                    if (TextUtils.equals(courierData.get("state"), "success")) {
                                        submitTopUp();
                                    }
                                }
                            });
                        }
                    }

                    // Failures and cancellations leave the screen as it was, so the user can tap
                    // pay again.
                    @Override
                    public void onPayFailed(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onPayCancel() {
                    }
                });
    }

    /**
     * Handles only a successful pick for request 254; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 254) {
                if (data == null) {
                    return;
                }
                // First resolves the picked contact; only contacts whose HAS_PHONE_NUMBER column
                // is "1" go on to the phone query.
                Uri contactData = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                try {
                    // Only the first row of each cursor is read, so a contact with several numbers
                    // offers just the first one.
                    if (cursor.moveToFirst()) {
                        String hasPhone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (TextUtils.equals(hasPhone, "1")) {
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            // Looks up the contact's phone rows by contact id.
                            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                            if (phones.moveToFirst()) {
                                int phoneCol = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                int phoneTypeCol = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                                // A non-mobile first number only shows a toast and is not used.
                                String phoneNumber = phones.getString(phoneCol);
                                int phoneType = phones.getInt(phoneTypeCol);
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    // 如果是手机号码则显示在输入框中，否则提示选择手机号码
                                    if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                        // Setting the text runs the watcher, which strips spaces,
                                        // groups the digits and, at 11 digits, starts the carrier
                                        // lookup.
                                        phoneEdit.setText(phoneNumber);
                                    } else {
                                        Toast.makeText(getActivity(), "请选择手机号码", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), "获取手机号码失败，请重新尝试", Toast.LENGTH_SHORT).show();
                            }
                            // The phone cursor is closed after its branch has run, whether a row
                            // was found or not.
                            phones.close();
                        }
                    }
                    // A failure before this point skips the close, and the catch below only shows
                    // a toast.
                    cursor.close();
                } catch (Exception e) {
                    // Any error while reading the contact, including a missing column, ends in a
                    // retry toast and leaves the box unchanged.
                    Toast.makeText(getActivity(), "获取手机号码失败，请重新尝试", Toast.LENGTH_SHORT).show();

                    return;
                }

            }
        }
    }

    /**
     * The ad banner is released here, and only when it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // adBanner is null if the view was never created, so the check avoids calling onDestroy on
        // null.
        if (adBanner != null) {
            adBanner.onDestroy();
        }
    }

}
