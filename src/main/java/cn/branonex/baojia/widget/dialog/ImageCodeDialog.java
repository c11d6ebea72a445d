/*
 * Shows a dialog with a captcha image loaded from a URL, a text field for the code, and skip,
 * refresh and confirm actions. Each load goes through UrlStreamLoader, whose response callback
 * pulls a cookie from the Set-Cookie header into a field. Confirm hands the trimmed input and that
 * cookie to the listener. Skip closes the dialog before telling the listener. Refresh reloads the
 * same URL.
 */
package cn.branonex.baojia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.login.loader.UrlStreamLoader;

import android.graphics.drawable.Drawable;

import cn.branonex.baojia.R;

import okhttp3.Response;

/**
 * 图片验证码弹窗
 */
public class ImageCodeDialog extends Dialog {

    private ImageView codeImage;
    private EditText codeInput;
    private TextView skipButton;
    private TextView applyButton;
    private TextView refreshButton;

    /**
     * Holds the value from the most recent response that carried one; null until then.
     */
    private String cookie;

    public ImageCodeDialog(Context context, String imageUrl, OnVerifyListener listener) {
        super(context, R.style.Baojia_dialogTipsTheme);
        init(context, imageUrl, listener);
    }

    private void init(final Context context, final String imageUrl, final OnVerifyListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.bj_dialog_sms_view, null);
        codeImage = view.findViewById(R.id.image);
        codeInput = view.findViewById(R.id.et_verify);
        skipButton = view.findViewById(R.id.tv_skip);
        applyButton = view.findViewById(R.id.tv_apply);
        refreshButton = view.findViewById(R.id.tv_refresh);

        setContentView(view);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // The context is cast to Activity here, so the dialog must be built with an Activity; the
        // window is sized to 80% of the display width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(attributes);

        loadImage(context, imageUrl);

        refreshButton.setOnClickListener(v -> onRefreshClick(context, imageUrl, v));
        skipButton.setOnClickListener(v -> onSkipClick(listener, v));
        applyButton.setOnClickListener(v -> onApplyClick(listener, v));
    }

    private void onRefreshClick(Context context, String imageUrl, View view) {
        loadImage(context, imageUrl);
    }

    private void onSkipClick(OnVerifyListener listener, View view) {
        close();
        if (listener != null) {
            listener.onSkip();
        }
    }

    /**
     * Confirm does not close the dialog; the listener decides whether to close it, which allows a
     * new image to be requested after a wrong code.
     */
    private void onApplyClick(OnVerifyListener listener, View view) {
        if (listener != null) {
            listener.onConfirm(codeInput.getText().toString().trim(), cookie);
        }
    }

    private void loadImage(final Context context, String imageUrl) {
        // Both disk and memory caching are off so that a refresh of the same URL fetches a new
        // image instead of showing the cached one; the bitmap is requested at 200 by 100.
        Glide.with(context).asBitmap()
                .load(new UrlStreamLoader().setResponseCallback(response -> saveCookie(context, response)).load(context, imageUrl))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 100)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null && codeImage != null && context != null) {
                            codeImage.setImageBitmap(resource);
                        }
                    }
                });
    }

    private void saveCookie(Context context, Response response) {
        if (context == null) {
            return;
        }
        String tempCookie = null;
        try {
            // Keeps the text before the first ';' and strips "ImageCode=", so "ImageCode=abc;
            // Path=/" gives "abc". A missing header makes header() return null, and the resulting
            // exception is swallowed, leaving tempCookie null.
            tempCookie = response.header("Set-Cookie").split(";")[0].replace("ImageCode=", "");
        } catch (Throwable ignore) {
        }
        // A null or empty result keeps the earlier cookie instead of overwriting it.
        if (!TextUtils.isEmpty(tempCookie)) {
            cookie = tempCookie;
        }
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnVerifyListener {

        void onSkip();

        void onConfirm(String code, String cookie);
    }
}
