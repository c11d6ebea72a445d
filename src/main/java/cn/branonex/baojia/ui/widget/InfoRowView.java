package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * One line of a loan row's foot: a title on the left and its content on the right, each in the
 * colour the server gives ("#rrggbb"; grey and dark grey when it gives none or a bad one).
 */
public class InfoRowView extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;

    public InfoRowView(Context context) {
        this(context, null);
    }

    public InfoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, DensityUtils.dpToPx(2f), 0, DensityUtils.dpToPx(2f));
        titleView = new TextView(context);
        titleView.setTextSize(12);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentView = new TextView(context);
        contentView.setTextSize(12);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInfo(String title, String content, String titleColor, String contentColor) {
        titleView.setText(title);
        contentView.setText(content);
        titleView.setTextColor(parse(titleColor, 0xFF999999));
        contentView.setTextColor(parse(contentColor, 0xFF333333));
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) return fallback;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
