/*
 * Hosts the new-energy ranking screen: a tab strip above a ViewPager whose pages come from
 * EvRankVpAdapter. onCreate inflates the layout and binds the pager and toolbar. initToolbar then
 * builds the tabs before setting the title.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.EvRankVpAdapter;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.google.android.material.tabs.TabLayout;

public final class NewEnergyCarRankActivity extends BaseActionBarActivity {
    private TabLayout tabView;
    private ViewPager vpView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bj_activity_new_energy_rank);
        // vpView is bound here and bound again to the same view inside initTabs.
        View findViewById = findViewById(R.id.vp_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.vp_view)");
        this.vpView = (ViewPager) findViewById;
        this.toolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        // Must run after setContentView, because initTabs looks up views from the inflated layout.
        initToolbar();
    }

    private final void initToolbar() {
        initTabs();
        setTitle("");
    }

    private final void initTabs() {
        // Views are looked up again here rather than reused, so this method depends only on the
        // layout being set.
        View tabsView = findViewById(R.id.clwelfare_main_tabsview);
        Intrinsics.checkNotNullExpressionValue(tabsView, "findViewById(R.id.clwelfare_main_tabsview)");
        this.tabView = (TabLayout) tabsView;
        View pagerView = findViewById(R.id.vp_view);
        Intrinsics.checkNotNullExpressionValue(pagerView, "findViewById(R.id.vp_view)");
        this.vpView = (ViewPager) pagerView;
        TabLayout tabLayout = this.tabView;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabView");
        }
        // Tab selection needs no handling of its own; the pager follows the tabs
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }
        });
        TabLayout tabLayoutForPager = this.tabView;
        if (tabLayoutForPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabView");
        }
        ViewPager viewPager = this.vpView;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vpView");
        }
        // Linking before the adapter exists works because setupWithViewPager also listens for
        // adapter changes. Once the adapter is set below, the tabs are filled from its page
        // titles.
        tabLayoutForPager.setupWithViewPager(viewPager);
        ViewPager viewPagerForAdapter = this.vpView;
        if (viewPagerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vpView");
        }
        // The pager adapter receives the activity's support FragmentManager for its page
        // fragments.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        viewPagerForAdapter.setAdapter(new EvRankVpAdapter(supportFragmentManager));
    }
}
