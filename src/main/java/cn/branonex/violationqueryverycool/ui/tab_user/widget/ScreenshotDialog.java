package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.share.content.TextShareMenu;

/**
 * Shown by ScreenshotMonitor when the user takes a screenshot: the picture, and a button that
 * shares it (the share menu for a picture) or closes the dialog.
 */
public class ScreenshotDialog extends Dialog {

    public ScreenshotDialog(final Activity activity, final String path) {
        super(activity, R.style.dialogTipsTheme);
        setContentView(R.layout.dialog_screenshot);
        ((ImageView) findViewById(R.id.screenshot_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.screenshot_share).setOnClickListener(v -> {
            dismiss();
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.setContent(new TextShareMenu(path));
            shareHelper.show();
        });
        findViewById(R.id.screenshot_close).setOnClickListener(v -> dismiss());
    }
}
