/*
 * Shows a guide dialog in the custom dialog style, sized to three quarters of the screen width. It
 * closes when its apply view is tapped or when the user touches outside it. The constructor
 * inflates the layout and wires the click, so the dialog is ready before it is shown.
 */
package com.dratetia.libraries.clinfo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;

public class FlashGuideDialog extends Dialog {

    public TextView applyView;

    public FlashGuideDialog(Context context) {
        super(context, R.style.ci_custom_dialog_style);
        initView(context);
    }

    /**
     * The context must be an Activity, because the cast uses its window manager for the display
     * width. For example, a display 1080 pixels wide gives a dialog 810 pixels wide.
     */
    private void initView(Context context) {
        View titleLayout = LayoutInflater.from(context).inflate(R.layout.clinfo_dialog_flash_guide, null);
        applyView = titleLayout.findViewById(R.id.tv_apply);

        setContentView(titleLayout);
        setCanceledOnTouchOutside(true);

        Window dialogWin = getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWin.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.75);
        dialogWin.setAttributes(lp);

        applyView.setOnClickListener(this::onApplyClick);
    }

    private void onApplyClick(View v) {
        dismissIfShowing();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

}
