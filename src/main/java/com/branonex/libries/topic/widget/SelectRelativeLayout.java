/*
 * RelativeLayout that forwards each setSelected call to one optional listener after the normal
 * selection update.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectRelativeLayout extends RelativeLayout {

    /**
     * Only one listener is kept; each set replaces the previous one, and null turns forwarding
     * off.
     */
    private OnSelectListener listener;

    public SelectRelativeLayout(Context context) {
        super(context);
    }

    public SelectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The listener runs on every call, even when the value does not change, and after super, so
     * isSelected already returns the new value.
     */
    @Override public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (listener != null) {
            listener.onSelect(selected);
        }
    }

    public interface OnSelectListener {
        void onSelect(boolean selected);
    }
}
