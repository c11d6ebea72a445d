package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViolationQueryDetailsAdapterTest {

    /**
     * A car's stored violations list before the handled-violations row; a violation payable by proxy
     * (pay state 101) opens the proxy-payment page for the car. A car without violations shows the empty row.
     */
    @Test
    public void violationsThenHandledRowAndProxyPayment() {
        long id = insertCar("A10101");
        BisViolation violation = new BisViolation();
        violation.setDetail("闯红灯");
        violation.setMoney("200");
        violation.setPayStatus(101);
        violation.setPayStatusName("可代缴");
        DBAccessor.getInstance().saveViolationInfo(id, List.of(violation), true, false);

        try (ActivityController<ViolationQueryActivity> controller = open(id)) {
            ViolationQueryActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.violation_list);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(ViolationQueryDetailsAdapter.TYPE_VIOLATION, list.getAdapter().getItemViewType(0));
            assertEquals(ViolationQueryDetailsAdapter.TYPE_HANDLED, list.getAdapter().getItemViewType(1));
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_violation_status).performClick();
            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectViolationToPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(id, pay.getLongExtra("carId", 0));
        }

        try (ActivityController<ViolationQueryActivity> emptyController = open(insertCar("A20202"))) {
            RecyclerView empty = emptyController.get().findViewById(R.id.violation_list);
            assertEquals(1, empty.getAdapter().getItemCount());
            assertEquals(ViolationQueryDetailsAdapter.TYPE_EMPTY, empty.getAdapter().getItemViewType(0));
        }
    }

    private static long insertCar(String number) {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum(number);
        car.setCarType("02");
        return DBAccessor.getInstance().insertCar(car);
    }

    private static ActivityController<ViolationQueryActivity> open(long carId) {
        Intent intent = new Intent().putExtra("carId", carId);
        return Robolectric.buildActivity(ViolationQueryActivity.class, intent).setup();
    }
}
