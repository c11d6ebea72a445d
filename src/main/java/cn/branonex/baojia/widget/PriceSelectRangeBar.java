/*
 * Draws a horizontal two-thumb range bar for picking a price interval and turns touches into a
 * selected minimum and maximum integer. Thumb positions are kept as fractions between 0 and 1.
 * They are converted to values through min and max, and to pixels through the view width minus
 * leftPadding on each side, which onDraw sets. A touch near a thumb drags it while keeping the two
 * values at least 2 apart, and a tap elsewhere snaps a 10-wide window around the tapped value on
 * release. The show listener hears every move and the release; the data listener hears only the
 * release.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;

public class PriceSelectRangeBar extends ImageView {
    private Paint paint;

    private RectF barRect;
    private static final int defaultColor = Color.parseColor("#d9d9d9");
    private static final int selectedColor = Color.parseColor("#3aaffd");
    /**
     * Pointer id whose x drives the thumbs; it is replaced on each down, when a second finger goes
     * down and when the active finger lifts.
     */
    private int activePointerId = 255;
    /**
     * Thumb picked on ACTION_DOWN; set back to null after release, which makes ACTION_MOVE ignore
     * motion until the next down.
     */
    private Thumb pressedThumb = null;
    private boolean isDragging;
    private int thumbRadius;

    /**
     * Horizontal inset of the track on each side, set to thumbRadius + 8 px in onDraw; it is 0
     * until the first draw, so conversions before then span the whole width.
     */
    private float leftPadding;
    private float downTouchX;

    /**
     * Previous x of the active pointer, which moveThumb uses to tell a leftward move from a
     * rightward one.
     */
    private float lastTouchX;
    /**
     * Outer bounds from setAbsoluteRange; in the drawing, absoluteMax only decides whether the top
     * label gets a "+".
     */
    private int absoluteMin;
    private int absoluteMax;
    /**
     * 设置正常范围的最小值
     */
    private int min;
    /**
     * 设置正常范围的最大值
     */
    private int max;

    /**
     * Thumb positions as fractions of the track; the two setters keep 0 <= normalizedMin <=
     * normalizedMax <= 1.
     */
    private double normalizedMin;
    private double normalizedMax;

    private int touchSlop;

    private float topOffset;
    private boolean showTick;

    /**
     * MIN and MAX name the thumb being dragged; BOTH means the touch landed away from both thumbs
     * and is resolved on release.
     */
    private enum Thumb {
        MAX, MIN, BOTH,
    }


    /**
     * Receives the selected maximum before the minimum.
     */
    public interface OnPriceChangedListener {
        void onPriceChanged(PriceSelectRangeBar view, int maxPrice, int minPrice);
    }

    private OnPriceChangedListener showListener;
    private OnPriceChangedListener dataListener;
    private int tickGap;
    private int textSize;
    private int textBaseline;
    private int step = 10;

    public PriceSelectRangeBar(Context context) {
        super(context);
        init(context, null);
    }

    public PriceSelectRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PriceSelectRangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs == null) {
            setDefaults();
        } else {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Clbaojia_RangeSeekBar, 0, 0);
            // Stores one above the attribute's maximum, so the right end of the track maps to
            // maxValue + 1 (101 for the default 100); getMaxToShow and the tick labels subtract it
            // again.
            max = a.getInt(R.styleable.Clbaojia_RangeSeekBar_maxValue, 100) + 1;
            min = a.getInt(R.styleable.Clbaojia_RangeSeekBar_minValue, 0);
            showTick = a.getBoolean(R.styleable.Clbaojia_RangeSeekBar_showTick, false);
            a.recycle();
        }
        // Passes the raw bounds, which the setters clamp into 0..1: a max of 101 becomes 1.0 and a
        // min of 0 stays 0, so with default bounds both thumbs start at the track ends.
        setNormalizedMaxValue(max);
        setNormalizedMinValue(min);

        topOffset = DensityUtils.dpToPx(8.0F);
        textSize = DensityUtils.dpToPx(14.0F);
        tickGap = DensityUtils.dpToPx(8.0F);
        thumbRadius = DensityUtils.dpToPx(10.0F);
        float barSize = DensityUtils.dpToPx(2.0F);
        textBaseline = textSize + DensityUtils.dpToPx(8.0F) + tickGap;

        // getWidth() is 0 while constructing, so only the top and bottom of this rect count: the
        // bar is barSize tall and centred on y = thumbRadius, level with the thumb centres, and
        // onDraw sets left and right on every draw.
        barRect = new RectF(leftPadding, thumbRadius - barSize / 2, getWidth() - leftPadding, thumbRadius + barSize / 2);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Minimum horizontal travel before a move counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void setDefaults() {
        max = 100;
        min = 0;
        showTick = true;
    }


    /**
     * 设置最大最小值
     *
     * @param maxValue 最大值
     * @param minValue 最小值
     */
    public void setRange(int maxValue, int minValue) {
        if (maxValue < minValue) {
            AdLog.w("max must greater than or equal to min, ignore!");
            return;
        }
        // Like the XML attribute, keeps one above maxValue. Nothing is renormalised or redrawn
        // here, so the thumbs keep their fractions and the values they report change with the new
        // bounds.
        max = maxValue + 1;
        min = minValue;
    }

    /**
     * 设置绝对最大最小值
     *
     * @param maxValue 最大值
     * @param minValue 最小值
     */
    public void setAbsoluteRange(int maxValue, int minValue) {
        if (maxValue < minValue) {
            AdLog.w("max must greater than or equal to min, ignore!");
            return;
        }
        absoluteMax = maxValue;
        absoluteMin = minValue;
    }

    public int getAbsoluteMin() {
        return absoluteMin;
    }

    public int getAbsoluteMax() {
        return absoluteMax;
    }

    public void setStep(int step) {
        if (step < 1) {
            AdLog.w("step must greater than 1!");
            return;
        }
        this.step = step;
    }

    public void setNormalizedMaxValue(double value) {
        // Clamped to [0,1] and never below normalizedMin; for example 0.3 with normalizedMin 0.4
        // yields 0.4.
        normalizedMax = Math.max(0.0, Math.min(1.0, Math.max(value, normalizedMin)));
        invalidate();
    }

    public void setNormalizedMinValue(double value) {
        // Mirror of the max setter: clamped to [0,1] and never above normalizedMax.
        normalizedMin = Math.max(0.0, Math.min(1.0, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * 将所有的值重置
     */
    public void reset() {
        // Max goes first so the min setter compares against the restored normalizedMax rather than
        // the current one.
        setNormalizedMaxValue(max);
        setNormalizedMinValue(min);
    }

    /**
     * 设置选中的最小值
     *
     * @param value 介于min和max之间的值
     */
    public void setSelectedMinValue(int value) {
        // With an empty range the value maps to the left end; setSelectedMaxValue maps it to the
        // right end instead.
        if (max - min == 0) {
            setNormalizedMinValue(0);
        } else {
            setNormalizedMinValue(toNormalized(value));
        }
    }

    /**
     * 设置选中的最大值
     *
     * @param value 介于min和max之间的值
     */
    public void setSelectedMaxValue(int value) {
        if (max - min == 0) {
            setNormalizedMaxValue(1);
        } else {
            setNormalizedMaxValue(toNormalized(value));
        }
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public int getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public void setOnPriceChangedListenerForShow(OnPriceChangedListener l) {
        this.showListener = l;
    }

    public void setOnPriceChangedListenerForData(OnPriceChangedListener l) {
        this.dataListener = l;
    }

    /**
     * 对应的整数值
     *
     * @param normalized 0到1之间的比例
     */
    private int toValue(double normalized) {
        // Linear map back to the value range, rounded to two decimals and then truncated: with min
        // 0 and max 101, 0.5 gives 50.5, then 50, and 1.0 gives 101.
        double data = (min + normalized * (max - min));
        return (int) (Math.round(data * 100) / 100.0);
    }

    /**
     * 与toValue的关系刚好相反
     */
    private double toNormalized(int value) {
        if (max - min == 0) {
            return 0;
        }
        // Example: min 0, max 101 and value 50 give about 0.495. Values outside min..max give
        // fractions outside 0..1, which the normalized setters clamp.
        return (value - (double) min) / (max - (double) min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }

        int pointerIndex;

        final int action = ev.getAction();
        // Masking strips the pointer index bits so secondary-pointer actions match their cases.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Tracks the last pointer in the event, records where it went down and picks the
                // thumb by that x.
                pointerIndex = ev.findPointerIndex(activePointerId = ev.getPointerId(ev.getPointerCount() - 1));
                downTouchX = ev.getX(pointerIndex);
                lastTouchX = ev.getX(pointerIndex);
                pressedThumb = getPressedThumb(downTouchX);
                if (pressedThumb == null) {
                    return super.onTouchEvent(ev);
                }
                setPressed(true);
                invalidate();
                // Dragging starts at once, and the first moveThumb jumps the picked thumb to the
                // finger.
                beginDrag();
                moveThumb(ev);
                // Stops scrolling parents from taking over the rest of the gesture.
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        moveThumb(ev);
                    } else {
                        // Not yet dragging: the drag only starts once the finger has travelled
                        // beyond the touch slop from where it went down.
                        final float x = ev.getX(ev.findPointerIndex(activePointerId));
                        // Scroll to follow the motion event
                        if (Math.abs(x - downTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            beginDrag();
                            moveThumb(ev);
                            disallowParentIntercept();
                        }
                    }
                    // Reported on every move while a thumb is held, even if no value changed.
                    if (showListener != null) {
                        showListener.onPriceChanged(this, getSelectedMaxValue(), getSelectedMinValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Applies the final position before the tap handling below.
                    moveThumb(ev);
                    if (pressedThumb == Thumb.BOTH) {
                        // A tap away from both thumbs selects a 10-wide window around the tapped
                        // value, read from the last pointer in the event.
                        pointerIndex = ev.findPointerIndex(activePointerId = ev.getPointerId(ev.getPointerCount() - 1));
                        float x = ev.getX(pointerIndex);
                        int select = toValue(pixelToNormalized(x));
                        // Floors to a multiple of 5, then moves multiples of 10 down by 5, so
                        // select ends in 5 and the window edges land on multiples of 10: 47 gives
                        // 45 and a window of 40..50, while 62 gives 60, then 55 and 50..60.
                        select = select / 5 * 5;
                        if (select % 10 == 0) {
                            select = select - 5;
                        }
                        // Anything under 5, including negative values, becomes 5, giving the
                        // window 0..10.
                        if (select < 5) {
                            select = 5;
                        }
                        // Order matters because each setter clamps against the other thumb. When
                        // moving right, the max goes first so the new min is not capped at the old
                        // max; otherwise the min goes first so the new max is not floored at the
                        // old min.
                        if (select > getSelectedMaxValue()) {
                            setSelectedMaxValue(select + 5);
                            setSelectedMinValue(select - 5);
                        } else {
                            setSelectedMinValue(select - 5);
                            setSelectedMaxValue(select + 5);
                        }

                    }
                    endDrag();
                    setPressed(false);
                } else {
                    // Without a drag in progress, the thumb is still moved once to where the
                    // finger lifted.
                    beginDrag();
                    moveThumb(ev);
                    endDrag();
                }
                // Clearing the thumb makes moves ignored until the next down; the data listener is
                // told only here, on release.
                pressedThumb = null;
                invalidate();
                if (showListener != null) {
                    showListener.onPriceChanged(this, getSelectedMaxValue(), getSelectedMinValue());
                }
                if (dataListener != null) {
                    dataListener.onPriceChanged(this, getSelectedMaxValue(), getSelectedMinValue());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the active pointer, and its x becomes the new down
                // position.
                final int index = ev.getPointerCount() - 1;
                downTouchX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    endDrag();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Decodes which pointer lifted from the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            downTouchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void beginDrag() {
        isDragging = true;
    }

    private void endDrag() {
        isDragging = false;
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveThumb(MotionEvent ev) {
        // Reads the active pointer and compares it with the previous x to know the direction of
        // travel.
        final float x = ev.getX(ev.findPointerIndex(activePointerId));
        final float movedX = x - lastTouchX;
        boolean isMoveLeft = false;
        if (movedX < 0) {
            isMoveLeft = true;
        }

        lastTouchX = x;
        // toNormalized(max) is the right end of the track, so the min thumb follows any x up to
        // it, while the max thumb only follows x at or right of the position of value 2.
        if (Thumb.MIN.equals(pressedThumb) && x <= normalizedToPixel(toNormalized(max))) {
            setNormalizedMinValue(pixelToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb) && x >= normalizedToPixel(toNormalized(2))) {
            setNormalizedMaxValue(pixelToNormalized(x));
        }
        // Keeps the values at least 2 apart. Moving the min thumb right pushes the max to min + 2
        // once the finger comes within 2 of it, and moving the max thumb left pulls the min to max
        // - 2; with max 50 and the min finger at 49, the max moves to about 51.
        if (Thumb.MIN.equals(pressedThumb) && !isMoveLeft) {
            if (getSelectedMaxValue() - toValue(pixelToNormalized(x)) < 2) {
                setSelectedMaxValue(getSelectedMinValue() + 2);
            }
        } else if (Thumb.MAX.equals(pressedThumb) && isMoveLeft) {
            if (toValue(pixelToNormalized(x)) - getSelectedMinValue() < 2) {
                setSelectedMinValue(getSelectedMaxValue() - 2);
            }
        }
    }

    /**
     * Decides which thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb, or BOTH if neither thumb is near.
     */
    private Thumb getPressedThumb(float touchX) {
        // The first flag checks the max thumb's position and leads to MAX; the second checks the
        // min thumb's position and leads to MIN.
        boolean minThumbPressed = isNearThumb(touchX, normalizedMax);
        boolean maxThumbPressed = isNearThumb(touchX, normalizedMin);
        if (minThumbPressed && maxThumbPressed) {
            // When both thumbs are in reach, a touch in the right half takes the min thumb and one
            // in the left half takes the max thumb, so thumbs stacked at either end can be pulled
            // back into the track.
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MAX;
        } else if (maxThumbPressed) {
            return Thumb.MIN;
        } else {
            return Thumb.BOTH;
        }
    }

    /**
     * 判断点击的区域是否属于Thumb
     *
     * @param touchX 位置
     * @param value  标尺的比
     */
    private boolean isNearThumb(float touchX, double value) {
        // Distance between thumb's center and the touch x-coordinate
        final float xDiff = Math.abs(touchX - normalizedToPixel(value));
        // A hit is any touch within thumbRadius + 20 px of the thumb centre.
        return xDiff <= thumbRadius + 20;

    }

    /**
     * value值换算为x轴上的pixel
     *
     * @param normalizedCoord 0到1之间的比例
     * @return 对应的x轴坐标
     */
    private float normalizedToPixel(double normalizedCoord) {
        // Example: width 300 and leftPadding 38 give a 224 px track, so 0.5 maps to x = 150.
        return (float) (leftPadding + normalizedCoord * (getWidth() - (leftPadding * 2)));
    }

    private double pixelToNormalized(float screenCoord) {
        // A track of zero or negative width maps every x to 0; otherwise x is clamped to the
        // track, so touches beyond the ends pin to 0 or 1.
        if (getWidth() <= leftPadding * 2) {
            return 0;
        } else {
            final float width = getWidth();
            return Math.min(1, Math.max(0, (screenCoord - leftPadding) / (width - leftPadding * 2)));
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 200 px when the width is unconstrained; otherwise takes the given size
        // whatever the mode.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        // Leaves room for the thumb diameter plus 30 dp for the labels; any height limit can
        // shrink this but never grow it.
        int height = thumbRadius * 2 + DensityUtils.dpToPx(30.0F);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);

        // thumbRadius is in pixels while 8 is a raw pixel count, so only part of the inset scales
        // with density.
        leftPadding = thumbRadius + 8;

        if (showTick) {
            // 绘制刻度文字
            canvas.drawText(String.valueOf(min), leftPadding, textBaseline + barRect.bottom, paint);
            // The right label shows max - 1, the upper bound as given. A "+" is added when
            // absoluteMax is larger, and that longer label is pulled in by half its width so the
            // centred text ends at the right edge.
            if (absoluteMax > max - 1) {
                String tickMax = String.valueOf(max - 1) + "+";
                float textWidth = paint.measureText(tickMax);
                canvas.drawText(String.valueOf(max - 1) + "+", getWidth() - 0.5f * textWidth, textBaseline + barRect.bottom, paint);
            } else {
                canvas.drawText(String.valueOf(max - 1), getWidth() - leftPadding, textBaseline + barRect.bottom, paint);
            }
            // getWidth() / 11 is integer division, so the gap is truncated before it becomes a
            // float.
            float gap = getWidth() / 11;
            for (int i = 1; i < 10; i++) {
                // Nine labels at equal steps of round((max - min) / 10): with min 0 and max 101
                // the step is 10, giving labels 10 to 90.
                canvas.drawText(String.valueOf(Math.round((max - min) / 10.0f) * i + min), leftPadding + i * gap, textBaseline + barRect.bottom, paint);
            }
        }

        //绘制滑动bar
        paint.setColor(defaultColor);
        // The full track is drawn in grey first, then the selected span in blue over it, then both
        // thumbs centred on the bar in the same blue.
        barRect.left = leftPadding;
        barRect.right = getWidth() - leftPadding;
        canvas.drawRect(barRect, paint);

        barRect.left = normalizedToPixel(normalizedMin);
        barRect.right = normalizedToPixel(normalizedMax);
        paint.setColor(selectedColor);
        canvas.drawRect(barRect, paint);

        canvas.drawCircle(normalizedToPixel(normalizedMax), thumbRadius, thumbRadius, paint);
        canvas.drawCircle(normalizedToPixel(normalizedMin), thumbRadius, thumbRadius, paint);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the two thumb fractions are saved beside the parent state; the bounds are not
        // saved.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MAX", normalizedMax);
        bundle.putDouble("MIN", normalizedMin);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle built in onSaveInstanceState, and writes the fractions directly
        // without going through the clamping setters.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMax = bundle.getDouble("MAX");
        normalizedMin = bundle.getDouble("MIN");
    }

    public int getMaxToShow() {
        // Undoes the +1 kept in max, and returns 0 when max is 1 or less.
        return max > 1 ? max - 1 : 0;
    }
}
