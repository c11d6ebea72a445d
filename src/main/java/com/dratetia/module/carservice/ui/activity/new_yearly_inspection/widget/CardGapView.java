/*
 * Draws a vertical gap strip between card halves: a dark filled rectangle with a column of
 * 1dp-wide lighter dashes down its center. Light discs of half the width sit centered on its top
 * and bottom edges. onMeasure stores each dimension that the parent gives exactly in mWidthSize or
 * mheightSize and otherwise keeps the stored value, which is 0 unless a setter ran. onDraw reads
 * only these two fields.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

public final class CardGapView extends View {
    private int mWidthSize;

    public final int getMWidthSize() {
        return mWidthSize;
    }

    /**
     * Does not request a new layout. The value is used for measuring only when the width spec is
     * not EXACTLY, and onDraw uses it directly.
     */
    public final void setMWidthSize(int widthSize) {
        mWidthSize = widthSize;
    }

    private int mheightSize;

    public final int getMheightSize() {
        return mheightSize;
    }

    public final void setMheightSize(int heightSize) {
        mheightSize = heightSize;
    }

    public CardGapView(Context context){
        super(context);
    }

    public CardGapView(Context context,
                       AttributeSet attrs){
        super(context,attrs);
    }

    public CardGapView(Context context,
                       AttributeSet attrs,
                       int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            this.mWidthSize = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            this.mheightSize = heightSpecSize;
        }
        // Example: under wrap_content with no setter called, both fields stay 0 and the view
        // measures 0x0.
        this.setMeasuredDimension(this.mWidthSize,this.mheightSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is allocated on every draw, and its color is changed between the three
        // shapes.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#333333"));
        paint.setStyle(Paint.Style.FILL);
        RectF rectf = new RectF(0.0F,
                0.0F, (float) this.mWidthSize, (float) this.mheightSize);
        if (canvas != null) {
            canvas.drawRect(rectf, paint);
        }

        paint.setColor(Color.parseColor("#5a5a5a"));
        // Example: with height 80, delta is 10 and the dash tops fall at 0, 15, 30 and so on up to
        // 105. From the sixth dash on, the dashes reach past the bottom edge.
        float delta = this.mheightSize / 8.0F;
        float deltW = this.mWidthSize / 2.0F;

        // vertical dashes, each one delta long, placed every 1.5 * delta
        for (int i = 0; i <= 7; ++i) {
            float j = (float) i * delta * 3;
            // The dash spans deltW ± 0.5dp, so it is 1dp wide and centered horizontally.
            rectf = new RectF(deltW - DensityUtils.dpToPx(0.5F), j / 2.0F,
                    (float) deltW + DensityUtils.dpToPx(0.5F), j / 2.0F + delta);
            if (canvas != null) {
                canvas.drawRect(rectf, paint);
            }
        }

        paint.setColor(Color.parseColor("#F8F9FA"));
        if (canvas != null) {
            // The radius is half the width, so each disc spans the full strip width. They are
            // drawn after the dashes and cover any dash portion within that radius of the top and
            // bottom centers.
            canvas.drawCircle((float) this.mWidthSize / 2.0F, 0.0F, (float) this.mWidthSize / 2.0F, paint);
        }

        if (canvas != null) {
            canvas.drawCircle((float) this.mWidthSize / 2.0F, (float) this.mheightSize, (float) this.mWidthSize / 2.0F, paint);
        }
    }
}
