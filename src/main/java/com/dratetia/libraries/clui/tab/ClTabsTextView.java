package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab's title in ClTabsView: the checked one in the select colour and size, the others in the
 * default ones; with animation on, the size change scales in.
 */
public class ClTabsTextView extends AppCompatTextView {
    private int selectColor;
    private int defaultColor;
    private int defaultTextSize;
    private int selectTextSize;
    private boolean animation;
    private boolean checked;

    public ClTabsTextView(Context context) {
        super(context);
    }

    public ClTabsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStyle(int selectColor, int defaultColor, int defaultTextSize, int selectTextSize,
                          int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, boolean animation) {
        this.selectColor = selectColor;
        this.defaultColor = defaultColor;
        this.defaultTextSize = defaultTextSize;
        this.selectTextSize = selectTextSize;
        this.animation = animation;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setTextColor(checked ? selectColor : defaultColor);
        if (animation && defaultTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            float scale = checked ? (float) selectTextSize / defaultTextSize : 1f;
            animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, checked ? selectTextSize : defaultTextSize);
        }
    }
}
