/*
 * Lets the user paste or type an SMS, submit it for analysis, and open
 * VerifyViolationSMSResultActivity with the result. init wires the views, the title bar and the
 * clipboard service. Each onResume re-checks the clipboard and shows the paste prompt only for
 * text that passes SmsChecker.hasSpecialMarks. Pasting copies the first clip item into the input
 * and clears the clipboard. Verifying runs checkInput, then the login check, then submitVerify,
 * which disables the button and shows tipDialog until a callback restores them.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.verify_violation_sms;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.VerifyViolationSMSResultModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.SmsChecker;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章短信识别录入
 */

public class VerifyViolationSMSInputActivity extends BaseActivity {

    private Button verifyButton;

    private EditText smsInput;

    /**
     * Set in initClipboard. onResume and onPasteClick both read it, so init has to have run before
     * the first resume.
     */
    private ClipboardManager clipboardManager;

    /**
     * Prompt row holding pasteButton. It becomes INVISIBLE when the clipboard has no suitable
     * text, and GONE once the user has pasted.
     */
    private LinearLayout pasteLayout;

    private TextView pasteButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifyViolationSMSInputActivity.class));
    }

    private void initClipboard() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        EventLogger.logEventWithKey(this, "658_sms", "短信录入");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipData data = clipboardManager.getPrimaryClip();
        if (data != null && data.getItemCount() > 0 && !TextUtils.isEmpty(data.getItemAt(0).getText())
                && SmsChecker.hasSpecialMarks(data.getItemAt(0).getText().toString())) {
            pasteLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the prompt's space in the layout, unlike the GONE used after a
            // paste.
            pasteLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提交违章鉴别
     */
    private void submitVerify() {
        EventLogger.logEventWithKey(this, "658_sms", "短信录入_提交");
        tipDialog.show("");
        // Disabling the button blocks a second submit until onResponse or onFailure enables it
        // again.
        verifyButton.setEnabled(false);
        List<BisCarInfo> carInfoList = DBAccessor.getInstance().getAllCars();
        List<String> carList = new ArrayList<>();
        // The car list is iterated without a null check, unlike in the dialog and the result
        // screen.
        for (BisCarInfo info : carInfoList) {
            carList.add(info.getFullCarNum());
        }
        // Sends the raw input text along with the JSON array of car numbers. The 0 and the null
        // leave the record-id and SMS-number slots unset for a first analysis.
        ApiClient.createService(CouponApi.class).analysisSms(smsInput.getText().toString(), new Gson().toJson(carList), 0, null)
                .enqueue(new Callback<ApiResponse<VerifyViolationSMSResultModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<VerifyViolationSMSResultModel>> call, Response<ApiResponse<VerifyViolationSMSResultModel>> response) {
                        // Stops the callback from touching the dialog or the views after the
                        // activity has been torn down.
                        if (isActivityDead()) return;
                        tipDialog.dismiss();
                        verifyButton.setEnabled(true);
                        if (response.isSuccessful()) {
                            ApiResponse<VerifyViolationSMSResultModel> apiResponse = response.body();
                            // Success needs code 0 and non-null data. On success this screen stays
                            // open under the result activity, so the user can come back and edit
                            // the text.
                            if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                                VerifyViolationSMSResultActivity.start(VerifyViolationSMSInputActivity.this, apiResponse.getData());
                            } else {
                                Tips.show(VerifyViolationSMSInputActivity.this, TextUtils.isEmpty(apiResponse.getMsg()) ? getString(R.string.network_error) : apiResponse.getMsg());
                            }
                        } else {
                            Tips.show(VerifyViolationSMSInputActivity.this, getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<VerifyViolationSMSResultModel>> call, Throwable t) {
                        if (isActivityDead()) return;
                        tipDialog.dismiss();
                        verifyButton.setEnabled(true);
                        Tips.show(VerifyViolationSMSInputActivity.this, getString(R.string.network_error));
                    }
                });
    }

    private boolean checkInput() {
        // Rejects only empty input, not whitespace. Any non-empty text is submitted, even text
        // without the special marks.
        if (TextUtils.isEmpty(smsInput.getText())) {
            Tips.show(this, "请复制粘贴要鉴别的违章短信");
            return false;
        }
        return true;
    }

    private void initTitleBar() {
        titleBar.setTitle("违章短信鉴别");
        titleBar.setToolBarBackgroundColor(Color.parseColor("#FFE46C"));
    }

    private void initViews() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.parseColor("#FFE46C"));
            }
        } catch (Exception e) {
        }
        pasteLayout = findViewById(R.id.verify_violation_input_paste);
        pasteButton = findViewById(R.id.verify_violation_input_paste_button);
        smsInput = findViewById(R.id.verify_violation_sms_input);
        verifyButton = findViewById(R.id.verify_violation_input_verify_button);
        verifyButton.setOnClickListener(this::onVerifyClick);
        pasteButton.setOnClickListener(this::onPasteClick);
    }

    private void onVerifyClick(View view) {
        if (checkInput()) {
            // When checkLogin returns true, submitVerify runs immediately. Otherwise the
            // listener's success() runs it later.
            if (LoginUtils.getInstance().checkLogin(this, "违章短信鉴别", new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    submitVerify();
                }
            })) {
                submitVerify();
            }
        }
    }

    private void onPasteClick(View view) {
        // This paste does not re-check hasSpecialMarks: whatever text the first item holds is
        // copied in, even if the clipboard changed after onResume.
        ClipData data = clipboardManager.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            smsInput.setText(data.getItemAt(0).getText());
            // Clearing the clip with empty text makes the next onResume find nothing to paste, so
            // the prompt stays hidden.
            ClipData clipData = ClipData.newPlainText("", "");
            clipboardManager.setPrimaryClip(clipData);
        }
        EventLogger.logEventWithKey(this, "658_sms", "短信录入_粘贴");
        // Hidden even when the clip was null or empty and nothing was pasted.
        pasteLayout.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // Views are bound before the clipboard step, and both happen before onResume reads them.
        initViews();
        initTitleBar();
        initClipboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_violation_sms_input;
    }
}
