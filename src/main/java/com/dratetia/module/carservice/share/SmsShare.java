/*
 * Opens an SMS app with the action's content plus a fixed suffix as the message body, or shows a
 * toast when no SMS app is found. The listener is not used.
 */
package com.dratetia.module.carservice.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dratetia.module.carservice.bean.ShareAction;

public class SmsShare extends ShareHandler {
    private Context context;

    public SmsShare(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareAction action) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", action.getContent() + "（来自示例APP）");
        // resolveActivity is checked first because startActivity with no matching app would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "没有找到短信程序", Toast.LENGTH_SHORT).show();
        }
    }
}
