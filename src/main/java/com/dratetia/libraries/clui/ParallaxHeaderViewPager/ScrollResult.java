/*
 * Value returned by resolveScroll, carrying the scroll distance it computed.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

public class ScrollResult {
    /**
     * 要滚动的距离
     */
    public float distance = 0.0f;
}
