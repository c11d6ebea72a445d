package cn.branonex.violationqueryverycool.ui.login.captcha;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.login.loader.UrlStreamLoader;

/**
 * The image captcha that the server asks for before it sends a text-message code: shows the
 * captcha image (its cookie, the image code, goes back with the typed answer) and hands the answer
 * to the caller's callback.
 */
public class CaptchaDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final ImageView captchaImage;
    private final EditText captchaEdit;

    private String captchaUrl;
    private String token;
    private String cookie;
    private String captchaCode;

    public CaptchaDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.cllg_captcha_dialog);
        dialog.setContentView(R.layout.cllg_dialog_login_captcha);
        dialog.setCancelable(false);
        captchaImage = dialog.findViewById(R.id.cllg_imageview_captcha);
        captchaEdit = dialog.findViewById(R.id.cllg_edittext_captcha);
        dialog.findViewById(R.id.cllg_textview_refresh_captcha).setOnClickListener(v -> reloadCaptcha());
        dialog.findViewById(R.id.cllg_textview_cancel).setOnClickListener(v -> dismissDialog());
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getCookie() {
        return cookie;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    /** Forgets the last answer and image code, as after a code was sent. */
    public void clearCaptcha() {
        captchaCode = null;
        cookie = null;
    }

    public void showCaptchaDialog(CaptchaCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        captchaEdit.setText("");
        dialog.findViewById(R.id.cllg_textview_ok).setOnClickListener(v -> {
            captchaCode = captchaEdit.getText().toString();
            if (TextUtils.isEmpty(captchaCode)) {
                Tips.show(activity, "验证码不能为空");
            } else {
                callback.onConfirm();
            }
        });
        dialog.show();
    }

    /** Loads a new captcha image; the image code comes back in the response's Set-Cookie. */
    public void reloadCaptcha() {
        if (TextUtils.isEmpty(captchaUrl)) {
            return;
        }
        captchaEdit.setText("");
        UrlStreamLoader loader = new UrlStreamLoader();
        loader.responseCallback = response -> {
            String setCookie = response.header("Set-Cookie");
            if (!TextUtils.isEmpty(setCookie)) {
                cookie = setCookie.split(";")[0].replace("ImageCode=", "");
            }
        };
        Glide.with(activity).asBitmap().load(loader.load(activity, captchaUrl))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        captchaImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface CaptchaCallback {
        void onConfirm();
    }
}
