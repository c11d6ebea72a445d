package com.dratetia.module.garage.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.garage.R;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.maintain.ui.home.CLOSMaintenanceHomeActivity;
import com.dratetia.module.maintain.ui.home.widget.MaintenanceHomeEditCarDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLGarageCarListActivityTest {

    /** The maintenance car dialog's plate opens the garage: its cars are listed, each with its picture box beside its words, one is edited, another deleted, and a tapped car is picked. */
    @Test
    public void garageCarsAreListedEditedDeletedAndPicked() throws InterruptedException {
        Intent garage;
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, home).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            TextView car = activity.findViewById(R.id.clos_maintenance_home_car);
            waitFor(() -> "2020款 1.5T 自动".equals(car.getText().toString()));
            car.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MaintenanceHomeEditCarDialog.class.getCanonicalName());
            dialog.getView().findViewById(R.id.clos_maintenance_add_car_car_number).performClick();
            garage = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CLGarageCarListActivity.class.getName(), garage.getComponent().getClassName());

        try (ActivityController<CLGarageCarListActivity> controller = Robolectric.buildActivity(CLGarageCarListActivity.class, garage).setup()) {
            CLGarageCarListActivity activity = controller.get();
            RecyclerView cars = activity.findViewById(R.id.clgarage_car_list);
            waitFor(() -> cars.getChildCount() > 2);
            assertTrue(cars.getChildAt(0).getHeight() > 0);
            assertTrue(cars.getChildAt(1).getHeight() > 0);
            assertEquals("沪A12345", ((TextView) cars.getChildAt(0).findViewById(R.id.clgarage_car_item_car_number)).getText().toString());
            assertEquals("奥迪A4L", ((TextView) cars.getChildAt(1).findViewById(R.id.clgarage_car_item_series)).getText().toString());
            assertEquals("2021款 40 TFSI 时尚型", ((TextView) cars.getChildAt(1).findViewById(R.id.clgarage_car_item_model)).getText().toString());
            // A row shows the car's picture box beside its words (the picture was 1 px), its edit icon at the row's end.
            View picture = cars.getChildAt(1).findViewById(R.id.clgarage_car_item_image);
            assertTrue(picture.isShown() && picture.getWidth() > 100 && picture.getHeight() > 50);
            int[] pictureAt = new int[2];
            int[] seriesAt = new int[2];
            picture.getLocationInWindow(pictureAt);
            cars.getChildAt(1).findViewById(R.id.clgarage_car_item_series).getLocationInWindow(seriesAt);
            assertTrue(seriesAt[0] >= pictureAt[0] + picture.getWidth());

            tapEdit(cars.getChildAt(0));
            assertEquals(1002, edit(activity, R.id.clgarage_edit_car_save));
            tapEdit(cars.getChildAt(1));
            assertEquals(1003, edit(activity, R.id.clgarage_edit_car_delete));

            waitFor(() -> cars.getChildCount() > 2);
            cars.getChildAt(0).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            CLGarageCarModel picked = shadowOf(activity).getResultIntent().getParcelableExtra(CLGarageCarListActivity.resultKey);
            assertEquals("5001", picked.getId());
        }
    }

    /** Taps a row's edit icon through the window, which shows with its picture. */
    private static void tapEdit(View row) {
        ImageView edit = row.findViewById(R.id.clgarage_car_item_edit);
        assertTrue(edit.isShown() && edit.getWidth() > 0 && edit.getHeight() > 0 && edit.getDrawable() != null);
        cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap(row.getRootView(), edit);
    }

    /** Opens the edit page that a row's edit icon started, taps the button, and hands its result back to the list; returns the result code. */
    private static int edit(CLGarageCarListActivity list, int button) throws InterruptedException {
        Intent intent = shadowOf(list).getNextStartedActivity();
        try (ActivityController<CLGarageEditCarActivity> controller = Robolectric.buildActivity(CLGarageEditCarActivity.class, intent).setup()) {
            CLGarageEditCarActivity activity = controller.get();
            View view = activity.findViewById(button);
            assertTrue(view.getHeight() > 0);
            view.performClick();
            waitFor(activity::isFinishing);
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(list).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            return shadow.getResultCode();
        }
    }
}
