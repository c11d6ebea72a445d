package cn.branonex.baojia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.branonex.baojia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CarExpenseCalculatorActivityTest {

    /** A naked price gives its purchase tax and plate fee as the required expense, and the total. */
    @Test
    public void aNakedPriceGivesTheRequiredExpenseAndTheTotal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarExpenseCalculatorActivity.class)
                .putExtra("car_price", 100000);
        try (ActivityController<CarExpenseCalculatorActivity> controller = Robolectric.buildActivity(CarExpenseCalculatorActivity.class, intent).setup()) {
            CarExpenseCalculatorActivity activity = controller.get();

            assertEquals("8,850", ((TextView) activity.findViewById(R.id.textview_gouzhishui)).getText().toString());
            assertEquals("9,350", ((TextView) activity.findViewById(R.id.textview_required_expense)).getText().toString());
            assertEquals("109,350", ((TextView) activity.findViewById(R.id.textview_total_expense)).getText().toString());
        }
    }
}
