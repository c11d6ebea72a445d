/*
 * Runs the screen for switching new-violation SMS reminders on or off, and links to a phone top-up
 * page. The switch starts from a stored value, where 2 means on. A tap sends the opposite state to
 * the server. The view and the stored value change only after the reply comes back, and a failure
 * restores the previous state. init binds the views before wiring them, because setupViews
 * dereferences the view fields.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.api.ViolationApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.sourcetracker.SourceTracker;

public class SmsReminderSettingActivity extends BaseActivity {

    /**
     * Its opacity mirrors the switch state: full when on, half when off.
     */
    private ImageView smsIcon;
    private TextView switchText;
    private TextView topUpText;


    /**
     * Starts the screen with no extras; everything it shows comes from stored state and the
     * server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SmsReminderSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar();
        bindViews();
        setupViews();
    }

    private void setupViews() {
        // 设置开关
        updateSwitchView(CommonStatusPref.getCarBindLoginPhoneNumber(this) == 2);

        // 设置点击事件
        switchText.setOnClickListener(view -> {
            // The TextView's selected flag is the current state, so the request asks for its
            // negation; the view itself is not toggled here but waits for the callback.
            requestSwitchChange(!switchText.isSelected());
        });
        // Html.fromHtml styles the trailing link text blue and underlined inside the plain notice.
        topUpText.setText(Html.fromHtml("手机欠费收不到违章提醒,现在充值能领红包哟!<font color='#4f91f3'><u>去充值</u></font>"));
        topUpText.setOnClickListener(this::onRechargeClick);
    }

    private void onRechargeClick(View view) {
        EventLogger.logEvent(this,"604_sms_recharge");
        // The source is recorded before navigation so that the recharge flow it opens can be
        // attributed to this screen.
        SourceTracker.getInstance().recordSource("order_type_telephone_recharge", "新违章短信提醒");
        // 打开充值页面
        Bundle bundle = new Bundle();
        // The PhoneRecharge route receives type 0 in its extras bundle.
        bundle.putInt("type", 0);
        CourierRequest courierRequest = new CourierRequest.CourierRequestBuilder()
                .route("PhoneRecharge")
                .extras(bundle)
                .build();
        CourierManager.getInstance().startActivity(this, courierRequest);
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.sms_reminder_settings);
    }

    private void bindViews() {
        smsIcon = findViewById(R.id.sms_reminder_sms_iv);
        switchText = findViewById(R.id.sms_reminder_switch_tv);
        topUpText = findViewById(R.id.sms_reminder_top_up_tv);
    }

    /**
     * With true the text reads 已开启 in white and the icon is opaque; with false it reads 开启 in
     * green and the icon is at alpha 0.5.
     */
    private void updateSwitchView(boolean isSelected) {
        switchText.setSelected(isSelected);
        switchText.setText(isSelected ? "已开启" : "开启");
        switchText.setTextColor(isSelected ? getResources().getColor(R.color.white) : Color.parseColor("#1FBF5B"));
        smsIcon.setAlpha(isSelected ? 1f : 0.5f);
    }

    /**
     * Sends "1" to enable or "0" to disable, then applies the server's verdict asynchronously on
     * the callback.
     */
    private void requestSwitchChange(final boolean isSelected) {
        ApiClient.createService(ViolationApi.class)
                .setTelephoneInfo(isSelected ? "1" : "0").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // An HTTP error status, an empty body or any nonzero code counts as failure.
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 0) {
                    Toast.makeText(SmsReminderSettingActivity.this, R.string.set_failed, Toast.LENGTH_SHORT).show();
                    // Restores the state from before the tap: a failed attempt to turn on
                    // (isSelected true) shows off again and stores 1.
                    updateSwitchView(!isSelected);
                    CommonStatusPref.setCarBindLoginPhoneNumber(getApplicationContext(), isSelected ? 1 : 2);
                    return;
                }
                // UI updates are skipped once the activity is finishing or destroyed.
                if (!isActivityDead()) {
                    if (!isSelected) {
                        // Only the switch-off action is logged under this key.
                        EventLogger.logEventWithKey(SmsReminderSettingActivity.this, "581_icar", "违章短信关闭");
                    }
                    // Tells any caller that started this screen for a result that the setting
                    // changed.
                    setResult(RESULT_OK);
                    Toast.makeText(SmsReminderSettingActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                    // Stores 2 for on and 1 for off, the same mapping setupViews reads on the next
                    // launch.
                    CommonStatusPref.setCarBindLoginPhoneNumber(getApplicationContext(), isSelected ? 2 : 1);
                    updateSwitchView(isSelected);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Network or conversion failures take the same restore path as a rejected
                // response, but only while the activity is alive.
                if (!isActivityDead()) {
                    Toast.makeText(SmsReminderSettingActivity.this, R.string.set_failed, Toast.LENGTH_SHORT).show();
                    // 恢复状态
                    updateSwitchView(!isSelected);
                    CommonStatusPref.setCarBindLoginPhoneNumber(getApplicationContext(), isSelected ? 1 : 2);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_reminder_setting;
    }

}
