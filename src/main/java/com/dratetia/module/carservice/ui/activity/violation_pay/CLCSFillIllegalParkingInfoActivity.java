/*
 * Screen where the user confirms a plate, picks the penalty date and time, and types the fine
 * amount for a parking ticket whose number arrives in the launching intent. On submit, a check
 * request built from the shared params map decides the next step. That step is either a further
 * data-entry screen supplied by the courier client, or the payment screen directly. When that
 * data-entry screen reports success by broadcast, the returned params are completed here and the
 * payment screen opens. Plate data comes from the courier client, the date and time come from two
 * chained picker dialogs, and a coupon lookup at startup may relabel the next button with a
 * discount.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.tips.TipsToast;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.PayTicketApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CLCSJsonCheckNeedFillData;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.util.CouponInfo;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import com.dratetia.module.carservice.util.TextFormatUtils;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLCSFillIllegalParkingInfoActivity extends BaseActivity {

    private LinearLayout carNumberLayout;
    private TextView carNumberText;
    private LinearLayout timeLayout;
    private ImageView timeQaIcon;
    private TextView timeText;
    private ImageView moneyQaIcon;
    private EditText moneyEdit;
    private TextView moneySymbolText;
    private ImageView carSampleIcon;
    private TextView nextButton;

    /**
     * Both dialogs are built on first use and reused afterwards, so their initial values and the
     * date bounds reflect the moment they were first opened.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Attributes of the selected plate as returned by the courier client; type, ecode and vcode
     * are read from it on submit. It stays null when no plate is available, and checkInputValid
     * then blocks submission.
     */
    private Map<String, String> carInfo;

    //提供给检查咋弹的数据
    private HashMap<String, String> params;

    private String carNumber;

    private String ticketNumber;

    /**
     * Chosen penalty moment in epoch milliseconds; zero means nothing has been picked yet, which
     * checkInputValid rejects. It is divided by 1000 wherever it is sent, e.g. 90,500 ms becomes
     * 90 s.
     */
    private long violationTime;

    /**
     * Picker results kept until the time is chosen; month is zero-based as DatePicker delivers it
     * and is passed unchanged to GregorianCalendar, which uses the same convention.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private int hourOfDay;
    private int minute;

    private AppCourierClient courierClient;

    private CustomProgressFragment progressFragment;

    /**
     * 跳转至填写处罚时间和金额的页面
     * @param context context
     * @param ticketNumber 处罚书编号
     */
    public static void start(Context context, String ticketNumber) {
        // The ticket number travels under the key ticketNumber, which initViews reads back.
        Intent intent = new Intent(context, CLCSFillIllegalParkingInfoActivity.class);
        intent.putExtra("ticketNumber", ticketNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_fill_illegal_parking_info;
    }

    /**
     * 1.初始化车牌号信息
     * 2.初始化请求参数params
     */
    private void clearInputMethodReferences() {
        // Takes the first plate from the courier client as the default and looks up its attribute
        // map. With no plates the label asks the user to add a vehicle, and carNumber and carInfo
        // stay null. Must run after bindViews because it writes to carNumberText.
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        List<String> carNumbers = courierClient.getCarNumber();
        if (carNumbers != null && !carNumbers.isEmpty()) {
            carNumberText.setText(carNumbers.get(0));
            carNumber = carNumbers.get(0);
            carInfo = courierClient.getBisCarInfo().get(carNumber);
        } else {
            carNumberText.setText("需先添加车辆");
        }
        // A fresh map is created here; submitViolation fills it and handleBroadcast may replace
        // it.
        params = new HashMap<>();
    }

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        // Subscribes to the success broadcast sent by the follow-up data-entry screen, which
        // handleBroadcast reacts to.
        filter.addAction("com.android.action.FILL_DATA_SUCCESS");
        return true;
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        if (intent.getAction().equals("com.android.action.FILL_DATA_SUCCESS")) {
            // The params map carried by the broadcast replaces the local one. The fine amount,
            // ticket number and time in seconds are then added, the time under violation_time
            // while the check request uses violation_date, before the payment screen opens with
            // the same values.
            params = (HashMap)intent.getSerializableExtra("params");
            params.put("violation_money", moneyEdit.getText().toString());
            params.put("ticket_number", ticketNumber);
            // 违章时间为毫秒数，参数需传秒数
            params.put("violation_time", String.valueOf(violationTime / 1000));
            //至支付页面
            PaymentOrderActivity.launch(CLCSFillIllegalParkingInfoActivity.this, Float.parseFloat(moneyEdit.getText().toString())
                    , carNumber
                    , violationTime / 1000
                    , ticketNumber, params);
        }
    }

    private void bindViews() {
        carNumberLayout = findViewById(R.id.clcs_illegal_parking_car_number_ll);
        carNumberText = findViewById(R.id.clcs_illegal_parking_car_number_tv);
        timeLayout = findViewById(R.id.clcs_illegal_parking_time_ll);
        timeQaIcon = findViewById(R.id.clcs_illegal_parking_time_qa_iv);
        timeText = findViewById(R.id.clcs_illegal_parking_time_tv);
        moneyQaIcon = findViewById(R.id.clcs_illegal_parking_money_qa_iv);
        moneyEdit = findViewById(R.id.clcs_illegal_parking_money_et);
        moneySymbolText = findViewById(R.id.clcs_illegal_parking_car_money_symbol_tv);
        carSampleIcon = findViewById(R.id.clcs_illegal_parking_car_sample_iv);
        nextButton = findViewById(R.id.clcs_illegal_parking_next_tv);
        // This activity is the click listener for all six views, and onClick dispatches by
        // comparing the view identity.
        carNumberLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        timeQaIcon.setOnClickListener(this);
        moneyQaIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        carSampleIcon.setOnClickListener(this);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no text the hint shows and the currency symbol hides; once anything is
                // typed the hint is cleared and the symbol appears.
                if (TextUtils.isEmpty(s.toString())) {
                    moneyEdit.setHint("请输入罚款金额");
                    moneySymbolText.setVisibility(View.GONE);
                } else {
                    moneyEdit.setHint("");
                    moneySymbolText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        Analytics.logEvent(this, "644_weitingdaijiao", "信息提交页面曝光");
        // Order matters: views are bound first so the plate label exists, then the plate is
        // loaded, and the coupon lookup runs last since it may rewrite the next button.
        ticketNumber = getIntent().getStringExtra("ticketNumber");
        bindViews();
        clearInputMethodReferences();
        setPageTitle();
        loadPriceDiscount();
    }

    private void setPageTitle() {
        setTitle("提交信息");
    }

    @Override
    public void onClick(View v) {
        if (v == carNumberLayout) {
            // Request code 1 is the value onActivityResult matches to read back the chosen plate.
            courierClient.enterCarSelect(this, "选择车辆", 1);
        } else if (v == timeLayout) {
            showDatePicker();
        } else if (v == timeQaIcon || v == moneyQaIcon) {
            // Either help icon reveals the sample image, and tapping the image hides it again.
            ServiceViewBinder.fadeIn(carSampleIcon);
        } else if (v == carSampleIcon) {
            ServiceViewBinder.fadeOut(carSampleIcon);
        } else if (v == nextButton) {
            if (checkInputValid()) {
                Analytics.logEvent(this, "644_weitingdaijiao", "信息提交页面成功");
                submitViolation();
            }
        }
    }

    private boolean checkInputValid() {
        // Checks run in a fixed order and stop at the first failure: login (only prompted when the
        // courier client exists), then plate and its attributes, penalty time, and amount. Each
        // failure shows either one toast or the login screen, and returns false.
        if (!AccountManager.isLogin(this) && courierClient != null) {
            courierClient.doLogin(this, "罚单代缴", true, null);
            return false;
        } else if (TextUtils.isEmpty(carNumber) || carInfo == null) {
            TipsToast.show(this, "请选择违停车牌");
            return false;
        } else if (violationTime == 0) {
            TipsToast.show(this, "请选择处罚时间");
            return false;
        } else if (TextUtils.isEmpty(moneyEdit.getText().toString())
                || !isValidMoney(moneyEdit.getText().toString())) {
            TipsToast.show(this, "请填写罚单金额");
            return false;
        }
        return true;
    }

    private boolean isValidMoney(String text) {
        // Any text Float.parseFloat accepts counts as valid, e.g. "12.5" passes while "12a" throws
        // and is rejected.
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 1.成功，跳转填写信息页面
     * 2.失败，不要跳走
     */
    private void submitViolation() {
        // The progress fragment is created once and reused across submissions.
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(getSupportFragmentManager());
       // The next button stays unclickable until a response or failure arrives, so the request
       // cannot be sent twice at the same time.
       nextButton.setClickable(false);

        // Car attributes are copied only when present, so missing keys are left out of the request
        // rather than sent as null.
        if (carInfo.get("type") != null) {
            params.put("cartype", carInfo.get("type"));
        }
        if (carInfo.get("ecode") != null) {
            params.put("ecode", carInfo.get("ecode"));
        }
        if (carInfo.get("vcode") != null) {
            params.put("vcode", carInfo.get("vcode"));
        }
        //车牌号
        params.put("carno", carNumber);
        // 违章时间为毫秒数，参数需传秒数
        params.put("violation_date", String.valueOf(violationTime / 1000));
        params.put("violation_money", moneyEdit.getText().toString());
        //处罚书编号
        params.put("ticket_number", ticketNumber);
        // The request body is the shared params map, which is later passed on to the next screen
        // as well.
        ApiClient.createService(PayTicketApi.class).testOrderParking(params).enqueue(new Callback<CLCSJsonCheckNeedFillData>() {
            @Override
            public void onResponse(Call<CLCSJsonCheckNeedFillData> call, Response<CLCSJsonCheckNeedFillData> response) {
                // Callbacks return early when the activity is finishing, leaving views untouched.
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                nextButton.setClickable(true);
                // A non-2xx HTTP status only restores the button and progress state; no message is
                // shown.
                if (response.isSuccessful()) {
                    CLCSJsonCheckNeedFillData body = response.body();
                    // Code 19 is the value this check treats as success; any other code shows the
                    // server message or a fallback toast.
                    if (body.getCode() == 19) {
                        // 成功
                        if (body.getData() != null && !body.getData().getUis().isEmpty()) {
                            // When data is present and its uis list is non-empty, the whole body
                            // is serialized to JSON and passed with the params to the courier
                            // client's data-entry screen. Its success broadcast later reaches
                            // handleBroadcast.
                            courierClient.enterViolationPayFillDataActivity(
                                    CLCSFillIllegalParkingInfoActivity.this,
                                    new Gson().toJson(body),
                                    null,
                                    carInfo.get("type")
                                    , carNumber
                                    , carInfo.get("ecode")
                                    , carInfo.get("vcode")
                                    , ""
                                    , "",params);
                        } else {
                            // uis为空，直接进入订单确认页
                            PaymentOrderActivity.launch(CLCSFillIllegalParkingInfoActivity.this,
                                    Float.parseFloat(moneyEdit.getText().toString()),
                                    carNumber,
                                    violationTime / 1000,
                                    ticketNumber,
                                    params);
                        }
                    } else {
                        if (!TextUtils.isEmpty(body.getMsg())) {
                            TipsToast.show(CLCSFillIllegalParkingInfoActivity.this,body.getMsg());
                        } else {
                            TipsToast.show(CLCSFillIllegalParkingInfoActivity.this,"网路不给力，请稍后再试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CLCSJsonCheckNeedFillData> call, Throwable t) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                nextButton.setClickable(true);
                // Transport failures keep the user on this page with a retry message.
                TipsToast.show(CLCSFillIllegalParkingInfoActivity.this,"网络不给力，请稍后重试");
            }
        });
    }

    private void updateTimeText() {
        // Combines the stored date with the chosen hour and minute in the default time zone; e.g.
        // hour 14 and minute 5 display as 14:05 on the chosen day. DateUtils.formatDate is given
        // seconds.
        violationTime = new GregorianCalendar(year, month, dayOfMonth, hourOfDay, minute).getTimeInMillis();
        timeText.setText(DateUtils.formatDate(violationTime / 1000, "yyyy-MM-dd HH:mm"));
    }

    private void showDatePicker() {
        if (datePickerDialog == null) {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                    year = y;
                    month = m;
                    dayOfMonth = d;
                    // Picking a date immediately opens the time picker, so violationTime is only
                    // set once both are chosen. Cancelling the time picker leaves the previous
                    // time in place.
                    showTimePicker();
                }
            };
            datePickerDialog = new DatePickerDialog(
                    this,
                    R.style.clcs_custom_compatibility_dialog_style,
                    callback,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // 可选日期范围为一年前至今天结束
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            // The lower bound is the same time of day one year earlier.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

            // Restoring the year and pushing the clock fields to their maxima makes the upper
            // bound today at 23:59:59.999, so any time today can be picked but no later day.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            datePickerDialog.setTitle("选择违章日期");
        }
        datePickerDialog.show();
    }

    private void showTimePicker() {
        if (timePickerDialog == null) {
            final Calendar calendar = Calendar.getInstance();
            // The lambda forwards to onTimeSet; the picker opens at the current hour and minute in
            // 24-hour mode.
            TimePickerDialog.OnTimeSetListener callback = (view, hourOfDay, minute) -> {
                onTimeSet(view, hourOfDay, minute);
            };
            timePickerDialog = new TimePickerDialog(
                    this,
                    R.style.clcs_custom_compatibility_dialog_style,
                    callback,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true);
            timePickerDialog.setTitle("选择违章时间");
        }
        timePickerDialog.show();
    }

    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        updateTimeText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 with a non-empty plate changes the
        // selection. The attribute map is looked up again for the new plate and may be null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String select = data.getStringExtra("carNumber");
                if (!TextUtils.isEmpty(select)) {
                    carNumber = select;
                    carNumberText.setText(select);
                    carInfo = courierClient.getBisCarInfo().get(select);
                }
            }
        }
    }

    private void loadPriceDiscount() {
        // Queries coupons with the argument "23". A discount is shown only when the response code
        // is 0, the potential coupon has no gift code, and an available coupon has a non-empty
        // price.
        ApiClient.createService(CarServiceApi.class)
                .checkPotentialCoupon("23")
                .enqueue(new Callback<ApiResponse<CouponInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CouponInfo>> call, Response<ApiResponse<CouponInfo>> response) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        ApiResponse result = response.body();
                        if (result != null && result.getCode() == 0
                                && result.getData() != null
                                && ((CouponInfo) result.getData()).getPotentialCoupons() != null
                                && TextUtils.isEmpty(((CouponInfo) result.getData()).getPotentialCoupons().get("giftCode"))) {
                            if (((CouponInfo) result.getData()).getAvailableCoupons() != null) {
                                String price = ((CouponInfo) result.getData()).getAvailableCoupons().get("price");
                                if (!TextUtils.isEmpty(price)) {
                                    String discountString = "\n(支付立减" + price + ")";
                                    // For price 5 the label becomes 下一步 followed by a new line and
                                    // (支付立减5), with only the bracketed part styled white at size
                                    // 10.
                                    Spannable spannable = TextFormatUtils.highlightText("下一步" + discountString, discountString, Color.WHITE, 10);
                                    nextButton.setText(spannable);
                                }
                            }
                        }
                    }

                    // Failures are ignored and the button keeps its plain label.
                    @Override
                    public void onFailure(Call<ApiResponse<CouponInfo>> call, Throwable t) {
                    }
                });
    }
}
