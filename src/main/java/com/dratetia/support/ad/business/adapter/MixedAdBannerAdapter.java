/*
 * Shows a list of ads as pages in a ViewPager. When there are two or more ads the adapter reports
 * Integer.MAX_VALUE pages, and every position is wrapped modulo the list size, so paging loops.
 * instantiateItem builds each page through the overridable createItemView and tracks it in
 * createdViews; destroyItem and releaseViews destroy the ads of tracked pages. setAds replaces the
 * list, while mergeAds updates ads by id. mergeAds rebuilds only when new ids arrive; otherwise,
 * for a single ad, it refreshes the page last set by setPrimaryItem in place. getItemPosition
 * returns POSITION_NONE, so each notifyDataSetChanged recreates all pages.
 */
package com.dratetia.support.ad.business.adapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dratetia.support.ad.business.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.AdViewController;
import com.dratetia.support.ad.view.BaseAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.qq.e.ads.banner.BannerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MixedAdBannerAdapter extends PagerAdapter {

    /**
     * Views currently instantiated are kept here so releaseViews can destroy their ads; destroyItem
     * removes an entry and destroys its ads.
     */
    private final List<MixedAdAdapterView> createdViews;
    /**
     * Backing list of ads. Pages index it by position modulo its size, and it is changed only by
     * setAds and mergeAds.
     */
    private final List<AdData> ads;

    /**
     * Given to each page when it is bound. refreshSingleBanner also casts it to AdViewController
     * to report and handle clicks.
     */
    private final BaseAdView adContainer;

    /**
     * Width handed to every page's bindAd. When the defaulting constructor omits it, it is the
     * screen width converted by DensityUtils.pxToDpInt.
     */
    private final int adWidth;

    /**
     * Page most recently made primary, or null if that object was not a View. refreshSingleBanner
     * reads it.
     */
    private View currentView;

    private final Lazy handlerLazy;

    static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MixedAdBannerAdapter.class), "handler", "getHandler()Landroid/os/Handler;"))};



    public final int getAdWidth() {
        return this.adWidth;
    }

    /**
     * The returned view is itself the page key, which is why isViewFromObject can compare by
     * identity. The view is also recorded so its ads can be destroyed later.
     */
    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        // Position is wrapped inside getAd, so huge looping positions map back into the list.
        AdData ad = this.getAd(position);
        Context context = container.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "container.context");
        MixedAdAdapterView adView = this.createItemView(ad, context);
        container.addView((View)adView);
        this.createdViews.add(adView);
        return adView;
    }

    /**
     * Hook that subclasses override to supply a different page type. The base version binds with
     * this adapter's container and width.
     */
    @NotNull
    public MixedAdAdapterView createItemView(AdData ad, @NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        MixedAdAdapterView adView = new MixedAdAdapterView(context);
        adView.bindAd(ad, this.adContainer, this.adWidth);
        return adView;
    }

    /**
     * No ads gives 0 pages, and one ad gives 1 page, so there is no paging. Two or more ads give
     * Integer.MAX_VALUE pages so the pager can keep scrolling; getAd maps each position back onto
     * the list.
     */
    @Override
    public int getCount() {
        return ads.isEmpty() ? 0 : (ads.size() == 1 ? 1 : Integer.MAX_VALUE);
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "object");
        return view == object;
    }

    /**
     * Ads in the existing pages are destroyed before the list changes. notifyDataSetChanged then
     * makes the pager tear down those pages through destroyItem, because getItemPosition returns
     * POSITION_NONE.
     */
    public final void setAds(@NotNull List<? extends AdData> ads) {
        Intrinsics.checkParameterIsNotNull(ads, "ads");
        this.releaseViews();
        this.ads.clear();
        this.ads.addAll(ads);
        this.notifyDataSetChanged();
    }

    /**
     * Each incoming ad replaces the stored ad with the same id in place, or is appended if no
     * stored ad has that id. For example, [A,B] merged with [B',C] becomes [A,B',C] and triggers a
     * rebuild. Merging only [B'] gives [A,B'] with no rebuild. A repeated id inside the incoming
     * list is appended once and then replaced by its later copy.
     */
    public final void mergeAds(@NotNull List<? extends AdData> ads) {
        Intrinsics.checkParameterIsNotNull(ads, "ads");
        boolean notify = false;

        for (AdData newAd : ads) {
            Iterator<AdData> iterator = this.ads.iterator();
            // Ends as the index of the first matching id, or -1 if none matches.
            int index = 0;

            while(true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }

                // Intrinsics.areEqual is null-safe equals, so two null ids count as a match.
                if (Intrinsics.areEqual(iterator.next().getId(), newAd.getId())) {
                    break;
                }

                ++index;
            }

            if (index != -1) {
                this.ads.set(index, newAd);
            } else {
                this.ads.add(newAd);
                notify = true;
            }
        }

        // An appended ad changes getCount or page content, so all pages are rebuilt. Pure
        // replacements rebuild nothing, except that a single ad is refreshed in place.
        if (notify) {
            this.notifyDataSetChanged();
        } else {
            if (this.ads.size() == 1) {
                this.refreshSingleBanner();
            }
        }

    }

    /**
     * Does nothing when no page is primary. A plain image banner (not a BannerView, not tagged
     * "pangolin" or "gdt", and holding banner_ad_wrapper) gets its image, wrapper and click
     * listener rebound in place. Any other view falls back to a full rebuild.
     */
    private final void refreshSingleBanner() {
        View view = this.currentView;
        if (view != null) {
            if (!(view instanceof BannerView) && !Intrinsics.areEqual(view.getTag(), "pangolin") && !Intrinsics.areEqual(view.getTag(), "gdt") && view.findViewById(R.id.banner_ad_wrapper) != null) {
                // Index 0 is valid because this is called only when the list holds exactly one ad.
                final AdData ad = this.ads.get(0);
                // Loads with centerCrop, caches the source data on disk, and cross-fades from the
                // old image over 1000 ms.
                Glide.with(view.getContext()).load(ad.getImgUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).transition(DrawableTransitionOptions.withCrossFade(1000)).into((ImageView)view.findViewById(R.id.banner_image));
                AdImageWrapperView.bindAd((AdImageWrapperView) view.findViewById(R.id.banner_ad_wrapper), 3, ad, null, 4, null);
                // Click listener of the banner item, which takes the tap, is replaced so it refers
                // to the new ad, reporting the click before opening the target.
                View clickView = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : view;
                clickView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The click is reported before it is handled.
                        ad.reportClick((AdViewController) adContainer);
                        ad.handleClick((AdViewController) adContainer);
                    }
                }));
            } else {
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * With 3 ads, position 7 wraps to 1 and returns the second ad. With an empty list wrapPosition
     * yields -1, so the result is null.
     */
    public final AdData getAd(int position) {
        position = this.wrapPosition(position);
        return position >= 0 && getCount() >= position ? ads.get(position) : null;
    }
    /**
     * "^ true" negates isEmpty, so -1 is returned only for an empty list.
     */
    private final int wrapPosition(int position) {
        return ads.isEmpty() ^ true ? position % ads.size() : -1;
    }

    /**
     * destroyAds is called only for views this adapter created and still tracks, so the cast to
     * MixedAdAdapterView holds.
     */
    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        if (object instanceof View) {
            container.removeView((View)object);
        }
        if (this.createdViews.remove(object)) {
            ((MixedAdAdapterView) object).destroyAds();
        }
    }
    /**
     * Reporting every page as gone forces the pager to destroy and recreate pages on each
     * notifyDataSetChanged, so replaced ads are shown.
     */
    @Override
    public int getItemPosition(@NotNull Object object) {
        Intrinsics.checkParameterIsNotNull(object, "object");
        return POSITION_NONE;
    }
    /**
     * A non-View object stores null, which turns refreshSingleBanner into a no-op.
     */
    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        super.setPrimaryItem(container, position, object);
        this.currentView = (View)(object instanceof View ? object : null);
    }

    /**
     * Destroys ads but leaves the views in createdViews and in the pager; destroyItem removes them
     * later.
     */
    public final void releaseViews() {
        for (final MixedAdAdapterView view : this.createdViews) {
            view.destroyAds();
        }
    }

    /**
     * Both lists start empty, so getCount is 0 until ads are supplied.
     */
    public MixedAdBannerAdapter(BaseAdView adContainer, int adWidth) {
        Intrinsics.checkParameterIsNotNull(adContainer, "adContainer");
        this.adContainer = adContainer;
        this.adWidth = adWidth;
        this.createdViews = new ArrayList();
        this.ads = new ArrayList();
        this.handlerLazy = LazyKt.lazy(new Function0() {
            public Handler invoke() {
                return new Handler(Looper.getMainLooper());
            }
        });
    }

    /**
     * The mask 2 marks adWidth as omitted, so the 0 passed here is replaced by the screen-derived
     * width.
     */
    public MixedAdBannerAdapter(BaseAdView adContainer) {
        this(adContainer, 0, 2, null);
    }

    /**
     * The width is resolved before delegating because the delegated constructor needs the final
     * value.
     */
    public MixedAdBannerAdapter(BaseAdView adContainer, int adWidth, int mask, DefaultConstructorMarker marker) {
        this(adContainer, resolveAdWidth(adContainer, adWidth, mask));
    }

    // Bit 2 of the mask marks an omitted adWidth, which then defaults to the converted screen width.
    private static int resolveAdWidth(BaseAdView adContainer, int adWidth, int mask) {
        if ((mask & 2) != 0) {
            Context context = adContainer.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "adContainer.context");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "adContainer.context.resources");
            adWidth = DensityUtils.pxToDpInt(resources.getDisplayMetrics().widthPixels);
        }

        return adWidth;
    }
}
