package cn.branonex.baojia.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.baojia.R;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ApplyForLoanActivityTest {

    /** A car's loan plan shows under its name; its city row, named 城市, opens the city list; the application, with the phone field asked for, in the user's city, is sent and the form closes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void applicationIsSentInTheUsersCity() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyForLoanActivity.start(caller, "101", "innerLink", null);
        try (ActivityController<ApplyForLoanActivity> c = Robolectric.buildActivity(ApplyForLoanActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ApplyForLoanActivity form = c.get();
            TextView plan = form.findViewById(R.id.tv_loan_subtitle);
            for (int i = 0; i < 250 && !plan.getText().toString().startsWith("首付"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("首付3.77万（30%） 月供2620x36期", plan.getText().toString());
            assertEquals("卡罗拉 2023款1.2T 先锋版", ((TextView) form.findViewById(R.id.car_name)).getText().toString());

            tap(form.getWindow().getDecorView(), shownText(form.getWindow().getDecorView(), "城市"));
            assertEquals(CityListYiCheActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

            EditText phone = form.findViewById(R.id.uphone);
            assertEquals("手机号", phone.getHint().toString());
            phone.setText("13800000000");
            form.findViewById(R.id.submit_button).performClick();
            for (int i = 0; i < 250 && !form.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(form.isFinishing());
        }
    }
}
