package cn.branonex.violationqueryverycool.widget;

import android.app.Dialog;
import android.content.Context;

import cn.branonex.violationqueryverycool.R;

/**
 * The add-car form's "permit not at hand" tip: where else the car's frame and engine numbers
 * stand; its button closes it.
 */
public class DrivingPermitTipDialog extends Dialog {

    public DrivingPermitTipDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_driving_permit_tip);
        findViewById(R.id.driving_permit_tip_ok).setOnClickListener(v -> dismiss());
    }
}
