/*
 * Shows a paging advertisement banner with an optional dot indicator, and advances it
 * automatically every interval milliseconds while more than one page exists. The pager adapter
 * asks a CarouselAdapter for the page before or after the current one, and caches that page state
 * and its inflated view by pager position. The cached aids drive impression reporting on each page
 * selection. A touch cancels the pending auto-scroll, and releasing it schedules the next switch
 * relative to the last page change. With a single ad, swiping is disabled and image changes are
 * swapped in place through a ViewFlipper crossfade.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.dratetia.support.clad.R;
import com.dratetia.support.clad.carousel.BaseCarouselAdapter;
import com.dratetia.support.clad.carousel.CarouselAdapter;
import com.dratetia.support.clad.model.AdPageState;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.AdPositionItem;
import com.dratetia.support.clad.net.AdTracker;
import com.dratetia.support.clad.CladManager;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.clutils.util.AdLog;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdBannerView extends AdBaseGroup implements BaseCarouselAdapter.DataObserver {
    /**
     * Set when onAdsLoaded finds at least one ad to show.
     */
    long lastLoadTime;

    /**
     * Milliseconds between automatic page switches; touch-up rescheduling also measures against
     * it.
     */
    int interval = 5000;
    MyViewPager pager;
    InfiniteIconPageIndicator indicator;
    ToolAdBannerVPagerAdapter adapter;
    boolean showIndicate;
    ViewPager.SimpleOnPageChangeListener pageChangeListener;
    /**
     * Stamped on touch down through onSingleAd, then compared with lastPageChangeTime on touch up.
     */
    long lastTouchTime;
    CarouselAdapter dataAdapter;
    long lastPageChangeTime;
    private int roundRadius;

    public AdBannerView(Context context) {
        super(context);
        initOnScreenTracker();
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOnScreenTracker();
    }


    /**
     * Both constructors run this. It inflates the pager and indicator, wires the page and touch
     * listeners, and hides the view until ads arrive.
     */
    void initOnScreenTracker() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_marquee_view, null);
        pager = root.findViewById(R.id.ad_marquee_viewpager);
        pager.setViewPagerScrollSpeed(800);
        indicator = root.findViewById(R.id.ad_marquee_indicator);
        addView(root);

        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recorded so that touch-up can work out how much of the current interval has
                // already passed.
                lastPageChangeTime = System.currentTimeMillis();
                if (adapter != null) {
                    // The aid comes from the adapter's per-position page state, so it is null for
                    // a position that has not been instantiated.
                    Advert advert = AdTracker.getInstance().getAdvert(adapter.getAidAt(position));
                    reportAdShow(advert);
                }
            }
        };
        ensureAdapter();
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setTouchListener(new MyViewPager.TouchListener() {
            @Override
            public void onTouchDown() {
                // Touch down reuses onSingleAd to cancel the pending auto-scroll and record the
                // touch time.
                AdBannerView.this.onSingleAd();
            }

            @Override
            public void onTouchUp() {
                if (getAdCount() <= 1) {
                    return;
                }
                // Example with interval 5000 and a page change at t=0. A touch at t=4500 gives
                // 4500 >= 4000, so the pager scrolls 1000 ms after release. A touch at t=1500
                // waits 5000-1500 = 3500 ms instead.
                if (lastTouchTime - lastPageChangeTime >= interval - 1000) {
                    scheduleScroll(1000);
                } else {
                    long switchInterval = interval - (lastTouchTime - lastPageChangeTime);
                    scheduleScroll(switchInterval);
                }
            }

            @Override
            public void onTouchCancel() {
                // A cancelled gesture resumes scrolling exactly as a normal release does.
                onTouchUp();
            }
        });
        setVisibility(GONE);
    }

    /**
     * Only ever makes the view visible; hiding is left to onAdsLoaded and the auto-scroll
     * runnable.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getAdCount() > 0 && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Removing any pending run first keeps at most one auto-scroll queued. A single ad also blocks
     * swiping.
     */
    void scheduleScroll(long delayMillis) {
        if (isSingleAd()) {
            pager.setCanScroll(false);
            return;
        }
        pager.setCanScroll(true);
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, delayMillis);
    }

    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With a negative windowState the runnable stops without reposting, so scrolling
            // resumes only when scheduleScroll is called again.
            if (windowState < 0) {
                return;
            }
            scrollToNext();
            // The count is checked after scrolling, so a list that shrank during the interval ends
            // the loop.
            if (getAdCount() > 1) {
                // Repeats at interval, so setInterval affects every scroll.
                postDelayed(this, interval);
            } else if (getAdCount() == 1) {
                // Exactly one ad left: rebuild the pages instead of scheduling another scroll.
                adapter.notifyDataSetChanged();
            } else {
                // No ads left: tell the listener and hide the banner.
                if (statusListener != null) {
                    statusListener.onAdEmpty();
                }
                setVisibility(GONE);
            }
        }
    };

    @Override
    public void onMultiAd() {
        // Starts the scroll cycle with a full interval before the first switch.
        scheduleScroll(interval);
    }

    @Override
    public void onSingleAd() {
        super.onSingleAd();
        removeCallbacks(autoScrollRunnable);
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public Advert getCurrentAd() {
        // Before the pager and adapter exist, the base class decides the current ad.
        if (adapter == null || pager == null) {
            return super.getCurrentAd();
        }
        int current = pager.getCurrentItem();
        Advert advert = AdTracker.getInstance().getAdvert(adapter.getAidAt(current));
        return advert;
    }

    /**
     * Creates the pager adapter only once. The indicator is bound here only if
     * setShowIndicate(true) came first.
     */
    void ensureAdapter() {
        if (adapter == null) {
            setAdBannerVPagerAdapter(new ToolAdBannerVPagerAdapter(getContext()));
            if (showIndicate) {
                indicator.setViewPager(pager);
            }
        }
    }

    /**
     * Binds immediately when the adapter already exists. Passing false does not unbind an
     * indicator that was already attached.
     */
    public void setShowIndicate(boolean showIndicate) {
        this.showIndicate = showIndicate;
        if (showIndicate && adapter != null) {
            indicator.setViewPager(pager);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }


    @Override
    protected void hideIfExpired() {
        final boolean expired = CladManager.getInstance().isCallbackAvailable();
        // Returns early once the banner has been clicked, or when neither filterAd nor the
        // manager's callback flag is set.
        if (clicked || (!filterAd && !expired)) {
            return;
        }

        // Collects ids that parse to negative integers. Integer.parseInt throws
        // NumberFormatException for a non-numeric id.
        List<String> blockIds = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                if (Integer.parseInt(id) < 0) {
                    blockIds.add(id);
                }
            }
        }
        // Without negative ids the base behaviour applies. Otherwise the data adapter is marked
        // filtered and the pages are rebuilt, which relies on setIds having created dataAdapter.
        if (blockIds.isEmpty()) {
            super.hideIfExpired();
        } else {
            dataAdapter.setFiltered(true);
            onAdsChanged();
        }
    }

    /**
     * Hands the current ids to the carousel data and registers this view as its observer.
     */
    public void setDataAdapter(CarouselAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        dataAdapter.setIds(ids);
        dataAdapter.setObserver(this);
    }

    public CarouselAdapter getDataAdapter() {
        return dataAdapter;
    }

    /**
     * The pager gets the adapter before the field is assigned; the page and touch listeners read
     * the field.
     */
    public void setAdBannerVPagerAdapter(ToolAdBannerVPagerAdapter adapter) {
        pager.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public int getAdCount() {
        // Header pages count as pages: 2 ads plus 1 header gives 3.
        return dataAdapter != null ? super.getAdCount() + dataAdapter.getHeaderCount() : super.getAdCount();
    }

    @Override
    public void onAdsLoaded(List<Advert> ads) {
        if (getAdCount() > 0) {
            setVisibility(VISIBLE);
            ensureAdapter();
            adapter.notifyDataSetChanged();
            lastLoadTime = System.currentTimeMillis();
            pageChangeListener.onPageSelected(0);
            startRefresh();
        } else {
            setVisibility(GONE);
            stopRefresh();
        }
    }

    /**
     * A header page rules out single mode. For example, 0 ads plus 1 header gives a count of 1,
     * but this still returns false.
     */
    public boolean isSingleAd() {
        int headerCount = dataAdapter != null ? dataAdapter.getHeaderCount() : 0;
        return headerCount == 0 && getAdCount() == 1;
    }

    @Override
    protected void onAdsChanged() {
        if (adapter == null) {
            return;
        }
        updateCurrentImage();
        if (adapter.getLastAdCount() != getAdCount()) {
            adapter.notifyDataSetChanged();
        }
        if (getAdCount() > 1) {
            onMultiAd();
        }
    }

    /**
     * Works only in single-ad mode. It loads the new image into the hidden ViewFlipper child, and
     * AdImageTarget flips to it once loaded, which gives a crossfade.
     */
    void updateCurrentImage() {
        int currentItem = pager.getCurrentItem();
        if (isSingleAd() && adapter != null) {
            View view = adapter.getViewAt(currentItem);
            Advert current = getCurrentAd();
            if (view != null && current != null) {
                // The tag holds the URL that createAdView or an earlier swap stored; a missing tag
                // counts as empty.
                String curUrl = view.getTag() == null ? "" : (String) view.getTag();
                String newUrl = current.getImgURL();
                if (!curUrl.equals(newUrl)) {
                    view.setTag(newUrl);

                    View flipper = view.findViewById(R.id.view_flipper);
                    if (null != flipper && flipper instanceof ViewFlipper) {
                        ViewFlipper vf = (ViewFlipper) flipper;
                        View current_view = vf.getCurrentView();
                        vf.setOutAnimation(getContext(), R.anim.clmsg_fade_out);
                        vf.setInAnimation(getContext(), R.anim.clmsg_fade_in);
                        ImageView req_view;
                        // The image is loaded into whichever child is not currently shown.
                        if (current_view.getId() == R.id.show_iv) {
                            req_view = (ImageView) vf.findViewById(R.id.fade_iv);
                        } else {
                            req_view = (ImageView) findViewById(R.id.show_iv);
                        }

                        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder()
                                .url(current.getImgURL())
                                .source(ImageSource.SOURCE)
                                .target(new AdImageTarget(req_view, vf))
                                .dontAnimate();
                        if (roundRadius > 0) {
                            builder.cornerRadius(roundRadius);
                        }
                        ImageRequest imageRequest = builder.build();
                        ImageLoader.load(getContext(), imageRequest);
                    }

                }
            }
        }
        // Reports the current page whether or not the image changed.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentItem);
        }
    }

    @Override
    public void setIds(String... ids) {
        super.setIds(ids);
        setDataAdapter(new CarouselAdapter());
    }


    /**
     * Applies to views created and images swapped after the call; existing pages keep their
     * corners.
     */
    public void setRoundRadius(int radius) {
        roundRadius = radius;
    }

    /**
     * Page content is resolved relative to the pager's current item through the carousel's
     * previous and next links, not from the position number, because the count can be
     * Integer.MAX_VALUE.
     */
    public class ToolAdBannerVPagerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {
        final int maxViewCount = 4;
        /**
         * Both caches are keyed by pager position; destroyItem removes entries and
         * notifyDataSetChanged clears them.
         */
        SparseArray<View> pageViews = new SparseArray<>();
        SparseArray<AdPageState> pageDataMap = new SparseArray<>();
        AdPageState currentPageData;
        int adCount;
        int currentPosition;
        int currentItem;
        int screenWidth;
        Context context;

        int bannerHeight;

        public ToolAdBannerVPagerAdapter(Context context) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Width times 11/64: a 1080 px screen gives 185 px.
            bannerHeight = (int) (screenWidth * 11f / 64);

            this.context = context;
            // Snapshot used to detect count changes in getCount and onAdsChanged.
            adCount = getAdCount();
        }

        public int getLastAdCount() {
            return adCount;
        }


        @Override
        public void notifyDataSetChanged() {
            adCount = getAdCount();
            // Saved so instantiateItem can fall back on currentPageData while the pager has not
            // moved.
            currentItem = pager.getCurrentItem();
            AdLog.d("viewPage notifyDataSetChanged =" + currentItem);
            currentPageData = pageDataMap.get(currentItem);
            if (dataAdapter != null && (currentPageData != null) && (dataAdapter.buildNodes() != null) && dataAdapter.buildNodes().length > 0) {
                if (currentPageData.position < dataAdapter.buildNodes().length) {
                    currentPageData = dataAdapter.buildNodes()[currentPageData.position].pre;
                    pageDataMap.put(currentItem, currentPageData);
                } else {
                    pageDataMap.clear();
                }
                pageViews.clear();
            } else {
                pageDataMap.clear();
                pageViews.clear();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int pagerItem = pager.getCurrentItem();
            if (dataAdapter == null) {
                return null;
            }
            AdPageState adPageState = pageDataMap.get(pagerItem);
            // Right after a rebuild, the map may lack the current item, so the state kept by
            // notifyDataSetChanged is used.
            if (adPageState == null && currentPageData != null && pagerItem == currentItem) {
                adPageState = currentPageData;
            }
            Advert advert;
            if (position < pagerItem) {
                // left
                Pair<AdPageState, Advert> p = dataAdapter.findPrevious(adPageState);
                if (p == null) {
                    return null;
                }
                advert = p.second;
                pageDataMap.put(position, p.first);
            } else {
                Pair<AdPageState, Advert> p = dataAdapter.findNext(adPageState);
                if (p == null) {
                    return null;
                }
                advert = p.second;
                pageDataMap.put(position, p.first);
            }
            View view;
            // Views for AdPositionItem come from the data adapter and are not cached, so getViewAt
            // returns null for those positions.
            if (advert instanceof AdPositionItem) {
                AdPositionItem adItem = (AdPositionItem) advert;
                view = dataAdapter.getView(adItem.adapterPosition);
            } else {
                view = createAdView(advert);
                pageViews.put(position, view);
            }
            container.addView(view);
            currentPosition = position;
            return view;
        }

        View createAdView(Advert advert) {
            // The layout's ViewFlipper is advanced once, and the image loads into the child that
            // is then showing. The click handler registers the ad before handling the click.
            View current = LayoutInflater.from(getContext())
                    .inflate(R.layout.clmsg_item_fade, null);
            ViewFlipper viewFlipper = (ViewFlipper) current.findViewById(R.id.view_flipper);
            viewFlipper.showNext();
            ImageView view = (ImageView) viewFlipper.getCurrentView();
            final AdImgWrapperView wrapper = current.findViewById(R.id.img_wrapper_view);
            wrapper.bindSource(advert, 3);
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder()
                    .url(advert.getImgURL())
                    .source(ImageSource.SOURCE)
                    .dontAnimate()
                    .into(view);
            if (roundRadius > 0) {
                builder.cornerRadius(roundRadius);
                ViewGroup.LayoutParams params = wrapper.getLayoutParams();
                if (null != params && params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) params;
                    // Insets the wrapper to where a rounded corner's arc crosses the diagonal. For
                    // example, radius 20 gives 20 - 20/1.414 ≈ 5.86, truncated to 5 px.
                    lps.bottomMargin = lps.leftMargin = (int) (roundRadius - roundRadius / Math.sqrt(2));
                    wrapper.setLayoutParams(lps);
                }
            }
            ImageRequest imageRequest = builder.build();
            ImageLoader.load(getContext(), imageRequest);
            current.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerAd(advert);
                    handleAdClick(v, advert);
                }
            });
            // updateCurrentImage compares against this tag to decide whether to swap the image.
            current.setTag(advert.getImgURL());
            return current;
        }

        /**
         * Returns null for positions with no cached page state.
         */
        public String getAidAt(int position) {
            if ((pageDataMap.get(position) != null) && pageDataMap.get(position) != null) {
                return pageDataMap.get(position).aid;
            }
            return null;
        }

        public View getViewAt(int position) {
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AdLog.d("viewPage destroyItem=" + object.getClass().getSimpleName());
            container.removeView((View) object);
            pageDataMap.remove(position);
            pageViews.remove(position);
        }

        @Override
        public int getCount() {
            // A count that differs from the snapshot triggers refresh, which rebuilds the pages
            // and may make the banner visible.
            int count = getAdCount();
            if (adCount != count) {
                AdLog.d("viewPage getCount= has change mAdCount: " + adCount + " new Count: " + count);
                refresh();
            }
            // 多于一条广告时无限循环
            if (count > 1) {
                return Integer.MAX_VALUE;
            } else if (count == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on each notify, in step with the
            // cleared caches.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * 返回指示点资源
         */
        @Override
        public int getIconResId(int i) {
            return R.drawable.clmsg_indicate_drawable;
        }

        @Override
        public int getRealCount() {
            return getAdCount();
        }
    }

    /**
     * Advances one page with animation. A single page, or no adapter, leaves the pager where it
     * is.
     */
    public void scrollToNext() {
        PagerAdapter adapter = pager.getAdapter();
        int current = pager.getCurrentItem();
        if (adapter != null) {
            if (adapter.getCount() > 1) {
                pager.setCurrentItem(current + 1, true);
            }
        }
    }

    /**
     * Sets the loaded drawable and only then flips the ViewFlipper, so the new image appears with
     * the fade animations set in updateCurrentImage.
     */
    static class AdImageTarget extends ImageViewTarget<Drawable> {
        ViewFlipper flipper;

        public AdImageTarget(ImageView view, ViewFlipper vf) {
            super(view);
            this.flipper = vf;
        }

        @Override
        protected void setResource(Drawable resource) {
            view.setImageDrawable(resource);
            if (null != flipper) {
                flipper.showNext();
            }
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Requests the image at the flipper's current size, which is zero before layout.
            cb.onSizeReady(flipper.getWidth(), flipper.getHeight());
        }
    }
}
