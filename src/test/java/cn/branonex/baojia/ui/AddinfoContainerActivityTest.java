package cn.branonex.baojia.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.ask_result.AddinfoContainerActivity;
import cn.branonex.baojia.ui.fragment.ask_result.FragmentAskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddinfoContainerActivityTest {

    /** The name form is sent only with a name, and closes once the server takes it. */
    @Test
    public void theNameFormClosesOnceTheNameIsTaken() throws InterruptedException {
        Intent intent = new Intent().putExtra(FragmentAskResult.EXTRA_STRING_CAR_PRICE, 2);
        try (ActivityController<AddinfoContainerActivity> controller = Robolectric.buildActivity(AddinfoContainerActivity.class, intent).setup()) {
            AddinfoContainerActivity activity = controller.get();
            activity.findViewById(R.id.tv_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());

            ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
            activity.findViewById(R.id.tv_submit).performClick();
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
        }
    }
}
