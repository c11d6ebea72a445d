package com.dratetia.libraries.clinfo.ui.detail.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogHelperTest {

    /** A topic's share panel opens with its title, and its cancel closes it. */
    @Test
    public void sharePanelShowsTitleAndCancelClosesIt() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            ShareDialogHelper helper = new ShareDialogHelper(activity, ShareType.SHARE_TYPE_TOPIC);
            helper.setDataSource(new ShareContent() {
                @Override
                public ShareTarget[] getShareTypes() {
                    return new ShareTarget[]{ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_QQ};
                }
            });
            helper.show();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("分享到", ((TextView) dialog.findViewById(R.id.share_title)).getText().toString());
            dialog.findViewById(R.id.share_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
