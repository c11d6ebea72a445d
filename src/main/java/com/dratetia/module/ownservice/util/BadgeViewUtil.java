/*
 * Formats a TextView as a square count badge, sized from a dimension resource or 14 dp, and
 * measures a view's natural height.
 */
package com.dratetia.module.ownservice.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.module.ownservice.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class BadgeViewUtil {

    // zero shows an empty dot, a negative count hides the badge
    public static void setBadgeCount(int count, TextView tvBadge) {
        // A null badge is ignored.
        if (tvBadge == null)
            return;
        if (count == 0) {
            tvBadge.setText("");
            tvBadge.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = tvBadge.getLayoutParams();
            // The resource dimension is in pixels, truncated to int; height copies width so the
            // dot stays square.
            layoutParams.width = (int) tvBadge.getContext().getResources().getDimension(R.dimen.clos_red_badge_size);
            layoutParams.height = layoutParams.width;
            tvBadge.setLayoutParams(layoutParams);
        } else if (count < 0) {
            tvBadge.setVisibility(View.GONE);
        } else {
            tvBadge.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = tvBadge.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(14.0F);
            layoutParams.height = layoutParams.width;
            tvBadge.setLayoutParams(layoutParams);
            tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            // Counts above 99 show as 99, so 150 displays "99"; the 9 sp text size is set only on
            // this branch.
            tvBadge.setText(String.valueOf(count > 99 ? 99 : count));
        }

    }

    public static int measureHeight(View view) {
        // UNSPECIFIED used as the whole spec means size 0 with no limit, so this returns the
        // height the view asks for.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
