/*
 * Focus frame: a thin stroked rectangle inset a pixel or two from the edges, with a short tick at
 * the middle of each side pointing inward. The stroke color comes from an XML attribute or from
 * setColor, and the tick length is recomputed from the view's width on every draw.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.branonex.libries.send.R;

public class VideoFocusView extends View {
    Paint paint = new Paint();
    Path path = new Path();
    float cornerLength = 5f;

    public VideoFocusView(Context context) {
        this(context, null);
    }

    public VideoFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusView, defStyle, 0);
        int color = a.getColor(R.styleable.FocusView_line_color, Color.parseColor("#66f9cf"));
        a.recycle();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tick length is a fifth of the width, so a 100px-wide view gets 20px ticks. The cast
        // makes this a float division.
        cornerLength = (float) getWidth() / 10 * 2;
        //左上角
        path.moveTo(2, 1);
        path.lineTo(getWidth() / 2, 1);
        path.lineTo(getWidth() / 2, cornerLength + 2);
        //右上角
        path.moveTo(getWidth() / 2, 1);
        path.lineTo(getWidth() - 2, 1);
        // The right edge stops at mid-height so that the next segment can turn inward as the right
        // tick.
        path.lineTo(getWidth() - 2, getHeight() / 2);
        path.lineTo(getWidth() - cornerLength - 2, getHeight() / 2);
        //右下角
        path.moveTo(getWidth() - 2, getHeight() / 2);
        path.lineTo(getWidth() - 2, getHeight() - 2);
        path.lineTo(getWidth() / 2, getHeight() - 2);
        path.lineTo(getWidth() / 2, getHeight() - cornerLength - 2);
        //左下角
        path.moveTo(getWidth() / 2, getHeight() - 2);
        path.lineTo(2, getHeight() - 2);
        path.lineTo(2, getHeight() / 2);
        path.lineTo(cornerLength + 2, getHeight() / 2);
        // The upper half of the left edge is drawn last, closing the frame where the first segment
        // began.
        path.moveTo(2, getHeight() / 2);
        path.lineTo(2, 1);
        path.close();
        canvas.drawPath(path, paint);
    }
}
