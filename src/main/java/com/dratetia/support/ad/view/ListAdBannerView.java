/*
 * Shows a list of ads as an auto-rotating carousel. The ad list held by the parent view is pushed
 * into an IndicatorAdapter, which AdBannerViewPagerAdapter wraps for the ViewPager, and
 * toRealPosition maps each pager position back to an ad index. A posted runnable advances one page
 * every 5123 ms while more than one ad exists. Touching the pager cancels that runnable and
 * releasing reschedules it. When the view is on screen, page selections, data changes and
 * visibility updates report the ad now in view through onShow, and page selection also notifies
 * the state listener.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.ad.R;
import com.dratetia.support.ad.adapter.AdBannerAdapter;
import com.dratetia.support.ad.adapter.AdBannerViewPagerAdapter;
import com.dratetia.support.ad.adapter.AdapterObserver;
import com.dratetia.support.ad.adapter.IndicatorAdapter;
import com.dratetia.support.ad.data.AdData;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.List;

/**
 * 栏位广告展示的view,轮播的样式
 *
 * ViewPager容器样式
 */
public final class ListAdBannerView extends ListAdView {

    private IndicatorAdapter adapter = new AdBannerAdapter(this);

    /**
     * Wraps the current adapter for the ViewPager; setAdapter swaps the inner adapter rather than
     * this wrapper, so the pager keeps one adapter for the view's lifetime.
     */
    private final AdBannerViewPagerAdapter bannerAdapter = new AdBannerViewPagerAdapter(adapter);

    private final AdBannerViewPager viewPager;

    private final InfiniteIconPageIndicator indicator;

    /**
     * 上一次页面切换的时间
     */
    private long lastPageSelectTime = 0;

    /**
     * 上一次触摸的时间
     */
    private long lastTouchTime = 0;

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Recorded even when off screen, because onTouchUp measures elapsed time from it to
            // shorten the next auto-scroll.
            lastPageSelectTime = System.currentTimeMillis();

            if (getOnScreenDetector().isOnScreen() && getVisibility() == View.VISIBLE) {
                // Auto-scroll keeps moving to currentItem + 1, so the pager position is mapped to
                // an ad index before lookup.
                AdData ad = getAdapter().getAd(bannerAdapter.toRealPosition(position));
                if (ad != null) {
                    ad.onShow(ListAdBannerView.this);
                    AdStateListener callback = getStateListener();
                    if (callback != null) {
                        callback.onShown(ad);
                    }
                }
            }
        }
    };

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while more than one ad remains; with exactly one ad
            // it stops without hiding the view, and with none it hides the view.
            scrollToNextPage();
            if (getAdapter().getCount() > 1) {
                ListAdBannerView.this.postDelayed(this, 5123);
            } else if (getAdapter().getCount() == 0) {
                ListAdBannerView.this.setVisibility(GONE);
            }
        }
    };

    public ListAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.clad_ad_banner_view, this);

        viewPager = findViewById(R.id.ad_marquee_viewpager);
        viewPager.setAdapter(bannerAdapter);
        viewPager.setViewPagerScrollSpeed(800);

        indicator = findViewById(R.id.ad_marquee_indicator);
        indicator.setViewPager(viewPager);

        viewPager.setTouchListener(new AdBannerViewPager.TouchListener() {
            @Override
            public void onTouchDown() {
                stopAutoScroll();
            }

            @Override
            public void onTouchUp() {
                if (getAdapter().getCount() > 1) {
                    // If at least 4123 ms passed between the last page change and the touch, the
                    // next scroll comes 1000 ms after release; otherwise the rest of the 5123 ms
                    // cycle is kept, e.g. page change at t=0 and touch at t=2000 give 3123 ms.
                    long interval = lastTouchTime - lastPageSelectTime >= 4123 ? 1000 : 5123 - lastTouchTime + lastPageSelectTime;
                    scheduleAutoScroll(interval);
                }
            }

            @Override
            public void onTouchCancel() {
                onTouchUp();
            }
        });

        viewPager.addOnPageChangeListener(pageChangeListener);

        // adListener is declared below the constructor, but like every field initializer it is set
        // before this body runs, so it is not null here.
        adapter.addObserver(adListener);
    }

    /**
     * 事件监听器
     */
    private final AdapterObserver adListener = new AdapterObserver() {
        @Override
        public void onChanged(boolean isSelfChanged) {
            // A change raised by the adapter itself only rebinds the visible page and reports the
            // first ad as shown; any other change stops auto-scroll, rebuilds the pages and goes
            // through updateVisibility, which restarts it.
            if (isSelfChanged) {
                adapter.bindView(bannerAdapter.getPrimaryView());
                if (getOnScreenDetector().isOnScreen()) {
                    AdData ad = adapter.getAd(0);
                    if (ad != null) {
                        ad.onShow(ListAdBannerView.this);
                    }
                }
            } else {
                ListAdBannerView.this.onDetached();
                bannerAdapter.notifyDataSetChanged();
                updateVisibility();
            }
        }
    };

    public final List<AdData> getAds() {
        // Returns a copy, so changes made to it do not reach the stored list.
        return kotlin.collections.CollectionsKt.toList(getAdList());
    }

    public final void setAds(@NonNull List<? extends AdData> value) {
        // The stored list is replaced in place, then onAdsChanged pushes a copy of it to the
        // adapter.
        getAdList().clear();
        getAdList().addAll(value);
        onAdsChanged();
    }

    public final IndicatorAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(@NonNull IndicatorAdapter value) {
        // The observer moves from the old adapter to the new one so that only the current
        // adapter's changes reach adListener.
        adapter.removeObserver(adListener);
        adapter = value;
        value.addObserver(adListener);
        bannerAdapter.setAdAdapter(adapter);
    }

    private void scrollToNextPage() {
        if (adapter.getCount() > 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    private void scheduleAutoScroll(long delay) {
        // Scheduling requires the view on screen, a lifecycle of at least STARTED and a non-empty
        // ad list; otherwise neither the runnable nor swipe enabling is touched.
        if (getOnScreenDetector().isOnScreen() && getLifecycleBinder().isAtLeast(Lifecycle.State.STARTED) && !getAds().isEmpty()) {
            if (adapter.getCount() > 1) {
                viewPager.setCanScroll(true);
                // Removing the pending runnable first keeps at most one scroll queued; with a
                // single ad, swiping is turned off instead.
                removeCallbacks(autoScrollRunnable);
                postDelayed(autoScrollRunnable, delay);
            } else {
                viewPager.setCanScroll(false);
            }
        }
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        if (getOnScreenDetector().isOnScreen() && getLifecycleBinder().isAtLeast(Lifecycle.State.STARTED)) {
            AdData ad = adapter.getAd(bannerAdapter.toRealPosition(viewPager.getCurrentItem()));
            if (ad != null) {
                ad.onShow(ListAdBannerView.this);
            }
        }
        // Each visibility update restarts the full 5123 ms wait, subject to the checks in
        // scheduleAutoScroll.
        scheduleAutoScroll(5123);
    }

    private void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        // Stored on every stop, including onDetached; onTouchUp compares it with
        // lastPageSelectTime.
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    protected void onAdsChanged() {
        adapter.setAds(getAds());
    }

    @Override
    public AdData getCurrentAd() {
        return adapter.getAd(bannerAdapter.toRealPosition(viewPager.getCurrentItem()));
    }

    @Override
    public void onDetached() {
        super.onDetached();
        stopAutoScroll();
    }
}
