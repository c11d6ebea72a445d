/*
 * A dialog base that applies the captcha_dialog style and, once created, turns off closing by
 * outside touch and by the back key, so only code dismisses it.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.branonex.violationqueryverycool.R;

public class BaseCaptchaDialog extends Dialog {


    public BaseCaptchaDialog(Context context) {
        super(context, R.style.captcha_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
