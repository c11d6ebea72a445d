/*
 * Base for ad views that load ads by id, keep them in a list, and reload on lifecycle callbacks
 * and countdowns. The first result replaces the list and switches the view to incremental mode,
 * where later results are merged by id. Both paths drop AdType.Ad entries when filtering is on,
 * then inform subclasses through the notifyDataChanged, updateAds and removeInvalidAds hooks. Load
 * errors retry up to the configured limit. An empty view retries a full load on pause once the
 * refresh interval has passed, and a finished countdown reloads when auto-refresh is on.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.AdConfig;
import com.dratetia.support.ad.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.ad.lifecycle.LifecycleCallback;
import com.dratetia.support.ad.utils.AdUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAdView extends CountdownAdView implements LifecycleCallback {

    /**
     * 是否全量加载广告（否则为按 id 增量更新）
     */
    private boolean loadingAll = true;
    /**
     * Ad ids to load; an empty array stops loading in setIds, onCreate and onPause.
     */
    private String[] ids = {};

    /**
     * 是否过滤 {@link AdType.Ad} 类型的广告
     */
    private boolean filterAd;

    /**
     * When on, a finished countdown starts a new load; the XML attribute defaults it to true.
     */
    private boolean autoRefresh;

    /**
     * retryCount counts error retries since the last full success, and lastLoadTime is when the
     * last full result arrived (0 until then).
     */
    private int retryCount;
    private long lastLoadTime;

    public BaseAdView(@NotNull Context context) {
        this(context, null);
    }

    public BaseAdView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AdBaseViewGroup);
        float scale = attributes.getFloat(R.styleable.AdBaseViewGroup_scale, 0);
        setScale(scale < 0 || scale > 1 ? 1 : scale);
        // The second call sets the final scale: -0.5 becomes 0, 1.5 becomes 1, and 0.3 stays 0.3.
        setScale(scale < 0 ? 0 : scale > 1 ? 1 : scale);
        filterAd = attributes.getBoolean(R.styleable.AdBaseViewGroup_filterAd, false);
        setForceShow(attributes.getBoolean(R.styleable.AdBaseViewGroup_forceShow, false));
        autoRefresh = attributes.getBoolean(R.styleable.AdBaseViewGroup_autoRefresh, true);
        String ids = attributes.getString(R.styleable.AdBaseViewGroup_adIds);
        if (ids != null) {
            setIds(AdUtils.getToArrayString(ids));
        }
        attributes.recycle();
    }

    public final boolean getFilterAd() {
        return filterAd;
    }

    /**
     * 设置是否过滤 {@link AdType.Ad} 类型的广告
     */
    public final void setFilterAd(boolean value) {
        filterAd = value;
    }

    /**
     * 设置是否进行自动刷新
     */
    public final void setAutoRefresh(boolean value) {
        autoRefresh = value;
    }

    protected final void setLoadingAll(boolean value) {
        loadingAll = value;
    }

    @NotNull
    @Override
    public String[] getIds() {
        return ids;
    }

    @Override
    public void setIds(@NotNull String[] value) {
        ids = value;
        // Loads at once only when the ids are non-empty, the view is bound, the lifecycle has
        // reached CREATED and the view is not in the layout editor; otherwise onCreate loads
        // later.
        if (value.length != 0 && isBound() && getLifecycleBinder().isAtLeast(Lifecycle.State.CREATED) && !isInEditMode()) {
            loadAds();
        }
    }

    @Override
    public void loadAds() {
        AdStateListener stateListener = getStateListener();
        if (stateListener != null) {
            stateListener.onLoadStart();
        }
        super.loadAds();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (getIds().length != 0) {
            loadAds();
        }
    }

    @Override
    public void onResume() {
        // Filtering is run again only after a full load. For example, three ads with one AdType.Ad
        // become two once filtering is enabled, so subclasses are notified, while a list filtered
        // down to nothing is reset.
        if (!loadingAll) {
            int oldSize = getAds().size();
            if (filterAds()) {
                reset();
            } else if (oldSize != getAds().size()) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // lastLoadTime starts at 0, so an empty view that never loaded qualifies at once; the task
        // delayed by 200 ms forces a full reload.
        if (getIds().length != 0 && getAds().isEmpty() && System.currentTimeMillis() - lastLoadTime > AdConfig.RetryPolicy.getRefreshInterval()) {
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    setLoadingAll(true);
                    loadAds();
                }
            }, 200);
        }
    }

    @Override
    public void updateVisibility() {
        if (getAds().isEmpty() && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onDetached() {
        getCounter().pauseAll();
    }

    /**
     * 恢复初始化状态
     */
    public void reset() {
        // Data is cleared before notifyDataChanged, so subclasses see an empty list; lifecycle
        // observation ends last.
        onDetached();
        getAds().clear();
        notifyDataChanged();
        setVisibility(GONE);
        onDestroy();
        getLifecycleBinder().unobserve();
    }

    @Nullable
    @Override
    public AdData getCurrentAd() {
        return getAds().isEmpty() ? null : getAds().get(0);
    }

    protected void notifyDataChanged() {
    }

    protected void updateAds(@NotNull List<? extends AdData> adData) {
    }

    protected void removeInvalidAds() {

    }

    @Override
    public void onResourcesLoaded(@NotNull List<? extends AdData> adData) {
        Context context = getContext();
        if (context == null || AdUtils.isContextAlive(context)) {
            return;
        }
        AdStateListener stateListener = getStateListener();
        if (stateListener != null) {
            stateListener.onLoadSuccessful();
        }
        // Full mode replaces the list and resets the retry counter, and turning loadingAll off
        // makes the next result merge instead.
        if (loadingAll) {
            getAds().clear();
            getAds().addAll(adData);
            lastLoadTime = System.currentTimeMillis();
            loadingAll = false;
            // 过滤一次广告
            filterAds();
            removeInvalidAds();
            notifyDataChanged();
            retryCount = 0;
        } else {
            for (AdData ad : adData) {
                int index = -1;
                List<AdData> copyOfAds = getAds();
                // Linear search for the first existing ad with the same id; Intrinsics.areEqual
                // also treats two null ids as equal.
                for (int i = 0; i < copyOfAds.size(); i++) {
                    if (Intrinsics.areEqual(copyOfAds.get(i).getId(), ad.getId())) {
                        index = i;
                        break;
                    }
                }
                // A matching id replaces the ad in place and keeps its position; a new id is
                // appended.
                if (index >= 0) {
                    getAds().set(index, ad);
                } else {
                    getAds().add(ad);
                }
            }
            // 过滤一次广告
            filterAds();
            // Subclasses receive only the incoming batch, not the merged list.
            updateAds(adData);
        }
        // Asks the on-screen detector to check again now that the list has changed.
        getOnScreenDetector().refresh();
    }

    @Override
    public void onLoadError(@NotNull String[] ids, @Nullable String code, @Nullable Throwable e) {
        Context context = getContext();
        if (context == null || AdUtils.isContextAlive(context)) {
            return;
        }
        AdStateListener stateListener = getStateListener();
        if (stateListener != null) {
            stateListener.onLoadFailed();
        }
        // With a maximum of 2, retries happen at counts 0, 1 and 2, which gives three retries with
        // the same ids; after that a view with no ads is hidden.
        if (retryCount <= AdConfig.RetryPolicy.getMaxRetries()) {
            retryCount++;
            loadAds(ids);
        } else if (getAds().isEmpty()) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onLoadComplete() {
        Context context = getContext();
        if (context == null || AdUtils.isContextAlive(context)) {
            return;
        }
        AdStateListener stateListener = getStateListener();
        if (stateListener != null) {
            stateListener.onLoadEmpty();
        }
    }

    @Override
    protected void onCountDownFinished(@NotNull String id) {
        if (autoRefresh) {
            loadAds(new String[0]);
        }
    }

    /**
     * 过滤广告，子类可以通过重写此方法实现自定义的过滤检查
     *
     * @return 过滤后广告列表是否为空
     */
    protected boolean filterAds() {
        // Filtering is skipped for an empty list or in force-show mode; otherwise either the
        // per-view flag or the global config flag turns it on.
        if (!getAds().isEmpty() && !getForceShow()
                && (filterAd || (Boolean) AdManager.INSTANCE.getConfig().getFilterEnabled().invoke())) {
            ListIterator<AdData> iterator = getAds().listIterator();
            while (iterator.hasNext()) {
                if (Intrinsics.areEqual(iterator.next().getAdType(), AdType.Ad.INSTANCE)) {
                    iterator.remove();
                }
            }
        }
        // Reports whether the list is empty even when no filtering ran.
        return getAds().isEmpty();
    }

}
