package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.Appeal122AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ImageCaptchaDialogTest {

    /**
     * A source that asks for an image code shows the captcha dialog with the code's picture; the typed code goes to the query
     * server, whose answer to the waiting request then comes (here the appeal's photo step).
     */
    @Test
    public void typedCodeIsSentAndTheQueryGoesOn() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Appeal122AccountActivity.start(host, "粤A12345", "t1", "gd122");
        try (ActivityController<Appeal122AccountActivity> controller = Robolectric.buildActivity(
                Appeal122AccountActivity.class, shadowOf(host).getNextStartedActivity()).setup()) {
            Appeal122AccountActivity appeal = controller.get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCaptchaDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> dialog.findViewById(R.id.captcha_retry_btn).isEnabled());
            ImageView picture = dialog.findViewById(R.id.captcha_img);
            assertTrue(picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
            ((EditText) dialog.findViewById(R.id.captcha_et)).setText("k7m2");
            dialog.findViewById(R.id.captcha_ok_btn).performClick();
            waitFor(() -> appeal.findViewById(R.id.appeal_account_upload_label) != null);

            assertFalse(dialog.isShowing());
            TextView label = appeal.findViewById(R.id.appeal_account_upload_label);
            assertEquals("请上传驾驶证照片", label.getText().toString());
        }
    }
}
