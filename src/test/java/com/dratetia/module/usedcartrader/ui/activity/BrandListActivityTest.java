package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.utils.UsedCarUriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrandListActivityTest {

    /** A brand's link opens its page titled with the brand: its banner, then its cars in rows with height. */
    @Test
    public void brandLinkListsItsCars() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/manufacturer?id=3")));
            try (ActivityController<BrandListActivity> c = Robolectric.buildActivity(BrandListActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("日产", c.get().toolbar().getTitle().toString());
                TextView name = null;
                for (int i = 0; i < list.getChildCount() && name == null; i++) {
                    name = list.getChildAt(i).findViewById(R.id.car_name);
                }
                assertEquals("日产 轩逸 2018款 1.6XV CVT智享版", name.getText().toString());
                assertTrue(((View) name.getParent()).getHeight() > 0);
            }
        }
    }
}
