/*
 * Shows ads as a swipeable banner that rotates by itself. An IndicatorAdapter holds the ads, and
 * AdBannerViewPagerAdapter maps them onto an infinite ViewPager with an icon indicator. A task
 * that reposts itself advances one page every 5123 ms. Each page selection pauses all countdowns
 * and, if the view is on screen and visible, reports the new ad as shown and starts its countdown.
 * A touch cancels the pending advance, and a release reschedules it. Adapter notifications either
 * rebind the current page or rebuild the slides, and scheduling only happens while the view is on
 * screen and the lifecycle is at least STARTED.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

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
import com.dratetia.support.ad.utils.CountDownManager;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AdBannerView extends BaseAdView {

    /**
     * Starts as a banner adapter tied to this view, and setAdapter can swap it later. It must stay
     * declared above pagerAdapter, whose initializer reads it.
     */
    private IndicatorAdapter adapter = new AdBannerAdapter(this);

    private final AdBannerViewPager viewPager;
    private final InfiniteIconPageIndicator indicator;

    private final AdBannerViewPagerAdapter pagerAdapter = new AdBannerViewPagerAdapter(adapter);

    /**
     * Both hold epoch milliseconds: the last page change, and the last time auto-scroll was
     * stopped (on touch down or detach). onTouchUp uses the gap between them.
     */
    private long lastSwitchTime;
    private long lastTouchTime;

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            lastSwitchTime = System.currentTimeMillis();
            // Pausing first means only the newly selected ad's countdown runs, even when the
            // method returns early below.
            getCounter().pauseAll();

            if (!getOnScreenDetector().isOnScreen() || getVisibility() != VISIBLE) {
                return;
            }

            // The pager position is virtual for infinite scrolling, so it is mapped back to an
            // index in the adapter.
            AdData ad = getAdapter().getAd(pagerAdapter.toRealPosition(position));
            if (ad != null) {
                ad.onShow(AdBannerView.this);
                getCounter().startCountDown(ad.getId());
                AdStateListener stateListener = getStateListener();
                if (stateListener != null) {
                    stateListener.onShown(ad);
                }
            }
        }
    };

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            advanceSlide();

            // With more than one ad the task reposts itself; with none it hides the banner; with
            // exactly one it just stops.
            if (getAdapter().getCount() > 1) {
                postDelayed(this, 5123L);
            } else if (getAdapter().getCount() == 0) {
                setVisibility(GONE);
            }
        }
    };

    private final AdapterObserver adapterListener;

    public AdBannerView(@NonNull Context context) {
        this(context, null);
    }

    public AdBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.clad_ad_banner_view, this);

        viewPager = findViewById(R.id.ad_marquee_viewpager);
        viewPager.setAdapter(pagerAdapter);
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
                // Example: a switch at 0 and a touch at 3000 give a delay of 5123 - 3000 = 2123
                // ms, while a touch at 4500 passes the 4123 threshold and gives 1000 ms.
                if (getAdapter().getCount() > 1) {
                    // 触摸结束后在本轮剩余时间内切换，剩余不足时 1 秒后切换
                    scheduleNext(lastTouchTime - lastSwitchTime >= 4123L
                            ? 1000L
                            : 5123L - lastTouchTime + lastSwitchTime
                    );
                }
            }

            @Override
            public void onTouchCancel() {
                // A cancelled gesture resumes scrolling in the same way as a release.
                onTouchUp();
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);

        adapterListener = new AdapterObserver() {
            @Override
            public void onChanged(boolean notifyViewPager) {
                // True means the slide contents changed in place, so only the visible view is
                // rebound and the first ad is reported. False means the list changed, so
                // countdowns are cancelled, scrolling stops, the pager rebuilds and
                // updateVisibility reschedules.
                if (notifyViewPager) {
                    getAdapter().bindView(pagerAdapter.getPrimaryView());
                    if (getOnScreenDetector().isOnScreen()) {
                        AdData ad = getAdapter().getAd(0);
                        if (ad != null) {
                            ad.onShow(AdBannerView.this);
                            getCounter().startCountDown(ad.getId());
                        }
                    }
                } else {
                    getCounter().cancelAll();
                    onDetached();
                    pagerAdapter.notifyDataSetChanged();
                    updateVisibility();
                }
            }
        };
        getAdapter().addObserver(adapterListener);
    }

    public final IndicatorAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(@NotNull IndicatorAdapter value) {
        // Moving the observer means notifications from the old adapter no longer reach this view.
        adapter.removeObserver(adapterListener);
        adapter = value;
        adapter.addObserver(adapterListener);
        pagerAdapter.setAdAdapter(adapter);
    }

    @Override
    protected void notifyDataChanged() {
        // Pushes the full ad list into the adapter, while updateAds below passes only an
        // incremental batch.
        getAdapter().setAds(getAds());
    }

    @Override
    protected void updateAds(@NotNull List<? extends AdData> adData) {
        adapter.updateAds(adData);
    }

    @Override
    public void updateVisibility() {
        if (adapter.getCount() == 0) {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        } else {
            // Only GONE is switched back, so an INVISIBLE banner stays invisible.
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
        }
        if (getOnScreenDetector().isOnScreen() && getLifecycleBinder().isAtLeast(Lifecycle.State.STARTED)) {
            AdData ad = adapter.getAd(pagerAdapter.toRealPosition(viewPager.getCurrentItem()));
            if (ad != null) {
                ad.onShow(this);
                getCounter().startCountDown(ad.getId());
            }
        }
        // Restarts the full 5123 ms interval; scheduleNext decides whether anything is actually
        // posted.
        scheduleNext(5123L);
    }

    @Nullable
    @Override
    public AdData getCurrentAd() {
        return adapter.getAd(pagerAdapter.toRealPosition(viewPager.getCurrentItem()));
    }

    @Override
    public void onDetached() {
        super.onDetached();

        stopAutoScroll();
    }

    private void scheduleNext(long delay) {
        if (!getOnScreenDetector().isOnScreen() || !getLifecycleBinder().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (adapter.getCount() > 1) {
            viewPager.setCanScroll(true);
            // Removing first keeps at most one advance pending, so repeated calls only move the
            // deadline.
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, delay);
        } else {
            // A single ad disables swiping and posts nothing.
            viewPager.setCanScroll(false);
        }
    }

    private void advanceSlide() {
        if (adapter.getCount() > 1) {
            // Moves one page forward with animation; wrap-around comes from the infinite pager and
            // toRealPosition.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    private void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
        // Recording the stop time lets onTouchUp work out how much of the current interval is
        // left.
        lastTouchTime = System.currentTimeMillis();
    }

}
