/*
 * Ad group that starts GONE and hands its data to a CustomViewListener. The listener gets
 * onViewBound before the ids are set and onDataLoaded after each load result. The current ad is
 * the first advert that AdTracker holds for the ids. An optional RefreshCondition decides whether
 * ticks refresh.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.net.AdTracker;

import java.util.List;

public class AdCustomView extends AdBaseGroup {

    CustomViewListener customViewListener;
    RefreshCondition refreshCondition;

    public AdCustomView(Context context) {
        super(context);
        init();
    }

    public AdCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        // Nothing in this class makes the view visible again.
        setVisibility(View.GONE);
    }


    @Override
    public void setIds(String... ids) {
        // Runs before super.setIds, so the listener still sees the old ids.
        if (customViewListener != null) {
            customViewListener.onViewBound(this);
        }
        super.setIds(ids);
    }


    @Override
    public void onAdsLoaded(List<Advert> adverts) {
        super.onAdsLoaded(adverts);
        if (customViewListener != null) {
            customViewListener.onDataLoaded(adverts);
        }
    }

    @Override
    public Advert getCurrentAd() {
        // Returns null when nothing is cached, which makes refresh ticks do nothing.
        List<Advert> adverts = AdTracker.getInstance().getAdverts(ids);
        if (adverts != null && adverts.size() > 0) {
            return adverts.get(0);
        }
        return null;
    }

    public interface CustomViewListener {

         void onViewBound(AdCustomView group);

         void onDataLoaded(List<Advert> adverts);
    }

    @Override
    public boolean canRefresh() {
        // When set, the condition replaces the base class's always-true answer.
        if (refreshCondition != null) {
            return refreshCondition.isRefreshEnabled();
        }
        return super.canRefresh();
    }

    public interface RefreshCondition {
        boolean isRefreshEnabled();
    }

    public void setCustomViewListener(CustomViewListener listener) {
        this.customViewListener = listener;
    }

    public void setRefreshListener(RefreshCondition refreshListener) {
        this.refreshCondition = refreshListener;
    }



}
