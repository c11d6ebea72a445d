/*
 * Builds the text views and dividers used in condition lists and switches which text view is
 * selected. Both text-view factories return null for a null Context and attach the given click
 * listener. Their text colour comes from a selector, so the selected state set by selectTextView
 * changes how they look.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.branonex.baojia.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class ConditionViews {

    public static TextView createConditionTextView(Context context, String cont, View.OnClickListener listener) {
        if (context == null) return null;
        TextView tv1 = new TextView(context);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv1.setTextColor(ContextCompat.getColorStateList(context, R.color.bj_selector_333333_blue));
        // The selector background also reacts to the selected state, which the plain variant
        // lacks.
        tv1.setBackgroundResource(R.drawable.bj_selector_condition_tv);
        tv1.setText(cont);
        int p = DensityUtils.dpToPx(14);
        tv1.setPadding(p, p, p, p);
        tv1.setOnClickListener(listener);
        return tv1;
    }

    /**
     * Differs from createConditionTextView only by larger text, smaller padding and having no
     * background.
     */
    public static TextView createPlainTextView(Context context, String cont, View.OnClickListener listener) {
        if (context == null) return null;
        TextView tv1 = new TextView(context);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv1.setTextColor(ContextCompat.getColorStateList(context, R.color.bj_selector_333333_blue));
        tv1.setText(cont);
        int p = DensityUtils.dpToPx(10);
        tv1.setPadding(p,p,p,p);
        tv1.setOnClickListener(listener);
        return tv1;
    }

    public static void selectTextView(ViewGroup viewGroup, int selectIndex) {
        if (viewGroup == null) return;
        // i counts only TextView children, so non-text children such as dividers do not shift the
        // index. With children [text, divider, text] and a selectIndex of 1, the child at position
        // 2 is selected and the first is cleared.
        int i = 0;
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            View view = viewGroup.getChildAt(j);
            if (view instanceof TextView) {
                view.setSelected(i == selectIndex);
                i++;
            }
        }
    }

    public static View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.bj_condition_divider);
        // One pixel tall and as wide as the parent.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

}
