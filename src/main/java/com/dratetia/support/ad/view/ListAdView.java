/*
 * Holds a list of AdData and shows itself only while the list is non-empty and the view is bound
 * to a lifecycle. The constructor reads scale, clamped to 0..1, and forceShow from XML attributes.
 * On every resume, items whose type is AdType.Ad are dropped unless forceShow is set or the
 * configured filter is off. An emptied list clears and hides the view, and a list that only shrank
 * triggers onAdsChanged.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.ad.lifecycle.LifecycleCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 持有广告列表的广告View
 */
public abstract class ListAdView extends DisplayAdView implements LifecycleCallback {

    /**
     * 广告数据
     */
    private List<AdData> ads = new ArrayList<>();

    /**
     * 是否强制显示
     */
    private boolean forceShow;

    /**
     * 广告数据
     */
    protected final List<AdData> getAdList() {
        // Returns the live list, so changes by callers affect the next visibility check.
        return this.ads;
    }

    protected final void setAdList(List<AdData> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        // Replaces the list reference; the old list is not cleared.
        this.ads = list;
    }

    public final boolean getForceShow() {
        return this.forceShow;
    }

    public final void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    @Override
    public void updateVisibility() {
        // Showing needs both ads and an active binder. Only GONE and VISIBLE are switched, so an
        // INVISIBLE view is left as is.
        if (!this.ads.isEmpty() && this.getLifecycleBinder().isObserving()) {
            if (this.getVisibility() == View.GONE) {
                this.setVisibility(View.VISIBLE);
            }
        } else if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        }

    }

    protected abstract void onAdsChanged();

    public void clearAds() {
        // The subclass detaches before the list empties. GONE then resets the exposure tracker
        // through DisplayAdView.setVisibility.
        this.onDetached();
        this.ads.clear();
        this.setVisibility(View.GONE);
    }

    public ListAdView(Context context) {
        this(context,null);
    }

    public ListAdView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray browseAd = context.obtainStyledAttributes(attrs, R.styleable.DisplayAdView);
        // Clamping example: 1.5 becomes 1.0, -0.2 becomes 0, and 0.5 is kept. A NaN passes both
        // tests unchanged, but onMeasure then ignores it.
        float scale = browseAd.getFloat(R.styleable.DisplayAdView_scale, 0.0F);
        float clampedScale = 0.0F;
        if (!(scale < (float) 0)) {
            clampedScale = scale > (float) 1 ? 1.0F : scale;
        }

        this.setScale(clampedScale);
        this.forceShow = browseAd.getBoolean(R.styleable.DisplayAdView_forceShow, false);
        // The TypedArray is recycled only after both attributes have been read.
        browseAd.recycle();
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onResume() {
        // super updates visibility before any filtering, so the visibility seen here reflects the
        // unfiltered list.
        super.onResume();
        // Size is taken before filtering so that a partial removal can be detected.
        int preSize = this.ads.size();
        if (this.removeInvalidAds()) {
            // Also reached when the list was already empty, because removeInvalidAds reports
            // emptiness, not removal.
            this.clearAds();
        } else if (preSize != this.ads.size()) {
            // Some ads were removed but at least one remains.
            this.onAdsChanged();
        }

    }

    protected final boolean removeInvalidAds() {
        // Filtering is skipped when the list is empty, forceShow is set, or the config's filter
        // function returns false. That function is invoked on each call.
        if (!this.ads.isEmpty() && !this.forceShow && ((Boolean) AdManager.INSTANCE.getConfig().getFilterEnabled().invoke()).booleanValue()) {
            ListIterator<AdData> iterator = this.ads.listIterator();

            while (iterator.hasNext()) {
                AdData ad = iterator.next();
                if (Intrinsics.areEqual(ad.getAdType(), AdType.Ad.INSTANCE)) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the list.
                    iterator.remove();
                }
            }
        }

        // Reports whether the list is empty, whether or not filtering ran.
        return this.ads.isEmpty();
    }
}
