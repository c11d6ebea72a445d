package cn.branonex.violationqueryverycool.widget;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotifyTipsTest {

    /** The tip offers the notification guide only while the app's notifications are off. */
    @Test
    public void showsOnlyWhileNotificationsAreOff() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifyTips tips = new NotifyTips(context);

        Shadows.shadowOf(manager).setNotificationsEnabled(false);
        tips.refreshVisibility();
        assertEquals(View.VISIBLE, tips.getVisibility());

        Shadows.shadowOf(manager).setNotificationsEnabled(true);
        tips.refreshVisibility();
        assertEquals(View.GONE, tips.getVisibility());
    }
}
