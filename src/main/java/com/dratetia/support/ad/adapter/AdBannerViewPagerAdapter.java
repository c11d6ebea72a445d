/*
 * Feeds an IndicatorAdapter's ads into a ViewPager as banner pages, and reports the page count and
 * icon that a pager indicator needs. With more than one ad, the pager is given Integer.MAX_VALUE
 * pages. toRealPosition folds every pager position back to an ad index, so swiping never reaches
 * an end. The wrapped adapter creates and binds each page view, and the page the pager marks as
 * primary is kept for callers.
 */
package com.dratetia.support.ad.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.viewpagerindicator.InfiniteIconPagerAdapter;

/**
 * 广告轮播view适配器
 *
 */
public final class AdBannerViewPagerAdapter extends PagerAdapter implements InfiniteIconPagerAdapter {

    private @NonNull
    IndicatorAdapter adAdapter;
    private View primaryView;

    public AdBannerViewPagerAdapter(@NonNull IndicatorAdapter adAdapter) {
        super();
        this.adAdapter = adAdapter;
    }

    public final View getPrimaryView() {
        return primaryView;
    }

    public final void setAdAdapter(@NonNull IndicatorAdapter adAdapter) {
        this.adAdapter = adAdapter;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        View view = adAdapter.createView(container, adAdapter.getItemType(realPosition));
        adAdapter.bindViewAt(view, realPosition);
        // The new view is detached from any current parent before it is added, because
        // ViewGroup.addView rejects a child that already has a parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            parentGroup.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A single ad gives one fixed page and no ads give none; only two or more ads switch to
        // the effectively endless count.
        return adAdapter.getCount() > 1
                ? Integer.MAX_VALUE
                : adAdapter.getCount() == 1 ? 1 : 0;
    }

    @Override
    public int getRealCount() {
        return adAdapter.isInfinite() ? adAdapter.getCount() : adAdapter.getCount() <= 1 ? 0 : adAdapter.getCount();
    }

    @Override
    public int getIconResId(int i) {
        return adAdapter.getIndicatorDrawable();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        this.primaryView = object instanceof View ? (View) object : null;
    }

    public final int toRealPosition(int position) {
        if (adAdapter.getCount() <= 0) {
            return -1;
        } else {
            // Modulo maps the huge pager range back onto the ads: with 3 ads, position 7 becomes
            // 1. A result of -1 means there are no ads.
            return position % adAdapter.getCount();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, for example
        // after setAdAdapter swaps the source.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
