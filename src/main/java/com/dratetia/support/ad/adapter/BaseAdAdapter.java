/*
 * Base for the banner and text-link ad adapters. Subclasses supply the count, view creation and
 * binding, and the ad list. This class holds the owning AdViewController and a list of
 * AdapterObserver callbacks. Subclasses call notifyObservers after changing their data, so every
 * registered observer is told, in registration order, whether a new layout is needed.
 */
package com.dratetia.support.ad.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片/文本链接适配器基类，<br/>
 * 适用于两种广告样式：<br/>
 * - 广告轮播图 <br/>
 * - 广告文本跑马灯 <br/>
 */
public abstract class BaseAdAdapter {

    public abstract int getCount();

    public int getItemType(int position) {
        return 0;
    }

    public abstract View createView(ViewGroup parent, int viewType);

    public abstract void bindViewAt(View view, int position);

    public abstract void bindView(View view);

    public abstract void setAds(List<? extends AdData> ads);

    public abstract void updateAds(List<? extends AdData> ads);

    public abstract AdData getAd(int position);

    private final AdViewController adContainer;

    protected final AdViewController getAdContainer() {
        return adContainer;
    }

    public BaseAdAdapter(AdViewController view) {
        adContainer = view;
        observers = new ArrayList<>();
    }

    private final List<AdapterObserver> observers;

    protected final void notifyObservers(boolean requestLayout) {
        for (AdapterObserver observer : observers) {
            observer.onChanged(requestLayout);
        }
    }

    public final void addObserver(@NonNull AdapterObserver observer) {
        // Adding an observer that is already registered, by equals, has no effect, so each
        // observer is called once per notification.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void removeObserver(@NonNull AdapterObserver observer) {
        observers.remove(observer);
    }
}
