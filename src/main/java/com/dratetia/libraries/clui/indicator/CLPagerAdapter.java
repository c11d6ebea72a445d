package com.dratetia.libraries.clui.indicator;

/**
 * A pager adapter that can feed CLPagerIndicator: the count of real pages (0 hides the dots),
 * apart from an endless getCount.
 */
public interface CLPagerAdapter {
    int getRealCount();
}
