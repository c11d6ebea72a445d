/*
 * Share dialog that uses the library's dialog theme and share layout, anchored to the bottom of
 * the screen, centred horizontally and stretched to full width. If getWindow returns null, the
 * default placement is kept.
 */
package com.dratetia.clshare.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dratetia.clshare.R;

public final class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.clshare_dialogUpdateTheme);
        setContentView(R.layout.clshare_widget_dialog_share);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
        }
    }

}
