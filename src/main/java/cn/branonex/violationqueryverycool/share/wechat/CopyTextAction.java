/*
 * Copies the share description text to the system clipboard and confirms with a short toast; a
 * null parameter object does nothing.
 */
package cn.branonex.violationqueryverycool.share.wechat;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

/**
 * 复制分享类
 */
public class CopyTextAction extends ShareAction {

    private Context context;

    public CopyTextAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        // ClipData and the android.content clipboard class exist only from API 11, so devices at
        // API 10 or below use the older text-only clipboard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 复制到剪贴版
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareParams.getWeixinDesc());
        } else {
            // 复制到剪贴版
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label only describes the clip; the text that gets pasted is the description
            // string.
            ClipData clip = ClipData.newPlainText("ClShare", shareParams.getWeixinDesc());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
