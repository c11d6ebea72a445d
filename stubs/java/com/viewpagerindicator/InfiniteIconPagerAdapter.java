/* Stand-in for the infinite-scroll variant of ViewPagerIndicator (not served by any registry). */
package com.viewpagerindicator;

/**
 * A pager adapter whose pages repeat endlessly: the indicator shows getRealCount icons.
 */
public interface InfiniteIconPagerAdapter {
    int getRealCount();

    int getIconResId(int index);
}
