/* Stand-in for ViewPagerIndicator's IconPagerAdapter (not served by any registry). */
package com.viewpagerindicator;

/**
 * A pager adapter that gives each page an icon; every page is a real one.
 */
public interface IconPagerAdapter extends InfiniteIconPagerAdapter {
    int getCount();

    default int getRealCount() {
        return getCount();
    }
}
