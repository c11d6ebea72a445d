/*
 * Shows a dialog that offers to analyse SMS text found on the clipboard and opens the result
 * screen when the analysis succeeds. showFromClipboard creates the dialog only when the first clip
 * item passes SmsChecker.hasSpecialMarks, and it passes that text in the arguments. onCreateView
 * inflates and caches the views, and onActivityCreated then fills them, wires both buttons and
 * clears the clipboard. Submitting sends the text and every saved car number through
 * CouponApi.analysisSms. verifyCall holds the request so that onDestroy can cancel it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.verify_violation_sms;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.VerifyViolationSMSResultModel;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.SmsChecker;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 违章短信识别弹框
 */

public class VerifyViolationSMSDialogFragment extends DialogFragment {

    private Button negativeButton, positiveButton;

    private TextView contentText;

    private ProgressBar progressBar;

    private View rootView;

    /**
     * Read from the "sms_content" argument in onActivityCreated. The same string is shown in
     * contentText and sent as the first analysisSms argument.
     */
    private String smsContent;

    /**
     * Holds the request most recently started by getVerifyResult, and is used only so onDestroy
     * can cancel it. Submits cannot overlap, because the button stays unclickable until a callback
     * runs.
     */
    private Call<ApiResponse<VerifyViolationSMSResultModel>> verifyCall;

    /**
     * 来源于剪切板的弹框
     */
    public static void showFromClipboard(Context context, FragmentManager fragmentManager) {
        // Does nothing when the service is unavailable.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Any exception thrown while reading the clip or showing the dialog is caught and
            // ignored, so the dialog simply does not appear.
            try {
                ClipData data = manager.getPrimaryClip();
                // All four checks must pass, in order: a clip exists, it has at least one item,
                // the first item's text is non-empty, and that text has the special marks. After
                // clearClipboard the text is "", so isEmpty stops the chain before hasSpecialMarks
                // runs.
                if (data != null && data.getItemCount() > 0 && !TextUtils.isEmpty(data.getItemAt(0).getText())
                        && SmsChecker.hasSpecialMarks(data.getItemAt(0).getText().toString())) {
                    VerifyViolationSMSDialogFragment fragment = new VerifyViolationSMSDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sms_content", data.getItemAt(0).getText().toString());
                    fragment.setArguments(bundle);
                    // "verifyViolationSMS" is the tag the fragment manager stores the dialog
                    // under.
                    fragment.show(fragmentManager, "verifyViolationSMS");
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the arguments were set, as showFromClipboard does. A bundle without
        // "sms_content" yields null and an empty content view.
        smsContent = getArguments().getString("sms_content");
        // contentText is non-null here because onCreateView always runs before onActivityCreated.
        contentText.setText(smsContent);
        negativeButton.setOnClickListener(this::onCancelClick);
        positiveButton.setOnClickListener(this::onSubmitClick);
        // Replacing the clip with empty text makes the next showFromClipboard check fail on
        // isEmpty, so the same SMS does not bring the dialog up again.
        clearClipboard();
        EventLogger.logEventWithKey(getContext(), "658_sms", "短信弹框");
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        EventLogger.logEventWithKey(getContext(), "658_sms", "短信弹框_取消");
    }

    private void onSubmitClick(View view) {
        EventLogger.logEventWithKey(getContext(), "658_sms", "短信弹框_提交");
        // If checkLogin returns true, the request goes out at once. Otherwise the listener's
        // success() starts it later, so exactly one of these two calls runs for each submit.
        if (LoginUtils.getInstance().checkLogin(getContext(), "违章短信鉴别", new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                getVerifyResult();
            }
        })) {
            getVerifyResult();
        }
    }

    /**
     * 获取鉴别后的结果
     */
    private void getVerifyResult() {
        // The button stays unclickable and its label is hidden behind the progress bar until
        // onResponse or onFailure restores both.
        positiveButton.setClickable(false);
        positiveButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
        List<BisCarInfo> carInfoList = DBAccessor.getInstance().getAllCars();
        List<String> carList = new ArrayList<>();
        // A null car list gives an empty list, which Gson serialises as "[]". Two saved cars "X1"
        // and "Y2" become ["X1","Y2"].
        if (carInfoList != null) {
            for (BisCarInfo info : carInfoList) {
                carList.add(info.getFullCarNum());
            }
        }
        // The 0 and the null fill the record-id and SMS-number slots.
        // VerifyViolationSMSResultActivity fills those slots instead when it sends a supplement.
        verifyCall = ApiClient.createService(CouponApi.class).analysisSms(smsContent, new Gson().toJson(carList), 0, null);
        verifyCall.enqueue(new Callback<ApiResponse<VerifyViolationSMSResultModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<VerifyViolationSMSResultModel>> call, Response<ApiResponse<VerifyViolationSMSResultModel>> response) {
                // Returns before touching any view once the fragment is reported destroyed. This
                // also covers the failure callback that a call cancelled in onDestroy delivers.
                if (ActivityStateUtils.isDestroyed(VerifyViolationSMSDialogFragment.this)) return;
                positiveButton.setClickable(true);
                positiveButton.setText(getString(R.string.ok));
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse<VerifyViolationSMSResultModel> apiResponse = response.body();
                    // Only code 0 together with non-null data counts as success. Any other case
                    // shows the server's msg, or network_error when the msg is empty: code 1 with
                    // an empty msg, for example, shows network_error.
                    if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                        VerifyViolationSMSResultActivity.start(getContext(), apiResponse.getData());
                        // The result activity is launched first and the dialog is then closed
                        // without waiting for saved state.
                        dismissAllowingStateLoss();
                    } else {
                        Tips.show(getContext(), TextUtils.isEmpty(apiResponse.getMsg()) ? getString(R.string.network_error) : apiResponse.getMsg());
                    }
                } else {
                    Tips.show(getContext(), getString(R.string.network_error));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<VerifyViolationSMSResultModel>> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(VerifyViolationSMSDialogFragment.this)) return;
                positiveButton.setClickable(true);
                positiveButton.setText(getString(R.string.ok));
                progressBar.setVisibility(View.GONE);
                Tips.show(getContext(), getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verifyCall != null) {
            // Cancelling stops a pending response from reaching the UI after the fragment is gone.
            verifyCall.cancel();
        }
    }

    /**
     * 清除剪切板内容
     */
    private void clearClipboard() {
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Overwrites the clip with an empty label and empty text instead of removing it.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and then reused, so repeated onCreateView calls return the
        // same rootView and the same field references.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.widget_verify_violation_sms_dialog, container, false);
            contentText = rootView.findViewById(R.id.verify_violation_sms_dialog_content);
            negativeButton = rootView.findViewById(R.id.verify_violation_sms_dialog_negative_button);
            positiveButton = rootView.findViewById(R.id.verify_violation_sms_dialog_positive_button);
            progressBar = rootView.findViewById(R.id.verify_violation_sms_dialog_progress);
        }
        return rootView;
    }
}
