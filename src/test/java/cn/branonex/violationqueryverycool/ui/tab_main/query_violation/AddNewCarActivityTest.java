package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddNewCarActivityTest {

    /** Adding a car from the restriction list shows the input form in a container that fills the page under its tabs. */
    @Test
    public void inputFormFillsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewCarActivity.class);
        try (ActivityController<AddNewCarActivity> c = Robolectric.buildActivity(AddNewCarActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(c.get().findViewById(R.id.add_car_container).getHeight() > 300);
            assertTrue(c.get().getSupportFragmentManager().getFragments().size() > 0);
        }
    }
}
