/*
 * Feeds a ViewPager with banner pages built from HomeBannerModel items. setData replaces the list
 * and rebuilds all pages; instantiateItem creates a rounded SimpleDraweeView per page that loads
 * the model's content URI and opens its URL on tap through a lazily fetched AppCourierClient. With
 * more than one item the page count is Integer.MAX_VALUE and positions wrap by modulo, while
 * getRealCount reports the list size only when it exceeds one.
 */
package com.dratetia.module.gasstation.ui.home.adpter;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.module.gasstation.model.HomeBannerModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class DetailBannerAdapter extends PagerAdapter implements CLPagerAdapter {

    private final List<HomeBannerModel> items = new ArrayList<>();
    /**
     * Filled by ClientFactory on the first tap only; NONE mode skips locking, so it must be read
     * from one thread, here the click handler on the UI thread.
     */
    private final kotlin.Lazy appClientLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ClientFactory.INSTANCE);

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the virtual position into the list: with 3 items, position 7 shows item 7 % 3 = 1.
        // An empty list makes getCount return 0, so the pager requests no page then.
        final HomeBannerModel model = items.get(position % items.size());
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height follows width by this ratio, which is why height is WRAP_CONTENT: a page 375 px
        // wide gets about 194 px of height.
        view.setAspectRatio(1.9329897F);
        view.setImageURI(model.getContent());
        // 10 dp converted to pixels for the screen density, then used for all four corners.
        float radius = DensityUtils.dpToPxFloat(10.0F);
        RoundingParams params = RoundingParams.fromCornersRadius(radius);
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setRoundingParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // model is captured per page, so each page opens the URL of the item it shows.
                getAppClient().openUrl(it.getContext(), model.getUrl(), "");
            }
        });
        // The pager expects the view to be added here; the returned view is also the key that
        // isViewFromObject and destroyItem receive.
        container.addView(view);
        return view;
    }

    public final void setData(List<HomeBannerModel> data) {
        items.clear();
        // The adapter keeps its own list, so later changes to the caller's list do not show until
        // setData runs again.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so a page matches only its own view.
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
        // object is the view returned by instantiateItem, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getRealCount() {
        // A single banner reports 0 here although getCount returns 1.
        return items.size() > 1 ? items.size() : 0;
    }

    private final AppCourierClient getAppClient() {
        return (AppCourierClient) appClientLazy.getValue();
    }

}
