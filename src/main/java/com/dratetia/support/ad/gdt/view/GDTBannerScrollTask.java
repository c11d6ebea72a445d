/*
 * Auto-scroll step that advances the banner and reposts itself after the scroll interval while
 * there is more than one page; one page ends the loop, and zero pages hide the banner.
 */
package com.dratetia.support.ad.gdt.view;

import android.view.View;

/**
 * 自动滚动task
 */
public final class GDTBannerScrollTask implements Runnable {

    GDTBannerViewPager banner;

    @Override
    public void run() {
        GDTBannerViewPager.accessScrollToNext(banner);
        if (banner.getAdapter().getCount() > 1) {
            banner.postDelayed(this, banner.getScrollInterval());
        } else if (banner.getAdapter().getCount() == 0) {
            banner.setVisibility(View.GONE);
        }
    }
}
