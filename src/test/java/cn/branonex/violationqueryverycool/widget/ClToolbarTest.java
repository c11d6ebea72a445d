package cn.branonex.violationqueryverycool.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

@RunWith(RobolectricTestRunner.class)
public class ClToolbarTest {

    /** A toolbar badge item shows its count up to 99, and hides the badge at zero. */
    @Test
    public void badgeShowsCountCappedAt99AndHidesAtZero() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            activity.setTheme(R.style.AppTheme);
            ClToolbar toolbar = new ClToolbar(activity);
            MenuItem item = toolbar.addBadgeItem(toolbar.getMenu(), activity, 0, 1, 0, "消息");
            TextView badge = (TextView) ((ViewGroup) MenuItemCompat.getActionView(item)).getChildAt(1);

            toolbar.setBadgeCount(item, 150);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("99", badge.getText().toString());

            toolbar.setBadgeCount(item, 0);
            assertEquals(View.INVISIBLE, badge.getVisibility());
        }
    }
}
