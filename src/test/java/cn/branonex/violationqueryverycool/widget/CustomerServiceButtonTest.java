package cn.branonex.violationqueryverycool.widget;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerServiceButtonTest {

    /** The payment page's service icon opens the contact dialog with its phone and chat rows; the chat row opens the service's chat page. */
    @Test
    public void dialogOffersPhoneAndChat() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A12345");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectViolationToPayActivity.start(caller, id, new ArrayList<>());
        try (ActivityController<SelectViolationToPayActivity> c = Robolectric.buildActivity(SelectViolationToPayActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View button = c.get().findViewById(R.id.select_violation_service_button);
            waitFor(() -> button.getVisibility() == View.VISIBLE);
            button.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> dialog.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
            View root = dialog.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 640, root.getMeasuredHeight());
            View phone = dialog.findViewById(R.id.kefu_phone_button);
            View chat = dialog.findViewById(R.id.kefu_im_button);
            assertTrue(phone.getHeight() > 0 && chat.getHeight() > 0 && phone.isShown() && chat.isShown());

            chat.performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://kefu.example/chat?type=1", page.getStringExtra("news_url"));
        }
    }
}
