/*
 * Shows the share layout as a dialog pinned to the bottom of the screen at full width. The content
 * and window attributes are applied in the constructor, and show and dismiss simply defer to
 * Dialog.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.branonex.violationqueryverycool.R;

public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.dialogUpdateTheme);
        setupWindow();
    }

    /**
     * Content is set before the window attributes, so the layout is in place when the dialog is
     * first shown.
     */
    private void setupWindow() {
        setContentView(R.layout.widget_dialog_share);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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
