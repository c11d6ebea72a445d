package cn.branonex.violationqueryverycool.ui.tab_main.car_assets;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarRecallFillDataActivityTest {

    /** The recall link for a car with no series shows the series and VIN rows and the submit on the page; the series row opens the series list. */
    @Test
    public void seriesAndVinRowsAreOnThePage() {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("R10101");
        car.setCarType("02");
        DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            UriRouter.openUri(caller, Uri.parse("autopaiwz://mycar/recall/editor/苏R10101"));
            try (ActivityController<CarRecallFillDataActivity> controller = Robolectric.buildActivity(CarRecallFillDataActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup()) {
                CarRecallFillDataActivity activity = controller.get();
                shadowOf(Looper.getMainLooper()).idle();
                int bottom = activity.getWindow().getDecorView().getHeight();
                for (int id : new int[]{R.id.recall_fill_data_car_series_ll, R.id.recall_fill_data_vin_et, R.id.recall_fill_data_positive_tv}) {
                    View row = activity.findViewById(id);
                    int[] at = new int[2];
                    row.getLocationInWindow(at);
                    assertTrue(row.getHeight() > 0 && at[1] + row.getHeight() <= bottom);
                }
                assertEquals(View.GONE, activity.findViewById(R.id.recall_fill_data_car_model_ll).getVisibility());

                activity.findViewById(R.id.recall_fill_data_car_series_ll).performClick();
                assertEquals(CarTypeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** A car with its series, style and a 17-character VIN can be submitted: the server's VIN check answers 0 and the recall result opens. */
    @Test
    public void submitOpensTheRecallResult() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("R20202");
        car.setCarType("02");
        car.setCarBrand("丰田");
        car.setCarSerial("卡罗拉");
        car.setPhotoId("1001");
        car.setCarStyleId("20001");
        car.setCarStyle("2021款 1.2T 精英版");
        car.setVin("LSVAU2180N2123456");
        DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            UriRouter.openUri(caller, Uri.parse("autopaiwz://mycar/recall/editor/苏R20202"));
            try (ActivityController<CarRecallFillDataActivity> controller = Robolectric.buildActivity(CarRecallFillDataActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup()) {
                CarRecallFillDataActivity activity = controller.get();
                shadowOf(Looper.getMainLooper()).idle();
                View submit = activity.findViewById(R.id.recall_fill_data_positive_tv);
                assertTrue(submit.isClickable());
                submit.performClick();
                waitUntilTrue(activity::isFinishing);
                assertEquals(CarRecallResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** Pasting onto a stored VIN past 17 characters rolls the field back to the stored VIN, not to an empty one. */
    @Test
    public void tooLongPasteKeepsTheStoredVin() {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("R30303");
        car.setCarType("02");
        car.setVin("LSVAU2180N2123456");
        DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            UriRouter.openUri(caller, Uri.parse("autopaiwz://mycar/recall/editor/苏R30303"));
            try (ActivityController<CarRecallFillDataActivity> controller = Robolectric.buildActivity(CarRecallFillDataActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup()) {
                EditText vin = controller.get().findViewById(R.id.recall_fill_data_vin_et);
                vin.getText().append("7890");
                assertEquals("LSVAU2180N2123456", vin.getText().toString());
            }
        }
    }
}
