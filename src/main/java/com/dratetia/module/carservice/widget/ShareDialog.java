/*
 * A bottom-anchored share dialog using the module's dialog theme. Its layout is set in the
 * constructor, and its window is stretched to the full screen width. show and dismiss simply pass
 * through to Dialog.
 */
package com.dratetia.module.carservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dratetia.module.carservice.R;

public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.clcarservice_dialogUpdateTheme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.clcarservice_widget_dialog_share);
        Window dialogWindow = getWindow();
        // The width change only takes effect once the attributes are written back through
        // setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
