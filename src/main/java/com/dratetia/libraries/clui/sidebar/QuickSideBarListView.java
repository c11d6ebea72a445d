package com.dratetia.libraries.clui.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter column of CLSideBarView: draws the letters one item high each, the touched one on a
 * round highlight, and reports the letter under the finger.
 */
public class QuickSideBarListView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Character> letters = new ArrayList<>();
    private QuickSideBarTouchListener listener;
    private int choose = -1;
    private int textColor = Color.parseColor("#666666");
    private int textColorChoose = Color.WHITE;
    private float textSize = 24f;
    private float textSizeChoose = 24f;
    private float itemHeight = 40f;
    private float radius = 20f;
    private int backgroundChoose = Color.parseColor("#3081F2");

    public QuickSideBarListView(Context context) {
        super(context);
    }

    public QuickSideBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMTextColor(int color) {
        textColor = color;
    }

    public void setMTextColorChoose(int color) {
        textColorChoose = color;
    }

    public void setMTextSize(float size) {
        textSize = size;
    }

    public void setMTextSizeChoose(float size) {
        textSizeChoose = size;
    }

    public void setMItemHeight(float height) {
        itemHeight = height;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setBackgroundChoose(int color) {
        backgroundChoose = color;
    }

    public void setLetters(List<Character> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        requestLayout();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(QuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float top() {
        return (getHeight() - itemHeight * letters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            float centre = top() + itemHeight * i + itemHeight / 2;
            if (i == choose) {
                paint.setColor(backgroundChoose);
                canvas.drawCircle(x, centre, radius, paint);
            }
            paint.setColor(i == choose ? textColorChoose : textColor);
            paint.setTextSize(i == choose ? textSizeChoose : textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(String.valueOf(letters.get(i)), x, centre - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (listener != null) {
                listener.setTipVisible(false);
            }
            invalidate();
            return true;
        }
        int index = (int) ((event.getY() - top()) / itemHeight);
        if (index >= 0 && index < letters.size()) {
            if (index != choose && listener != null) {
                listener.onLetterTouch(letters.get(index), index, event.getY());
                listener.setTipVisible(true);
            }
            choose = index;
            invalidate();
        }
        return true;
    }
}
