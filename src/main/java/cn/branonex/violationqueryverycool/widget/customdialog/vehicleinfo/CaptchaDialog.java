/*
 * Shows a captcha image with an answer box, checks the typed answer against the captcha's optional
 * regex and reports the outcome through CaptchaCallback. The caller builds it with an
 * AppealColumns describing the captcha plus the first image bytes, sets the callback and shows it,
 * and may later push a new image with update. onCreate binds the views and calls refresh, which
 * sets the tip and hands the bytes to showImage. A retry either refetches the image on a worker
 * thread, or for a non-repeatable captcha asks the callback to repeat a step. Both UI updates from
 * the worker are posted back through captchaImg.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.HttpPoster;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifAnimationMetaData;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 输入验证码弹窗
 */
public class CaptchaDialog extends BaseCaptchaDialog {

    /**
     * Raw image bytes, GIF or anything BitmapFactory decodes; null hides the image row and the
     * retry link.
     */
    private byte[] imageData;
    private TextView tipTv;
    private TextView regexErrTv;
    private View imgGroup;
    private ImageView captchaImg;
    private ProgressBar progress;
    private EditText captchaEt;
    private TextView cancelBtn;
    private TextView okBtn;
    private TextView retryBtn;
    private Context context;
    private String tipText;
    private String cityName;

    /**
     * When true, a retry on a non-repeatable captcha closes the dialog instead of waiting in place
     * for new bytes.
     */
    private boolean verifyOnly;
    /**
     * Held only for the caller through getCode and setCode; nothing in this class reads it.
     */
    private int code;
    private CaptchaCallback callback;

    /**
     * Source of the prefilled value, regexRule and errorDesc, the repeat flag and step, temp, and
     * host, port and post for refetching; must be non-null by onCreate, since initViews reads
     * value.
     */
    private AppealColumns captchaInfo;

    public CaptchaDialog(Context context, boolean verifyOnly, String cityName, String tipText, byte[] imageData,
                         AppealColumns captchaInfo) {
        super(context);
        this.context = context;
        this.tipText = tipText;
        this.imageData = imageData;
        this.cityName = cityName;
        this.captchaInfo = captchaInfo;
        this.verifyOnly = verifyOnly;
    }

    private void initViews() {
        tipTv = findViewById(R.id.captcha_tip_tv);
        regexErrTv = findViewById(R.id.captcha_regex_err_tv);
        imgGroup = findViewById(R.id.captcha_img_group);
        captchaImg = findViewById(R.id.captcha_img);
        progress = findViewById(R.id.captcha_progress);
        captchaEt = findViewById(R.id.captcha_et);
        cancelBtn = findViewById(R.id.captcha_cancel_btn);
        okBtn = findViewById(R.id.captcha_ok_btn);
        retryBtn = findViewById(R.id.captcha_retry_btn);

        // Prefills the last answer and puts the cursor after it; a null value leaves the box empty
        // and skips the cursor move.
        captchaEt.setText(captchaInfo.value);
        if (captchaInfo.value != null) {
            captchaEt.setSelection(captchaInfo.value.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_captcha);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        retryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        retryBtn.setOnClickListener(this::onRetryClick);
        okBtn.setOnClickListener(this::onOkClick);
        cancelBtn.setOnClickListener(this::onCancelClick);

        refresh();
    }

    /**
     * Clears the error and the old answer, then takes one of three paths. A repeatable captcha
     * (is_repeatable 1) refetches here, with the spinner shown and retry disabled until
     * loadCaptchaImage reports back. Otherwise onRepeat gets the repeat step, or the -999 default,
     * plus temp; in verify-only mode the dialog closes first, else it stays with the spinner
     * running until update brings new bytes and showImage resets it.
     */
    private void onRetryClick(View view) {
        regexErrTv.setVisibility(View.GONE);
        captchaEt.setText(null);
        if (captchaInfo != null && captchaInfo.getIs_repeatable() == 1) {
            progress.setVisibility(View.VISIBLE);
            retryBtn.setEnabled(false);
            loadCaptchaImage();
        } else {
            if (verifyOnly) {
                dismiss();
                if (callback != null) {
                    int step = StringUtils.parseIntOrDefault(captchaInfo.getRepeat_step(), -999);
                    callback.onRepeat(step, captchaInfo.getTemp());
                }
            } else {
                retryBtn.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                if (callback != null) {
                    int step = StringUtils.parseIntOrDefault(captchaInfo.getRepeat_step(), -999);
                    callback.onRepeat(step, captchaInfo.getTemp());
                }
            }
        }
    }

    /**
     * String.matches needs the whole text to match, so with a rule of \d{4} the input 12a4 shows
     * errorDesc and keeps the dialog open. On success the callback runs before dismiss.
     */
    private void onOkClick(View view) {
        regexErrTv.setVisibility(View.GONE);
        String text = captchaEt.getText().toString().trim();
        if (text.length() < 1) {
            regexErrTv.setVisibility(View.VISIBLE);
            regexErrTv.setText("请完整输入验证码");
        } else if (!TextUtils.isEmpty(captchaInfo.regexRule) && !text.matches(captchaInfo.regexRule)) {
            regexErrTv.setVisibility(View.VISIBLE);
            regexErrTv.setText(captchaInfo.errorDesc);
        } else {
            if (callback != null) {
                callback.onSubmit(text, captchaInfo.getTemp());
            }
            dismiss();
        }
    }

    /**
     * onBackPressed sends the same onCancel, so both exits look alike to the caller.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * refresh touches tipTv and the image views, so this only works once onCreate has bound them.
     */
    public void update(Context context, boolean verifyOnly, String cityName, String tipText, byte[] imageData,
                       AppealColumns captchaInfo) {
        this.context = context;
        this.tipText = tipText;
        this.imageData = imageData;
        this.cityName = cityName;
        this.captchaInfo = captchaInfo;
        this.verifyOnly = verifyOnly;

        refresh();
    }

    void refresh() {
        if (!TextUtils.isEmpty(tipText)) {
            tipTv.setText(tipText);
        } else {
            tipTv.setText(StringUtils.formatName(cityName) + "交管局需要输入验证码");
        }

        showImage(imageData);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback != null) callback.onCancel();
    }

    /**
     * The https flag stays 0 unless captchaInfo is a ViolationResponse carrying 1. The Base64 post
     * body is decoded with default flags and sent to the parsed host and port.
     */
    private void loadCaptchaImage() {
        new Thread() {
            @Override
            public void run() {
                int https = 0;

                if (captchaInfo instanceof ViolationResponse) {
                    https = ((ViolationResponse) captchaInfo).https;
                }

                String host = captchaInfo.getHost();
                byte[] postData = Base64.decode(captchaInfo.getPost(), 0);

                try {
                    // Throws NumberFormatException on a non-numeric port, which is handled below
                    // like any other failed retry.
                    int port = Integer.valueOf(captchaInfo.getPort());
                    final byte[] imageBytes = new HttpPoster().sendRawRequest(https == 1, host, port, postData);
                    // New bytes reach onCaptchaData on this worker thread first and are drawn on
                    // the main thread after; null bytes, or no callback set, take the failure
                    // path.
                    if (imageBytes != null && callback != null) {
                        callback.onCaptchaData(imageBytes);

                        if (captchaImg != null) {
                            captchaImg.post(() -> onImageLoaded(imageBytes));
                        }
                    } else if (captchaImg != null) {
                        captchaImg.post(this::onImageLoadFailed);
                    }
                } catch (Exception e) {
                    if (captchaImg != null) {
                        captchaImg.post(this::onImageLoadFailed);
                    }
                }
            }

            private void onImageLoaded(byte[] imageBytes) {
                showImage(imageBytes);
            }

            // Stops the spinner, shows a retry-failed message and re-enables retry; okBtn is left
            // as it was.
            private void onImageLoadFailed() {
                progress.setVisibility(View.GONE);
                regexErrTv.setVisibility(View.VISIBLE);
                regexErrTv.setText("重试失败，请重试");
                retryBtn.setEnabled(true);
            }

        }.start();
    }

    /**
     * The GIF header decides the renderer: more than one frame plays as an animated GifDrawable,
     * while a single frame or non-GIF data (IOException) is decoded as a plain bitmap. Whatever
     * the input, it then stops the spinner, enables both buttons and raises the keyboard.
     */
    private void showImage(byte[] imageData) {
        if (imageData != null) {
            try {
                GifAnimationMetaData gifMeta = new GifAnimationMetaData(imageData);
                int frameCount = gifMeta.getNumberOfFrames();
                if (frameCount > 1) {
                    GifDrawable gifDrawable = new GifDrawable(imageData);
                    captchaImg.setImageDrawable(gifDrawable);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    captchaImg.setImageBitmap(bitmap);
                }
            } catch (IOException e) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                captchaImg.setImageBitmap(bitmap);
            }
            imgGroup.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.VISIBLE);
        } else {
            imgGroup.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
        }

        progress.setVisibility(View.GONE);
        okBtn.setEnabled(true);
        retryBtn.setEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(captchaEt, 0);
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * onSubmit gets the trimmed answer and temp, onRepeat the parsed step and temp, onCaptchaData
     * bytes from an in-place refetch on the worker thread, and onCancel fires from the cancel
     * button or back.
     */
    public interface CaptchaCallback {

        void onSubmit(String value, String temp);

        void onCancel();

        void onRepeat(int step, String temp);

        void onCaptchaData(byte[] data);
    }
}
