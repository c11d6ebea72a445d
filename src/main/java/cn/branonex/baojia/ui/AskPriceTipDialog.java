/*
 * A tip dialog that fills the screen and closes when its root view or the area outside the dialog
 * is tapped.
 */
package cn.branonex.baojia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DeviceInfo;

public class AskPriceTipDialog extends AlertDialog {
    public AskPriceTipDialog(Context context) {
        super(context, R.style.Baojia_dialogTipsTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_dialog_askprice_tip);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is resized only after setContentView and is set to the full device screen
            // size. When getWindow returns null, sizing is skipped and the dialog keeps the size
            // its theme gives it.
            params.width = DeviceInfo.getScreenWidth(getContext());
            params.height = DeviceInfo.getScreenHeight(getContext());
            window.setAttributes(params);
        }
        // Any tap landing on root_view dismisses the dialog.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
