package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clui.PhoneTextFormatter;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ImageCode;
import com.dratetia.module.usedcartrader.model.NeedSmsCaptcha;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.viewmodel.ReservationViewModel;
import com.dratetia.module.usedcartrader.views.SelectTimeView;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Booking screen: collects a viewing date and type, name and phone, and privacy consent, then
 * submits through ReservationViewModel. If the server asks for verification, an image captcha plus
 * SMS code step is shown and later submissions carry the SMS code.
 */
public final class ReservationActivity extends BaseActivity {
    /**
     * Entry point for other screens; Launcher.start is the only place shown that fills the extras
     * this activity reads.
     */
    public static final ReservationActivity.Launcher launcher = new ReservationActivity.Launcher((DefaultConstructorMarker)null);

    private SelectTimeView timeView;
    private AppCompatEditText nameText;
    private AppCompatEditText phoneText;
    private CheckBox privateCheck;
    private TextView privateText;
    private TextView submitButton;
    /**
     * Value taken from the captcha response's Set-Cookie header; sent back with the SMS request so
     * the server can match the captcha. Empty until a captcha image has loaded.
     */
    private String imageCode = "";
    /**
     * Ticket that came with the last captcha image; it is replaced every time the image is
     * reloaded.
     */
    private String apiTicket = "";
    /**
     * Length of the SMS resend lockout, e.g. 60 gives a 60 000 ms timer ticking once per 1000 ms.
     */
    private long countdownSeconds = (long)60;
    /**
     * Whole-string match on the unmasked number: a 1, then a digit from 3 to 9, then nine more
     * digits, 11 digits in all. For example "13812345678" passes and "12812345678" fails.
     */
    private final String phonePattern = "1[3-9]\\d{9}";
    /**
     * Set only by showCheckGroup and never cleared, so once the server asks for verification,
     * every later submit needs an SMS code.
     */
    private boolean captchaRequired;
    private CountDownTimer countDownTimer;
    private ReservationViewModel viewModel;
    private EditText captchaInput;
    private ImageView captchaImg;
    private TextView captchaRefresh;
    private EditText codeInput;
    private TextView codeGet;
    private Group checkGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_reservation;
    }

    @Override
    protected void initView() {
        this.setTitle("预约看车");
        this.bindViews();
        this.bindClickListeners();
        this.observeViewModel();
    }

    /**
     * Wires the three view-model streams to the UI. The observers are tied to this activity's
     * lifecycle, so results that arrive after destroy are dropped.
     */
    private final void observeViewModel() {
        ReservationViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        LiveData<Pair<Boolean, String>> ticketResult = model.getTicketResult();
        Observer ticketObserver = (Observer)(new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleSendResult((Pair)it);
            }

            // The Boolean says whether the SMS was sent; the message is shown either way, but the
            // resend countdown starts only on success.
            public final void handleSendResult(Pair<Boolean, String> it) {
                ReservationActivity.this.showTips(it.getSecond());
                if (it.getFirst().booleanValue()) {
                    ReservationActivity.this.startCountdownTimer();
                }
            }
        });
        ticketResult.observe((LifecycleOwner)this, ticketObserver);
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.getVerifyCodeResult().observe((LifecycleOwner)this, (Observer)(new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleCaptchaResult((ApiResponse)it);
            }

            // Assumes the response is not null; its data may be null, which fetchCaptchaImage
            // handles by doing nothing.
            public final void handleCaptchaResult(ApiResponse it) {
                ReservationActivity.this.fetchCaptchaImage((ImageCode)it.data);
            }
        }));
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.getReservationResult().observe((LifecycleOwner)this, (Observer)(new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleReservationResult((NeedSmsCaptcha)it);
            }

            // Success ends the flow. needCaptcha shows the verification step without showing an
            // error, and any other outcome is reported as a failure.
            public final void handleReservationResult(NeedSmsCaptcha it) {
                if (it.getSuccess()) {
                    (new AlertDialog.Builder((Context)ReservationActivity.this)).setTitle("提交成功！").setMessage("稍后会有商家联络您确认看车时间。\n\n为了节省您的时间和精力，请等待商家确认后再前往看车！").setPositiveButton("我知道了", (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventTracker.trackEvent((Context)ReservationActivity.this, "732_carC2C_orderputin", "我知道了");
                            ReservationActivity.this.finish();
                        }
                    })).show();
                } else if (it.getNeedCaptcha()) {
                    ReservationActivity.this.showCheckGroup();
                } else {
                    ReservationActivity.this.showTips("预约失败");
                }

            }
        }));
    }

    /**
     * Must run after bindViews, because it reads the views that bindViews assigns.
     */
    private final void bindClickListeners() {
        TextView button = this.captchaRefresh;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("captchaRefresh");
        }

        button.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReservationActivity.this.reloadCaptcha();
            }
        }));
        button = this.codeGet;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codeGet");
        }

        button.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReservationActivity.this.requestSmsCode();
            }
        }));
        button = this.submitButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("submit");
        }

        button.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReservationActivity.this.submitForm();
                EventTracker.trackEvent((Context)ReservationActivity.this, "732_carC2C_orderputin", "提交");
            }
        }));
    }

    /**
     * The view model is assigned here, so initView has to call this before observeViewModel.
     */
    private final void bindViews() {
        ViewModel model = ViewModelProviders.of((FragmentActivity)this).get(ReservationViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th\u2026ionViewModel::class.java)");
        this.viewModel = (ReservationViewModel)model;
        View view = this.findViewById(R.id.timeView);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.timeView)");
        this.timeView = (SelectTimeView)view;
        view = this.findViewById(R.id.name);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.name)");
        this.nameText = (AppCompatEditText)view;
        view = this.findViewById(R.id.phone);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.phone)");
        this.phoneText = (AppCompatEditText)view;
        view = this.findViewById(R.id.submit);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.submit)");
        this.submitButton = (TextView)view;
        view = this.findViewById(R.id.cluct_checkbox_agree_protocol);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.cluct_checkbox_agree_protocol)");
        this.privateCheck = (CheckBox)view;
        view = this.findViewById(R.id.cluct_textview_protocol);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.cluct_textview_protocol)");
        this.privateText = (TextView)view;
        CheckBox checkBox = this.privateCheck;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privateCheck");
        }

        // The consent box starts checked only when the launcher passed check=true.
        checkBox.setChecked(this.getIntent().getBooleanExtra("check", false));
        CourierHelper linkUtils = CourierHelper.INSTANCE;
        TextView protocolText = this.privateText;
        if (protocolText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privateText");
        }

        linkUtils.setLinkText(protocolText, "同意<a href='https://m.portal.example/2019/app-protocol/index.html#/privacy/1'>《网络服务隐私声明》</a>");
        // Pre-fills the account's phone number in masked form; submit and requestSmsCode read it
        // back through getUnmaskedText.
        String phone = AccountManager.getPhone((Context)this);
        PhoneTextFormatter formatter = PhoneTextFormatter.INSTANCE;
        EditText phoneInput = (EditText)this.phoneText;
        if (phoneInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneText");
        }

        formatter.setMaskedText(phoneInput, phone);
        view = this.findViewById(R.id.captcha_input);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.captcha_input)");
        this.captchaInput = (EditText)view;
        view = this.findViewById(R.id.captcha_refresh);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.captcha_refresh)");
        this.captchaRefresh = (TextView)view;
        view = this.findViewById(R.id.captcha_img);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.captcha_img)");
        this.captchaImg = (ImageView)view;
        view = this.findViewById(R.id.code_input);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.code_input)");
        this.codeInput = (EditText)view;
        view = this.findViewById(R.id.code_get);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.code_get)");
        this.codeGet = (TextView)view;
        view = this.findViewById(R.id.check_group);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.check_group)");
        this.checkGroup = (Group)view;
    }

    /**
     * Checks run in a fixed order, name, phone present, consent, phone format and then the SMS
     * code, so only the first failure is reported.
     */
    private final void submitForm() {
        // Date and type come back from SelectTimeView unchecked and are passed to the view model
        // as they are.
        String pDate = this.timeView.getSelectTime();
        String pTime = this.timeView.getSelectType();
        String name = String.valueOf(this.nameText.getText());
        PhoneTextFormatter formatter = PhoneTextFormatter.INSTANCE;
        EditText phoneInput = (EditText)this.phoneText;
        if (phoneInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneText");
        }

        // The raw digits are read without the display mask, which is what the phone pattern is
        // matched against. Null is treated as empty.
        String pPhone = formatter.getUnmaskedText(phoneInput);
        if (pPhone == null) {
            pPhone = "";
        }

        if (TextUtils.isEmpty(name)) {
            this.showTips("请输入姓名");
        } else if (TextUtils.isEmpty(pPhone)) {
            this.showTips("请输入手机号");
        } else {
            CheckBox checkBox = this.privateCheck;
            if (checkBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("privateCheck");
            }

            if (!checkBox.isChecked()) {
                (new TipDialog((Context)this)).show("请勾选同意\n《网络服务隐私声明》", false);
            } else {
                Regex phoneRegex = new Regex(this.phonePattern);
                if (!phoneRegex.matches(pPhone)) {
                    this.showTips("输入手机号有误");
                } else {
                    // Launcher refuses empty ids, but opening this activity by other means would
                    // fail at the not-null checks below.
                    String pID = this.getIntent().getStringExtra("partnerId");
                    String pCarId = this.getIntent().getStringExtra("pCarId");
                    if (this.captchaRequired) {
                        EditText smsInput = this.codeInput;
                        if (smsInput == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("codeInput");
                        }

                        CharSequence smsCode = (CharSequence)smsInput.getText();
                        // A blank entry such as spaces alone counts as missing.
                        if (smsCode == null || StringsKt.isBlank(smsCode)) {
                            Toast.makeText((Context)this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            ReservationViewModel model = this.viewModel;
                            if (model == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            }

                            Intrinsics.checkNotNullExpressionValue(pID, "pID");
                            Intrinsics.checkNotNullExpressionValue(pCarId, "pCarId");
                            smsInput = this.codeInput;
                            if (smsInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("codeInput");
                            }

                            model.reserve(pID, pCarId, name, pPhone, pDate, pTime, smsInput.getText().toString());
                        }
                    } else {
                        ReservationViewModel model = this.viewModel;
                        if (model == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }

                        Intrinsics.checkNotNullExpressionValue(pID, "pID");
                        Intrinsics.checkNotNullExpressionValue(pCarId, "pCarId");
                        // SMS code left to the view model's default
                        ReservationViewModel.reserveWithDefaults(model, pID, pCarId, name, pPhone, pDate, pTime, null, 64, null);
                    }

                }
            }
        }
    }

    private final void reloadCaptcha() {
        ReservationViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.requestVerifyCode();
    }

    /**
     * Needs a non-blank phone and image captcha, and sends them with imageCode and apiTicket from
     * the last captcha load. If no image has loaded yet, both of those are still empty strings.
     */
    private final void requestSmsCode() {
        PhoneTextFormatter formatter = PhoneTextFormatter.INSTANCE;
        EditText input = (EditText)this.phoneText;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneText");
        }

        String pPhone = formatter.getUnmaskedText(input);
        input = this.captchaInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("captchaInput");
        }

        Editable captchaText = input.getText();
        String pCaptcha = captchaText != null ? captchaText.toString() : null;
        CharSequence phoneChars = (CharSequence)pPhone;
        boolean isPhoneEmpty;
        if (phoneChars != null && !StringsKt.isBlank(phoneChars)) {
            isPhoneEmpty = false;
        } else {
            isPhoneEmpty = true;
        }

        if (isPhoneEmpty) {
            this.showTips("请输入手机号");
        } else {
            CharSequence captchaChars = (CharSequence)pCaptcha;
            boolean isCaptchaEmpty;
            if (captchaChars != null && !StringsKt.isBlank(captchaChars)) {
                isCaptchaEmpty = false;
            } else {
                isCaptchaEmpty = true;
            }

            if (isCaptchaEmpty) {
                Toast.makeText((Context)this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
            } else {
                ReservationViewModel model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                model.requestTicket(pPhone, pCaptcha, this.imageCode, this.apiTicket);
            }
        }
    }

    /**
     * Sets the verification flag before loading the first captcha image.
     */
    private final void showCheckGroup() {
        this.captchaRequired = true;
        Group group = this.checkGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkGroup");
        }

        group.setVisibility(View.VISIBLE);
        this.reloadCaptcha();
    }

    /**
     * A captcha is fetched only when both the ticket and the url are non-empty; otherwise the old
     * image and the stored values stay as they are.
     */
    private final void fetchCaptchaImage(ImageCode data) {
        if (data != null) {
            CharSequence ticket = (CharSequence)data.getApi_ticket();
            boolean isTicketEmpty;
            if (ticket != null && ticket.length() != 0) {
                isTicketEmpty = false;
            } else {
                isTicketEmpty = true;
            }

            if (!isTicketEmpty) {
                CharSequence url = (CharSequence)data.getUrl();
                boolean isUrlEmpty = false;
                if (url == null || url.length() == 0) {
                    isUrlEmpty = true;
                }

                if (!isUrlEmpty) {
                    (new OkHttpClient()).newCall((new Request.Builder()).url(data.getUrl()).get().build()).enqueue((Callback)(new CaptchaCallback(data, this)));
                }
            }
        }

    }

    /**
     * Disables the resend button for countdownSeconds. onTick and onFinish skip UI work once the
     * activity is finishing, and onDestroy cancels the timer.
     */
    private final void startCountdownTimer() {
        TextView button = this.codeGet;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codeGet");
        }

        button.setEnabled(false);
        CountDownTimer timer = (CountDownTimer)(new CountDownTimer(TimeUnit.SECONDS.toMillis(this.countdownSeconds), TimeUnit.SECONDS.toMillis((long)1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!ReservationActivity.this.isFinishingOrDestroyed()) {
                    // Each tick rounds down, so 59 400 ms shows as 59 s.
                    long lastTimes = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    ReservationActivity.getCodeGet(ReservationActivity.this).setText("已发送  " + lastTimes + 's');
                }

            }

            @Override
            public void onFinish() {
                if (!ReservationActivity.this.isFinishingOrDestroyed()) {
                    ReservationActivity.getCodeGet(ReservationActivity.this).setText("获取验证码");
                    ReservationActivity.getCodeGet(ReservationActivity.this).setEnabled(true);
                }

            }
        });
        this.countDownTimer = timer;
        if (timer != null) {
            timer.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that callbacks stop after destroy; if no SMS was ever sent,
        // countDownTimer is null.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Static bridges so the nested and helper classes can reach private members of this activity.
     */
    public static final void startCountdown(ReservationActivity activity) {
        activity.startCountdownTimer();
    }

    public static final void loadCaptcha(ReservationActivity activity, ImageCode imageCode) {
        activity.fetchCaptchaImage(imageCode);
    }

    public static final void showToast(ReservationActivity activity, String message) {
        activity.showTips(message);
    }

    public static final void revealCheckGroup(ReservationActivity activity) {
        activity.showCheckGroup();
    }

    public static final void setApiTicket(ReservationActivity activity, String value) {
        activity.apiTicket = value;
    }

    public static final void requestSms(ReservationActivity activity) {
        activity.requestSmsCode();
    }

    public static final void refreshCaptcha(ReservationActivity activity) {
        activity.reloadCaptcha();
    }

    public static final void setImageCode(ReservationActivity activity, String value) {
        activity.imageCode = value;
    }

    public static final void submitReservation(ReservationActivity activity) {
        activity.submitForm();
    }

    public static final ImageView getCaptchaImage(ReservationActivity activity) {
        ImageView image = activity.captchaImg;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("captchaImg");
        }

        return image;
    }

    public static final TextView getCodeGet(ReservationActivity activity) {
        TextView button = activity.codeGet;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codeGet");
        }

        return button;
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Does nothing if either id is null or empty, so the screen never opens without both.
         */
        public final void start(Context context, String partnerId, String carId, boolean check) {
            Intrinsics.checkNotNullParameter(context, "context");
            CharSequence partnerChars = (CharSequence)partnerId;
            boolean isPartnerEmpty;
            if (partnerChars != null && partnerChars.length() != 0) {
                isPartnerEmpty = false;
            } else {
                isPartnerEmpty = true;
            }

            if (!isPartnerEmpty) {
                CharSequence carChars = (CharSequence)carId;
                boolean isCarEmpty = false;
                if (carChars == null || carChars.length() == 0) {
                    isCarEmpty = true;
                }

                if (!isCarEmpty) {
                    Intent intent = new Intent(context, ReservationActivity.class);
                    intent.putExtra("partnerId", partnerId);
                    intent.putExtra("pCarId", carId);
                    intent.putExtra("check", check);
                    context.startActivity(intent);
                }
            }
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
