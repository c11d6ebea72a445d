package cn.branonex.baojia.ui.fragment.askprice.typedialog;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.branonex.baojia.R;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AskFloorDialogActivityTest {

    /**
     * The ask dialog names its city, name and phone fields; sent with no phone it asks for one, and with one, with no
     * tracked source, it sends the ask in the user's city and opens its result page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void askIsSentAndItsResultPageOpens() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AskFloorDialogActivity.start(caller, "101");
        try (ActivityController<AskFloorDialogActivity> c = Robolectric.buildActivity(AskFloorDialogActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            AskFloorDialogActivity dialog = c.get();
            View root = dialog.getWindow().getDecorView();
            assertTrue(waitForShown(dialog, "卡罗拉"));
            assertEquals(shownText(root, "城市").getParent(), dialog.findViewById(R.id.ucity).getParent());
            assertEquals(shownText(root, "姓名").getParent(), dialog.findViewById(R.id.uname).getParent());
            assertEquals(shownText(root, "手机号").getParent(), dialog.findViewById(R.id.uphone).getParent());
            assertNull(shownText(root, "请输入您的手机号码"));
            tap(root, shownText(root, "询底价"));
            assertNotNull(shownText(root, "请输入您的手机号码"));

            ((EditText) dialog.findViewById(R.id.uphone)).setText("13800000000");
            tap(root, shownText(root, "询底价"));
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
