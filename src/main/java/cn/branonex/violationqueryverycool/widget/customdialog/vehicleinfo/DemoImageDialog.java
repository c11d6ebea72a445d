/*
 * Shows a dialog in the captcha_dialog style whose whole content is one ImageView holding the
 * driving_licence_demo drawable; it takes no input and reports nothing back.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;

public class DemoImageDialog extends Dialog {

    public DemoImageDialog(Context context) {
        super(context, R.style.captcha_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.driving_licence_demo);
        setContentView(imageView);
    }
}
