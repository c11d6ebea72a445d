/*
 * Walks the user through binding a phone number across three ViewFlipper pages: the first page
 * shown (index 0) takes the number, page 1 takes an image code, and page 2 takes the SMS code. A
 * valid number leads to requestCaptcha, which either opens page 2 with a resend countdown or asks
 * for an image code first. Confirming the image code sends the SMS request again. A complete SMS
 * code runs verifyCaptcha, then fetchUserInfo, then fetchUserIdByPhone; the last one stores the
 * returned id, broadcasts success and finishes with RESULT_OK. The fields imageCode, cookie and
 * apiTicket carry image-code state into the next SMS request.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CaptchaResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.login.captcha.CaptchaDialog;
import cn.branonex.violationqueryverycool.ui.login.widget.VerificationCodeInput;
import cn.branonex.violationqueryverycool.utils.AppManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.login.loader.UrlStreamLoader;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * 被动绑定手机号
 */
public class PassiveBindPhoneActivity extends BaseActivity {

    private ViewFlipper viewFlipper;
    private ImageView closeImage;
    private EditText phoneNumberInput;
    private TextView nextText;
    private ImageView imageCodeCloseImage;
    private ImageView imageCodeImage;
    private EditText imageCodeInput;
    private TextView imageCodeOkText;
    private ImageView captchaCancelImage;
    private TextView phoneTipText;
    private TextView refreshCaptchaText;
    private TextView countDownText;
    private TextView voiceCaptchaText;
    private VerificationCodeInput captchaInput;
    private ProgressBar captchaProgress;

    /**
     * imageCode, cookie and apiTicket are passed to every getSmsCaptcha call; they are null unless
     * an image-code round has filled them, and they are cleared before refresh, voice and verify
     * steps.
     */
    private String imageCode;
    private String cookie;
    /**
     * Set only by the 15001 response branch and read by loadImageCode, so it must be filled before
     * the image page loads.
     */
    private String captchaUrl;
    private String apiTicket;

    /**
     * Only the most recently created timer is kept here; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Static, so an interval taken from a server response stays in force for later instances of
     * this activity in the same process; it starts at 60 seconds.
     */
    private static int countDownSeconds = 60;
    /**
     * Keeps startCountDown from starting a second timer while one is running; onFinish sets it
     * back to false.
     */
    private boolean countDownRunning = false;

    /**
     * Starts the activity with a plain intent that carries no extras and asks for no result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PassiveBindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passive_bind_phone;
    }

    @Override
    protected void init() {
        // Locks portrait on every API level except 26 (O), where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        initData();
    }

    private void initViews() {
        viewFlipper = findViewById(R.id.passive_bind_phone_vf);
        closeImage = findViewById(R.id.passive_bind_close_iv);
        closeImage.setOnClickListener(this);
        phoneNumberInput = findViewById(R.id.passive_bind_phone_number_et);
        // Gaining focus strips the appended "(手机号码有误)" marker so the user edits only the raw
        // number. Losing focus validates the number. For example, "1381234567" (10 digits) gets a
        // red stroke, and the text becomes "1381234567  (手机号码有误)".
        phoneNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String inputText = phoneNumberInput.getText().toString();
                if (hasFocus) {
                    if (inputText.contains("(手机号码有误)")) {
                        inputText = inputText.replace("(手机号码有误)", "").trim();
                        phoneNumberInput.setText(inputText);
                        phoneNumberInput.setSelection(inputText.length());
                    }
                    phoneNumberInput.setBackgroundResource(R.drawable.shape_round_gray);
                } else {
                    // Matches exactly 11 digits that start with 1 and then 3–9: "13812345678"
                    // passes and "12812345678" fails. A failed check writes the marker into the
                    // text, so any later regex check fails until focus returns and removes it.
                    if (inputText.matches("1[3-9]\\d{9}")) {
                        phoneNumberInput.setBackgroundResource(R.drawable.shape_round_gray);
                    } else if (!TextUtils.isEmpty(inputText)) {
                        phoneNumberInput.setBackgroundResource(R.drawable.shape_round_gray_with_red_stroke);
                        phoneNumberInput.setText(Html.fromHtml(inputText + "  <font color='#ff6966' size='1px'>(手机号码有误)</font>"));
                    } else {
                        phoneNumberInput.setBackgroundResource(R.drawable.shape_round_gray);
                    }
                }
            }
        });
        nextText = findViewById(R.id.passive_bind_next_tv);
        nextText.setOnClickListener(this);
        // Gaining focus runs the same check as a click, so either event can send an SMS request.
        nextText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkPhoneAndRequestCaptcha();
                }
            }
        });
        imageCodeCloseImage = findViewById(R.id.passive_bind_image_code_close_iv);
        imageCodeCloseImage.setOnClickListener(this);
        imageCodeImage = findViewById(R.id.passive_bind_image_code_iv);
        imageCodeInput = findViewById(R.id.passive_bind_image_code_et);
        imageCodeOkText = findViewById(R.id.passive_bind_image_code_ok_tv);
        captchaCancelImage = findViewById(R.id.passive_bind_captcha_cancel_iv);
        captchaCancelImage.setOnClickListener(this);
        phoneTipText = findViewById(R.id.passive_bind_phone_tv);
        refreshCaptchaText = findViewById(R.id.passive_bind_refresh_captcha_tv);
        refreshCaptchaText.setOnClickListener(this);
        countDownText = findViewById(R.id.passive_bind_countdown_tv);
        voiceCaptchaText = findViewById(R.id.passive_bind_voice_captcha_tv);
        voiceCaptchaText.setOnClickListener(this);
        captchaInput = findViewById(R.id.passive_bind_captcha);
        captchaProgress = findViewById(R.id.passive_bind_captcha_progress);
        // Fires once the full code is entered. The image-code state was used by the last SMS send,
        // so it is dropped here. The input is swapped for the progress bar until resetCaptchaInput
        // swaps it back on any failure.
        captchaInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                // 校验
                imageCode = null;
                cookie = null;
                apiTicket = null;
                captchaInput.setVisibility(View.GONE);
                captchaProgress.setVisibility(View.VISIBLE);
                verifyCaptcha();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three close buttons, one on each page, call AppManager's reset and finish the
        // activity.
        switch (v.getId()) {
            case R.id.passive_bind_captcha_cancel_iv:
            case R.id.passive_bind_close_iv:
            case R.id.passive_bind_image_code_close_iv:
                AppManager.getInstance().reset(this);
                finish();
                break;

            case R.id.passive_bind_next_tv:
                checkPhoneAndRequestCaptcha();
                break;

            // Refresh and voice clear the image-code state so the request goes out without it; if
            // the server asks for an image code again, the 15001 branch fills the state once more.
            case R.id.passive_bind_refresh_captcha_tv:
                imageCode = null;
                cookie = null;
                apiTicket = null;
                requestCaptcha(false);
                break;

            case R.id.passive_bind_voice_captcha_tv:
                imageCode = null;
                cookie = null;
                apiTicket = null;
                requestCaptcha(true);
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same 11-digit rule as the focus check; text that still carries the error marker is
     * rejected with a tip.
     */
    private void checkPhoneAndRequestCaptcha() {
        if (phoneNumberInput.getText().toString().matches("1[3-9]\\d{9}")) {
            requestCaptcha(false);
        } else {
            Tips.show(this, "请输入正确的手机号码");
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first, and then AppManager's reset runs.
        super.onBackPressed();
        AppManager.getInstance().reset(this);
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer as well; timer and network callbacks also check isActivityDead in case
        // one still arrives.
        super.onDestroy();
        AppManager.getInstance().cancelLogin();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Sends the entered number, the current image-code state and readAloud as 1 (voice call) or 0
     * (SMS) to getSmsCaptcha. The response code picks the next step: 1 shows page 2, 18005 shows a
     * closing dialog, 15001 asks for an image code, and any other code shows its message.
     */
    private void requestCaptcha(final boolean readAloud) {
        ApiClient.createService(AccountApi.class)
                .getSmsCaptcha(phoneNumberInput.getText().toString(),
                        imageCode, cookie, apiTicket, readAloud ? 1 : 0, null)
                .enqueue(new Callback<CaptchaResponse>() {
                    @Override
                    public void onResponse(Call<CaptchaResponse> call, retrofit2.Response<CaptchaResponse> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        // A non-2xx response goes through onFailure with a null throwable, which
                        // shows the same retry tip.
                        if (response.isSuccessful()) {
                            final CaptchaResponse captchaResponse = response.body();
                            if (captchaResponse.getCode() == 1) {
                                // 请求成功
                                if (readAloud) {
                                    Tips.showTip(PassiveBindPhoneActivity.this, "发送成功,请注意接听来电");
                                }
                                String phone = phoneNumberInput.getText().toString();
                                // Splits the number 3-4-4 for display, e.g. "13812345678" becomes
                                // "已发送至138-1234-5678"; the substrings expect at least 7
                                // characters.
                                String formatText = "已发送至" + phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
                                phoneTipText.setText(formatText);
                                // Flips to page 2 only when it is not already shown and clears any
                                // old code first. The animation slides left when coming from a
                                // lower page and right when coming from a higher one.
                                int curIndex = viewFlipper.getDisplayedChild();
                                if (curIndex != 2) {
                                    captchaInput.clearCode();
                                    if (curIndex < 2) {
                                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_out_left));
                                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_in_right));
                                    } else {
                                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_out_right));
                                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_in_left));
                                    }
                                    viewFlipper.setDisplayedChild(2);
                                }
                                // Only an SMS (not voice) response with a positive interval
                                // replaces the countdown length; for example, an interval of 90
                                // makes this timer and later ones run 90 seconds.
                                if (!readAloud && captchaResponse.getData() != null && captchaResponse.getData().getGet_captcha_interval() > 0) {
                                    countDownSeconds = captchaResponse.getData().getGet_captcha_interval();
                                }
                                // Has no effect while a countdown is already running, so a voice
                                // send during the countdown does not restart it.
                                startCountDown();
                                // While the voice button is hidden, each successful send posts
                                // another delayed runnable that shows it 20 seconds later through
                                // the inherited mHandler.
                                if (voiceCaptchaText.getVisibility() != View.VISIBLE) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 20秒后显示语音验证码按钮
                                            voiceCaptchaText.setVisibility(View.VISIBLE);
                                        }
                                    }, 20000);
                                }
                            } else if (captchaResponse.getCode() == 18005) {
                                String msg = captchaResponse.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    tipDialog.show(msg, true);
                                    tipDialog.setDismissListener(() -> finish());
                                }
                            } else if (captchaResponse.getCode() == 15001) {
                                // Keeps the image URL for loadImageCode and the ticket for the
                                // next SMS request, which is sent when the image page is
                                // confirmed.
                                captchaUrl = captchaResponse.getData().getCaptcha_url();
                                apiTicket = captchaResponse.getData().getApi_ticket();
                                String msg = captchaResponse.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    Tips.show(PassiveBindPhoneActivity.this, msg);
                                }
                                showImageCodeView(new CaptchaDialog.CaptchaCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Re-sends with the imageCode that was just typed;
                                        // clearing the OK text's tag happens after the request is
                                        // queued.
                                        requestCaptcha(false);
                                        imageCodeOkText.setTag(null);
                                    }
                                });
                            } else {
                                // Any other code only shows the message, if there is one, and the
                                // current page stays.
                                String msg = captchaResponse.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    tipDialog.showMessage(msg);
                                }
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<CaptchaResponse> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        Tips.show(PassiveBindPhoneActivity.this, "请重试");
                    }
                });
    }

    /**
     * Shows page 1 using the same slide-direction rule as page 2. The OK listener is replaced on
     * every call, so only the latest callback runs. An empty entry shows a tip and does not call
     * back. After a confirm the input box is emptied, but imageCode keeps the typed value for the
     * resend.
     */
    private void showImageCodeView(final CaptchaDialog.CaptchaCallback callback) {
        int curIndex = viewFlipper.getDisplayedChild();
        if (curIndex != 1) {
            if (curIndex < 1) {
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_out_left));
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_in_right));
            } else {
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_out_right));
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(PassiveBindPhoneActivity.this, R.anim.activity_slide_in_left));
            }
            viewFlipper.setDisplayedChild(1);
        }
        imageCodeOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCode = imageCodeInput.getText().toString();
                if (TextUtils.isEmpty(imageCode)) {
                    Tips.showTip(getApplicationContext(), "请输入输入图形码");
                    return;
                }
                callback.onConfirm();
                imageCodeInput.setText("");
            }
        });

        viewFlipper.setDisplayedChild(1);
        // Fetches a new image each time this page is shown.
        loadImageCode();
    }

    /**
     * UrlStreamLoader hands back the raw OkHttp response, and the cookie is read from it. For
     * example, "ImageCode=abc; Path=/" gives "abc". If the header is missing, the exception is
     * swallowed and the field keeps its earlier value; an empty result is also ignored.
     */
    private void loadImageCode() {
        UrlStreamLoader loader = new UrlStreamLoader();
        loader.responseCallback = new UrlStreamLoader.ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (isActivityDead()) {
                    return;
                }
                String cookie = null;
                try {
                    cookie = response.header("Set-Cookie")
                            .split(";")[0]
                            .replace("ImageCode=", "");
                } catch (Throwable e) {
                }
                if (!TextUtils.isEmpty(cookie)) {
                    PassiveBindPhoneActivity.this.cookie = cookie;
                }
            }
        };
        // Disk and memory caches are both skipped, so every load fetches a new image from
        // captchaUrl; the image is scaled to 200×100 pixels.
        Glide.with(this).asBitmap().load(loader.load(this, captchaUrl)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(200, 100).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource == null || imageCodeImage == null || isActivityDead()) {
                    return;
                }
                imageCodeImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the full starting value at once, before the first tick arrives. Each tick truncates to
     * whole seconds, so 59,800 ms shows as 59. The resend button stays hidden until onFinish shows
     * it again.
     */
    private void startCountDown() {
        if (countDownRunning) {
            return;
        }
        countDownTimer = new CountDownTimer(
                TimeUnit.SECONDS.toMillis(countDownSeconds),
                TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityDead()) {
                    return;
                }
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                refreshCaptchaText.setVisibility(View.GONE);
                countDownText.setVisibility(View.VISIBLE);
                countDownText.setText(
                        getString(R.string.second_count_down, String.valueOf(seconds)));
            }

            @Override
            public void onFinish() {
                if (isActivityDead()) {
                    return;
                }
                countDownRunning = false;
                refreshCaptchaText.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
            }
        };
        refreshCaptchaText.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        countDownText.setText(getString(R.string.second_count_down,
                String.valueOf(countDownSeconds)));
        countDownTimer.start();
        countDownRunning = true;
    }

    /**
     * Undoes the onComplete swap and empties the boxes so the user can type the code again.
     */
    private void resetCaptchaInput() {
        captchaInput.clearCode();
        captchaInput.setVisibility(View.VISIBLE);
        captchaProgress.setVisibility(View.GONE);
    }

    /**
     * Sends the input box's number with the entered code. Code 1 moves on to fetchUserInfo; every
     * other outcome restores the input with a message.
     */
    private void verifyCaptcha() {
        String captchaCode = captchaInput.getCaptchaCode();
        String phoneNumber = phoneNumberInput.getText().toString();

        ApiClient.createService(DratetiaApi.class)
                .bindPhone(phoneNumber, captchaCode)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse.getCode() == 1) {
                                Tips.show(PassiveBindPhoneActivity.this, "绑定成功");
                                fetchUserInfo();
                            } else {
                                resetCaptchaInput();
                                if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                                    Tips.show(PassiveBindPhoneActivity.this, baseResponse.getMsg());
                                }
                            }
                        } else {
                            resetCaptchaInput();
                            Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        resetCaptchaInput();
                        Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                    }
                });
    }

    /**
     * Runs only after bindPhone has returned code 1. Code 1 with data continues to
     * fetchUserIdByPhone; otherwise the input is restored and the server message, or a generic
     * retry tip, is shown.
     */
    private void fetchUserInfo() {
        ApiClient.createService(DratetiaApi.class)
                .getLoginInfo()
                .enqueue(new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call, retrofit2.Response<UserInfoResponse> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            UserInfoResponse infoResponse = response.body();
                            if (infoResponse.getCode() == 1 && infoResponse.getData() != null) {
                                fetchUserIdByPhone(infoResponse.getData());
                            } else {
                                if (!TextUtils.isEmpty(infoResponse.getMsg())) {
                                    resetCaptchaInput();
                                    Tips.show(PassiveBindPhoneActivity.this, infoResponse.getMsg());
                                } else {
                                    resetCaptchaInput();
                                    Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                                }
                            }
                        } else {
                            resetCaptchaInput();
                            Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        resetCaptchaInput();
                        Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                    }
                });
    }

    /**
     * Uses the phone from the fetched UserInfo, not the input box, and here success is code 0
     * rather than 1. The userId is stored as a string under PREFS_WELFARE_UID before the
     * broadcast, the result and finish. A null body, a missing field or a non-numeric value throws
     * inside the try block and ends with the generic retry tip.
     */
    private void fetchUserIdByPhone(UserInfo userInfo) {
        ApiClient.createService(WelfareApi.class)
                .exchangeUserId(userInfo.getPhone())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        try {
                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                int code = jsonObject.get("code").getAsInt();
                                if (code == 0 && jsonObject.get("data").getAsJsonObject() != null) {
                                    long uid = jsonObject.get("data").getAsJsonObject().get("userId").getAsLong();
                                    UserInfoPrefs.saveUserString(PassiveBindPhoneActivity.this, UserInfoPrefs.PREFS_WELFARE_UID, String.valueOf(uid));
                                    localBroadcast.sendBroadcast(new Intent("receiver_bind_phone_success"));
                                    // RESULT_OK is set before finish, so a caller that started
                                    // this activity for a result receives it; listeners of the
                                    // local broadcast get the same signal.
                                    setResult(RESULT_OK);
                                    finish();
                                    return;
                                }
                            }
                            resetCaptchaInput();
                            Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                        } catch (Exception e) {
                            resetCaptchaInput();
                            Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        resetCaptchaInput();
                        Tips.show(PassiveBindPhoneActivity.this, "请求出错，请重试");
                    }
                });
    }

}
