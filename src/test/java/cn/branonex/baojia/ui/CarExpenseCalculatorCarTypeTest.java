package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarExpenseCalculatorCarTypeTest {

    /**
     * A car type's loan calculation, as its row opens it, prices the car at its guide price with the
     * insurance tables for its seats and exhaust, and its loan banner opens the loan application; its 询底价 opens the floor-price ask.
     */
    @Test
    public void aCarTypeIsPricedWithItsInsuranceAndOpensItsLoan() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarExpenseCalculatorActivity.launch(caller, "101", null, true);
        try (ActivityController<CarExpenseCalculatorActivity> c = Robolectric.buildActivity(CarExpenseCalculatorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            CarExpenseCalculatorActivity activity = c.get();
            View loan = activity.findViewById(R.id.linearlayout_loan_advertisement);
            waitForAdvancingClock(() -> text(activity, R.id.textview_jiaoqiangxian).equals("950") && loan.getHeight() > 0);
            waitForAdvancingClock(() -> text(activity, R.id.textview_car_model_description).startsWith("卡罗拉"));

            assertEquals("125,800", text(activity, R.id.textview_naked_car_price));
            assertEquals("11,133", text(activity, R.id.textview_gouzhishui));
            assertEquals("360", text(activity, R.id.textview_chechuanshiyongshui));
            assertEquals("12,943", text(activity, R.id.textview_required_expense));
            int business = Integer.parseInt(text(activity, R.id.textview_total_business_insurance_expense).replace(",", ""));
            assertTrue(business > 0);
            assertEquals(125800 + 12943 + business, Integer.parseInt(text(activity, R.id.textview_total_expense).replace(",", "")));

            View floorPrice = activity.findViewById(R.id.textview_floor_price);
            assertEquals("询底价", text(activity, R.id.textview_floor_price));
            assertTrue(floorPrice.getWidth() > 0);
            tap(activity.getWindow().getDecorView(), floorPrice);
            assertEquals(AskFloorPriceNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            loan.performClick();
            Intent apply = shadowOf(activity).getNextStartedActivity();
            assertEquals(ApplyForLoanActivity.class.getName(), apply.getComponent().getClassName());
        }
    }

    /** The insurance packages 基本保障 and 经济保障, tapped, leave out the insurances that they don't hold. */
    @Test
    public void theInsurancePackagesPriceTheirInsurances() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarExpenseCalculatorActivity.launch(caller, "101", null, true);
        try (ActivityController<CarExpenseCalculatorActivity> c = Robolectric.buildActivity(CarExpenseCalculatorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            CarExpenseCalculatorActivity activity = c.get();
            // The car's detail and the insurance tables come in two answers; the totals need both.
            waitForAdvancingClock(() -> text(activity, R.id.textview_jiaoqiangxian).equals("950")
                    && text(activity, R.id.textview_car_model_description).startsWith("卡罗拉"));
            View root = activity.getWindow().getDecorView();
            View basicPackage = activity.findViewById(R.id.textview_basic_insurance);
            basicPackage.requestRectangleOnScreen(new Rect(0, 0, basicPackage.getWidth(), basicPackage.getHeight()), true);
            assertEquals("5,410", text(activity, R.id.textview_total_business_insurance_expense));
            tap(root, basicPackage);
            assertEquals("3,302", text(activity, R.id.textview_total_business_insurance_expense));
            tap(root, activity.findViewById(R.id.textview_economy_insurance));
            assertEquals("3,452", text(activity, R.id.textview_total_business_insurance_expense));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
