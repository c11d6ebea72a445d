/*
 * A text view that paints its own speech-bubble background under the text. It draws a rounded box
 * starting topInset pixels down, plus a small triangle rising from the top edge of that box to the
 * top of the view at five sixths of the width. The size comes from onMeasure, and the colour from
 * bgColor, which setBgColor can change.
 */
package com.dratetia.module.carservice.widget.inspection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.clutils.util.DensityUtils;

public class TagFrameBgView extends AppCompatTextView {

    Path arrowPath;
    Paint paint;
    RectF bgRect;

    private int viewWidth, viewHeight;
    int bgColor;

    /**
     * Height of the arrow band above the box, 15dp converted to pixels. It also sets the width of
     * the arrow's base.
     */
    int topInset;

    public TagFrameBgView(Context context) {
        super(context);
        arrowPath = new Path();
        paint = new Paint();
        bgRect = new RectF();
        bgColor = Color.parseColor("#b2000000");
        initDimens();
    }

    public TagFrameBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowPath = new Path();
        paint = new Paint();
        bgRect = new RectF();
        bgColor = Color.parseColor("#b2000000");
        initDimens();
    }

    public TagFrameBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowPath = new Path();
        paint = new Paint();
        bgRect = new RectF();
        bgColor = Color.parseColor("#b2000000");
        initDimens();
    }

    private void initDimens() {
        topInset = DensityUtils.dpToPx(15.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw; both stay 0 until the view is measured.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);

        // Integer arithmetic: a view 600px wide puts the arrow tip at x = 500.
        int arrowCenterX = viewWidth * 5 / 6;
        paint.setColor(bgColor);
        bgRect.set(0, topInset, viewWidth, viewHeight);
        // The corner radius is 20 pixels and is not scaled by density.
        canvas.drawRoundRect(bgRect, 20, 20, paint);

        arrowPath.reset();
        arrowPath.moveTo(arrowCenterX, 0);  // 顶点
        // The base spans topInset/3 on each side of the tip. With topInset at 45px it runs from x
        // = 485 to x = 515 at y = 45, meeting the top of the box.
        arrowPath.lineTo(arrowCenterX + topInset / 3, topInset);  // 右下
        arrowPath.lineTo(arrowCenterX - topInset / 3, topInset);  // 左下
        arrowPath.close();
        canvas.drawPath(arrowPath, paint);

        // Drawn last so the text sits above the bubble.
        super.onDraw(canvas);
    }

    public void setBgColor(int color) {
        bgColor = color;
        // invalidate() repaints the view with the new colour.
        invalidate();
    }
}
