package com.dratetia.module.inspection.ui.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.cache.DeepLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLIOrderOnlineDetailActivityTest {

    /** The online-inspection order link shows the order waiting for its papers: its state, its steps and the form to submit them. */
    @Test
    public void orderLinkShowsTheOrderToSubmit() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(DeepLinkHandler.instance.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=OL20261215001&orderType=48"), null));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLIOrderOnlineDetailActivity> controller = Robolectric.buildActivity(CLIOrderOnlineDetailActivity.class, next).setup()) {
            CLIOrderOnlineDetailActivity activity = controller.get();
            View submit = activity.findViewById(R.id.cli_submit_order);
            waitFor(() -> submit.isShown() && submit.getHeight() > 0);
            assertTrue(submit.getHeight() > 0);
            assertEquals("待提交资料", ((TextView) activity.findViewById(R.id.cli_state_title)).getText().toString());
            assertTrue(activity.findViewById(R.id.cli_progress_view).getHeight() > 0);
            assertTrue(activity.findViewById(R.id.cli_reservation_view).getHeight() > 0);
            assertEquals(View.GONE, activity.findViewById(R.id.cli_order_info_view).getVisibility());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
