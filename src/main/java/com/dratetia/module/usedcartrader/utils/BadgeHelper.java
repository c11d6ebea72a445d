/*
 * Sets a badge TextView from a count. Zero shows an empty dot, a negative count hides the badge,
 * and a positive count shows the number capped at 99. A null view is ignored.
 */
package com.dratetia.module.usedcartrader.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.support.clutils.util.DensityUtils;

public final class BadgeHelper {
    public static final BadgeHelper INSTANCE = new BadgeHelper();

    private BadgeHelper() {
    }

    public static final void updateBadge(int count, TextView textView) {
        if (textView != null) {
            // A zero count shows a textless dot whose width comes from a dimension resource; the
            // height is set equal to the width, so the dot is square.
            if (count == 0) {
                textView.setText("");
                textView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                Context context = textView.getContext();
                // getDimension returns pixels as a float, and the cast drops any fraction.
                layoutParams.width = (int) context.getResources().getDimension(R.dimen.cluct_red_badge_size);
                layoutParams.height = layoutParams.width;
                textView.setLayoutParams(layoutParams);
            } else if (count < 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams2 = textView.getLayoutParams();
                layoutParams2.width = DensityUtils.dpToPx(14.0f);
                layoutParams2.height = layoutParams2.width;
                textView.setLayoutParams(layoutParams2);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
                // Counts above 99 are clamped: 150 shows "99", while 7 shows "7".
                textView.setText(String.valueOf(count > 99 ? 99 : count));
            }
        }
    }
}
