package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentAdvisoryRecord;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentSubscribeManage;
import com.dratetia.module.usedcartrader.utils.UsedCarUriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FootprintActivityTest {

    /** The subscriptions tab (its link's index 1) lists the saved conditions; a row's 查看 opens its filter link. */
    @Test
    public void subscriptionsTabListsSavedConditions() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/subscribe?index=1")));
            try (ActivityController<FootprintActivity> c = Robolectric.buildActivity(FootprintActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = fragment(c.get(), FragmentSubscribeManage.class).getView().findViewById(R.id.subscribeList);
                waitFor(() -> list.getAdapter().getItemCount() == 2);
                shadowOf(Looper.getMainLooper()).idle();
                View row = list.getChildAt(0);
                assertEquals("日产", ((TextView) row.findViewById(R.id.brand)).getText().toString());
                assertTrue(row.getHeight() > 0);
                row.findViewById(R.id.go).performClick();
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                assertEquals("autopaiwz://secondhandcar/siftdetail?brand=日产&city=110100", next.getStringExtra("news_url"));
            }
        }
    }

    /** The consultation records tab (index 2) lists the consulted cars with the kind and time of each; a row opens its car. */
    @Test
    public void recordsTabListsConsultedCars() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            FootprintActivity.Companion.start(caller.get(), 2);
            try (ActivityController<FootprintActivity> c = Robolectric.buildActivity(FootprintActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = fragment(c.get(), FragmentAdvisoryRecord.class).getView().findViewById(R.id.mutiRecyclerView);
                waitFor(() -> list.getAdapter().getItemCount() >= 2);
                shadowOf(Looper.getMainLooper()).idle();
                View row = list.getChildAt(0);
                assertEquals("电话咨询", ((TextView) row.findViewById(R.id.advisory_record_type)).getText().toString());
                assertEquals("2026-12-14 10:20", ((TextView) row.findViewById(R.id.advisory_record_ctime)).getText().toString());
                assertTrue(row.getHeight() > 0);
                row.performClick();
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                assertEquals(UsedCarDetailActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    /** A subscribe link whose index is no number, or an edit link that names no page, is left to the other handlers. */
    @Test
    public void linksWithoutAPageToOpenAreLeftToOtherHandlers() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertFalse(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/subscribe?index=all")));
            assertFalse(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/edit")));
        }
    }

    private static Fragment fragment(FootprintActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
