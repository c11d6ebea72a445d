package com.dratetia.module.carservice.ui.activity.yearly_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckPostPapersFragment;
import com.dratetia.module.carservice.util.DeepLinkRouter;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCSInspectionFreeCheckActivityTest {

    /**
     * An order waiting for its papers (state 2) shows where to post them; the express company picked
     * and its number typed, the completion is sent (order/modfiy) and on its code 0 the order is loaded again.
     */
    @Test
    public void postedPapersAreSent() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20002&orderType=20"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionFreeCheckActivity> controller = Robolectric.buildActivity(CLCSInspectionFreeCheckActivity.class, next).setup()) {
            CLCSInspectionFreeCheckActivity activity = controller.get();
            waitFor(() -> content(activity) instanceof CLCSInspectionFreeCheckPostPapersFragment);
            Fragment papers = content(activity);
            TextView receiver = activity.findViewById(R.id.clcs_inspection_free_check_post_papers_receiver);
            assertEquals("李四", receiver.getText().toString());
            View complete = activity.findViewById(R.id.clcs_inspection_free_check_post_papers_complete);
            assertTrue(complete.getHeight() > 0);

            activity.findViewById(R.id.clcs_inspection_free_check_post_papers_express_company).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ListView companies = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            waitFor(() -> companies.getCount() > 0);
            companies.performItemClick(companies.getAdapter().getView(0, null, companies), 0, 0);
            assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.clcs_inspection_free_check_post_papers_express_company_text)).getText().toString());
            ((EditText) activity.findViewById(R.id.clcs_inspection_free_check_post_papers_express_number_input)).setText("SF2233445566");

            complete.performClick();
            waitFor(() -> content(activity) instanceof CLCSInspectionFreeCheckPostPapersFragment && content(activity) != papers);
            assertNotSame(papers, content(activity));
        }
    }

    private static Fragment content(CLCSInspectionFreeCheckActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_content);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
