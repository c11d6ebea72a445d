package com.dratetia.clshare.impl.platform;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;

/** Copies the link (else the text) to the clipboard. */
public final class CopyLinkShare extends ShareCallbacks {

    private final Activity activity;

    public CopyLinkShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(ShareParams params) {
        String link = params == null ? null : !TextUtils.isEmpty(params.getLink()) ? params.getLink() : params.getText();
        ClipboardManager clipboard = activity == null ? null : (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (TextUtils.isEmpty(link) || clipboard == null) {
            if (listener != null) {
                listener.onShareError(ShareTarget.TYPE_COPY_LINK);
            }
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        if (listener != null) {
            listener.onShareSuccess(ShareTarget.TYPE_COPY_LINK);
        }
    }
}
