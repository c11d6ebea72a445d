package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.ui.license.LicenseTakePhoto;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.MyCarListAct;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.PaymentDaiJiaoReplaceAct;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.OrderListActivity;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AddNewCarActivityTest {

    /** From the pay-proxy page's entry (no car yet; its order menu opens the orders): a plate typed, its province picked (its licence row opens the licence camera) and its engine number given (its example offers "无"; the car type row, the engine number field and its example icon are laid out with size) adds the car, which the list then shows and opens. */
    @Test
    public void typedCarIsAddedAndListed() throws InterruptedException {
        Intent addCar;
        try (ActivityController<PaymentDaiJiaoReplaceAct> c = Robolectric.buildActivity(PaymentDaiJiaoReplaceAct.class).setup()) {
            View normal = c.get().findViewById(R.id.normal_dj_layout);
            waitFor(normal::isEnabled);
            View root = c.get().findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(normal.getHeight() > 0 && c.get().findViewById(R.id.fd_daijiao_layout).getHeight() > 0);
            ((ClToolbar) c.get().findViewById(R.id.navigationBar)).getMenu().performIdentifierAction(R.id.daijiao_menu, 0);
            assertEquals(OrderListActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            normal.performClick();
            addCar = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<AddNewCarActivity> c = Robolectric.buildActivity(AddNewCarActivity.class, addCar).setup()) {
            AddNewCarActivity activity = c.get();
            ((EditText) activity.findViewById(R.id.edittext_car_plate)).setText("A12345");
            activity.findViewById(R.id.linearlayout_car_belong_province).performClick();
            Dialog provinces = ShadowDialog.getLatestDialog();
            provinces.findViewById(R.id.widget_belong_14).performClick();
            assertEquals("苏", ((TextView) activity.findViewById(R.id.textview_belong_province)).getText().toString());
            activity.findViewById(R.id.driving_permit_layout).performClick();
            assertEquals(LicenseTakePhoto.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            ViewGroup rows = activity.findViewById(R.id.linearlayout_necessary_info);
            View root = activity.findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            View help = rows.findViewById(R.id.imageview_extra_info_help);
            View carType = activity.findViewById(R.id.linearlayout_car_type);
            View engineNumber = rows.findViewById(R.id.edittext_extra_info);
            assertTrue(engineNumber.getWidth() > 0 && help.getWidth() > 0 && help.getHeight() > 0 && carType.getHeight() > 0);
            carType.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            help.performClick();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            View noEngineNumber = activity.findViewById(R.id.example_ecode_empty_val);
            int[] at = new int[2];
            noEngineNumber.getLocationInWindow(at);
            assertTrue(noEngineNumber.isShown() && noEngineNumber.getHeight() > 0 && at[1] + noEngineNumber.getHeight() <= 800);
            noEngineNumber.performClick();
            assertEquals("无", ((EditText) rows.findViewById(R.id.edittext_extra_info)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.example_image_group).getVisibility());
            ((EditText) rows.findViewById(R.id.edittext_extra_info)).setText("E123456");
            CheckBox agree = activity.findViewById(R.id.checkbox_agree_protocol);
            if (agree.isShown()) {
                agree.setChecked(true);
            }
            activity.findViewById(R.id.add_car_save).performClick();
            waitFor(activity::isFinishing);
            assertEquals(ViolationQueryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("E123456", DBAccessor.getInstance().queryCarByKeyAndNum("苏", "A12345").getEngineCode());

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
}
