/*
 * Dialog for entering a verification code sent to a phone number. It shows the phone and runs a
 * 30-second countdown that hides the refresh button until the countdown finishes. After 20 seconds
 * it reveals the voice-code option. When the code input reports completion it hides the input
 * behind a progress bar and hands the code to the CaptchaCallback; the caller restores the input
 * with resetInput. The counting flag keeps the countdown started in onCreate and onStart from
 * running twice, and onStop cancels it so the next onStart begins a full countdown.
 */
package com.dratetia.clpay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dratetia.clpay.R;
import com.dratetia.clpay.listener.CaptchaCallback;
import com.dratetia.libraries.login.widget.VerificationCodeInput;

import java.util.concurrent.TimeUnit;

public class VerificationCodeDialog extends Dialog {
    private CaptchaCallback callback;
    private ImageView closeButton;
    private TextView phoneText;
    private TextView refreshButton;
    private TextView countdownText;
    private TextView voiceButton;
    private VerificationCodeInput codeInput;
    private ProgressBar progressBar;
    private ViewFlipper viewFlipper;
    private CountDownTimer countDownTimer;
    /**
     * Guards startCountdown against a second timer; cleared by the timer's onFinish, by onStop and
     * by a refresh tap.
     */
    private boolean counting = false;
    /**
     * May be set before or after onCreate: onCreate applies a stored value and setPhone updates
     * the view once it exists.
     */
    private String phone;
    private long lastSentTime = 0;
    private Context appContext;


    public VerificationCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.clpay_view_verification_code);
        //init views
        closeButton = (ImageView) findViewById(R.id.textview_captcha_cancel);
        phoneText = (TextView) findViewById(R.id.textview_phone);
        refreshButton = (TextView) findViewById(R.id.textview_refresh_captcha);
        countdownText = (TextView) findViewById(R.id.textview_countdown);
        voiceButton = (TextView) findViewById(R.id.textview_voice_captcha);
        codeInput = (VerificationCodeInput) findViewById(R.id.edittext_captcha);
        progressBar = (ProgressBar) findViewById(R.id.captcha_progress);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);


        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
        this.setupListeners();
    }

    private void setupListeners() {
        // The countdown starts here during onCreate; the onStart call that follows then returns
        // early because counting is already true.
        this.startCountdown();
        voiceButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onVoiceRequested();
                        }
                    }
                }
        );

        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onClose();
                        }
                    }
                });
        refreshButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the flag lets a later startCountdown call build a fresh
                        // 30-second timer.
                        counting = false;
                        if (callback != null) {
                            callback.onRefresh(view);
                        }
                    }
                });
        codeInput.setOnCompleteListener(
                new VerificationCodeInput.OnCompleteListener() {
                    @Override
                    public void onComplete(String content) {
                        // The input stays hidden and the spinner visible until resetInput reverses
                        // both.
                        codeInput.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        submitCode(content);
                    }
                });
        // show the voice captcha option after 20 seconds
        Handler handler = new Handler();
        // The Handler is bound to the current thread's looper; the 20000 ms reveal is scheduled
        // only if the voice button is not already visible.
        if (voiceButton.getVisibility() != View.VISIBLE) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            voiceButton.setVisibility(View.VISIBLE);
                        }
                    }, 20000);
        }
        // Focuses the input's first child when it is an EditText, so typing begins in it without a
        // tap.
        View child = codeInput.getChildAt(0);
        if (child instanceof EditText) {
            child.requestFocus();
        }
    }

    private void submitCode(String content) {
        if (this.callback != null) {
            this.callback.onCodeSubmitted(content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountdown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the timer and clearing the flag means the next onStart starts a new full
        // countdown instead of returning early.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        counting = false;
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        if(phoneText!=null){
            phoneText.setText(phone);
        }
    }

    public void startCountdown() {
        if (counting) {
            return;
        }
        // 30000 ms in total with 1000 ms ticks; each tick truncates the remaining time to whole
        // seconds, e.g. 29400 ms shows "29s".
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                refreshButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(String.format("%1$ss", String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                counting = false;
                refreshButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        };
        // Sets the countdown state and "30s" text at once, before the timer's first onTick.
        refreshButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.format("%1$ss", String.valueOf(30)));
        countDownTimer.start();
        counting = true;
    }

    /**
     * 重置验证码输入框并隐藏进度条
     */
    public void resetInput() {
        // Undoes the submitting state set on completion: the input shows again, empty, and the
        // progress bar is hidden.
        codeInput.setVisibility(View.VISIBLE);
        codeInput.clear();
        progressBar.setVisibility(View.GONE);
    }

}
