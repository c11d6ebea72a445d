/*
 * Shows ads in a ViewPager that pages endlessly when more than one ad is present and stays fixed
 * on a single ad. Ads come from the base group's id list plus the header items of a
 * CarouselAdapter, and getAdCount sums both to drive visibility, paging and the pager's count. The
 * inner pager adapter maps each pager position to an AdPageState. It builds each page by walking
 * the carousel with findPrevious or findNext from the state of the selected page. Auto paging is a
 * delayed scrollRunnable posted on this view; it is restarted when several ads are present and
 * cancelled for a single ad.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.carousel.BaseCarouselAdapter;
import com.dratetia.support.clad.carousel.CarouselAdapter;
import com.dratetia.support.clad.model.AdPageState;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.AdPositionItem;
import com.dratetia.support.clad.net.AdTracker;
import com.dratetia.support.clad.util.AdStringUtils;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.viewpagerindicator.InfiniteIconPageIndicator;
import com.viewpagerindicator.InfiniteIconPagerAdapter;

import java.util.List;

/**
 * 广告轮播控件，支持多个广告滚动，也支持单个广告常驻
 */

public class AdInfoBannerView extends AdBaseGroup implements BaseCarouselAdapter.DataObserver {
    MyViewPager viewPager;
    ToolAdBannerVPagerAdapter adapter;
    InfiniteIconPageIndicator indicator;
    ViewPager.SimpleOnPageChangeListener pageChangeListener;
    Runnable scrollRunnable;

    /**
     * When true, the indicator is bound to the pager once, at the moment ensureAdapter first
     * creates the pager adapter.
     */
    boolean useIndicator;

    /**
     * Wall-clock time in milliseconds of the last load that found at least one ad or header.
     */
    long loadTime;

    CarouselAdapter dataAdapter;
    /**
     * Wall-clock time in milliseconds at which onSingleAd last stopped auto paging.
     */
    long pauseTime;

    /**
     * Rebuilds the pages and shows the view once any ad exists; getCount calls this whenever the
     * live ad count differs from the adapter's snapshot, and the adapter's notifyDataSetChanged
     * refreshes that snapshot first.
     */
    public void initOnScreenTracker() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getAdCount() > 0 && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始切换时间
     */
    private static final long INIT_PENDING_TIME = 5000;

    /**
     * The first automatic page turn comes INIT_PENDING_TIME, 5000 ms, later; onAdsChanged also
     * calls this whenever more than one ad is counted.
     */
    @Override
    public void onMultiAd() {
        scheduleScroll(INIT_PENDING_TIME);
    }

    /**
     * 自动翻页
     */
    void scheduleScroll(long delay) {
        // With a single ad the pager is locked against swiping and no page turn is queued.
        if (isSingleAd()) {
            viewPager.setCanScroll(false);
            return;
        }
        viewPager.setCanScroll(true);
        // Removing the pending runnable first keeps at most one turn queued, so repeated calls
        // restart the delay instead of stacking turns.
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, delay);
    }

    @Override
    public void onSingleAd() {
        super.onSingleAd();

        // Cancels the queued page turn and records when paging stopped.
        removeCallbacks(scrollRunnable);
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public Advert getCurrentAd() {
        // Resolves the ad from the aid stored for the pager's current position; if that position
        // has no state yet, the aid passed to the tracker is null. Falls back to the base
        // implementation only when the adapter or pager is missing.
        if (adapter != null && viewPager != null) {
            String aid = adapter.getAidAt(viewPager.getCurrentItem());
            return AdTracker.getInstance().getAdvert(aid);
        }

        return super.getCurrentAd();
    }

    /**
     * Creates the pager adapter only on first use; the indicator is attached in the same step, so
     * it is bound once.
     */
    void ensureAdapter() {
        if (adapter == null) {
            setAdBannerVPagerAdapter(new ToolAdBannerVPagerAdapter(getContext()));
            if (useIndicator) {
                indicator.setViewPager(viewPager);
            }
        }
    }

    public void setDataAdapter(CarouselAdapter dataAdapter) {
        // The carousel receives the current ids before this view is registered as its observer.
        this.dataAdapter = dataAdapter;
        this.dataAdapter.setIds(ids);
        this.dataAdapter.setObserver(this);
    }

    public CarouselAdapter getDataAdapter() {
        return dataAdapter;
    }

    public void setAdBannerVPagerAdapter(ToolAdBannerVPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public int getAdCount() {
        // Header items of the carousel count as ads, so two headers and one loaded ad give a count
        // of three.
        if (dataAdapter != null) {
            return dataAdapter.getHeaderCount() + super.getAdCount();
        }

        return super.getAdCount();
    }

    @Override
    public void onAdsLoaded(List<Advert> adsByIds) {
        // With any ad or header, the view is shown, the pages are rebuilt and periodic refresh
        // starts; otherwise the view is hidden and refresh stops.
        if (getAdCount() > 0) {
            setVisibility(VISIBLE);
            ensureAdapter();
            adapter.notifyDataSetChanged();

            loadTime = System.currentTimeMillis();
            // Calls the page listener directly for page 0, so its handling runs for the first page
            // after each load without waiting for a swipe.
            pageChangeListener.onPageSelected(0);
            startRefresh();
        } else {
            setVisibility(GONE);
            stopRefresh();
        }
    }

    public boolean isSingleAd() {
        // Single only when the carousel has no headers and exactly one ad is counted. Zero headers
        // with one base ad is single, while one header with no base ads also counts 1 but is not
        // single.
        int dataAdCount = dataAdapter != null ? dataAdapter.getHeaderCount() : 0;
        return dataAdCount == 0 && getAdCount() == 1;
    }

    @Override
    protected void onAdsChanged() {
        // Acts only once the pager adapter exists. Pages are rebuilt only when the count has moved
        // away from the adapter's snapshot, and more than one ad restarts the auto-paging delay.
        if (adapter != null) {
            if (adapter.getCachedCount() != getAdCount()) {
                adapter.notifyDataSetChanged();
            }
            if (getAdCount() > 1) {
                onMultiAd();
            }
        }
    }

    @Override
    public void setIds(String... ids) {
        // Each call replaces the carousel with a fresh CarouselAdapter, created after
        // super.setIds, so it receives the ids field as it stands after that call.
        super.setIds(ids);
        setDataAdapter(new CarouselAdapter());
    }

    protected AdInfoBannerView() {
        super(null);
    }

    public class ToolAdBannerVPagerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {

        /**
         * currentIndex is the selected pager position saved by the last notifyDataSetChanged;
         * lastPosition is the last position instantiateItem filled.
         */
        int currentIndex, lastPosition;
        final int cacheLimit = 4;

        /**
         * Carousel state per pager position, used to find neighbouring pages and to report the aid
         * shown at a position.
         */
        SparseArray<AdPageState> adsByPosition = new SparseArray<>();
        /**
         * Views built by createItemView, keyed by pager position; views supplied by the carousel
         * are not stored here.
         */
        SparseArray<View> viewsByPosition = new SparseArray<>();

        int screenWidth, itemWidth;

        Context context;
        /**
         * Ad count as of construction or the last notifyDataSetChanged; getCount and onAdsChanged
         * compare the live count against it.
         */
        int cachedAdCount;
        /**
         * State of the selected page carried across a rebuild; it seeds instantiateItem when the
         * map entry is gone.
         */
        AdPageState preAd;

        public ToolAdBannerVPagerAdapter(Context context) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // itemWidth is 11/64 of the screen width, truncated: a 1080-pixel screen gives 185.
            itemWidth = (int) (screenWidth * 11f / 64);
            this.context = context;
            cachedAdCount = AdInfoBannerView.this.getAdCount();
        }

        public int getCachedCount() {
            return cachedAdCount;
        }

        @Override
        public void notifyDataSetChanged() {
            // The snapshot is updated before the pager is notified, so a getCount call made during
            // notification finds equal counts and does not re-enter initOnScreenTracker.
            cachedAdCount = AdInfoBannerView.this.getAdCount();
            currentIndex = viewPager.getCurrentItem();
            AdLog.log("viewPage notifyDataSetChanged =" + currentIndex);
            preAd = adsByPosition.get(currentIndex);
            if (dataAdapter != null && preAd != null && dataAdapter.buildNodes() != null && dataAdapter.buildNodes().length > 0) {
                // If the saved state's position is still inside the rebuilt node array, it is
                // replaced by the pre of the node now at that position and stored back under the
                // selected index. Past the end of the array, all states are dropped. buildNodes is
                // called again on each read here.
                if (preAd.position < dataAdapter.buildNodes().length) {
                    AdPageState newLastNode = dataAdapter.buildNodes()[preAd.position].pre;
                    preAd = newLastNode;
                    adsByPosition.put(currentIndex, preAd);
                } else {
                    adsByPosition.clear();
                }
                // Views are dropped on every path; states are dropped unless the selected one
                // could be carried over.
                viewsByPosition.clear();
            } else {
                adsByPosition.clear();
                viewsByPosition.clear();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int selIndex = viewPager.getCurrentItem();
            Advert advert;
            AdPageState node = null;
            if(dataAdapter != null) {
                node = adsByPosition.get(selIndex);
                // Falls back to preAd when the map lost the selected entry and the pager has not
                // moved since the last rebuild.
                if (node == null && preAd != null && selIndex == currentIndex) {
                    node = preAd;
                }
                // Positions left of the selected one walk backwards from its state, and all
                // others, including the selected position, walk forwards. With page 10 selected,
                // position 9 uses findPrevious, while positions 10 and 11 use findNext on page
                // 10's state. A null result returns null and adds no view.
                if (position < selIndex) {
                    Pair<AdPageState, Advert> tpItem = dataAdapter.findPrevious(node);
                    if (tpItem == null) {
                        return null;
                    }
                    advert = tpItem.second;
                    adsByPosition.put(position, tpItem.first);
                } else {
                    Pair<AdPageState, Advert> tpItem = dataAdapter.findNext(node);
                    if (tpItem == null) {
                        return null;
                    }
                    advert = tpItem.second;
                    adsByPosition.put(position, tpItem.first);
                }
                View itemView;
                // Carousel list items supply their own view by adapter position and are not kept
                // in viewsByPosition; ads get a freshly built item view.
                if (advert instanceof AdPositionItem) {
                    AdPositionItem listItem = (AdPositionItem) advert;
                    itemView = dataAdapter.getView(listItem.adapterPosition);
                } else {
                    itemView = createItemView(advert);
                    viewsByPosition.put(position, itemView);
                }
                container.addView(itemView);

                lastPosition = position;
                return itemView;
            }
            return null;
        }

        View createItemView(final Advert advert) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The layout is inflated without a parent, so the layout params of its XML root are
            // not applied.
            View mAdView = inflater.inflate(R.layout.clmsg_info__item, null);

            ImageView iconImageView = (ImageView) mAdView.findViewById(R.id.clmsg_iv);
            TextView titleTextView = (TextView) mAdView.findViewById(R.id.cl_msg_title);
            TextView contentTextView = (TextView) mAdView.findViewById(R.id.cl_msg_cotent);
            TextView sourceTextView = (TextView) mAdView.findViewById(R.id.cl_msg_source);
            AdImgWrapperView advertWrapperView = (AdImgWrapperView) mAdView.findViewById(R.id.cl_msg_wrapper);

            final String zoneId = String.valueOf(advert.getZoneid());
            // title
            String title = advert.getName();
            // The name is the title; if the name is empty, the text becomes the title. The text
            // appears below only when a non-empty name is under 20 characters, shortened by
            // AdStringUtils.
            if (TextUtils.isEmpty(title)) {
                title = advert.getText();
                if (!TextUtils.isEmpty(title)) {
                    titleTextView.setText(title);
                } else {
                    titleTextView.setText("");
                }
            } else {
                titleTextView.setText(title);
                if (titleTextView.length() < 20) {
                    contentTextView.setVisibility(View.VISIBLE);
                    contentTextView.setText(AdStringUtils.shorten(advert.getText()));
                } else {
                    contentTextView.setVisibility(View.GONE);
                    contentTextView.setText("");
                }
            }

            // right image
            advertWrapperView.bindSource(advert, 2);

            // source mark
            String sourceMark = null;
            // Label priority is the ad's own mark, then "广告" when imgType is 0, otherwise "推广".
            if (!TextUtils.isEmpty(advert.getAd_source_mark())) {
                sourceMark = advert.getAd_source_mark();
            } else if (advert.getImgType() == 0) {
                sourceMark = "广告";
            }
            if (TextUtils.isEmpty(sourceMark)) {
                sourceMark = "推广";
            }
            sourceTextView.setText(sourceMark);

            // An empty image URL hides the icon with INVISIBLE, which keeps its layout space.
            if (!TextUtils.isEmpty(advert.getImgURL())) {
                iconImageView.setVisibility(View.VISIBLE);
                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                        .setUrl(advert.getImgURL())
                        .setSource(ImageSource.SOURCE)
                        .setTarget(iconImageView)
                        .build();
                ImageLoader.load(getContext(), request);
            } else {
                iconImageView.setVisibility(View.INVISIBLE);
            }
            mAdView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is looked up again by zone id at click time rather than reusing the
                    // bound advert; a null lookup makes the click do nothing.
                    Advert clad = AdTracker.getInstance().getAdvert(zoneId);
                    if (clad != null) {
                        registerAd(clad);
                        handleAdClick(v, clad);
                    }
                }
            });
            return mAdView;
        }

        private String getAidAt(int position) {
            // Returns null when no state is recorded for the position.
            AdPageState ad = adsByPosition.get(position);
            return ad != null ? adsByPosition.get(position).aid : null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page and forgets its state and view, so positions the pager has dropped
            // no longer keep entries.
            AdLog.log("viewPage destroyItem=" + object.getClass().getSimpleName());
            container.removeView((View) object);
            adsByPosition.remove(position);
            viewsByPosition.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            int count = AdInfoBannerView.this.getAdCount();
            if (cachedAdCount != count) {
                AdLog.log("viewPage getCount= has change mAdCount: " + cachedAdCount + " new Count: " + count);
                initOnScreenTracker();
            }
            // More than one ad reports Integer.MAX_VALUE pages, so paging appears endless; one ad
            // gives one page and none gives zero.
            if (count > 1) {
                return Integer.MAX_VALUE;
            } else if (count == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getIconResId(int position) {
            // Every page uses the same indicator drawable.
            return R.drawable.clmsg_indicate_drawable;
        }

        @Override
        public int getRealCount() {
            // Gives the infinite indicator the true ad count, unlike getCount's Integer.MAX_VALUE.
            return AdInfoBannerView.this.getAdCount();
        }
    }
}
