/*
 * Base FrameLayout for ad slots: it requests ads for its zone ids, watches whether it is on
 * screen, and reports shows and clicks through AdTracker and CladManager. setIds builds idString,
 * and attaching to a window calls loadAd through requestAdsIfNeeded. Results come back to
 * onAdResult, which tells the status listener and calls the onAdsLoaded hook. The tracker's
 * onVisible and onHidden callbacks start or stop a RefreshTask on the shared AdTimer every 200 ms.
 * Each tick adds show time to the current ad and may queue a mode-1 reload whose result goes to
 * onAdsChanged. Subclasses supply getCurrentAd and the empty hooks.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.support.clad.CladManager;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.net.AdLifecycle;
import com.dratetia.support.clad.net.AdRequest;
import com.dratetia.support.clad.net.AdTracker;
import com.dratetia.support.clad.util.AdRequestQueue;
import com.dratetia.support.clad.util.AdStringUtils;
import com.dratetia.support.clad.util.AdTimer;
import com.dratetia.support.clad.util.AnalyticsHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.TimerTask;

public class AdBaseGroup extends FrameLayout implements AdLifecycle, AdVisibilityTracker.VisibilityListener, AdViewCallback {
    protected float scale;
    /**
     * Window state: 1 once attached, 0 by default, and -1 is kept across attaches and makes
     * onAdResult ignore every result. isWindowReady accepts 0 or 1, but reportAdShow needs 1.
     */
    int windowState;
    AdStatusListener statusListener;
    AdVisibilityTracker onScreenTracker;
    String[] ids;
    String idString;
    int startTrackLimit;
    int endTrackLimit;
    /**
     * Set after the first request; nothing here clears it, so later attaches do not request again.
     */
    boolean requested;
    boolean cacheMiss;
    /**
     * Zone ids of the latest tick-triggered reload; a mode-1 result counts only when its ids equal
     * this exactly.
     */
    String pendingZoneIds;
    boolean filterAd;
    boolean clicked;
    /**
     * Touch fields are written by dispatchTouchEvent for the last down and up; the ratio fields
     * are positions in thousandths of width and height.
     */
    public int touchDownRawX;
    public int touchUpRawX;
    public int touchDownX;
    public int touchUpRawY;
    public int touchDownY;
    public int width;
    public int touchUpX;
    public int touchUpY;
    public int height;
    public int touchDownRatioY;
    public int touchDownRatioX;
    public int touchUpRatioX;
    public int touchUpRatioY;
    /**
     * 轮询定时器
     */
    RefreshTask refreshTask;
    public int touchDownRawY;
    int requestMode;
    /**
     * Set while a mode-0 cached load is outstanding and cleared by onAdResult; ticks skip their
     * reload while it is set. It is read inside a runnable that the timer task posts.
     */
    volatile boolean firstLoadPending;
    AdTimer timer = new AdTimer();

    long lastRequestTime;
    String logTag = getClass().getSimpleName() + ": ";

    /**
     * When false, attaching only re-checks visibility, and loading is left to explicit loadAd
     * calls.
     */
    boolean requestOnAttach = true;

    public AdBaseGroup(Context context) {
        super(context);
        initOnScreenTracker();
    }

    public AdBaseGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOnScreenTracker();
    }

    /**
     * Runs during construction, before any field could be set, so both fix heights get the default
     * 0.
     */
    private void initOnScreenTracker() {
        onScreenTracker = getAdOnScreenImpl();
        onScreenTracker.setListener(this);
        onScreenTracker.topFixHeight = endTrackLimit;
        onScreenTracker.bottomFixHeight = startTrackLimit;
    }

    // start window events

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Keeps -1 so a group marked that way stays out of result handling.
        if (windowState != -1) {
            windowState = 1;
        }

        if (requestOnAttach) {
            requestAdsIfNeeded();
        }
        getAdOnScreenImpl().checkVisibility();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = this.getWidth();
        this.height = this.getHeight();
        // A view laid out while not yet on screen gets a fresh visibility check now that it has a
        // real size.
        if (!getAdOnScreenImpl().onScreen && getVisibility() == VISIBLE) {
            getAdOnScreenImpl().reset();
            getAdOnScreenImpl().checkVisibility();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Resetting before the check lets the tracker see the change to hidden and call onHidden.
        if (visibility == GONE || visibility == INVISIBLE) {
            getAdOnScreenImpl().reset();
            getAdOnScreenImpl().checkVisibility();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the refresh task so no ticks run for a detached view.
        getAdOnScreenImpl().reset();
        stopRefresh();
    }

    // end window events

    // start 可见性

    public AdVisibilityTracker getAdOnScreenImpl() {
        // Normally already set by the constructor; this guard covers calls made before then.
        if (onScreenTracker == null) {
            onScreenTracker = new AdVisibilityTracker(this);
        }
        return onScreenTracker;
    }

    void requestAdsIfNeeded() {
        if (!TextUtils.isEmpty(idString) && !requested) { //是否已经发起网络请求
            loadAd(idString, true, 0);
            requested = true;
        }
    }

    // end 可见性

    // start loading ad
    @Override
    public void onAdResult(String zoneIds, boolean success) {
        // requestMode holds the mode of the most recent loadAd call, so a result is judged by that
        // mode, not by the mode it was requested with.
        if (windowState < 0) {
            return;
        }
        if (requestMode == 0) { // requestMode,默认是0
            firstLoadPending = false;
            // Only a result for the full id string counts; for example, with idString "12,34", a
            // result for "12" is ignored. onAdsLoaded runs even when the list is null or empty.
            if ((idString != null && idString.equals(zoneIds))) {

                cacheMiss = !success;
                lastRequestTime = System.currentTimeMillis();
                List<Advert> adverts = AdTracker.getInstance().getAdverts(ids);
                if (adverts != null && adverts.size() > 0) {
                    if (statusListener != null) {
                        statusListener.onAdLoaded();
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onAdEmpty();
                    }
                }
                onAdsLoaded(adverts);
            }
        } else if (requestMode == 1) {
            if (zoneIds != null && zoneIds.equals(pendingZoneIds)) {
                onAdsChanged();
            }
        }

    }

    /**
     * Mode 0 is the initial load and mode 1 a tick reload. useCache decides whether this view is
     * passed as the request's callback. Empty ids return before requestMode changes.
     */
    public void loadAd(String zoneIds, boolean useCache, int mode) {

        if (TextUtils.isEmpty(zoneIds)) {
            return;
        }
        requestMode = mode;
        if (mode == 0) {
            firstLoadPending = useCache;
        }
        AdRequest request;

        // With exactly one ad, a reload always passes this view as callback, so onAdsChanged can
        // follow.
        if (getAdCount() == 1 && requestMode == 1) {
            useCache = true;
        }
        if (useCache) {
            request = new AdRequest(zoneIds, filterAd, clicked, this);
        } else {
            request = new AdRequest(zoneIds, filterAd, clicked, null);
        }

        AdRequestQueue.getInstance().enqueue(request);
    }

    public Advert getAdById(String zoneId) {
        return AdTracker.getInstance().getAdvert(zoneId);
    }

    // end loading ad

    // start ad操作
    public void registerAd(Advert advert) {
        // Attaches this group to the advert before AdTracker records it.
        advert = AnalyticsHelper.attachGroup(advert, this);
        AdTracker.getInstance().trackClick(advert);
    }


    public void handleAdClick(View view, Advert advert) {
        dispatchAdClick(view, advert, null);
    }

    public void dispatchAdClick(View v, Advert advert, Intent intent) {
        advert = AnalyticsHelper.attachGroup(advert, this);
        CladManager.getInstance().openAdLink(v, advert, intent);
    }

    public void onAdClick(Advert ad) {
        handleAdClick(this, ad);
    }


    // end ad操作

    // start 上报
    public void reportAdShow(Advert advert) {
        // A show is counted only when attached (state 1), visible and on screen.
        if (windowState == 1 && getVisibility() == VISIBLE && getAdOnScreenImpl().onScreen) {
            AdTracker.getInstance().trackShow(advert);
        }
    }


    // end 上报

    // start 属性操作
    public void setIds(String... ids) {
        // ids is stored even when null; a null array leaves idString as it was. A single id is not
        // validated, and validateId values of 0 are kept here, unlike getUncachedIds, which needs
        // more than 0. This does not start a load.
        this.ids = ids;
        if (ids == null) {
            return;
        }
        // A single id is used as given; with several, ids failing validateId are dropped, e.g.
        // {"12","x"} gives "12".
        if (ids.length == 1) {
            idString = ids[0];
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < ids.length; ++i) {
                if (AdStringUtils.validateId(ids[i]) >= 0) {
                    if (buffer.length() > 0) {
                        buffer.append(',');
                    }
                    buffer.append(ids[i]);
                }
            }

            idString = buffer.toString();
        }
    }

    public void setScale(float scale) {
        // scale is height divided by width; zero or negative values are ignored, so a scale once
        // set cannot be turned off.
        if (scale > 0) {
            this.scale = scale;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With scale 0.5 and measured width 600, height becomes 300 and every child is measured at
        // exactly 600×300. A GONE group takes 0×0 without measuring its children.
        if (this.getVisibility() != GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (scale > 0) {
                int w = getMeasuredWidth();
                if (w > 0) {
                    int h = (int) (w * scale);
                    setMeasuredDimension(w, h);

                    int childWidthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                    int childHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                    measureChildren(childWidthSpec, childHeightSpec);

                }
            }
        } else {
            setMeasuredDimension(0,0);
        }

    }

    // end 属性操作

    /**
     * 在可见时启动每200ms执行一次的轮询任务, 并上报当前广告的展示
     */
    public void startRefresh() {
        // hideIfExpired may post a hide first. Any running task is cancelled before a new one is
        // scheduled at a fixed 200 ms from now, so this group drives one task at a time. A show is
        // reported on every start, even with no ads.
        hideIfExpired();
        getAdOnScreenImpl().checkVisibility();
        if (getAdOnScreenImpl().onScreen && isWindowReady()) {

            if (getAdCount() > 0) {
                if (refreshTask != null && !refreshTask.isCancelled()) {
                    refreshTask.cancel();
                }
                refreshTask = createRefreshTask();
                timer.scheduleAtFixedRate(refreshTask, 0, 200);
            }
            reportAdShow(getCurrentAd());


            if (getAdCount() > 1) {
                onMultiAd();
            } else {
                onSingleAd();
            }
        }

    }

    /**
     * onSingleAd is called even when no task was running.
     */
    public void stopRefresh() {
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel();
        }
        onSingleAd();
    }

    public int getAdCount() {
        // Asks AdTracker on every call, so the count follows the cache rather than the last
        // result.
        List<Advert> adverts = AdTracker.getInstance().getAdverts(ids);
        if (adverts != null) {
            return adverts.size();
        }
        return 0;
    }

    @Override
    public void onVisible() {
        startRefresh();
    }

    @Override
    public void onHidden() {
        stopRefresh();
    }

    public void onAdsLoaded(List<Advert> adverts) {

    }


    public void onSingleAd() {

    }

    public void onMultiAd() {

    }

    protected void onAdsChanged() {
    }

    boolean isWindowReady() {
        return windowState == 1 || windowState == 0;
    }

    public void setNeedAttachWindowReqAd(boolean needAttachWindowReqAd) {
        this.requestOnAttach = needAttachWindowReqAd;
    }

    public void setAdStatuListener(AdStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface AdStatusListener {
        void onAdLoaded();

        void onAdEmpty();
    }

    /**
     * TimerTask has no isCancelled, so cancel records super.cancel's result. Callers check
     * isCancelled first, so a second call's false result never overwrites it.
     */
    abstract class RefreshTask extends TimerTask {
        boolean cancelled;

        @Override
        public boolean cancel() {
            return cancelled = super.cancel();

        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    public boolean canRefresh() {
        return true;
    }

    public void onRefreshTick() {
    }

    public Advert getCurrentAd() {
        return null;
    }

    public RefreshTask createRefreshTask() {
        return new AdRequestTask();
    }

    class AdRequestTask extends RefreshTask {

        /**
         * Each tick adds 200 ms, one timer period, to the current ad's show time until
         * isTimeEnough. The reload is posted to AdTracker's main handler instead of running inside
         * the tick. zoneid is read before posting.
         */
        @Override
        public void run() {
            final Advert currentAd = getCurrentAd();
            if (currentAd != null) {
                final int zoneid = currentAd.getZoneid();

                if (!currentAd.isTimeEnough()) {
                    currentAd.addShowTime(200L);
                }

                if (canRefresh()) {
                    onRefreshTick();
                    if (currentAd.isNeedReqAd()) {
                        AdTracker.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!firstLoadPending) {
                                    pendingZoneIds = getUncachedIds(String.valueOf(zoneid));
                                    loadAd(pendingZoneIds, true, 1);
                                }
                            }
                        });
                    }
                }
            }

        }
    }

    // 未缓存且id>0的ids以逗号连接, 末尾接上zoneid
    String getUncachedIds(String zoneid) {
        String uncachedString = "";
        for (int i = 0; i < this.ids.length; i++) {
            Advert advert = getAdById(this.ids[i]);
            int zoneidInt = AdStringUtils.validateId(this.ids[i]);
            if (advert == null && zoneidInt > 0) {
                uncachedString = uncachedString + this.ids[i] + ",";
            }
        }
        uncachedString = uncachedString + zoneid;
        return uncachedString;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only plain ACTION_DOWN and ACTION_UP are matched, so pointer actions are skipped. With
        // touchDownX 150 and width 600, 150/600 rounds to 0.250, and the ratio is 250. A zero size
        // makes the divide throw; the catch leaves the previous ratios in place.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownRawX = (int) ev.getRawX();
            touchDownRawY = (int) ev.getRawY();
            touchDownX = (int) ev.getX();
            touchDownY = (int) ev.getY();
            try {
                touchDownRatioX = BigDecimal.valueOf(touchDownX)
                        .divide(BigDecimal.valueOf(width), 3, RoundingMode.HALF_UP)
                        .multiply(BigDecimal.valueOf(1000L)).intValue();
                touchDownRatioY = BigDecimal.valueOf(touchDownY)
                        .divide(BigDecimal.valueOf(height), 3, RoundingMode.HALF_UP)
                        .multiply(BigDecimal.valueOf(1000L)).intValue();

            } catch (Exception e) {
                // 宽高为0时忽略
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchUpRawX = (int) ev.getRawX();
            touchUpRawY = (int) ev.getRawY();
            touchUpX = (int) ev.getX();
            touchUpY = (int) ev.getY();
            try {
                touchUpRatioX = BigDecimal.valueOf(touchUpX)
                        .divide(BigDecimal.valueOf(width), 3, RoundingMode.HALF_UP)
                        .multiply(BigDecimal.valueOf(1000L)).intValue();
                touchUpRatioY = BigDecimal.valueOf(touchUpY)
                        .divide(BigDecimal.valueOf(height), 3, RoundingMode.HALF_UP)
                        .multiply(BigDecimal.valueOf(1000L)).intValue();

            } catch (Exception e) {
                // 宽高为0时忽略
            }
        }
        // Always passes the event on, so children still get every touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * filterAd is also sent with later AdRequests and checked by hideIfExpired. Turning it on
     * refreshes the cache for ids and calls onAdsChanged; turning it off only stores the flag.
     */
    public void setFilterAd(boolean isFilterAd) {
        this.filterAd = isFilterAd;
        if (isFilterAd) {
            AdTracker.getInstance().updateCache(ids);
            onAdsChanged();
        }
    }
    protected void hideIfExpired() {
        boolean isSplash = CladManager.getInstance().isCallbackAvailable();
        // Until the ad is clicked, when filterAd is on or CladManager reports a callback, the
        // group is hidden unless the current ad has image type 1. The hide is posted to the main
        // handler.
        if (!clicked && (filterAd || isSplash)) {
            Advert advert = getCurrentAd();
            if ((advert == null || advert.getImgType() != 1) && getVisibility() != GONE) {
                AdTracker.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
            }
        }
    }
}
