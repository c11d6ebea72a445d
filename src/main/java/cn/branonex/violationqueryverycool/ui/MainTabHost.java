package cn.branonex.violationqueryverycool.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.viewModel.main.TabData;
import cn.branonex.violationqueryverycool.widget.CLTabHost;
import cn.branonex.violationqueryverycool.widget.servicehelper.RobotView;
import cn.branonex.violationqueryverycool.widget.servicehelper.RoundDividerBgView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen's bottom tabs: one tab per TabData (tag, fragment class, arguments). A tab's
 * fragment is made on its first selection in the content container, with the arguments of its
 * TabData plus the extras a link left for it in tabExtras, and is kept hidden while another tab
 * shows. A tab's badge is a count or a dot. The home tab ("tab3") raises the round divider above
 * the bar and shows the robot.
 */
public class MainTabHost implements TabHost.OnTabChangeListener {
    private static final String HOME_TAB = "tab3";

    private final FragmentActivity activity;
    private final Map<String, Bundle> tabExtras;
    private final CLTabHost tabHost;
    private final int containerId;
    private final List<TabInfo> tabs = new ArrayList<>();
    private TabInfo currentTab;
    private RoundDividerBgView dividerView;
    private RobotView robotView;

    public MainTabHost(FragmentActivity activity, Map<String, Bundle> tabExtras, CLTabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabExtras = tabExtras;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setup();
    }

    public void bind(View dividerView, RobotView robotView) {
        this.dividerView = (RoundDividerBgView) dividerView;
        this.robotView = robotView;
    }

    /** Adds the tabs once; a later list is ignored. */
    public void setTabs(List<TabData> data) {
        if (!tabs.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (TabData tabData : data) {
            View indicator = inflater.inflate(R.layout.main_tab_indicator, tabHost.getTabWidget(), false);
            ((TextView) indicator.findViewById(R.id.tab_text)).setText(labelOf(tabData.getTag()));
            TabInfo info = new TabInfo(tabData, indicator);
            // A fragment the system restored keeps its place under its tab's tag.
            info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tabData.getTag());
            tabs.add(info);
            tabHost.addTab(tabHost.newTabSpec(tabData.getTag()).setIndicator(indicator)
                    .setContent(tag -> new View(activity)));
        }
        // Set after the tabs are added, so that adding the first one makes no fragment.
        tabHost.setOnTabChangedListener(this);
    }

    private static String labelOf(String tag) {
        switch (tag) {
            case "main":
                return "发现";
            case "tab2":
                return "报价";
            case HOME_TAB:
                return "首页";
            case "tab4":
                return "二手车";
            default:
                return "我的";
        }
    }

    public void selectTab(String tag) {
        if (currentTab != null && currentTab.getTag().equals(tag)) {
            return;
        }
        tabHost.setCurrentTabByTag(tag);
        if (currentTab == null || !currentTab.getTag().equals(tag)) {
            // setCurrentTabByTag does not report the first tab, which TabHost shows from the start.
            onTabChanged(tag);
        }
    }

    /** Selects a tab whose extras were just left in tabExtras; a tab already made is made anew with them. */
    public void prepareTab(String tag) {
        TabInfo info = find(tag);
        if (info != null && info.fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(info.fragment).commitAllowingStateLoss();
            info.fragment = null;
            if (info == currentTab) {
                currentTab = null;
            }
        }
        selectTab(tag);
    }

    @Override
    public void onTabChanged(String tag) {
        TabInfo next = find(tag);
        if (next == null || next == currentTab) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            transaction.hide(currentTab.fragment);
        }
        if (next.fragment == null) {
            Bundle args = new Bundle(next.data.getArgs());
            Bundle extras = tabExtras.remove(tag);
            if (extras != null) {
                args.putAll(extras);
            }
            next.fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), next.data.getFragmentClass().getName());
            next.fragment.setArguments(args);
            transaction.add(containerId, next.fragment, tag);
        } else {
            transaction.show(next.fragment);
        }
        transaction.commitAllowingStateLoss();
        boolean wasHome = currentTab != null && HOME_TAB.equals(currentTab.getTag());
        currentTab = next;
        showHome(HOME_TAB.equals(tag), wasHome);
    }

    private void showHome(boolean home, boolean wasHome) {
        if (robotView != null) {
            robotView.setVisibility(home ? View.VISIBLE : View.GONE);
        }
        if (dividerView != null) {
            if (home) {
                dividerView.startAnimation();
            } else if (wasHome) {
                dividerView.reverseAnimation();
            }
        }
    }

    /** A dot on the tab while count is above 0. */
    public void setBadge(String tag, int count) {
        TabInfo info = find(tag);
        if (info != null) {
            info.indicator.findViewById(R.id.tab_dot).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The count on the tab while it is above 0. */
    public void setBadgeText(String tag, int count) {
        TabInfo info = find(tag);
        if (info != null) {
            TextView badge = info.indicator.findViewById(R.id.tab_badge);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The sell-car tab's label, which its city's channel names. */
    public void setTabText(String text) {
        TabInfo info = find("tab4");
        if (info != null) {
            ((TextView) info.indicator.findViewById(R.id.tab_text)).setText(text);
        }
    }

    /** The price tab's corner icon. */
    public ImageView getOrderIcon() {
        TabInfo info = find("tab2");
        return info == null ? null : (ImageView) info.indicator.findViewById(R.id.tab_corner_icon);
    }

    /** Shows or hides the bar, its divider and the robot (a full-screen video hides them). */
    public void setVisibilityMode(int visibility) {
        tabHost.getTabWidget().setVisibility(visibility);
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
        if (robotView != null) {
            robotView.setVisibility(visibility == View.VISIBLE && currentTab != null
                    && HOME_TAB.equals(currentTab.getTag()) ? View.VISIBLE : View.GONE);
        }
    }

    public TabInfo getCurrentTab() {
        return currentTab;
    }

    public String getCurrentTabKey() {
        return currentTab == null ? null : currentTab.getTag();
    }

    private TabInfo find(String tag) {
        for (TabInfo info : tabs) {
            if (info.getTag().equals(tag)) {
                return info;
            }
        }
        return null;
    }

    public static class TabInfo {
        private final TabData data;
        private final View indicator;
        private Fragment fragment;

        TabInfo(TabData data, View indicator) {
            this.data = data;
            this.indicator = indicator;
        }

        public String getTag() {
            return data.getTag();
        }

        public Fragment getFragment() {
            return fragment;
        }
    }
}
