/*
 * Shows the recall-check result for one vehicle, identified by the plate number passed in the
 * launching intent. The launch helpers put the plate, and optionally an SMS-remind flag, into
 * extras. init finds the views, then loadCarInfo reads the extras, looks up the stored car, sets
 * up the record list and title, and calls requestRecallResult. On a good reply, bindRecallResult
 * fills the status header, the record list and the SMS toggle. A user tap on the toggle goes to
 * updateSmsReminder, and the shared smsCheckListener is detached around every programmatic
 * setChecked so that only real taps reach the server.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.recall.RecallResult;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assets.adapter.CarRecallRecordsAdapter;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

/**
 * titleBar, tipDialog and isActivityDead are not declared here, so they come from BaseActivity or
 * its ancestors; the layout comes from getLayoutId.
 */
public class CarRecallResultActivity extends BaseActivity {

    /**
     * Extra keys written by the two launch helpers and read back in loadCarInfo; both sides must
     * use the same constants.
     */
    private static final String KEY_CAR_NUMBER = "carNumber";
    private static final String KEY_SMS_REMIND = "smsRemind";

    private String carNumber;
    /**
     * Holds -1 when the extra was absent, and requestRecallResult then sends null for this
     * parameter.
     */
    private int smsRemind;
    /**
     * Car row fetched from the local database by plate; it supplies the photo id, style id and VIN
     * for the request, and the brand, series and style for the title.
     */
    private BisCarInfo carInfo;

    private LinearLayout rootView;
    private PageAlertView alertView;

    private TextView stateText;
    private ImageView stateIcon;
    private TextView stateDescText;
    private ToggleButton smsReminderToggle;

    private RecyclerView recordsRecyclerView;

    private CarRecallRecordsAdapter recordsAdapter;
    /**
     * Kept in a field so the same listener can be reattached after it is removed for silent
     * setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener smsCheckListener;
    private PageAlertView recordEmptyAlert;

    private ImageView loadingImage;
    /**
     * Built lazily on first use and then reused by every later bind.
     */
    private RotateAnimation rotateAnimation;

    private LinearLayout topLayout;

    /**
     * Adds no SMS-remind extra, so loadCarInfo falls back to -1 and the request omits that value.
     */
    public static void launch(Context context, String carNumber) {
        Intent intent = new Intent(context, CarRecallResultActivity.class);
        intent.putExtra(KEY_CAR_NUMBER, carNumber);
        context.startActivity(intent);
    }

    /**
     * The int given here reaches the server as its string form; for example, 1 is sent as "1".
     */
    public static void launchWithSmsRemind(Context context, String carNumber, int smsRemind) {
        Intent intent = new Intent(context, CarRecallResultActivity.class);
        intent.putExtra(KEY_CAR_NUMBER, carNumber);
        intent.putExtra(KEY_SMS_REMIND, smsRemind);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recall_result;
    }

    @Override
    protected void init() {
        // findViews must run first, because loadCarInfo already uses rootView, alertView and the
        // RecyclerView, including on its early-exit path.
        findViews();
        loadCarInfo();
    }

    private void findViews() {
        rootView = findViewById(R.id.root_view);
        alertView = findViewById(R.id.alert);

        stateText = findViewById(R.id.recall_result_state_tv);
        stateIcon = findViewById(R.id.recall_result_state_iv);
        stateDescText = findViewById(R.id.recall_result_state_desc_tv);
        smsReminderToggle = findViewById(R.id.recall_result_sms_reminder_tb);

        recordsRecyclerView = findViewById(R.id.recall_records_rv);
        recordEmptyAlert = findViewById(R.id.recall_record_empty_alert);

        topLayout = findViewById(R.id.recall_result_top_ll);
        loadingImage = findViewById(R.id.recall_result_loading_iv);

        // User taps pass needShowTips as true, so a failed update flips the switch back to its old
        // state.
        smsCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                updateSmsReminder(isCheck, true);
            }
        };
        smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
    }

    private void loadCarInfo() {
        // Extras are read again on every call, which lets the same method serve both init and
        // onNewIntent.
        carNumber = getIntent().getStringExtra(KEY_CAR_NUMBER);
        smsRemind = getIntent().getIntExtra(KEY_SMS_REMIND, -1);
        // A null or empty plate hides the content, shows an empty-state alert and sends no
        // request.
        if (TextUtils.isEmpty(carNumber)) {
            //没有车牌号直接提示异常
            rootView.setVisibility(View.GONE);
            alertView.showEmpty("无法获取车辆信息",R.drawable.clui_alert_no_record);
            return;
        }

        // The plate is split after its first character to match how cars are stored; for example,
        // "X123" looks up key "X" and number "123".
        String carKey = carNumber.substring(0, 1);
        String carNum = carNumber.substring(1);
        carInfo = DBAccessor.getInstance().queryCarByKeyAndNum(carKey, carNum);

        // A fresh adapter is made on each load, so a reload drops any records shown before.
        recordsAdapter = new CarRecallRecordsAdapter(this);
        recordsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordsRecyclerView.setAdapter(recordsAdapter);

        updateTitleBar();
        requestRecallResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the whole load. loadCarInfo reads extras through getIntent(), not through the
        // intent passed in here.
        loadCarInfo();
    }

    private void requestRecallResult() {
        // The loading dialog stays up until a callback dismisses it; when the activity is dead,
        // the callbacks return before that step.
        tipDialog.show("");
        CouponApi api = ApiClient.createService(CouponApi.class);
        // A smsRemind of -1 becomes null, so no reminder value is sent; any other value is sent as
        // its decimal string.
        api.getMyCarRecall(carNumber, carInfo.getPhotoId(), carInfo.getCarStyleId(),
                carInfo.getVin(), smsRemind == -1 ? null : String.valueOf(smsRemind))
                .enqueue(new Callback<ApiResponse<RecallResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RecallResult>> call, Response<ApiResponse<RecallResult>> response) {
                        // A finished activity ignores the reply, which keeps views from being
                        // touched after teardown.
                        if (isActivityDead()) {
                            return;
                        }
                        tipDialog.dismiss();
                        if (response.isSuccessful()) {
                            ApiResponse<RecallResult> result = response.body();
                            // Success needs both code 0 and a non-null payload. Otherwise a
                            // non-empty server message is shown as an empty state, and with no
                            // message a generic error is shown; either way the content is hidden.
                            if (result.getCode() == 0 && result.getData() != null) {
                                RecallResult recallResult = result.getData();
                                alertView.hideAlert();
                                rootView.setVisibility(View.VISIBLE);
                                bindRecallResult(recallResult);
                                // A local broadcast is sent only after a successful bind, so
                                // receivers in this app can refresh their car data.
                                LocalBroadcastManager.getInstance(CarRecallResultActivity.this).sendBroadcast(new Intent("com.android.action.REFRESH_CAR_ASSISTANT"));
                            } else if (!TextUtils.isEmpty(result.getMsg())) {
                                alertView.showEmpty(result.getMsg(),R.drawable.clui_alert_no_record);
                                rootView.setVisibility(View.GONE);
                            } else {
                                alertView.showError();
                                rootView.setVisibility(View.GONE);
                            }
                        } else {
                            // An HTTP error status and a network failure both end in the same
                            // error alert with the content hidden.
                            alertView.showError();
                            rootView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RecallResult>> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        tipDialog.dismiss();
                        alertView.showError();
                        rootView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Picks the header look from two flags. When hasNew is 1, isInRecall -1 shows a spinner, 1
     * shows an orange header with the info icon, and any other value shows the success icon. When
     * hasNew is anything else, -1 shows the spinner and every other value shows a blue header with
     * no icon. The record list and the SMS toggle are then filled the same way in all cases.
     */
    private void bindRecallResult(RecallResult recallResult) {
        if (recallResult.getHasNew() == 1) {
            // 有新信息
            if (recallResult.getIsInRecall() == -1) {
                // 待检测：展示加载动画
                stateText.setVisibility(View.GONE);
                topLayout.setBackgroundResource(R.drawable.shape_gradient_recall_top_bg_blue);
                // One full turn every 1000 ms around the image's centre, repeated without end; the
                // linear interpolator keeps the speed constant.
                if (rotateAnimation == null) {
                    rotateAnimation = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                    rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                }
                // Clearing before starting restarts the spin cleanly when the result is bound
                // again.
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.startAnimation(rotateAnimation);
                stateDescText.setText(recallResult.getContent());
                stateIcon.setVisibility(View.GONE);
            } else if (recallResult.getIsInRecall() == 1) {
                // 有新召回：展示status
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(recallResult.getTitle());
                topLayout.setBackgroundResource(R.drawable.shape_gradient_recall_top_bg_orange);
                loadingImage.setVisibility(View.GONE);
                // In the new-recall case the description shows the title, not the content.
                stateDescText.setText(recallResult.getTitle());
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.svg_icon_info);
            } else {
                // 无需召回：展示status
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(recallResult.getTitle());
                topLayout.setBackgroundResource(R.drawable.shape_gradient_recall_top_bg_blue);
                loadingImage.setVisibility(View.GONE);
                stateDescText.setText(recallResult.getContent());
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.svg_icon_success);
            }
        } else {
            // 无新消息

            if (recallResult.getIsInRecall() == -1) {
                // 待检测：展示加载动画
                stateText.setVisibility(View.GONE);
                topLayout.setBackgroundResource(R.drawable.shape_gradient_recall_top_bg_blue);
                if (rotateAnimation == null) {
                    rotateAnimation = new RotateAnimation(0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                    rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                }
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.startAnimation(rotateAnimation);
                stateDescText.setText(recallResult.getContent());
                stateIcon.setVisibility(View.GONE);

            } else {
                // 无新召回 or 不需要检测
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(recallResult.getTitle());
                stateIcon.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
                topLayout.setBackgroundResource(R.drawable.shape_gradient_recall_top_bg_blue);
                stateDescText.setText(recallResult.getContent());
            }
        }

        // A null or empty list shows the empty alert in place of the RecyclerView.
        if (recallResult.getList() == null || recallResult.getList().isEmpty()) {
            recordsRecyclerView.setVisibility(View.GONE);
            recordEmptyAlert.showEmpty("没有召回记录",R.drawable.clui_alert_no_record);
        } else {
            recordEmptyAlert.hideAlert();
            recordsRecyclerView.setVisibility(View.VISIBLE);
            recordsAdapter.setRecords(recallResult.getList());
        }

        // Removing the listener first stops the server's value from being sent straight back as a
        // user change through updateSmsReminder.
        smsReminderToggle.setOnCheckedChangeListener(null);
        // The switch is on only when smsNotice is exactly 1; every other value leaves it off.
        smsReminderToggle.setChecked(recallResult.getSmsNotice() == 1);
        smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
    }

    /**
     * 修改短信提醒
     */
    private void updateSmsReminder(final boolean isCheck, final boolean needShowTips) {
        CouponApi api = ApiClient.createService(CouponApi.class);
        // The boolean is sent as 1 for on and 0 for off.
        api.updateSmsNotice(carNumber, isCheck ? 1 : 0)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result.getCode() == 0) {
                                if (!needShowTips) {
                                    // The listener is detached so that syncing the switch does not
                                    // start another request.
                                    smsReminderToggle.setOnCheckedChangeListener(null);
                                    smsReminderToggle.setChecked(isCheck);
                                    smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
                                } else {
                                    Tips.show(CarRecallResultActivity.this, "召回短信提醒已" + (isCheck ? "" : ""));
                                }
                            } else if (!TextUtils.isEmpty(result.getMsg())) {
                                Tips.show(CarRecallResultActivity.this, result.getMsg());
                                // Reverting only for user-initiated changes puts the switch back
                                // to what the server still holds.
                                if (needShowTips) {
                                    smsReminderToggle.setOnCheckedChangeListener(null);
                                    smsReminderToggle.setChecked(!isCheck);
                                    smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
                                }
                            } else {
                                Tips.show(CarRecallResultActivity.this, "");
                                if (needShowTips) {
                                    smsReminderToggle.setOnCheckedChangeListener(null);
                                    smsReminderToggle.setChecked(!isCheck);
                                    smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
                                }
                            }
                        } else {
                            Tips.show(CarRecallResultActivity.this, "");
                            if (needShowTips) {
                                smsReminderToggle.setOnCheckedChangeListener(null);
                                smsReminderToggle.setChecked(!isCheck);
                                smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        Tips.show(CarRecallResultActivity.this, "");
                        if (needShowTips) {
                            smsReminderToggle.setOnCheckedChangeListener(null);
                            smsReminderToggle.setChecked(!isCheck);
                            smsReminderToggle.setOnCheckedChangeListener(smsCheckListener);
                        }
                    }
                });
    }

    private void updateTitleBar() {
        // The main title joins brand and series with no separator, and the style goes in the
        // middle title.
        titleBar.setTitle(carInfo.getCarBrand() + carInfo.getCarSerial());
        titleBar.setMiddleTitle(carInfo.getCarStyle());
        titleBar.setMiddleTitleTextColor(Color.parseColor(""));
    }
}
