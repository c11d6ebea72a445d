/*
 * Dialog where the user picks a price for a partner's car offer, enters a phone number, accepts
 * the privacy notice and submits the price through UsedCarDetailViewModel. The constructor builds
 * the views in initViews and wires the buttons only when the offer has a non-blank price. After
 * showCodeInput, refreshCaptcha asks the view model for a captcha, and loadCaptcha downloads its
 * image with OkHttp. CaptchaCallback then stores the ticket and cookie code that requestSmsCode
 * sends along with the phone number and the typed captcha. startCountDown locks the get-code
 * button for countDownSeconds, and submit includes the SMS code only once showCodeInput has run.
 */
package com.dratetia.module.usedcartrader.views;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ImageCode;
import com.dratetia.module.usedcartrader.model.PartnerOffer;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.viewmodel.UsedCarDetailViewModel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import cn.branonex.common.account.user.AccountManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PriceDialog extends Dialog {

    private final UsedCarDetailViewModel viewModel;

    private final Activity activity;
    private final PartnerOffer data;

    public PriceDialog(@NonNull Activity context, PartnerOffer data, UsedCarDetailViewModel usedCarDetailViewModel) {
        super(context, R.style.CLUCT_DIALOG);
        this.activity = context;
        this.data = data;
        this.viewModel = usedCarDetailViewModel;

        // Every view field is null until initViews runs, so it must come before any of the view
        // setup below.
        this.initViews();

        final String price = this.data.getPrice();
        if (price != null) {
            // A null or blank price leaves the dialog with no click listeners at all.
            if (!StringsKt.isBlank(price)) {
                // Unboxed comparison: only a privacy flag equal to 1 pre-checks the box; null or
                // any other value leaves it unchecked.
                privateCheck.setChecked(data.getPrivacy_selected() != null && data.getPrivacy_selected() == 1);
                CourierHelper.INSTANCE.setLinkText(privateText, "同意<a href='https://privacy.example/index.html#/privacy/1'>《网络服务隐私声明》</a>");
                // The price is shown with the 万 unit appended, so "12.5" becomes "12.5万".
                priceText.setText(String.format("%s万", price));
                textSeekBar.setPrice(price, this.data.getPercentage());
                final String phoneNumber = AccountManager.getPhone(activity);

                this.editText.setText(phoneNumber);
                this.editText.setSelection(phoneNumber.length());

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                captchaRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshCaptcha();
                    }
                });
                codeGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSmsCode();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
                dismiss();
            }
        }
    }

    private TextView priceText;
    private TextSeekBar textSeekBar;
    private EditText editText; //手机号
    private TextView submit;
    private ImageView close;
    private CheckBox privateCheck; //用户协议
    private TextView privateText;


    private EditText captchaInput, codeInput;
    private TextView codeGet, captchaRefresh;
    private Group checkGroup;
    private ImageView captchaImg;

    private void initViews() {
        setContentView(R.layout.cluct_price_dialog);
        priceText = findViewById(R.id.priceText);
        textSeekBar = findViewById(R.id.textSeekBar);
        editText = findViewById(R.id.dialog_input);
        submit = findViewById(R.id.dialog_submit);
        close = findViewById(R.id.dialog_close);
        privateCheck = findViewById(R.id.cluct_checkbox_agree_protocol);
        privateText = findViewById(R.id.cluct_textview_protocol);

        captchaInput = findViewById(R.id.captcha_input);
        captchaRefresh = findViewById(R.id.captcha_refresh);
        captchaImg = findViewById(R.id.captcha_img);

        codeInput = findViewById(R.id.code_input);
        codeGet = findViewById(R.id.code_get);
        checkGroup = findViewById(R.id.check_group);

        Window window = getWindow();
        if (window != null) {
            // The dialog spans the screen width and fits its content in height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    private void refreshCaptcha() {
        viewModel.requestVerifyCode();
    }

    private void requestSmsCode() {
        final String phoneNumber = editText.getText().toString();
        // A null Editable is treated as a missing captcha, the same as blank text.
        final String captcha = captchaInput.getText() == null ? null : captchaInput.getText().toString();
        if (captcha == null || StringsKt.isBlank(captcha)) {
            Toast.makeText(activity, "请输入图形验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // imageCode and apiTicket stay empty strings until a CaptchaCallback response sets them,
        // so this sends whatever the last downloaded captcha left behind.
        viewModel.requestApiTicket(phoneNumber, captcha, imageCode, apiTicket);
    }

    /**
     * Both fields are written by CaptchaCallback from OkHttp's callback thread and read by
     * requestSmsCode on the UI thread; both start empty.
     */
    private String imageCode = "";
    private String apiTicket = "";

    private void submit() {
        final String phoneNumber = editText.getText().toString();
        // The submitted price comes from the seek bar, not from the offer's original price.
        final String price = textSeekBar.getPrice();
        Pattern phonePattern = Pattern.compile(this.phonePattern);
        // matches() requires the whole text to fit phonePattern: 11 digits starting with 1, with a
        // second digit from 3 to 9. For example, 13000000000 passes and 12000000000 fails.
        if (!phonePattern.matcher(phoneNumber).matches()) {
            Toast.makeText(activity, "输入手机号有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks run in the order phone number, privacy box, SMS code; the first failure shows its
        // message and stops the submit.
        if (!privateCheck.isChecked()) {
            (new TipDialog(activity)).show("请勾选同意\n《网络服务隐私声明》", false);
            return;
        }
        if (codeInputShown) {
            CharSequence code = codeInput.getText();
            if (code == null || StringsKt.isBlank(code)) {
                Toast.makeText(activity, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Null partner ids are sent as empty strings. The SMS code is passed only after
            // showCodeInput; otherwise null is sent.
            this.viewModel.requestCaptcha(this.data.getPartner_id() == null ? "" : this.data.getPartner_id(),
                    this.data.getPartner_car_id() == null ? "" : this.data.getPartner_car_id(),
                    phoneNumber, price, codeInput.getText().toString());
        } else {
            this.viewModel.requestCaptcha(this.data.getPartner_id() == null ? "" : this.data.getPartner_id(),
                    this.data.getPartner_car_id() == null ? "" : this.data.getPartner_car_id(),
                    phoneNumber, price, null);
        }
    }

    /**
     * Set only by showCodeInput and never reset, so once the code row is shown every later submit
     * requires an SMS code.
     */
    private boolean codeInputShown = false;

    public void showCodeInput() {
        this.codeInputShown = true;
        this.checkGroup.setVisibility(View.VISIBLE);
        refreshCaptcha();
    }

    public void loadCaptcha(final ImageCode imageCode) {
        // A null captcha, or one without a ticket or URL, is ignored without making any request.
        if (imageCode == null || TextUtils.isEmpty(imageCode.getApi_ticket()) || TextUtils.isEmpty(imageCode.getUrl())) {
            return;
        }
        // A new OkHttpClient is built for each download, and CaptchaCallback handles the response
        // off the UI thread.
        new OkHttpClient()
                .newCall(new Request.Builder().url(imageCode.getUrl()).get().build())
                .enqueue(new CaptchaCallback(imageCode, this));
    }

    private long countDownSeconds = 60;

    public void startCountDown() {
        codeGet.setEnabled(false);

        // Only the most recently started timer is kept in countDownTimer, and dismiss cancels that
        // one.
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(this.countDownSeconds), TimeUnit.SECONDS.toMillis(1)) {
            public void onFinish() {
                // Ticks and the finish call are ignored once the dialog is hidden, so no text is
                // written to a dismissed dialog.
                if (!PriceDialog.this.isShowing()) {
                    return;
                }

                PriceDialog.this.codeGet.setText("获取验证码");
                PriceDialog.this.codeGet.setEnabled(true);
            }

            public void onTick(long millisUntilFinished) {
                if (!PriceDialog.this.isShowing()) {
                    return;
                }

                // toSeconds truncates, so 59,980 ms remaining shows as 59s.
                long secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                PriceDialog.this.codeGet.setText("已发送  " + secondsRemaining + "s");
            }
        };
        countDownTimer.start();
    }

    private CountDownTimer countDownTimer;

    @Override
    public void dismiss() {
        // Cancelling the timer stops further ticks; without this the timer keeps running for the
        // rest of its countdown.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private final String phonePattern = "1[3-9]\\d{9}";

    /**
     * OkHttp callback for the captcha image download. onResponse runs on a background thread, so
     * the image update is posted to the UI thread, while the ticket and code fields are written
     * directly.
     */
    public static final class CaptchaCallback implements Callback {
        CaptchaCallback(ImageCode imageCode, PriceDialog dialog) {
            this.imageCode = imageCode;
            this.dialog = dialog;
        }

        final ImageCode imageCode;
        final PriceDialog dialog;

        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, final Response response) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    final ResponseBody finalBody = body;
                    // decodeStream returns null when the bytes are not an image, and passing that
                    // null to setImageBitmap clears the captcha image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(finalBody.byteStream());
                    dialog.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.captchaImg.setImageBitmap(bitmap);
                        }
                    });
                    // The ticket comes from the ImageCode passed to loadCaptcha, not from the
                    // response.
                    dialog.apiTicket = imageCode.getApi_ticket();
                    // the ImageCode value is taken from the first pair of the Set-Cookie header
                    String code = "";
                    String cookie = response.header("Set-Cookie");
                    if (cookie != null) {
                        // Example: the header "ImageCode=abc; Path=/" splits into "ImageCode=abc"
                        // and yields "abc". Without the header, the code stays an empty string.
                        String[] splits = cookie.split(";");
                        if (splits.length > 0) {
                            code = splits[0].replace("ImageCode=", "");
                        }
                    }
                    dialog.imageCode = code;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Closing in finally releases the response whether decoding succeeded or threw.
                response.close();
            }
        }
    }
}
