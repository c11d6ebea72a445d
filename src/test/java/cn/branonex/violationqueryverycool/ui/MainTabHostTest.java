package cn.branonex.violationqueryverycool.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.viewModel.main.TabData;
import cn.branonex.violationqueryverycool.widget.CLTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainTabHostTest {

    /** A tab's fragment is made when it is chosen, with the extras a link left for it. */
    @Test
    public void tabsMakeTheirFragmentsWithLinkExtras() {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            // activity_main's frame without its robot (RobotView can't be made here: its colours are empty).
            CLTabHost tabHost = new CLTabHost(activity);
            tabHost.setId(android.R.id.tabhost);
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            FrameLayout content = new FrameLayout(activity);
            content.setId(R.id.realTabContent);
            FrameLayout tabContent = new FrameLayout(activity);
            tabContent.setId(android.R.id.tabcontent);
            TabWidget tabs = new TabWidget(activity);
            tabs.setId(android.R.id.tabs);
            column.addView(content);
            column.addView(tabContent);
            column.addView(tabs);
            tabHost.addView(column);
            activity.setContentView(tabHost);
            Map<String, Bundle> extras = new HashMap<>();
            MainTabHost host = new MainTabHost(activity, extras, tabHost, R.id.realTabContent);
            host.setTabs(Arrays.asList(new TabData("main", Fragment.class, new Bundle()),
                    new TabData("tab2", Fragment.class, new Bundle()), new TabData("tab3", Fragment.class, new Bundle())));

            host.selectTab("tab3");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tab3", host.getCurrentTabKey());
            assertEquals(host.getCurrentTab().getFragment(), activity.getSupportFragmentManager().findFragmentByTag("tab3"));

            Bundle link = new Bundle();
            link.putString("selectedIndex", "2");
            extras.put("tab2", link);
            host.prepareTab("tab2");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tab2", host.getCurrentTabKey());
            assertEquals("2", host.getCurrentTab().getFragment().getArguments().getString("selectedIndex"));
            assertEquals(host.getCurrentTab().getFragment(), activity.getSupportFragmentManager().findFragmentByTag("tab2"));
        }
    }
}
