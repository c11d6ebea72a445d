/*
 * Dialog that lists the permissions an app described by an OpenApiAuthInfo is requesting. The
 * constructor stores the info and then builds the views: it loads the logo through ImageLoader,
 * fills the request text, adds one line per tip and sizes the window. Callers attach button
 * actions afterwards with the chainable listener setters.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.auth.OpenApiAuthInfo;

public class OpenApiAuthDialog extends Dialog {

    private TextView titleView;
    private ImageView logoView;
    private TextView contentView;
    private LinearLayout tipsLayout;
    private Button cancelButton;
    private Button okButton;

    private OpenApiAuthInfo authInfo;

    public OpenApiAuthDialog(Context context, OpenApiAuthInfo authInfo) {
        super(context, R.style.custom_dialog_style);
        // Must be set before initViews, which reads it.
        this.authInfo = authInfo;
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.widget_custom_openapi_auth_dialog);

        titleView = (TextView) findViewById(R.id.dialog_common_title);
        logoView = (ImageView) findViewById(R.id.dialog_common_logo);
        contentView = (TextView) findViewById(R.id.dialog_common_content);
        tipsLayout = (LinearLayout) findViewById(R.id.dialog_common_tips);
        cancelButton = (Button) findViewById(R.id.dialog_common_confirm_cancel);
        okButton = (Button) findViewById(R.id.dialog_common_confirm_ok);

        // With a null info, the logo, text and tips keep their layout defaults.
        if(authInfo != null){
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .imageView(logoView)
                    .url(authInfo.logo)
                    .placeholder(new ColorDrawable(0xffE9E9E9))
                    .build();
            ImageLoader.displayImage(getContext(), request);
            contentView.setText(authInfo.name + "向你申请以下权限");


            // Each tip becomes its own bullet-prefixed grey 12sp TextView, appended to tipsLayout
            // in array order; a null array adds none.
            if(authInfo.tips != null){
                int len = authInfo.tips.length;
                for (int i = 0; i < len; i++){
                    TextView textView = new TextView(getContext());
                    textView.setText("・" + authInfo.tips[i]);
                    textView.setTextColor(0xff818181);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tipsLayout.addView(textView);
                }
            }
        }
        Window dialogWindow = this.getWindow();
        if(dialogWindow != null) {
            int width = DeviceInfo.getScreenWidth(getContext());
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int w = (int) (width * 0.8f);
            // 80% of the screen width, truncated; for example, 1080 gives 864, while a result of
            // 50 or less, such as from width 0, falls back to WRAP_CONTENT.
            lp.width = w <= 50 ? LinearLayout.LayoutParams.WRAP_CONTENT : w;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * The buttons exist from the constructor on, so these setters can be chained right after
     * creation; each returns this.
     */
    public OpenApiAuthDialog setOkClickListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
        return this;
    }

    public OpenApiAuthDialog setCancelClickListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        return this;
    }
}
