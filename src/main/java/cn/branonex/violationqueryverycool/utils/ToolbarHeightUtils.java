/*
 * Sizes and fills a toolbar badge from a message count, and measures the height a view wants with
 * no size limit.
 */
package cn.branonex.violationqueryverycool.utils;

import cn.branonex.violationqueryverycool.utils.prefs.GuidePref;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class ToolbarHeightUtils {

    /**
     * 设置消息角标
     *
     * @param messageCount        消息数
     * @param toolbarActionCircle 一个圆点，显示消息
     */
    public static void setBadgeCount(int messageCount, TextView toolbarActionCircle) {

        // On the install day every count is treated as negative, so the badge is hidden.
        if (GuidePref.isInstalledToday()) {
            messageCount = -1;
        }

        if (toolbarActionCircle == null)
            return;

        // Zero shows an empty dot sized by red_badge_size, and a negative count hides the badge. A
        // positive count shows a 14dp circle with a 9sp number capped at 99; for example, 150
        // shows "99".
        if (messageCount == 0) {
            toolbarActionCircle.setText("");
            toolbarActionCircle.setVisibility(View.VISIBLE);

            // The view must already have layout params, because they are edited in place.
            ViewGroup.LayoutParams layoutParams = toolbarActionCircle.getLayoutParams();
            layoutParams.width
                    = (int) toolbarActionCircle.getContext().getResources().getDimension(R.dimen.red_badge_size);
            layoutParams.height = layoutParams.width;
            toolbarActionCircle.setLayoutParams(layoutParams);

        } else if (messageCount < 0) {
            toolbarActionCircle.setVisibility(View.GONE);
        } else {
            toolbarActionCircle.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = toolbarActionCircle.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(14f);
            layoutParams.height = layoutParams.width;
            toolbarActionCircle.setLayoutParams(layoutParams);
            toolbarActionCircle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
            toolbarActionCircle.setText(String.valueOf(Math.min(messageCount, 99)));
        }
    }

    public static int measureHeight(View view) {
        // UNSPECIFIED specs let the view report its natural height with no size limit from a
        // parent.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
