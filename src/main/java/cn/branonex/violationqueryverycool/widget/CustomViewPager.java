/*
 * A ViewPager that reports no children to accessibility services and does not intercept touches
 * while swipeEnabled is false.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class CustomViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public CustomViewPager(final Context context) {
        super(context);
    }

    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addChildrenForAccessibility(final ArrayList<View> childrenForAccessibility) {
        // 不向无障碍服务暴露任何子视图
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (!this.swipeEnabled) {
            // Not intercepting leaves drags with the child views, so the pager does not page by
            // swiping.
            return false;
        }

        return super.onInterceptTouchEvent(event);

    }
}
