/*
 * Shows two pages of the same activity-list fragment, built with type 1 and type 2, in a
 * ViewPager, with a segmented tab control in the toolbar that is kept in step with it in both
 * directions. Tapping a tab sets the pager item, and a page change calls setCurrentIndex on the
 * tabs and logs an event chosen by position. The fragments array is built once in init and is read
 * by the inner adapter, so its length is the page count.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.widget.dratetia.SegmentedTabView;

import com.dratetia.support.clutils.prefs.ViewFinder;

public class  ActivityMainActivity extends BaseActivity{

    /**
     * Launches this screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityMainActivity.class));
    }

    private ViewPager pager;
    private SegmentedTabView tabSwitcher;
    private CustomAdapter adapter;
    private Fragment[] fragments;

    private CustomApplication app;

    @Override
    protected void init() {
        app = (CustomApplication) getApplication();

        // initTabs runs before bindViews assigns pager; this works because the tab listener reads
        // pager only when a tab is tapped, after init has finished.
        initTabs();
        ViewFinder viewFinder = new ViewFinder(this);
        bindViews(viewFinder);

        // Index 0 gets type 1 and index 1 gets type 2, and this order must match the tab labels
        // built in initTabs.
        fragments = new Fragment[2];
        fragments[0] = FragmentHotExercise.newInstance(1);
        fragments[1] = FragmentHotExercise.newInstance(2);

        adapter = new CustomAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the first tab and any other position is the second, so the two
                // event labels follow the tab order.
                if (position == 0) {
                    EventLogger.logEventWithKey(ActivityMainActivity.this, "590_community", "同城聚会TAB点击");
                } else {
                    EventLogger.logEventWithKey(ActivityMainActivity.this, "590_community", "热门活动TAB点击");
                }
                tabSwitcher.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Selects the first page and first tab together, so both start on the same index.
        pager.setCurrentItem(0);
        tabSwitcher.setCurrentIndex(0);
    }

    private void initTabs() {
        tabSwitcher = new SegmentedTabView(this, new
                String[]{"同城聚会", "热门活动"});
        getToolbar().setTabView(tabSwitcher);
        tabSwitcher.setCheckListener(new SegmentedTabView.OnTabCheckListener() {
            @Override
            public void check(int index) {
                // The tab index is used directly as the pager position, so tab count and fragment
                // count must stay equal.
                pager.setCurrentItem(index);
            }
        });
    }

    private void bindViews(ViewFinder finder) {
        pager = (ViewPager) finder.findView(R.id.activity_view_pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_main;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pager is null if init never ran, so the check avoids a crash during teardown.
        if (pager!=null)
        pager.clearOnPageChangeListeners();
    }

    /**
     * Returns the instances already built in init, not new ones, so the array decides both the
     * content and the count.
     */
    public class CustomAdapter extends FragmentStatePagerAdapter {
        public CustomAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
