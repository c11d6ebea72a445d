/*
 * Feeds a ViewPager with banner pages from HomeBannerModel items, working like DetailBannerAdapter
 * but without corner rounding. Each page is a SimpleDraweeView that loads the model's content URI
 * and, on tap, opens its URL through an AppCourierClient fetched lazily by HomeClientFactory. More
 * than one item gives an endless count with modulo wrapping.
 */
package com.dratetia.module.gasstation.ui.home.adpter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.module.gasstation.model.HomeBannerModel;
import com.dratetia.support.courier.AppCourierClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class HomeBannerAdapter extends PagerAdapter implements CLPagerAdapter {

    private final List<HomeBannerModel> items = new ArrayList<>();
    /**
     * Computed on first tap only; NONE mode does no locking, so reads must stay on the UI thread.
     */
    private final Lazy appClientLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, HomeClientFactory.INSTANCE);

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 4 items, position 10 shows item 10 % 4 = 2; an empty list gives a count of 0, so no
        // page is requested.
        final HomeBannerModel model = items.get(position % items.size());
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height is derived from width: 375 px wide gives about 194 px tall.
        view.setAspectRatio(1.9329897F);
        view.setImageURI(model.getContent());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // model is captured per page, so each page opens its own item's URL.
                getAppClient().openUrl(it.getContext(), model.getUrl(), "");
            }
        });
        // The returned view is the page key compared in isViewFromObject and removed in
        // destroyItem.
        container.addView(view);
        return view;
    }

    public final void setData(List<HomeBannerModel> data) {
        items.clear();
        // Copies the elements in; together with POSITION_NONE the notify rebuilds every page.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return Intrinsics.areEqual(view, object);
    }

    // More than one banner pages endlessly; positions wrap around the item list.
    @Override
    public int getCount() {
        return items.size() > 1 ? Integer.MAX_VALUE : (items.size() == 1 ? 1 : 0);
    }

    // Forces all pages to be recreated after notifyDataSetChanged().
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getRealCount() {
        // Reports 0 for a single banner even though getCount returns 1.
        return items.size() > 1 ? items.size() : 0;
    }

    private final AppCourierClient getAppClient() {
        return (AppCourierClient) appClientLazy.getValue();
    }

}
