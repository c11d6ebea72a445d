/*
 * Builds a horizontal row of step labels that marks progress through a sequence. setProgress
 * rebuilds the row from scratch on each call, adding one equally weighted text view per step. Each
 * step's background art is chosen by its position as start, center or end and by whether it is
 * reached; reached steps also get white text instead of light blue.
 */
package com.dratetia.module.inspection.ui.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.module.inspection.R;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

public final class CLIProgressView extends LinearLayout {
    public CLIProgressView(Context context) {
        this(context, null, 0);
    }

    public CLIProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CLIProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The row background shows through wherever a step has no background of its own.
        setBackgroundResource(R.drawable.cli_progress_bg);
    }

    /**
     * current is the zero-based current step; a negative value highlights nothing and a value past the
     * end highlights every step. A null list leaves the row empty.
     */
    public final void setProgress(List<String> list, int current) {
        // Clearing first makes repeated calls replace the row rather than append to it.
        removeAllViews();
        if (list != null) {
            int index = 0;
            for (String next : list) {
                int nextIndex = index + 1;
                String step = next;
                // Steps up to and including the current one are highlighted
                boolean reached = index <= current;
                // Example: four steps with current 1 give steps 0 and 1 white text with selected
                // art, step 2 the unselected center art and step 3 the unselected end art, both in
                // light blue.
                AppCompatTextView appCompatTextView = new AppCompatTextView(getContext());
                // Reached steps are white.
                appCompatTextView.setTextColor(reached ? Color.WHITE : Color.parseColor("#81B2F7"));
                appCompatTextView.setTextSize(14.0f);
                // Width 0 with weight 1 splits the row evenly among the steps; the height is 32dp
                // converted to pixels.
                LayoutParams layoutParams = new LayoutParams(0, DensityUtils.dpToPx(32.0f));
                layoutParams.weight = 1.0f;
                appCompatTextView.setGravity(Gravity.CENTER);
                appCompatTextView.setText(step);
                // The first step gets a background only when reached and otherwise shows the row's
                // background. A single-step list also takes this branch, so it never gets end art.
                if (index == 0) {
                    if (reached) {
                        appCompatTextView.setBackgroundResource(R.drawable.cli_svg_progress_start_select);
                    }
                } else if (index != list.size() - 1) {
                    if (reached) {
                        appCompatTextView.setBackgroundResource(R.drawable.cli_svg_progress_center_select);
                    } else {
                        appCompatTextView.setBackgroundResource(R.drawable.cli_svg_progress_center_unselect);
                    }
                    // Center and end pieces are pulled 10dp toward the start so they overlap the
                    // previous piece.
                    layoutParams.setMarginStart(-DensityUtils.dpToPx(10.0f));
                } else {
                    if (reached) {
                        appCompatTextView.setBackgroundResource(R.drawable.cli_svg_progress_end_select);
                    } else {
                        appCompatTextView.setBackgroundResource(R.drawable.cli_svg_progress_end_unselect);
                    }
                    layoutParams.setMarginStart(-DensityUtils.dpToPx(10.0f));
                }
                appCompatTextView.setLayoutParams(layoutParams);
                addView(appCompatTextView);
                index = nextIndex;
            }
        }
    }
}
