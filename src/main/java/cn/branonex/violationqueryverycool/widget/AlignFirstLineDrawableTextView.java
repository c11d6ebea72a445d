/*
 * Shifts the compound drawables of a text view so the start and end drawables line up with the
 * first line of text instead of the whole text block, and the top drawable moves sideways. On each
 * size change the four relative drawables are read in start, top, end, bottom order. Each one gets
 * new bounds from setDrawableBounds, which keeps the drawable's intrinsic size and only adds an
 * offset.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 默认居中Drawable,该类让drawableStart和drawableEnd处于TextView第一行的高度
 */
public final class AlignFirstLineDrawableTextView extends AppCompatTextView {
    /**
     * Nothing in this class assigns it, so it stays 0 and the top drawable's offset comes to half
     * the drawable's width.
     */
    private int firstLineGap;
    /**
     * When true, every direction gets zero offsets and each drawable sits at its intrinsic size
     * from the origin.
     */
    private boolean skipFirstLineAlign = false;

    public AlignFirstLineDrawableTextView(Context context) {
        this(context, null, 0);
    }

    public AlignFirstLineDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignFirstLineDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable[] compoundDrawables = new Drawable[4];
        Drawable[] drawableRelative = getCompoundDrawablesRelative();
        compoundDrawables[0] = drawableRelative[0];
        compoundDrawables[1] = drawableRelative[1];
        compoundDrawables[2] = drawableRelative[2];
        compoundDrawables[3] = drawableRelative[3];
        // Passing 0 for width and height makes setDrawableBounds use each drawable's intrinsic
        // size; null slots are skipped there.
        setDrawableBounds(compoundDrawables[0], 0, 0, 0);
        setDrawableBounds(compoundDrawables[1], 1, 0, 0);
        setDrawableBounds(compoundDrawables[2], 2, 0, 0);
        setDrawableBounds(compoundDrawables[3], 3, 0, 0);
    }

    private void setDrawableBounds(Drawable drawable, int dir, int width, int height) {
        if (drawable != null) {
            if (width == 0) {
                width = drawable.getIntrinsicWidth();
            }
            if (height == 0) {
                height = drawable.getIntrinsicHeight();
            }
            int offsetX = 0;
            int offsetY = 0;
            switch (dir) {
                case 0:
                    offsetX = 0;
                    // 如果不需要调整Y轴，直接跳过第一行的相对居中调整
                    if(skipFirstLineAlign) {
                        offsetY = 0;
                    } else {
                        // Moves the drawable up from the centre of the text block to the centre of
                        // the first line. With 3 lines of 40 px this gives -60 + 20 = -40; a
                        // single line gives 0.
                        offsetY = -(getLineCount() * getLineHeight()) / 2 + getLineHeight() / 2;
                    }
                    // setBounds takes right and bottom edges, so adding the offset to the size
                    // shifts the drawable without resizing it.
                    width = width + offsetX;
                    height = height + offsetY;
                    break;
                case 1:
                    if(skipFirstLineAlign) {
                        offsetX = 0;
                    } else {
                        // With firstLineGap at 0, a drawable 24 px wide gets offsetX = 0 + 12 and
                        // moves 12 px right.
                        offsetX = -firstLineGap / 2 + width / 2;
                    }
                    offsetY = 0;
                    width = width + offsetX;
                    height = height + offsetY;
                    break;
                case 2:
                    offsetX = 0;
                    if(skipFirstLineAlign) {
                        offsetY = 0;
                    } else {
                        offsetY = -(getLineCount() * getLineHeight()) / 2 + getLineHeight() / 2;
                    }
                    width = width + offsetX;
                    height = height + offsetY;
                    break;
                case 3:
                default:
                    // 其余方向的Drawable不做偏移，保持原始尺寸
                    offsetX = 0;
                    offsetY = 0;
                    width = width + offsetX;
                    height = height + offsetY;
                    break;
            }
            drawable.setBounds(offsetX, offsetY, width, height);
        }
    }
}
