/*
 * Shows a code-entry prompt built from an AppealColumns record and reports the user's choice to a
 * CaptchaListener. onCreate sizes the window and looks up the views, then bindInfo fills the texts
 * and wires the buttons. update rebinds with new data. A MyCount countdown of expireSeconds keeps
 * the resend button disabled while it runs. It starts on show, on update and after a resend, and
 * it is cancelled in onStop. Submit, cancel and the verify-only resend each notify the listener
 * and close the dialog; a resend in send mode leaves the dialog open.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.utils.MyCount;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.support.clutils.util.DensityUtils;

public class PhoneCaptchaDialog extends BaseCaptchaDialog {

    TextView hintLabel, hintDesc;
    EditText captchaInput;
    Button repeatButton, okButton, cancelButton;
    Context context;
    String phone;
    /**
     * Source of every label, button text and the repeat step; null makes bindInfo show only the
     * default label.
     */
    AppealColumns captchaInfo;
    long expireSeconds;
    boolean verifyOnly;
    MyCount countDown;
    CaptchaListener listener;
    TextView limitDesc;

    /**
     * info must be non-null because getExpire is read from it here; views are not touched until
     * onCreate.
     */
    public PhoneCaptchaDialog(Context context, boolean verifyOnly, String phone, AppealColumns info) {
        super(context);
        this.context = context;
        this.phone = phone;
        this.captchaInfo = info;
        expireSeconds = info.getExpire();
        captchaInfo = info;
        this.verifyOnly = verifyOnly;
    }

    void initViews() {
        hintLabel = (TextView) findViewById(R.id.dlg_phone_label);
        hintDesc = (TextView) findViewById(R.id.dlg_phone_desc);
        captchaInput = (EditText) findViewById(R.id.dlg_captcha_et);
        repeatButton = (Button) findViewById(R.id.dlg_phone_again_btn);
        okButton = (Button) findViewById(R.id.sure_btn);
        cancelButton = (Button) findViewById(R.id.cance_btn);
        limitDesc = (TextView) findViewById(R.id.limit_desc_tv);

        okButton.setText("确定");
        cancelButton.setText("取消");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_phone_captcha);
        // Window width is the screen width minus 50dp; for example, if dpToPx returns 150 on a
        // 1080-pixel screen, the dialog is 930 pixels wide.
        int w = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(50.0F);
        getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        bindInfo();
    }

    /**
     * Call only after onCreate, since bindInfo writes to views that initViews assigns; a positive
     * expiry restarts the countdown, and the old timer is cancelled first.
     */
    public void update(boolean verifyOnly, String phone, AppealColumns info) {
        this.phone = phone;
        this.captchaInfo = info;
        expireSeconds = info.getExpire();
        captchaInfo = info;
        this.verifyOnly = verifyOnly;
        bindInfo();
        if (expireSeconds > 0) {
            startCountDown();
        }
    }

    /**
     * Each call replaces the three click listeners. When captchaInfo is null, views other than the
     * label keep whatever state they had before.
     */
    void bindInfo() {
        if (captchaInfo != null) {
            // Label text comes from the rich hint, then the plain hint, then the fixed default.
            if (!TextUtils.isEmpty(captchaInfo.getHintRich())) {
                hintLabel.setText(Html.fromHtml(captchaInfo.getHintRich()));
            } else if (!TextUtils.isEmpty(captchaInfo.getHint())) {
                hintLabel.setText(Html.fromHtml(captchaInfo.getHint()));
            } else {
                hintLabel.setText("需要输入验证码");
            }
            if (!TextUtils.isEmpty(captchaInfo.getHintRich2())) {
                hintDesc.setVisibility(View.VISIBLE);
                hintDesc.setText(Html.fromHtml(captchaInfo.getHintRich2()));
            } else {
                hintDesc.setVisibility(View.GONE);
            }

            okButton.setText(StringUtils.defaultIfEmpty(captchaInfo.getOkButtonText(), "确定"));
            cancelButton.setText(StringUtils.defaultIfEmpty(captchaInfo.getCancelButtonText(), "取消"));

            // The resend button is visible only when the record carries a repeat step.
            if (TextUtils.isEmpty(captchaInfo.getRepeat_step())) {
                repeatButton.setVisibility(View.GONE);
            } else {
                repeatButton.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(captchaInfo.getTips())) {
                limitDesc.setText(captchaInfo.getTips());
                limitDesc.setVisibility(View.VISIBLE);
            } else {
                limitDesc.setVisibility(View.GONE);
            }
        } else {
            hintLabel.setText("需要输入验证码");
        }

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneCaptchaDialog.this.captchaInfo != null) {
                    // In verify-only mode the resend button hands the parsed step back and closes
                    // the dialog without a countdown; with no listener it does nothing.
                    if (verifyOnly) {
                        if (listener != null) {
                            // A repeat step that does not parse falls back to the passed default
                            // of -999.
                            listener.onAction(StringUtils.parseIntOrDefault(PhoneCaptchaDialog.this.captchaInfo.getRepeat_step(), -999));
                            dismiss();
                        }
                    } else {
                        // The button is disabled and relabelled before the caller is told;
                        // startCountDown then keeps it disabled and the ticks replace the label.
                        repeatButton.setText("发送中");
                        repeatButton.setEnabled(false);
                        if (listener != null) {
                            listener.onAction(StringUtils.parseIntOrDefault(PhoneCaptchaDialog.this.captchaInfo.getRepeat_step(), -999));
                        }
                        startCountDown();
                    }
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captcha = captchaInput.getText().toString().trim();
                // Input is trimmed first, so whitespace alone is rejected with a toast and the
                // dialog stays open.
                if (captcha.length() < 1) {
                    Toast.makeText(context, "请完整输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onSubmit(captcha);
                }
                // The dialog closes after a valid entry even when no listener is set.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    void startCountDown() {
        if (countDown != null) {
            countDown.cancel();
        }
        // Total time is in milliseconds with a one-second tick; for example, expireSeconds 60
        // gives 60000 ms, and each tick shows the seconds left.
        countDown = new MyCount(expireSeconds * 1000, 1000);
        countDown.start();
        repeatButton.setEnabled(false);
        countDown.setListener(new MyCount.CountListener() {
            @Override
            public void onTick(long millis, long second) {
                repeatButton.setText(String.format("%d秒后重新获取", second));
            }

            @Override
            public void onFinish() {
                repeatButton.setEnabled(true);
                repeatButton.setText("重新发送");
                // Clears the stored start time to 0 once the wait ends.
                UserInfoPrefs.saveLongInfo(getContext(), UserInfoPrefs.TAG_GETMSG_START_TIME, 0L);
            }
        });
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStop() {
        // Stopping the timer here keeps it from ticking against a closed dialog; the button stays
        // disabled until show starts a new countdown.
        super.onStop();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // Every show with a positive expiry restarts a full countdown.
        if (expireSeconds > 0) {
            startCountDown();
        }
    }

    @Override
    public void onBackPressed() {
        // The base class makes the dialog non-cancelable, so super does not close it here, but the
        // listener is still told of a cancel.
        super.onBackPressed();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * onSubmit gets the trimmed code, onAction gets the parsed repeat step, and onCancel fires on
     * the cancel button or the back key.
     */
    public interface CaptchaListener {
        void onSubmit(String captcha);

        void onAction(int step);

        void onCancel();
    }
}
