/*
 * ViewPager whose swipe paging can be switched off with setSlide and starts out enabled. While it
 * is disabled, the pager neither pages on its own touches nor takes touches away from its
 * children.
 */
package cn.branonex.baojia.ui.pic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerNoScroll extends ViewPager {
    private boolean slideEnabled = true;

    public ViewPagerNoScroll(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public void setSlide(boolean enabled) {
        this.slideEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.slideEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        // 禁止滑动时直接消费触摸事件
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.slideEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Returning false leaves touch events with the child views, so taps inside a page still
        // work while swiping is off.
        return false;
    }
}
