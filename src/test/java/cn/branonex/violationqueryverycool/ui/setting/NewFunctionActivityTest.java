package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewFunctionActivityTest {

    /** The settings' new-function row opens the list of new features, each with its title; a feature opens its page. */
    @Test
    public void featuresAreListedAndOpen() throws InterruptedException {
        Intent open;
        try (ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup()) {
            settings.get().findViewById(R.id.setting_new_function).performClick();
            open = shadowOf(settings.get()).getNextStartedActivity();
        }
        try (ActivityController<NewFunctionActivity> c = Robolectric.buildActivity(NewFunctionActivity.class, open).setup()) {
            RecyclerView list = c.get().findViewById(R.id.skinList);
            waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
            View row = list.getChildAt(0);
            assertTrue(row.getHeight() > 0 && list.getChildCount() == 2);
            assertEquals("违章查询支持一键缴费", ((TextView) row.findViewById(R.id.function_title)).getText().toString());

            row.performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://help.example/feature/pay", page.getStringExtra("news_url"));
        }
    }
}
