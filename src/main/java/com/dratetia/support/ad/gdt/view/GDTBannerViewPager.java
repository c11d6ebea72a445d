/*
 * Banner ad view that pages through ads in an AdBannerViewPager and scrolls them automatically.
 * The adapter supplies the pages, GDTBannerScrollTask drives timed scrolling through
 * scheduleScroll, and GDTBannerPageListener reacts to each page change. The static access methods
 * let those two helpers reach private state. Scrolling and countdowns start only while the view is
 * on screen and its lifecycle is at least STARTED. Detaching cancels pending scrolls, and onResume
 * and onDestroy pass through to the adapter's ads.
 */
package com.dratetia.support.ad.gdt.view;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.utils.CountDownManager;
import com.dratetia.support.ad.utils.exposure.ExposureTracker;
import com.dratetia.support.ad.view.AdBannerViewPager;
import com.dratetia.support.ad.view.BaseAdView;

import java.util.List;

public final class GDTBannerViewPager extends BaseAdView {
    private AdBannerViewPager viewPager;
    private long lastSwitchTime;
    private long lastInteractTime;
    /**
     * Zero until setScrollInterval is called, so a scroll scheduled before then is posted with no
     * delay.
     */
    private long scrollInterval;
    private GDTBannerViewPagerAdapter adapter;
    private GDTBannerScrollTask scrollTask;

    // Accessors for the page listener and the scroll task
    public static final CountDownManager accessCounter(GDTBannerViewPager banner) {
        return banner.getCounter();
    }

    public static final void accessSetLastSwitchTime(GDTBannerViewPager banner, long time) {
        banner.lastSwitchTime = time;
    }

    public static final ExposureTracker accessOnScreenDetector(GDTBannerViewPager banner) {
        return banner.getOnScreenDetector();
    }

    public static final void accessScrollToNext(GDTBannerViewPager banner) {
        banner.scrollToNext();
    }

    public final long getScrollInterval() {
        return scrollInterval;
    }

    public final void setScrollInterval(long s) {
        scrollInterval = s;
    }

    public final GDTBannerViewPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Also installs the adapter on the inner pager; both must be the same object, because
     * getCurrentAd takes the index from the pager and looks it up in this adapter.
     */
    public final void setAdapter(GDTBannerViewPagerAdapter value) {
        adapter = value;
        viewPager.setAdapter((PagerAdapter) adapter);
    }

    @Override
    protected void notifyDataChanged() {
        // Replaces the adapter's whole ad set; an empty list leaves visibility alone here, whereas
        // updateVisibility would hide the banner.
        adapter.setAds(getAds());
        if (!getAds().isEmpty()) {
            setVisibility(View.VISIBLE);
            updateVisibility();
        }
    }

    @Override
    protected void updateAds(List<? extends AdData> adData) {
        Intrinsics.checkParameterIsNotNull(adData, "adData");
        adapter.addAds(adData);
    }

    @Override
    public void updateVisibility() {
        // Hides an empty banner and shows a GONE one that has pages; an INVISIBLE banner is left
        // as it is.
        if (adapter.getCount() == 0) {
            if (getVisibility() == VISIBLE) {
                setVisibility(View.GONE);
            }
        } else if (getVisibility() == GONE) {
            setVisibility(View.VISIBLE);
        }
        if (getOnScreenDetector().isOnScreen() && getLifecycleBinder().isAtLeast(Lifecycle.State.STARTED)) {
            AdData ad = (AdData) this.getCurrentAd();
            if (ad != null) {
                getCounter().startCountDown(ad.getId());
            }
        }
        scheduleScroll(this.scrollInterval);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        recordInteraction();
    }

    @Override
    public AdData getCurrentAd() {
        return this.adapter.getAdAt(this.viewPager.getCurrentItem());
    }

    private final void scheduleScroll(long delay) {
        if (getOnScreenDetector().isOnScreen() && getLifecycleBinder().isAtLeast(Lifecycle.State.STARTED)) {
            if (adapter.getCount() > 1) {
                viewPager.setCanScroll(true);
                // Removing first leaves at most one queued scroll, so repeated calls restart the
                // delay instead of stacking posts.
                removeCallbacks(scrollTask);
                postDelayed(scrollTask, delay);
            } else {
                // With one page or none, swiping is turned off and no scroll is queued.
                viewPager.setCanScroll(false);
            }
        }
    }

    private final void scrollToNext() {
        if (adapter.getCount() > 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    private final void recordInteraction() {
        // Cancels any queued auto-scroll; nothing queues it again until scheduleScroll runs, for
        // example from onResume or updateVisibility.
        removeCallbacks(scrollTask);
        lastInteractTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleScroll(scrollInterval);
        adapter.resumeAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.destroyAds();
    }

    protected GDTBannerViewPager() {
        super(null);
    }
}
