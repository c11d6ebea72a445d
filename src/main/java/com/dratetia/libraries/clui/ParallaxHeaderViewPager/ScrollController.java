/*
 * Lets each list register itself, report vertical scroll deltas, and read the header's heights.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

public interface ScrollController {

    void bindListener(Object rulerPos, ScrollDelegate listener);

    void scrollBy(float ruler, int rulerPos);

    float getHeaderHeight();

    float getMinHeaderHeight();

}
