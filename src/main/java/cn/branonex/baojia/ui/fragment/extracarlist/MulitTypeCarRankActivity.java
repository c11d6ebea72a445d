/*
 * Builds a screen whose toolbar carries a tab strip and whose body is a ViewPager filled by
 * RankVpAdapter. onCreate finds the pager and toolbar before initViews runs. initTabLayout then
 * places the inflated tabs in the toolbar, and initViewPager styles the tabs and links them to the
 * pager.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.RankVpAdapter;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * The type Mulit type car rank activity.
 */
public final class MulitTypeCarRankActivity extends BaseActionBarActivity {

    /**
     * The Tab view.
     */
    private TabLayout tabView;

    /**
     * The Vp view.
     */
    private ViewPager vpView;

    private ClToolbar clToolbar;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.bj_activity_mulitlist_rank);
        View findViewById = findViewById(R.id.vp_view);
        this.vpView = (ViewPager) findViewById;
        this.clToolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        initViews();
    }

    /**
     * Init views.
     */
    private final void initViews() {
        // Order matters: initViewPager reads tabView, which only initTabLayout assigns.
        initTabLayout();
        initViewPager();
    }

    /**
     * Init tab layout.
     */
    private final void initTabLayout() {
        // Inflated without a parent, so the tab view is not attached anywhere until it is added to
        // the toolbar below.
        View inflate = LayoutInflater.from(this).inflate(R.layout.bj_widget_toolbar_tab, null);
        View findViewById = inflate.findViewById(R.id.clwelfare_main_tabsview);
        this.tabView = (TabLayout) findViewById;
        ClToolbar clToolbar = this.clToolbar;
        TabLayout tabLayout2 = this.tabView;
        // Puts the tab strip in the centre of the toolbar.
        clToolbar.addCustomView((View) tabLayout2, Gravity.CENTER);
        TabLayout tabLayout3 = this.tabView;
        tabLayout3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tab events need no handling here
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Init view pager.
     */
    private final void initViewPager() {
        TabLayout tabLayout2 = this.tabView;
        // Selected-tab text size, indicator width and bold style are set before the tabs are
        // linked to the pager. The width converts 20 dp to pixels for the screen's density.
        tabLayout2.setTextSizeOnSelect(20.0f);
        TabLayout tabLayout3 = this.tabView;
        tabLayout3.setIndicatorWidth(DensityUtils.dpToPx(20.0f));
        TabLayout tabLayout4 = this.tabView;
        tabLayout4.setTextBoldOnSelected(true);
        ViewPager viewPager2 = this.vpView;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The adapter gets the activity's support fragment manager, so the page fragments belong
        // to this activity.
        viewPager2.setAdapter(new RankVpAdapter(supportFragmentManager));
        TabLayout tabLayout5 = this.tabView;
        ViewPager viewPager3 = this.vpView;
        tabLayout5.setupWithViewPager(viewPager3);
    }
}
