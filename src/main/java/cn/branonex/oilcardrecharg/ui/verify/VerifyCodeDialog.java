/*
 * Shows a modal dialog with a Base64-encoded image, scaled to a fixed height, above a prefilled
 * code field, and reports the skip and apply buttons through Listener. All setup happens in the
 * constructor, so the dialog is ready to show once it is built. Skip closes the dialog before
 * calling back, while apply leaves closing to the listener.
 */
package cn.branonex.oilcardrecharg.ui.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.oilcardrecharg.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class VerifyCodeDialog extends Dialog {

    private ImageView imageView;
    private EditText codeInput;
    private TextView skipButton;
    private TextView applyButton;

    public VerifyCodeDialog(Context context, String verifyCode, String imageBase64, Listener listener) {
        super(context, R.style.clbc_custom_dialog_style);

        initView(context, verifyCode, imageBase64, listener);
    }

    /**
     * The context is cast to Activity to read the display size, so a non-Activity context throws
     * ClassCastException. The window width is set to 80% of the display width; for example, 720 px
     * gives 576 px.
     */
    private void initView(Context context, String verifyCode, String ba, Listener listener) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.oc_dialog_normal_tip_view, null);
        imageView = dialogView.findViewById(R.id.image);
        codeInput = dialogView.findViewById(R.id.et_verify);
        skipButton = dialogView.findViewById(R.id.tv_skip);
        applyButton = dialogView.findViewById(R.id.tv_apply);

        setContentView(dialogView);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(layoutParams);

        Bitmap bitmap = decodeBase64(ba);
        // decodeBase64 returns null on bad input; the image is then left empty.
        if (bitmap != null) {
            imageView.setImageBitmap(scaleBitmap(bitmap));
        }

        codeInput.setText(verifyCode);
        // Moves the cursor past the prefilled code so typing appends to it; skipped for null or
        // empty code.
        if (!TextUtils.isEmpty(verifyCode)) {
            codeInput.setSelection(verifyCode.length());
        }

        skipButton.setOnClickListener(v -> {
            onSkipClick(listener, v);
        });

        applyButton.setOnClickListener(v -> {
            onApplyClick(listener, v);
        });
    }

    private void onSkipClick(Listener listener, View v) {
        dismissIfShowing();
        if (listener != null) {
            listener.onSkip();
        }
    }

    /**
     * Passes the trimmed text, possibly empty, and does not dismiss the dialog, so the listener
     * must close it; a null listener makes the button do nothing.
     */
    private void onApplyClick(Listener listener, View v) {
        if (listener != null) {
            String input = codeInput.getText().toString().trim();
            listener.onApply(input);

        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns null when the string is null or not valid Base64, since the exception is caught and
     * printed. It also returns null when BitmapFactory cannot read the decoded bytes as an image.
     */
    public Bitmap decodeBase64(String imageBase64Str) {
        byte[] base64Bytes;
        Bitmap bitmap = null;
        try {
            base64Bytes = Base64.decode(imageBase64Str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 缩放图片，decode BASE64字符串返回的BITMAP
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {

        //计算缩放比
        int imageHeight = DensityUtils.dpToPx(40.0F);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float scaleHeight = (float) imageHeight / height;
        // The target width is computed with integer division before the cast, so the width scale
        // can come out slightly below the height scale. Example: a 100×30 bitmap with an 80 px
        // target gives aimWidth 8000/30 = 266, a width scale of 2.66 and a height scale of about
        // 2.667.
        float aimWidth = (float) (width * imageHeight / height);
        float scaleWidth = aimWidth / width;

        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        //得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }


    public interface Listener {
        void onSkip();

        void onApply(String veriyfyCode);
    }
}
