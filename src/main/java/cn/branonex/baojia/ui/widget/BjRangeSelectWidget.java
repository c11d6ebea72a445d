/*
 * Draws a horizontal track with two draggable thumbs that pick a low and a high value between
 * minValue and maxValue, with numeric labels below and the top label shown as "不限". The
 * constructor sets defaults, then applies styled attributes, then calls initThumbs to load the
 * thumb bitmap and reset the range. measureWidth fixes the track geometry and maps the stored
 * values back to pixels. onDraw paints the labels, the track segments and the thumbs. Touches move
 * lowX or bigX, and updateValues converts them to lowValue and highValue and reports them to the
 * RangeListener. setRange positions the thumbs from text.
 */
package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.branonex.baojia.R;

/**
 * 拖动选择
 */
public final class BjRangeSelectWidget extends View {

    /**
     * Both thumbs come from the same drawable and are scaled to 0.6 of its size in initThumbs.
     */
    private Bitmap lowThumb;
    private Bitmap bigThumb;
    private int strokeWidth;
    /**
     * These are the pixel x ends of the track. The constructor sets them provisionally, and
     * measureWidth insets them by half a thumb width from each padding.
     */
    private int trackStart;
    private int trackEnd;
    /**
     * These are the thumb centres in pixels. During a drag they lead, and lowValue and highValue
     * are derived from them.
     */
    private int lowX;
    private int bigX;
    private int trackLength;
    private int selectedColor;
    private int unselectedColor;
    private Paint bitmapPaint;
    private Paint linePaint;
    /**
     * This is the height reserved below the thumbs for labels. textHeight is never assigned, so
     * with the defaults it is 0 + 50 + 40 = 90.
     */
    private int contentHeight;
    /**
     * maxValue defaults to 12 and is overridden by range_bigValue. It is a divisor in the value
     * and pixel mappings.
     */
    private int maxValue;
    private int minValue;
    /**
     * These are float values that are not snapped to whole numbers. minValue is never assigned, so
     * it stays 0.
     */
    private float lowValue;
    private float highValue;
    private int centerY;//线的center Y
    private int labelTop;//线的上面
    private int tickColor;
    private Paint tickPaint;
    private Paint gridPaint;

    private final int leftPadding;//距离左边距离
    private final int rightPadding;//距离右边距离

    /**
     * This is the number of label intervals. It defaults to 5 and is overridden by range_equal.
     */
    private int tickStep;// 级别数量
    private int tickMargin;//相对于线的距离
    private int tickTextSize;//文字的大小
    private int textHeight;//文字的高度


    private int thumbHeight;//滑动球的bitmap的高度
    private int thumbWidth;
    private int touchSlopUnused;

    /**
     * The dragging flags are set on ACTION_DOWN, can swap during ACTION_MOVE when the thumbs meet,
     * and are cleared on ACTION_UP.
     */
    private boolean draggingLow;

    private int activeThumb;

    private boolean draggingBig;

    private String lowValueText;
    private String bigValueText;

    private RangeListener rangeListener;

    /**
     * During a gesture the calls come in this order: onRangeStart on each down, onRangeChanged on
     * each position update, then onRangeEnd on up. setRange calls only onRangeChanged.
     */
    public interface RangeListener {

        /**
         *开始滑动调用的函数
         * */
        void onRangeStart();

        /**
         * 滑动结束调用的函数
         * @param low big
         */
        void onRangeEnd(float low, float big);

        /**
         * 滑动中调用的函数
         * @param low big
         */
        void onRangeChanged(float low, float big);
    }
    public BjRangeSelectWidget(Context context) {
        this(context, null);
    }
    public BjRangeSelectWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute values must be read before initThumbs, because initThumbs copies maxValue into
     * highValue and resets the thumbs.
     */
    public BjRangeSelectWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 20;
        trackLength = 400;
        selectedColor = getResources().getColor(R.color.bj_common_blue);
        unselectedColor = Color.parseColor("#D0D4DB");
        tickColor = Color.parseColor("#ADB8CC");

        leftPadding = dp2px(getContext(), 10);  //距离左边距离

        rightPadding = dp2px(getContext(), 10);  //距离右边距离

        trackStart = leftPadding;
        trackEnd = leftPadding + trackLength;
        maxValue = 12;
        tickStep = 5;
        tickMargin = 50;//相对于线的距离
        tickTextSize = 40;//文字的大小

        lowValueText = "0";
        bigValueText = "0";

        if (context != null && context.getTheme() != null) {
            // The loop visits only attributes set in XML, so unset ones keep the defaults of 5 and
            // 12.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RangeSelect, defStyleAttr, 0);
            for (int i = 0, count = typedArray.getIndexCount(); i < count; i++) {
                int element = typedArray.getIndex(i);
                if (element == R.styleable.RangeSelect_range_equal) {
                    tickStep = typedArray.getInt(element, 10);
                } else if (element == R.styleable.RangeSelect_range_bigValue) {
                    maxValue = typedArray.getInteger(element, 100);
                }
            }
            typedArray.recycle();
        }
        initThumbs();

    }

    /**
     * The size is read before scaling because createBitmap needs the source bounds. It is read
     * again after scaling because layout and hit tests use the scaled size. For example, a 50×50
     * px icon becomes a 30×30 px thumb. A failed decode leaves the size at 0 and skips scaling.
     */
    private void initThumbs() {
        if(lowThumb == null){
            lowThumb = BitmapFactory.decodeResource(getResources(), R.drawable.bj_icon_range_touch);
        }
        if(bigThumb == null){

            bigThumb = BitmapFactory.decodeResource(getResources(), R.drawable.bj_icon_range_touch);
        }

        if(lowThumb != null){
            thumbHeight = lowThumb.getHeight();
            thumbWidth = lowThumb.getWidth();
        }

        // 滑块缩小到原图的0.6倍
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        if (thumbWidth > 0 && thumbHeight > 0) {
            lowThumb = Bitmap.createBitmap(lowThumb, 0, 0, thumbWidth, thumbHeight, matrix, true);
            bigThumb = Bitmap.createBitmap(bigThumb, 0, 0, thumbWidth, thumbHeight, matrix, true);
        }
        if (lowThumb != null) {
            thumbHeight = lowThumb.getHeight();
            thumbWidth = lowThumb.getWidth();
        }
        lowX = trackStart;
        bigX = trackEnd;
        lowValue = minValue;
        highValue = maxValue;
        // With the defaults this is 0 + 50 + 40 = 90 px.
        contentHeight = textHeight + tickMargin + tickTextSize;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * The needed height is labels plus thumb plus a 10 px margin, for example 90 + 0 + 30 + 10 =
     * 130 for a 30 px thumb. Both branches return the larger of that and the spec size.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (modeHeight == MeasureSpec.EXACTLY) {
            result = Math.max(sizeHeight, contentHeight + textHeight + thumbHeight + 10);
        } else {
            result = contentHeight + textHeight + thumbHeight + 10;
            if (sizeHeight > result) {
                result = sizeHeight;
            }
        }
        return result;
    }

    /**
     * The minimum width is both paddings plus two thumb widths. EXACTLY keeps the larger of the
     * spec size and the minimum. Any other mode keeps the smaller, so wrap_content yields at most
     * that minimum.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        //获得模式和大小
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //两种模式
        if (modeWidth == MeasureSpec.EXACTLY) {
            result = Math.max(sizeWidth, leftPadding + rightPadding + 2 * thumbWidth);
        } else {
            result = Math.min(sizeWidth, leftPadding + rightPadding + 2 * thumbWidth);
        }
        //确定好整个view的宽度
        trackLength = result - leftPadding - rightPadding - thumbWidth;
        trackEnd = leftPadding + trackLength + thumbWidth / 2;
        trackStart = leftPadding + thumbWidth / 2;
        try {
            // Both thumbs at 0 means no position has been set yet, so they go to the track ends.
            // Otherwise the current values are mapped back to pixels, since the width may have changed.
            if (lowX == 0 && bigX == 0) {
                bigX = trackEnd;
                lowX = trackStart;
            } else {
                // This uses value / maxValue, which matches pixelToValue while minValue is 0. For
                // example, lowValue 3 with max 12 gives 3/12 × 950 + 25 = 262.
                lowX = (int) ((lowValue / maxValue) * trackLength + trackStart);
                bigX = (int) ((highValue / maxValue) * trackLength + trackStart);
            }
        } catch (Exception e) {

        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track line is recomputed from the current height on every draw. For example, 130 −
        // 90 − 15 = 25.
        centerY = getHeight() - contentHeight - thumbHeight / 2;
        labelTop = centerY - thumbHeight / 2 - 10;
        drawTicks(canvas);
        if (linePaint == null) {
            linePaint = new Paint();
        }
        if (linePaint != null) {
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setColor(selectedColor);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            // The span between the thumbs is drawn in selectedColor, and the two outer spans in
            // unselectedColor, all with round caps.
            canvas.drawLine(lowX, centerY, bigX, centerY, linePaint);
            linePaint.setColor(unselectedColor);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(trackStart, centerY, lowX, centerY, linePaint);
            canvas.drawLine(bigX, centerY, trackEnd, centerY, linePaint);
        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
        // Thumbs are centred on lowX/bigX and centerY and drawn after the lines so they cover
        // them.
        canvas.drawBitmap(lowThumb, lowX - thumbWidth / 2, centerY - thumbHeight / 2, bitmapPaint);
        canvas.drawBitmap(bigThumb, bigX - thumbWidth / 2, centerY - thumbHeight / 2, bitmapPaint);

        if (gridPaint == null) {
            gridPaint = new Paint();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true on every event, so the view keeps receiving the rest of a
        // gesture after ACTION_DOWN.
        super.onTouchEvent(event);
        float nx = event.getX();
        float ny = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (rangeListener != null) {
                    rangeListener.onRangeStart();
                }
                // This is a vertical hit test on the shared track row and applies to both thumbs,
                // since they share centerY.
                boolean bigThumbYTouched = Math.abs(ny - centerY) < thumbHeight / 2;
                boolean lowThumbXTouched = Math.abs(nx - lowX) < thumbWidth / 2;
                boolean bigThumbXTouched = Math.abs(nx - bigX) < thumbWidth / 2;

                // The big thumb is tested first, so when the thumbs overlap a touch grabs the big
                // one. That lets a range collapsed at the right end still open.
                if (bigThumbYTouched && bigThumbXTouched) {
                    draggingBig = true;
                } else if (bigThumbYTouched && lowThumbXTouched) {
                    draggingLow = true;
                } else if (nx >= trackStart && nx <= lowX - thumbWidth / 2) {
                    if (bigThumbYTouched) {
                        lowX = (int) nx;
                        updateValues();
                        postInvalidate();
                    }
                } else if (nx <= trackEnd && nx >= bigX + thumbWidth / 2) {
                    if (bigThumbYTouched) {
                        bigX = (int) nx;
                        updateValues();
                        postInvalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingLow) {
                    // The thumbs keep a gap of one unit, (trackEnd − trackStart) / maxValue in
                    // integer pixels, for example 950 / 12 = 79. Passing that limit hands the drag
                    // to the other thumb, so the finger carries on moving it.
                    if (nx <= bigX - ((trackEnd - trackStart) / maxValue)) {
                        lowX = (int) nx;
                        if (lowX < trackStart) {
                            lowX = trackStart;
                        }
                        updateValues();
                        postInvalidate();
                    } else {
                        draggingLow = false;
                        draggingBig = true;
                    }
                } else if (draggingBig) {
                    if (nx >= lowX + ((trackEnd - trackStart) / maxValue)) {
                        bigX = (int) nx;
                        if (bigX > trackEnd) {
                            bigX = trackEnd;
                        }
                        updateValues();
                        postInvalidate();
                    } else {
                        draggingBig = false;
                        draggingLow = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                draggingLow = false;
                draggingBig = false;
                if (rangeListener != null) {
                    rangeListener.onRangeEnd(lowValue, highValue);
                }
                break;
        }
        return true;
    }

    /**
     * Both values are recomputed even though only one thumb moved, and the listener is then
     * notified with the pair.
     */
    private void updateValues() {
        lowValue = pixelToValue(lowX);
        highValue = pixelToValue(bigX);
        if (rangeListener != null) {
            rangeListener.onRangeChanged(lowValue, highValue);
        }
    }

    /**
     * The mapping is linear. For example, x = 262 gives 12 × (262 − 25) / 950 ≈ 2.99.
     */
    private float pixelToValue(float x) {
        return minValue + (maxValue - minValue) * (x - trackStart) / trackLength;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every event this asks the parent not to intercept, so a scrolling container cannot
        // take over a horizontal drag.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which becomes 28.
     */
    public final int dp2px(Context context, float dp) {
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5F);
    }

    /**
     * The label step is max(1, (max − min) / tickStep) in integer division. Max 12 with step count
     * 5 gives step 2 and labels 0, 2 … 12, ending in "不限". Max 10 with 3 gives labels 0, 3, 6, 9,
     * and no "不限".
     */
    protected final void drawTicks(Canvas canvas) {
        if (tickStep <= 0) return;
        if (tickPaint == null) {
            tickPaint = new Paint();
        }
        if (tickPaint != null) {
            tickPaint.setStrokeWidth(1f);
            tickPaint.setTextSize((float) tickTextSize);
            tickPaint.setTextAlign(Paint.Align.CENTER);
            tickPaint.setAntiAlias(true);
            for (int i = minValue; i <= maxValue; i += Math.max(1, (maxValue - minValue) / tickStep)) {
                // All operands are int, so the division truncates. For example, i = 2 gives 25 +
                // 1900 / 12 = 183. The text baseline sits tickMargin below the thumb's bottom
                // edge.
                float x = trackStart + trackLength * i / (maxValue - minValue);
                float y = centerY + tickMargin + thumbHeight / 2;
                tickPaint.setColor(tickColor);
                canvas.drawText(i == maxValue ? "不限" : String.valueOf(i), x, y, tickPaint);
            }
        }
    }

    /**
     * Passing null stops all callbacks.
     */
    public final void setOnRangeListener(RangeListener onRangeListener) {
        rangeListener = onRangeListener;
    }

    /**
     * Values are numeric strings. If one does not parse, the positions stay as they were, but the
     * text is still kept.
     */
    public final void setRange(String xLow, String xBig) {
        lowValueText = xLow;
        bigValueText = xBig;
        try {
            float low = Float.parseFloat(xLow);
            float big = Float.parseFloat(xBig);
            // Before the first measure this uses the constructor geometry. lowValue and highValue
            // are stored as well so that measureWidth can remap them. Values are not clamped to
            // [0, maxValue].
            lowX = (int) ((low / maxValue) * trackLength + trackStart);
            bigX = (int) ((big / maxValue) * trackLength + trackStart);
            lowValue = low;
            highValue = big;
            if (rangeListener != null) {
                rangeListener.onRangeChanged(low, big);
            }
        } catch (Exception e) {

        }
        // A redraw is queued even when parsing failed.
        postInvalidate();
    }
}
