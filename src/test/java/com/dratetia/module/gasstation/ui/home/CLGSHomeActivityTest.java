package com.dratetia.module.gasstation.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.ui.detail.CLGSDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CLGSHomeActivityTest {

    /** The gas-station page lists the server's stations, and a station opens its detail page. */
    @Test
    public void stationsAreListedAndOneOpensItsPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<CLGSHomeActivity> c = Robolectric.buildActivity(CLGSHomeActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.clgs_home_info_container);
            for (int i = 0; i < 50 && (list.getAdapter().getItemCount() < 2 || list.getChildCount() == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
            }
            View row = list.getChildAt(0);
            row.performClick();
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CLGSDetailActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /** At a phone's size a station row names its price 到手价 and its navigation icon shows its picture; a finger's tap on it opens the navigation map. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStationsNavigationIconOpensTheMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<CLGSHomeActivity> c = Robolectric.buildActivity(CLGSHomeActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.clgs_home_info_container);
            cn.branonex.violationqueryverycool.Waits.waitFor(() -> list.findViewById(R.id.clgs_home_guide_iv) != null && list.findViewById(R.id.clgs_home_guide_iv).getWidth() > 0);
            android.widget.ImageView guide = list.getChildAt(0).findViewById(R.id.clgs_home_guide_iv);
            assertTrue(guide.isShown() && guide.getDrawable() != null && guide.getHeight() > 0);
            // The row's price stands by its word (7.05 stood bare above the pump price).
            assertTrue(cn.branonex.violationqueryverycool.Waits.shown(list.getChildAt(0), "到手价 ￥") && cn.branonex.violationqueryverycool.Waits.shown(list.getChildAt(0), "7.05"));
            cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(c.get().getWindow().getDecorView(), guide);
            assertEquals(com.dratetia.module.gasstation.ui.guide.CLGSNavigationMapActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
