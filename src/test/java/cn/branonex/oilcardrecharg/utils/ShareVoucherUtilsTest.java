package cn.branonex.oilcardrecharg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import cn.branonex.oilcardrecharg.R;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareVoucherUtilsTest {

    /** An oil-card order's voucher share opens the share panel at the bottom with its title, and its cancel row closes it. */
    @Test
    public void sharePanelOpensAndCancelClosesIt() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            ShareInfo info = new Gson().fromJson("{\"shareContent\":{\"title\":\"红包\",\"subtitle\":\"领券\",\"share_link\":\"http://link.example/s\"}}", ShareInfo.class);
            ShareVoucherUtils.shareVoucher("T1", 1, info, null, activity, new TipDialog(activity), null);
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("分享到", ((TextView) dialog.findViewById(R.id.share_title)).getText().toString());
            View cancel = dialog.findViewById(R.id.share_cancel);
            assertTrue(cancel.getHeight() > 0);
            cancel.performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
