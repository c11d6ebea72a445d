/*
 * Forwards the view's current drawable state to its relative (start, top, end, bottom) compound
 * drawables whenever that state changes. Only drawables whose appearance actually changes are
 * redrawn.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public final class RtlStateTextView extends AppCompatTextView {
    public RtlStateTextView(Context context) {
        super(context);
    }

    public RtlStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtlStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative((TextView)this);
        int[] drawableState = this.getDrawableState();

        // Null slots are skipped, and setState returns true only when the drawable's look changed,
        // which limits invalidation to drawables that need it.
        for (Drawable d : drawables) {
            if (d != null && d.isStateful() && d.setState(drawableState)) {
                this.invalidateDrawable(d);
            }
        }

    }
}
