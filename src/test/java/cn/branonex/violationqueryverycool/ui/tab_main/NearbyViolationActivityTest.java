package cn.branonex.violationqueryverycool.ui.tab_main;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class NearbyViolationActivityTest {

    /** The places with most violations around the device's fix are listed; one opens its spit slot, which lists what drivers said of it. */
    @Test
    public void nearbyPlacesAreListedAndOneOpensItsComments() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://main/near"));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<NearbyViolationActivity> controller = Robolectric.buildActivity(NearbyViolationActivity.class, intent).setup()) {
            ListView list = controller.get().findViewById(R.id.listView);
            waitFor(() -> list.getCount() == 3);
            layout(controller.get().getWindow().getDecorView());

            View row = list.getChildAt(1);
            assertEquals("中山路与北京路口", ((TextView) row.findViewById(R.id.nearby_violation_row_location)).getText().toString());
            row.findViewById(R.id.nearby_violation_go).performClick();
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ViolationSpitSlotActivity.class.getName(), opened.getComponent().getClassName());
            try (ActivityController<ViolationSpitSlotActivity> slot = Robolectric.buildActivity(ViolationSpitSlotActivity.class, opened).setup()) {
                RecyclerView comments = slot.get().findViewById(R.id.spit_slot_rv);
                waitFor(() -> comments.getAdapter().getItemCount() > 4);
                View page = slot.get().getWindow().getDecorView();
                waitFor(() -> {
                    layout(page);
                    TextView shown = page.findViewById(R.id.tucao_number_tv);
                    return shown != null && shown.getText().toString().equals("吐槽 (2)");
                });
                TextView count = slot.get().findViewById(R.id.tucao_number_tv);
                assertEquals("吐槽 (2)", count.getText().toString());
            }
        }
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }
}
