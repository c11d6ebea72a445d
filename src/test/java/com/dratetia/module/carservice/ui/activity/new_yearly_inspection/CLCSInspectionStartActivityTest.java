package com.dratetia.module.carservice.ui.activity.new_yearly_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.util.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCSInspectionStartActivityTest {

    /** The inspection link shows the car's days left and its on-line inspection; "我已办理", confirmed, records the inspection as done. */
    @Test
    public void inspectionLinkShowsTheCarAndRecordsItDone() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://inspection?carno=沪A12345"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionStartActivity> controller = Robolectric.buildActivity(CLCSInspectionStartActivity.class, next).setup()) {
            CLCSInspectionStartActivity activity = controller.get();
            waitFor(() -> activity.findViewById(R.id.rtc_dis_text) != null && activity.findViewById(R.id.rtc_dis_text).getHeight() > 0);
            assertEquals("167", ((TextView) activity.findViewById(R.id.tv_text_day)).getText().toString());
            assertEquals("上线验车", ((TextView) activity.findViewById(R.id.tv_action)).getText().toString());
            assertEquals("编辑信息", ((TextView) activity.findViewById(R.id.tv_add)).getText().toString());

            View done = activity.findViewById(R.id.rtc_dis_text);
            assertTrue(done.isShown());
            done.performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
