/* Stand-in for ViewPagerIndicator's IconPageIndicator (not served by any registry). */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One icon for each page of the pager; the icon of the current page is selected.
 */
public class IconPageIndicator extends InfiniteIconPageIndicator {
    public IconPageIndicator(Context context) {
        super(context);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
