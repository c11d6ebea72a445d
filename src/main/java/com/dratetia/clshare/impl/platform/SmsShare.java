package com.dratetia.clshare.impl.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;

/** Opens the messaging app with the text (and the link after it) as the message. */
public final class SmsShare extends ShareCallbacks {

    private final Activity activity;

    public SmsShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(ShareParams params) {
        String body = params == null ? "" : params.getText() == null ? "" : params.getText();
        if (params != null && !TextUtils.isEmpty(params.getLink()) && !body.contains(params.getLink())) {
            body = body.isEmpty() ? params.getLink() : body + " " + params.getLink();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        try {
            activity.startActivity(intent);
            if (listener != null) {
                listener.onShareSuccess(ShareTarget.TYPE_SMS);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onShareError(ShareTarget.TYPE_SMS);
            }
        }
    }
}
