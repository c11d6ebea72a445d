/*
 * Subclass of the banner adapter whose pages are MixedInfoAdView instances. Each is bound to the
 * same container and ad width as the base adapter, and all paging and ad-management behaviour is
 * inherited.
 */
package com.dratetia.support.ad.business.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.BaseAdView;

import org.jetbrains.annotations.NotNull;

public class MixedInfoAdBannerAdapter extends MixedAdBannerAdapter {
    /**
     * Holds the same reference passed to super, because the base adapter's container field is
     * private.
     */
    private final BaseAdView infoContainer;

    @Override
    @NotNull
    public MixedAdAdapterView createItemView(AdData ad, @NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        MixedInfoAdView adView = new MixedInfoAdView(context);
        adView.bindAd(ad, this.infoContainer, this.getAdWidth());
        return adView;
    }

    public MixedInfoAdBannerAdapter(BaseAdView adContainer, int adWidth) {
        super(adContainer, adWidth);
        Intrinsics.checkParameterIsNotNull(adContainer, "adContainer");
        this.infoContainer = adContainer;
    }
}
