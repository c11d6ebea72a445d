package cn.branonex.baojia.ui.fragment.ask_result;

import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentAskResultOldTest {

    /** A loan ask answered by the older result lists the loan products with their monthly payment, and a tap picks one. */
    @Test
    public void loanProductRowShowsAndIsPicked() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startLoanAskResult(caller, 1, "101", "11.5", "11", "上海", "", "13800000000", "0", "series", "",
                "0", "", "", "", "0", "卡罗拉", "", "");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            waitForAdvancingClock(() -> c.get().findViewById(R.id.bj_product_name) != null && c.get().findViewById(R.id.bj_product_name).getHeight() > 0);
            TextView name = c.get().findViewById(R.id.bj_product_name);
            assertEquals("融信汽车金融 低首付36期", name.getText().toString());
            assertEquals("月供2,620元", ((TextView) c.get().findViewById(R.id.bj_product_payment)).getText().toString());

            View row = (View) name.getParent().getParent();
            assertTrue(row.isShown() && row.getHeight() > 0);
            row.performClick();
            assertTrue(((CheckBox) row.findViewById(R.id.bj_product_check)).isChecked());
        }
    }
}
