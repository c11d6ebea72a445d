/*
 * Sizes the pager to the tallest of its first two children. Each onMeasure measures them with
 * unbounded height, and if the tallest is above zero it forces exactly that height on the pager
 * before ViewPager's own measuring. With no children, or only zero heights, the parent's height
 * spec passes through unchanged.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {
    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int maxChildHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            for (int i = 0, size = Math.min(getChildCount(), 2); i < size; i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > maxChildHeight) {
                    maxChildHeight = h;
                }
            }
        }
        if (maxChildHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        }
        int h = heightMeasureSpec;
        // Resetting after each pass makes the next measure start from zero, so the pager can
        // shrink when its content does; children of 120 and 180 px give exactly 180.
        maxChildHeight = 0;
        super.onMeasure(widthMeasureSpec, h);
    }
}
