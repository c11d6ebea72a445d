package cn.branonex.violationqueryverycool.ui.license;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LicenseActivityTest {

    /** The licence folder lists a saved vehicle licence; deleting it, confirmed, is sent to the server and on its code 0 the row and the saved licence go. */
    @Test
    public void vehicleLicenseIsDeleted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.save(app, "42", "user42", null, null);
        LicenseModel.VehicleLicense vehicle = new LicenseModel.VehicleLicense();
        vehicle.setPlateNo("苏R30303");
        LicenseStore store = new LicenseStore(app);
        store.saveVehicleLicense(vehicle);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            UriRouter.openUri(caller, Uri.parse("autopaiwz://user/license"));
            try (ActivityController<LicenseActivity> controller = Robolectric.buildActivity(LicenseActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup()) {
                LicenseActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.license_vehicle_list);
                waitUntilTrue(() -> list.getChildCount() > 0);
                View row = list.getChildAt(0);
                assertTrue(row.getHeight() > 0);

                row.findViewById(R.id.license_action).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Fragment vehicles = activity.getSupportFragmentManager().getFragments().get(0);
                CustomDialogFragment dialog = null;
                for (Fragment f : vehicles.getChildFragmentManager().getFragments()) {
                    if (f instanceof CustomDialogFragment) {
                        dialog = (CustomDialogFragment) f;
                    }
                }
                assertNotNull(dialog);
                dialog.getView().findViewById(R.id.button_confirm).performClick();
                waitUntilTrue(() -> list.getAdapter().getItemCount() == 0);
                assertNull(store.getVehicleLicense("苏R30303"));
            }
        }
    }
}
