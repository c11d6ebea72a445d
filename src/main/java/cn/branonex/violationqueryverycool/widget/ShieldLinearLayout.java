/*
 * Makes a LinearLayout that can take every touch away from its children, turned on only by its XML
 * attribute, since nothing else sets the flag.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.branonex.violationqueryverycool.R;

public class ShieldLinearLayout extends LinearLayout {
    /**
     * Set once from the layout attribute; no other code shown here changes it afterwards.
     */
    private boolean shielded = false;
    public ShieldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShieldLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When shielded, every event is intercepted, so children never receive touches; otherwise
        // the default LinearLayout rule decides.
        return shielded ? shielded : super.onInterceptTouchEvent(ev);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShieldLinearLayout);
        // Attribute index 0 of the ShieldLinearLayout styleable, false when absent.
        shielded= typedArray.getBoolean(0, false);
        typedArray.recycle();
    }
}
