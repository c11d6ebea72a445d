/*
 * Opens the device's messaging app with the QQ title plus a fixed suffix prefilled as the message
 * body, or shows a toast when no app can handle it.
 */
package cn.branonex.violationqueryverycool.share.wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

/**
 * 短信分享类
 */
public class SmsShareAction extends ShareAction {

    private Context context;

    public SmsShareAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareParams shareParams) {

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", shareParams.getQqTitle() + "（来自路途APP）");
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no handler exists.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendIntent);
        } else {
            Toast.makeText(context, "没有找到短信程序", Toast.LENGTH_SHORT).show();
        }
    }
}
