package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.ViolationNewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PastViolationActivityTest {

    /** The car's past violations come from the query server's history and are listed. */
    @Test
    public void historyIsListed() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A20262");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PastViolationActivity.launch(caller, String.valueOf(id));
        try (ActivityController<PastViolationActivity> controller = Robolectric.buildActivity(
                PastViolationActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            PastViolationActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            RecyclerView list = activity.findViewById(R.id.listview_past_violation);
            waitFor(() -> ((ViolationNewAdapter) list.getAdapter()).getDataCount() > 0);

            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            TextView detail = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_violation_detail);
            assertEquals("超过规定时速不到百分之二十", detail.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        }
    }
}
