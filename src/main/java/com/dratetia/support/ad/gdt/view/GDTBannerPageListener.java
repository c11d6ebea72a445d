/*
 * Reacts to banner page changes. Each selection stamps the switch time and pauses every countdown.
 * Then, only while the banner is on screen and VISIBLE, it reports exposure for the newly shown ad
 * and starts that ad's countdown.
 */
package com.dratetia.support.ad.gdt.view;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.utils.CountDownManager;
import com.dratetia.support.ad.view.AdViewController;

/**
 * 页面变化
 */
public final class GDTBannerPageListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Must be set before the listener is registered, because every callback dereferences it.
     */
    GDTBannerViewPager banner;

    @Override
    public void onPageSelected(int position) {
        GDTBannerViewPager.accessSetLastSwitchTime(banner, System.currentTimeMillis());
        GDTBannerViewPager.accessCounter(banner).pauseAll();
        if (!GDTBannerViewPager.accessOnScreenDetector(banner).isOnScreen() || banner.getVisibility() != View.VISIBLE) {
            return;
        }
        AdData ad = banner.getAdapter().getAdAt(position);
        if (ad != null) {
            if (ad instanceof CLAdData) {
                // A CLAdData whose view type is current_gdt_view skips exposure here, but its
                // countdown below still starts.
                if (!Intrinsics.areEqual((Object) ((CLAdData) ad).getViewType(), (Object) "current_gdt_view")) {
                    ad.onExposure((AdViewController) banner);
                }
            } else {
                ad.onExposure((AdViewController) banner);
            }
            GDTBannerViewPager.accessCounter(banner).startCountDown(ad.getId());
        }

    }
}
