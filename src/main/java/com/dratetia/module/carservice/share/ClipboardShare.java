/*
 * Copies a share action's link to the system clipboard, then shows a short success toast. Unlike
 * the platform handlers, it never calls the inherited listener, and a null action returns before
 * anything happens.
 */
package com.dratetia.module.carservice.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dratetia.module.carservice.bean.ShareAction;

public class ClipboardShare extends ShareHandler {
    private Context context;

    public ClipboardShare(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareAction action) {
        if (action == null) {
            return;
        }

        // API level 10 and below only have the text-only android.text.ClipboardManager; newer
        // levels take a ClipData with the label ClShare as the primary clip.
        if (Build.VERSION.SDK_INT <= 10) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(action.getLink());
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("ClShare", action.getLink());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
