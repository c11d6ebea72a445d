/*
 * Shows three footprint lists (collections, subscriptions and advisory records) as ViewPager pages
 * linked to a TabLayout. initView runs initTabLayout first because that method looks up both the
 * tab bar and the pager, and initViewPager then fills the pager. The pager opens on the "index"
 * extra, which defaults to 0, before the tabs are linked to it. Tab selections after the first are
 * reported to EventTracker under "804_carC2C_history", with the tab's text as the value.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.FootprintAdapter;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentAdvisoryRecord;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentCarCollections;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentSubscribeManage;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

/**
 * 我的足迹
 */
public final class FootprintActivity extends BaseActivity {

    /**
     * Both view fields are assigned in initTabLayout; initViewPager throws if it runs before them.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FootprintAdapter adapter;
    // The first selection comes from the initial setup, not from the user, and is not tracked
    private  boolean ignoreTabSelect = true;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, FootprintActivity.class));
        }

        /** Opens the screen on the tab at index (0 collections, 1 subscriptions, 2 advisory records). */
        public final void start(Context context, int index) {
            context.startActivity(new Intent(context, FootprintActivity.class).putExtra("index", index));
        }
    }

    /**
     * Lets Java callers write FootprintActivity.start(context) without going through Companion; it
     * opens the default first tab.
     */
    public static void start(Context context) {
        Companion.start(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_footprint;
    }

    @Override
    protected void initView() {
        this.initTabLayout();
        this.initViewPager();
    }

    private void initTabLayout() {
        View view = this.findViewById(R.id.footprint_tab);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.footprint_tab)");
        this.tabLayout = (TabLayout) view;
        view = this.findViewById(R.id.footprint_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.footprint_container)");
        this.viewPager = (ViewPager) view;
        TabLayout layout = this.tabLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        // The indicator is fixed at 20 dp and converted to pixels for the current screen density.
        layout.setIndicatorWidth(DensityUtils.dpToPx(20.0F));
        layout = this.tabLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        layout.setTextBoldOnSelected(true);
        layout = this.tabLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        layout.addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener)(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first callback is swallowed, whichever tab it names; each later
                // selection sends the tab text, and a tab without text sends nothing.
                if (FootprintActivity.this.ignoreTabSelect) {
                    FootprintActivity.this.ignoreTabSelect = false;
                } else if (tab != null) {
                    CharSequence text = tab.getText();
                    if (text != null) {
                        EventTracker.trackEvent(FootprintActivity.this, "804_carC2C_history", text.toString());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        }));
    }

    private void initViewPager() {
        // This list order is what the "index" extra counts into, and it sets the order of pages
        // and tabs.
        List fragments = CollectionsKt.listOf(new Fragment[]{(Fragment) new FragmentCarCollections(), (Fragment)(new FragmentSubscribeManage()), (Fragment) (new FragmentAdvisoryRecord())});
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        this.adapter = new FootprintAdapter((List<? extends Fragment>)fragments, fragmentManager);
        ViewPager pager = this.viewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }

        FootprintAdapter footprintAdapter = this.adapter;
        if (footprintAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        pager.setAdapter((PagerAdapter)footprintAdapter);
        // ViewPager clamps the requested item to the page range, so with three pages an index of 5
        // opens page 2 and -1 opens page 0.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        TabLayout tabs = this.tabLayout;
        if (tabs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        ViewPager tabsPager = this.viewPager;
        if (tabsPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }

        // The tabs are linked only after the adapter and current item are set, so they are built
        // for the three pages with the pager already on the requested one.
        tabs.setupWithViewPager(tabsPager);
        this.setTitle("我的足迹");
    }


}
