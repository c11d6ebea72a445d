/*
 * Loads an image captcha from a URL through Glide, lets the user type the answer and submits it
 * with CwzSdkJniBridge.postImageCode together with the city code, request type and the cookie
 * captured from the image response. Unlike CaptchaDialog, everything is built in the constructor:
 * initViews inflates the layout, wires the buttons, raises the keyboard and starts the first
 * loadCaptcha. Each load runs resetState, records Set-Cookie through the loader's response
 * callback, and on completion re-enables retry whether or not the image arrived.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.common.CwzSdkJniBridge;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.CaptchaImageVIew;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.login.loader.UrlStreamLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.clutils.util.DensityUtils;

import okhttp3.Response;

public class ImageCaptchaDialog extends BaseCaptchaDialog {

    private TextView tipTv;
    private CaptchaImageVIew captchaImg;
    private ProgressBar progress;
    private EditText captchaEt;
    private TextView cancelBtn;
    private TextView okBtn;
    private TextView retryBtn;
    private Context context;
    private int requestType;
    private String imageUrl;
    /**
     * Stays null until a captcha response arrives; each later load overwrites it.
     */
    private String cookie;
    /**
     * Fixed at construction as the screen width less DensityUtils.dpToPx(96); showBitmap derives
     * the view height from it.
     */
    private int imageWidth;
    private String cityCode;
    private CancelListener cancelListener;

    public ImageCaptchaDialog(Context context, String url, String cityCode, int requestType) {
        super(context);
        this.context = context;
        this.cityCode = cityCode;
        this.requestType = requestType;
        this.imageUrl = url;
        imageWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(96.0F);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_captcha);

        tipTv = findViewById(R.id.captcha_tip_tv);
        captchaImg = findViewById(R.id.captcha_img);
        progress = findViewById(R.id.captcha_progress);
        captchaEt = findViewById(R.id.captcha_et);
        cancelBtn = findViewById(R.id.captcha_cancel_btn);
        okBtn = findViewById(R.id.captcha_ok_btn);
        retryBtn = findViewById(R.id.captcha_retry_btn);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        retryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCaptcha();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty trimmed answer only shows a toast and keeps the dialog open; otherwise
                // the answer is posted and the dialog dismissed, with no callback to the caller.
                String text = captchaEt.getText().toString().trim();
                if (text.length() < 1) {
                    Toast.makeText(context, "请完整输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    CwzSdkJniBridge.postImageCode(text, cityCode, cookie, requestType);
                    dismiss();
                }
            }
        });

        // cancel rather than dismiss, so any OnCancelListener on the Dialog also runs, after this
        // class's own CancelListener.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                cancel();
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(captchaEt, 0);
        }

        tipTv.setText("输入验证码");

        loadCaptcha();
    }

    /**
     * Enters the loading state: spinner on, and retry off until the load finishes, while OK stays
     * enabled so an answer can still be sent.
     */
    public void resetState() {
        progress.setVisibility(View.VISIBLE);
        okBtn.setEnabled(true);
        retryBtn.setEnabled(false);
    }

    public void loadCaptcha() {
        progress.setVisibility(View.VISIBLE);
        resetState();
        // Runs when the image response comes back and is skipped once the activity is gone; a
        // missing header sets cookie to null, while a thrown error keeps the old value.
        UrlStreamLoader okLoader = new UrlStreamLoader().setResponseCallback(new UrlStreamLoader.ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (ActivityStateUtils.isDestroyed(context)) {
                    return;
                }
                // 保存验证码响应的 Cookie，提交验证码时一并带上
                try {
                    cookie = response.header("Set-Cookie");
                } catch (Throwable ignored) {
                }
            }
        });

        // Caching is off on disk and in memory, so every retry fetches a new image rather than
        // reusing the last one; the bitmap is requested at 200 by 100 pixels and shown without
        // animation.
        Glide.with(context)
                .asBitmap()
                .load(okLoader.load(context, imageUrl))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 100)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        // Only a live activity with a real bitmap gets the image, the enabled OK
                        // button and the keyboard; otherwise the tip becomes a retry prompt.
                        // Either way the spinner stops and retry is enabled.
                        if (bitmap != null && captchaImg != null && !ActivityStateUtils.isDestroyed(context)) {
                            showBitmap(bitmap);
                            okBtn.setEnabled(true);

                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(captchaEt, 0);
                        } else {
                            try {
                                tipTv.setText("验证码获取失败，请重试");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        progress.setVisibility(View.GONE);
                        retryBtn.setEnabled(true);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Skips all view updates once the activity is destroyed.
                        if (ActivityStateUtils.isDestroyed(context)) {
                            return;
                        }
                        tipTv.setText("验证码获取失败，请重试");
                        progress.setVisibility(View.GONE);
                        retryBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Keeps the bitmap's aspect ratio at the fixed imageWidth: a 200 by 100 bitmap gives scale
     * 2.0, so with imageWidth 900 the view becomes 900 by 450. A null or recycled bitmap is
     * ignored.
     */
    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            float scale = 1.0f * bitmap.getWidth() / bitmap.getHeight();
            int imageHeight = (int) (imageWidth / scale);
            ViewGroup.LayoutParams layoutParams = captchaImg.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            captchaImg.setLayoutParams(layoutParams);
            captchaImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            captchaImg.setNoNeedMeasure(true);
            captchaImg.setImageBitmap(bitmap);
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Back cancels through the Dialog default and then notifies the same CancelListener as the
     * cancel button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public interface CancelListener {

        void onCancel();
    }
}
