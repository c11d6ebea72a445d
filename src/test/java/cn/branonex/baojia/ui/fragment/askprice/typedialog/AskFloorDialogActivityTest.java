package cn.branonex.baojia.ui.fragment.askprice.typedialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.branonex.baojia.R;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AskFloorDialogActivityTest {

    /** The ask dialog, with no tracked source, sends the ask in the user's city and opens its result page. */
    @Test
    public void askIsSentAndItsResultPageOpens() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AskFloorDialogActivity.start(caller, "101");
        try (ActivityController<AskFloorDialogActivity> c = Robolectric.buildActivity(AskFloorDialogActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AskFloorDialogActivity dialog = c.get();
            idle(50);
            ((EditText) dialog.findViewById(R.id.uphone)).setText("13800000000");
            dialog.findViewById(R.id.ask_price_submit_button).performClick();
            for (int i = 0; i < 250 && shadowOf(dialog).peekNextStartedActivity() == null; i++) {
                idle(1);
            }

            Intent result = shadowOf(dialog).getNextStartedActivity();
            assertEquals("11", result.getStringExtra("extra_string_city_id"));
            assertEquals("询价成功", result.getStringExtra("extra_title"));
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
