/*
 * Builds a padded panel with a tab strip above a two-page pager, where each page shows one
 * progress image. All setup happens in the constructor. It inflates the layout, finds the tabs and
 * the pager, sizes the tab indicator once layout has run, installs the adapter, links the tabs to
 * the pager, and listens for page changes. Linking the tabs makes their titles come from the
 * adapter and keeps the selected tab in step with swipes. Selecting the second page logs an
 * analytics event.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.module.carservice.R;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.clutils.util.DensityUtils;

public final class InspectionProgressView extends ConstraintLayout {

    private final TabLayout tabLayout;

    /**
     * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; for
     * example, mask 6 drops both. The marker argument is never read.
     */
    public InspectionProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public InspectionProgressView(Context context) {
        // Mask 6 is 2 plus 4, so both the attributes and the style fall back to defaults.
        this(context, null, 0, 6, null);
    }

    public InspectionProgressView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }

    public InspectionProgressView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Twenty dp are converted to pixels once and used on all four sides.
        int dpToPx = DensityUtils.dpToPx(20.0f);
        setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        // The inflated layout is attached to this view, so it must come before the findViewById
        // calls below.
        View.inflate(context, R.layout.clcs_inspection_progress_view, this);
        View findViewById = findViewById(R.id.rtc_tab);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.rtc_tab)");
        final TabLayout tabLayout = (TabLayout) findViewById;
        this.tabLayout = tabLayout;
        View findViewById2 = findViewById(R.id.rtc_vp);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.rtc_vp)");
        final ViewPager viewPager = (ViewPager) findViewById2;

        // The width is still zero before layout, so the check runs in a posted runnable. A nonzero
        // indicator width already set is kept; otherwise it becomes half the strip width, for
        // example 300 px for a 600 px strip.
        tabLayout.post(new Runnable() {
            public final void run() {
                if (tabLayout.getIndicatorWidth() == 0) {
                    tabLayout.setIndicatorWidth(tabLayout.getWidth() / 2);
                }
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            // The object is the image view that instantiateItem added and returned, so removing it
            // undoes that add.
            public void destroyItem(ViewGroup container, int pos, Object view) {
                Intrinsics.checkNotNullParameter(container, "container");
                Intrinsics.checkNotNullParameter(view, "object");
                container.removeView((View) view);
            }

            public int getCount() {
                // The page count is fixed at two; getPageTitle and instantiateItem treat any
                // position other than 0 as the second page.
                return 2;
            }

            public CharSequence getPageTitle(int position) {
                return position == 0 ? "自驾前往" : "上门取车";
            }

            // A new image view is built each time a page is instantiated. It is both added to the
            // container and returned as the page key, which isViewFromObject depends on.
            public Object instantiateItem(ViewGroup container, int position) {
                Intrinsics.checkNotNullParameter(container, "container");
                AppCompatImageView appCompatImageView = new AppCompatImageView(context);
                // The image fills the width and its height follows the aspect ratio through
                // adjustViewBounds.
                appCompatImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                appCompatImageView.setAdjustViewBounds(true);
                appCompatImageView.setImageResource(position == 0 ? R.drawable.clcs_self_driving_progress : R.drawable.clcs_pick_up_progress);
                container.addView(appCompatImageView);
                return appCompatImageView;
            }

            public boolean isViewFromObject(View view, Object object) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(object, "object");
                return Intrinsics.areEqual(view, object);
            }
        });
        // This must follow setAdapter so the tabs are built from the adapter's count and titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Only the second page logs. The event is logged each time page 1 is selected, and
                // returning to page 0 logs nothing.
                if (position == 1) {
                    Analytics.logEvent(context, "2020_nianjian4.0", "上线验车流程_上门取车点击");
                }
            }
        });
    }
}
