package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.PastViolationActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;
import com.dratetia.support.privacy.PrivacyPrefs;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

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
     * (pay state 101) opens the proxy-payment page for the car. A car without violations shows the empty row,
     * whose handled-violations entry, the first time, asks to keep handled violations: agreed, and taken by the
     * server, it opens the car's past violations, and later taps open them at once.
     */
    @Test
    public void violationsThenHandledRowAndProxyPayment() throws InterruptedException {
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
            ViolationQueryActivity activity = emptyController.get();
            empty.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            empty.layout(0, 0, 480, 1600);
            View handled = empty.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.violation_query_details_empty_item_handled_violations);
            assertTrue(handled.getHeight() > 0);
            handled.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            CustomDialogFragment keep = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
            keep.getView().findViewById(R.id.button_confirm).performClick();
            Intent past = null;
            for (int i = 0; i < 250 && past == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                past = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(PastViolationActivity.class.getName(), past.getComponent().getClassName());
            assertTrue(PrivacyPrefs.getSaveHandledViolations(activity));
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
