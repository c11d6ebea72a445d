package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.MyCarListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddNewCarActivityTest {

    /** From the garage list: a plate typed, its province picked and its engine number given adds the car, which the list then shows and opens. */
    @Test
    public void typedCarIsAddedAndListed() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddNewCarActivity.launchInputForResult(caller, 1);
        Intent result;
        try (ActivityController<AddNewCarActivity> c = Robolectric.buildActivity(AddNewCarActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AddNewCarActivity activity = c.get();
            ((EditText) activity.findViewById(R.id.edittext_car_plate)).setText("A12345");
            activity.findViewById(R.id.linearlayout_car_belong_province).performClick();
            Dialog provinces = ShadowDialog.getLatestDialog();
            provinces.findViewById(R.id.widget_belong_14).performClick();
            assertEquals("苏", ((TextView) activity.findViewById(R.id.textview_belong_province)).getText().toString());
            ViewGroup rows = activity.findViewById(R.id.linearlayout_necessary_info);
            ((EditText) rows.findViewById(R.id.edittext_extra_info)).setText("E123456");
            CheckBox agree = activity.findViewById(R.id.checkbox_agree_protocol);
            if (agree.isShown()) {
                agree.setChecked(true);
            }
            activity.findViewById(R.id.add_car_save).performClick();
            waitFor(activity::isFinishing);
            result = shadowOf(activity).getResultIntent();
        }
        BisCarInfo car = result.getParcelableExtra("car_info");
        assertEquals("苏A12345", car.getFullCarNum());
        assertEquals("E123456", car.getEngineCode());

        try (ActivityController<MyCarListAct> c = Robolectric.buildActivity(MyCarListAct.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.daijiao_recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            View row = list.getChildAt(0);
            assertTrue(((TextView) row.findViewWithTag("row_tag_02")).getText().toString().contains("A12345"));
            row.performClick();
            assertEquals(ViolationQueryActivity.class.getName(),
                    shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
