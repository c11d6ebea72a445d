/*
 * Per-list callbacks, handed over through bindListener, for realigning a list and limiting header
 * scrolls.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

public interface ScrollDelegate {

    /**
     * 刷新子视图位置
     */
    void syncHeader();

    void setLastHeaderY(float lastTouchY);

    ScrollResult resolveScroll(float distance, float gap);

}
