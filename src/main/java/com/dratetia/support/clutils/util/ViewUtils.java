/*
 * Inflates layouts, enlarges a view's touch area through a TouchDelegate on its parent, and
 * measures views with no size limits.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

/**
 * View相关工具函数
 */

public class ViewUtils {

    @Deprecated
    public static final View inflateView(Context context, int resId) {
        return inflateView(context, resId, null);
    }

    @Deprecated
    public static final View inflateView(Context context, int resId, ViewGroup root) {
        // Attaches only when a root is given; a null root inflates without attaching.
        return inflateView(context, resId, root, root != null);
    }

    @Deprecated
    public static final View inflateView(Context context, int resId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resId, root, attachToRoot);
    }

    /**
     * Posted to the parent so the hit rect is read after layout. The parent is cast without a
     * check, so bigView must have a View parent. A parent holds one delegate, so a later call on a
     * sibling replaces an earlier one.
     */
    public static void expandTouchArea(final View bigView, final int extraTop,
                                       final int extraBottom, final int extraLeft,
                                       final int extraRight) {
        ((View) bigView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                bigView.setEnabled(true);
                // The hit rect is in parent coordinates, as TouchDelegate expects. Example:
                // 100,100 to 200,150 with 20 added on every side becomes 80,80 to 220,170.
                bigView.getHitRect(bounds);
                bounds.top -= extraTop;
                bounds.bottom += extraBottom;
                bounds.left -= extraLeft;
                bounds.right += extraRight;
                TouchDelegate extraTouchArea = new TouchDelegate(bounds, bigView);
                if (View.class.isInstance(bigView.getParent())) {
                    ((View) bigView.getParent()).setTouchDelegate(extraTouchArea);
                }
            }
        });
    }

    /**
     * 获取view的宽度
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED is passed as the whole spec, meaning size 0 with no limit, so the view
        // reports the size it wants. This replaces the measured size until the next layout pass.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * 获取view的高度
     */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

}
