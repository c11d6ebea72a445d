/*
 * Moves a TextView's compound drawables so that a start or end drawable lines up with the first
 * text line rather than the middle of all lines. Each time the view's size changes, every relative
 * drawable gets new bounds at its intrinsic size, shifted using the current line count and line
 * height.
 */
package com.dratetia.module.ownservice.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使得第一行文本的中心线与 Drawable 中心线对齐的 TextView。
 */
public final class CLOSAlignFirstLineDrawableTextView extends AppCompatTextView {
    /**
     * When true, every drawable is placed at the origin with no shift.
     */
    private boolean skipAlign;
    /**
     * Half of this value is subtracted from the top drawable's left edge.
     */
    private int lineOffset;

    public CLOSAlignFirstLineDrawableTextView(Context context) {
        this(context, null);
    }

    public CLOSAlignFirstLineDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CLOSAlignFirstLineDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs once layout has a size, so getLineCount reflects the wrapped text. The relative
     * array is ordered start, top, end, bottom, which is the order the position codes 0 to 3
     * follow.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable drawableStart = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableEnd = drawables[2];
        Drawable drawableBottom = drawables[3];
        alignDrawable(drawableStart, 0, 0, 0);
        alignDrawable(drawableTop, 1, 0, 0);
        alignDrawable(drawableEnd, 2, 0, 0);
        alignDrawable(drawableBottom, 3, 0, 0);
    }

    private void alignDrawable(Drawable drawable, int pos, int w, int h) {
        if (drawable == null) {
            return;
        }
        // A zero width or height means the drawable's intrinsic size is used; every call in this
        // class passes zeros.
        if (w == 0) {
            w = drawable.getIntrinsicWidth();
        }
        if (h == 0) {
            h = drawable.getIntrinsicHeight();
        }
        int l;
        int r;
        int t;
        int b;
        switch (pos) {
            case 0: {
                l = 0;
                r = w;
                // The TextView centres this drawable on the whole text block. Moving it up by half
                // the block and back down by half a line centres it on the first line: 3 lines of
                // 40px give -60 + 20 = -40, and a single line gives 0.
                t = skipAlign ? 0 : -(int) Math.floor(getLineCount() * getLineHeight() / (double) 2) + getLineHeight() / 2;
                b = t + h;
                break;
            }
            case 1: {
                // For example, w 24 with lineOffset 10 gives l = -5 + 12 = 7.
                l = skipAlign ? 0 : -lineOffset / 2 + w / 2;
                r = l + w;
                t = 0;
                b = t + h;
                break;
            }
            case 2: {
                l = 0;
                r = w;
                t = skipAlign ? 0 : -(int) Math.floor(getLineCount() * getLineHeight() / (double) 2) + getLineHeight() / 2;
                b = t + h;
                break;
            }
            default: {
                // The bottom drawable and any unknown position keep their size, with no offset.
                l = t = 0;
                r = w;
                b = h;
            }
        }
        drawable.setBounds(l, t, r, b);
    }

}
