/*
 * A horizontal two-thumb range selector that maps thumb pixel positions onto values from minValue
 * to maxValue. The constructor reads the XML attributes and then loads and scales the thumb
 * bitmap. The measure pass sizes the track to the view width and keeps each thumb at its relative
 * position. Touch handling moves lowX or highX, and dispatchRangeChange converts both positions to
 * values and reports them to the listener. onDraw paints the colored segments, the two thumbs and
 * the value labels beneath the bar.
 */
package com.dratetia.module.usedcartrader.views;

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

import com.dratetia.module.usedcartrader.R;

public class RangeSelectWidget extends View {
    /**
     * Horizontal inset of 20dp on each side, converted to pixels once in the constructor.
     */
    private final int leftPadding;
    private final int rightPadding;
    private Paint linePaint;
    /**
     * Pixel x of the track's left and right ends, which are the centers of the thumbs at their
     * extremes. Both are replaced on every measure pass.
     */
    private int lowBound;
    private int highBound;
    /**
     * Current pixel x of each thumb's center; drawing, hit testing and value mapping all use
     * these.
     */
    private int lowX;
    private int highX;
    /**
     * Vertical center of the bar, derived from the view height in onDraw and reused by
     * onTouchEvent for hit testing.
     */
    private int barY;
    private int strokeWidth = 20;
    private int trackLength = 400;
    private int activeColor = getResources().getColor(R.color.cluct_common_blue);
    private int inactiveColor = Color.parseColor("#D0D4DB");
    private int labelColor = Color.parseColor("#ADB8CC");
    /**
     * Thumb positions converted to values by pixelToValue, kept in step with lowX and highX by
     * dispatchRangeChange.
     */
    private float lowValue;
    private float highValue;
    /**
     * 最小值
     */
    private int minValue;
    /**
     * 最大值
     */
    private int maxValue;
    /**
     * 平均份数
     */
    private int stepCount;
    private int labelOffset;
    private int textSize;
    private int paddingTop;
    /**
     * Space reserved below the bar for the labels; loadBitmaps sets it to paddingTop + labelOffset
     * + textSize.
     */
    private int contentTop;
    private Paint labelPaint;
    private Bitmap lowThumbBitmap;
    private Bitmap highThumbBitmap;
    /**
     * Size of the scaled thumb bitmap, used for layout, hit areas and for centering the bitmap on
     * lowX and highX.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int targetWidth;
    private int targetHeight;
    /**
     * Which thumb an ACTION_MOVE drags; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private boolean draggingLow;
    private boolean draggingHigh;
    private Paint thumbPaint;
    private Paint trackPaint;
    private int barTop;
    private OnRangeListener rangeListener;

    public RangeSelectWidget(Context context) {
        this(context, null);
    }

    public RangeSelectWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RangeSelectWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted once here, so a later density change does not resize these insets.
        leftPadding = dpToPx(getContext(), 20);
        rightPadding = dpToPx(getContext(), 20);
        paddingTop = dpToPx(getContext(), 5);
        contentTop = dpToPx(getContext(), 5);
        lowBound = leftPadding;
        highBound = trackLength + leftPadding;
        maxValue = 12;
        stepCount = 5;
        textSize = 40;
        labelOffset = 50;
        // Attribute values override the defaults of 12 and 5 set just above; without matching
        // attributes those defaults remain.
        if (context != null && context.getTheme() != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cluct_RangeSelect, defStyleAttr, 0);
            int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.cluct_RangeSelect_cluct_range_equal) {
                    stepCount = typedArray.getInt(attr, 10);
                } else if (attr == R.styleable.cluct_RangeSelect_cluct_range_bigValue) {
                    maxValue = typedArray.getInteger(attr, 100);
                }
            }
            typedArray.recycle();
        }
        // Runs after the attributes are read, so highValue starts at the maxValue taken from XML.
        loadBitmaps();
    }

    public final int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 20dp at a density of 2.0 gives 40.5, which becomes 40.
        return (int) (dp * scale + 0.5F);
    }

    /**
     * 加载滑块图标并按比例缩放
     */
    private void loadBitmaps() {
        // Both thumbs draw the same image, scaled by one shared matrix.
        Bitmap drawable = BitmapFactory.decodeResource(this.getResources(), R.drawable.cluct_icon_range_touch);
        lowThumbBitmap = drawable;
        highThumbBitmap = drawable;
        /**这里获取图片的宽高,下一步需要做图片的缩放*/
        int width = lowThumbBitmap.getWidth();
        int height = lowThumbBitmap.getHeight();
        float scaleWidth;
        // targetWidth and targetHeight are never assigned in this class, so both scale factors
        // stay at 0.8.
        if (targetWidth == 0) {
            scaleWidth = 0.8f;
        } else {
            scaleWidth = targetWidth / ((float) width);
        }
        float scaleHeight;
        if (targetHeight == 0) {
            scaleHeight = 0.8f;
        } else {
            scaleHeight = targetHeight / ((float) height);
        }
        // 图片缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 获得新的图片
        if (width > 0 && height > 0) {
            Bitmap b1 = Bitmap.createBitmap(lowThumbBitmap, 0, 0, width, height, matrix, true);
            lowThumbBitmap = b1;
            Bitmap b2 = Bitmap.createBitmap(highThumbBitmap, 0, 0, width, height, matrix, true);
            highThumbBitmap = b2;
        }
        thumbHeight = lowThumbBitmap.getHeight();
        thumbWidth = lowThumbBitmap.getWidth();
        // Places the thumbs at the track ends and the values at the full range. minValue is never
        // assigned here, so the low value starts at 0.
        lowX = lowBound;
        highX = highBound;
        lowValue = minValue;
        highValue = maxValue;
        contentTop = paddingTop + labelOffset + textSize;
    }

    public final void setBigValue(int big) {
        this.maxValue = big;
    }

    public final void setAverage(int average) {
        this.stepCount = average;
    }

    /**
     * Takes fractions of the track from 0 to 1. The work is posted so it runs after a pending
     * layout has set the bounds; for bounds of 70 and 930, a fraction of 0.25 gives 70 + 215 =
     * 285.
     */
    public final void setRangeFraction(float lowValue, float highValue) {
        post((new Runnable() {

            public final void run() {
                lowX = (int) ((highBound - lowBound) * lowValue + lowBound);
                highX = (int) ((highBound - lowBound) * highValue + lowBound);
                dispatchRangeChange();
                invalidate();
            }
        }));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // The height must fit the top padding, the label area below the bar, one thumb and
            // 10px of slack.
            result = Math.max(size, paddingTop + contentTop + thumbHeight + 10);
        } else {
            result = paddingTop + contentTop + thumbHeight + 10;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = Math.max(size, leftPadding + rightPadding + thumbWidth * 2);
        } else {
            // Without an exact width the view asks for just enough room for both paddings and two
            // thumbs, capped by the parent's size.
            result = Math.min(size, leftPadding + rightPadding + thumbWidth * 2);
        }
        // Recomputed on every measure pass, so track bounds follow the measured width; both thumbs
        // keep their place as a fraction of the track across each re-measure.
        float lowFraction = (lowX - lowBound) / (float) (highBound - lowBound);
        float highFraction = (highX - lowBound) / (float) (highBound - lowBound);
        // Half a thumb at each end keeps the thumbs inside the view. For a width of 1000, a thumb
        // width of 60 and paddings of 40, the track length is 860, with lowBound at 70 and
        // highBound at 930.
        trackLength = result - leftPadding - rightPadding - thumbWidth;// 滑动条两端预留的空间宽度 左+右
        highBound = leftPadding + trackLength + (thumbWidth / 2);
        lowBound = leftPadding + (thumbWidth / 2);
        highX = Math.round((highBound - lowBound) * highFraction + lowBound);
        lowX = Math.round((highBound - lowBound) * lowFraction + lowBound);
        return result;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Places the bar so that contentTop pixels remain below it for the labels drawn by
        // drawLabels.
        barY = getHeight() - contentTop - thumbHeight / 2;
        barTop = barY - thumbHeight / 2 - 10;
        drawLabels(canvas);
        if (linePaint == null) {
            linePaint = new Paint();
        }
        if (linePaint != null) {
            Paint paint = linePaint;
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(activeColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Paints the selected segment between the thumbs in the active color, then the two
            // outer segments in the inactive color.
            canvas.drawLine(lowX, barY, highX, barY, paint);
            paint.setColor(inactiveColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(lowBound, barY, lowX, barY, paint);
            canvas.drawLine(highX, barY, highBound, barY, paint);
        }
        if (thumbPaint == null) {
            thumbPaint = new Paint();
        }
        // Offsets by half the bitmap size so each thumb is centered on its x and on the bar.
        canvas.drawBitmap(lowThumbBitmap, lowX - thumbWidth / 2, barY - thumbHeight / 2, thumbPaint);
        canvas.drawBitmap(highThumbBitmap, highX - thumbWidth / 2, barY - thumbHeight / 2, thumbPaint);
        if (trackPaint == null) {
            trackPaint = new Paint();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        boolean isOnSlider = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A hit needs the touch within half a thumb of the bar vertically and of a thumb's
                // center horizontally.
                boolean yTouch = Math.abs(y - barY) < thumbHeight / 2;
                boolean isOnLeftSlider = Math.abs(x - lowX) < thumbWidth / 2;
                boolean isOnRightSlider = Math.abs(x - highX) < thumbWidth / 2;
                // The high thumb is tested first, so when the thumbs overlap it takes the drag.
                if (yTouch && isOnRightSlider) {
                    draggingHigh = true;
                    isOnSlider = true;
                } else if (yTouch && isOnLeftSlider) {
                    draggingLow = true;
                    isOnSlider = true;
                } else if (x >= lowBound && x <= lowX - thumbWidth / 2 && yTouch) {
                    lowX = (int) x;
                    dispatchRangeChange();
                    postInvalidate();
                    isOnSlider = true;
                } else if (x <= highBound && x >= highX + thumbWidth / 2 && yTouch) {
                    highX = (int) x;
                    dispatchRangeChange();
                    postInvalidate();
                    isOnSlider = true;
                }
                // Returning false when nothing was hit makes the view drop the rest of this
                // gesture.
                return isOnSlider;
            case MotionEvent.ACTION_MOVE:
                if (draggingLow) {
                    // (highBound - lowBound) / maxValue is the width in pixels of one value step,
                    // for example 860 / 12 = 71. Moving the low thumb to within one step of the
                    // high thumb, or too far past the left end, hands the drag over to the high
                    // thumb.
                    if (x > highX - (highBound - lowBound) / maxValue || x < lowBound - thumbWidth / 2 - (highBound - lowBound) / maxValue) {
                        draggingHigh = true;
                        draggingLow = false;
                        return true;
                    }
                    lowX = (int) x;
                    // Clamped only on the left, because the check above already keeps the low
                    // thumb short of the high thumb.
                    if (lowX < lowBound) {
                        lowX = lowBound;
                    }
                    dispatchRangeChange();
                    postInvalidate();
                } else if (draggingHigh) {
                    // Mirrors the low-thumb case: closing to within one step of the low thumb, or
                    // going too far past the right end, hands the drag to the low thumb.
                    if (x < lowX + (highBound - lowBound) / maxValue || x > highBound + thumbWidth / 2 + (highBound - lowBound) / maxValue) {
                        draggingHigh = false;
                        draggingLow = true;
                        return true;
                    }
                    highX = (int) x;
                    if (highX > highBound) {
                        highX = highBound;
                    }
                    dispatchRangeChange();
                    postInvalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                draggingHigh = false;
                draggingLow = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Every change to a thumb position goes through here, so the listener receives both values
     * each time.
     */
    private void dispatchRangeChange() {
        lowValue = pixelToValue((float) lowX);
        highValue = pixelToValue((float) highX);
        if (rangeListener != null) {
            rangeListener.onRangeChanged(lowValue, highValue);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Issued on every event, so a scrolling parent cannot take over a horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    private final float pixelToValue(float pixel) {
        // Linear mapping from the track onto the value range: with lowBound 70, track 860 and
        // range 0 to 12, pixel 500 maps to 430 × 12 / 860 = 6.0.
        return ((pixel - lowBound) * (maxValue - minValue) / ((float) trackLength) + (float) minValue);
    }

    private void drawLabels(Canvas canvas) {
        if (labelPaint == null) {
            labelPaint = new Paint();
        }
        if (labelPaint != null) {
            Paint paint = labelPaint;
            paint.setStrokeWidth(1.0F);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            int count = minValue;
            // The label step is (maxValue - minValue) / stepCount in integer math; 12 and 5 give a
            // step of 2, so labels read 0,2,4,...,12. Both the step and the divisor are kept at
            // least 1.
            for (int limit = maxValue; count <= limit; count += Math.max(1, (maxValue - minValue) / Math.max(1, stepCount))) {
                // Integer arithmetic places label positions: a count of 6 on an 860px track over
                // the range 12 sits 430px from lowBound.
                float xPosition = lowBound + trackLength * count / (maxValue - minValue);
                int yPosition = barY + labelOffset + thumbHeight / 2;
                paint.setColor(labelColor);
                String text;
                // The top label shows the Chinese text for "no limit" in place of maxValue itself.
                if (count == maxValue) {
                    text = "不限";
                } else {
                    text = String.valueOf(count);
                }
                canvas.drawText(text, xPosition, (float) yPosition, paint);
            }
        }
    }

    public final void setOnRangeListener(OnRangeListener onRangeListener) {
        this.rangeListener = onRangeListener;
    }

    /**
     * Receives unrounded float values between minValue and maxValue.
     */
    public interface OnRangeListener {
        void onRangeChanged(float low, float high);
    }
}
