package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class ViolationQueryActivityTest {

    /** The car's query goes through the query server's client and shows the violations the server finds under the car's card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void queryListsTheServersViolations() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A20261");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationQueryActivity.start(caller, id);
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(
                ViolationQueryActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationQueryActivity activity = controller.get();
            TextView status = activity.findViewById(R.id.violation_query_status);
            String found = activity.getString(R.string.violation_query_count, 2);
            waitFor(() -> found.contentEquals(status.getText()));

            assertEquals(found, status.getText().toString());
            assertEquals("V2001", activity.getViolations().get(0).getUnique());
            assertEquals("机动车违反规定停放", activity.getViolations().get(1).getDetail());
            RecyclerView list = activity.findViewById(R.id.violation_list);
            assertTrue(status.getHeight() > 0 && list.getHeight() > 0);
            assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
            assertTrue(list.getChildAt(0).getGlobalVisibleRect(new Rect()));
        }
    }
}
