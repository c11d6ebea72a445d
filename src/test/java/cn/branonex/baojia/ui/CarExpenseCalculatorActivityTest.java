package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarExpenseCalculatorActivityTest {

    /** A naked price gives its purchase tax, compulsory insurance, vessel tax and plate fee as the required expense, and the total; the empty car row asks for a car and picks one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aNakedPriceGivesTheRequiredExpenseAndTheTotal() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarExpenseCalculatorActivity.class)
                .putExtra("car_price", 100000);
        try (ActivityController<CarExpenseCalculatorActivity> controller = Robolectric.buildActivity(CarExpenseCalculatorActivity.class, intent).setup()) {
            CarExpenseCalculatorActivity activity = controller.get();
            TextView compulsory = activity.findViewById(R.id.textview_jiaoqiangxian);
            for (int i = 0; i < 250 && !compulsory.getText().toString().equals("950"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("8,850", ((TextView) activity.findViewById(R.id.textview_gouzhishui)).getText().toString());
            assertEquals("10,720", ((TextView) activity.findViewById(R.id.textview_required_expense)).getText().toString());
            int business = Integer.parseInt(((TextView) activity.findViewById(R.id.textview_total_business_insurance_expense)).getText().toString().replace(",", ""));
            assertEquals(String.format("%,d", 110720 + business), ((TextView) activity.findViewById(R.id.textview_total_expense)).getText().toString());

            TextView car = activity.findViewById(R.id.textview_car_model_description);
            assertEquals("请选择车型", car.getHint().toString());
            assertTrue(car.getWidth() > 0);
            tap(activity.getWindow().getDecorView(), car);
            assertEquals(SelectCarBrandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A third-party quota picked and then cancelled is not kept: the dialog opens again on the quota shown (20万). */
    @Test
    public void aCancelledQuotaIsNotKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarExpenseCalculatorActivity.class)
                .putExtra("car_price", 100000);
        try (ActivityController<CarExpenseCalculatorActivity> controller = Robolectric.buildActivity(CarExpenseCalculatorActivity.class, intent).setup()) {
            View quota = controller.get().findViewById(R.id.relativelayout_di_san_zhe_ze_ren_xian);
            quota.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 0, 0);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            quota.performClick();
            assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        }
    }
}
