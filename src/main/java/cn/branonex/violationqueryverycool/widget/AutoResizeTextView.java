/*
 * Shrinks the text one pixel at a time until it fits on one line within the view's inner width.
 * Each fit starts again from the size the view had when it was constructed. Fitting runs after
 * every measure and before every draw, so a wider view lets the text grow back toward that size.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

	private Paint measurePaint;
	private float maxTextSize;

	public AutoResizeTextView(final Context context) {
		super(context);
		initPaint();
	}

	public AutoResizeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public AutoResizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		measurePaint = new Paint();
		// The copy carries the view's typeface and style, so trial sizes can be measured without
		// changing the view's own paint.
		measurePaint.set(this.getPaint());
		maxTextSize = this.getTextSize();
	}

	@Override
	public boolean onPreDraw() {
		super.onPreDraw();
		resizeTextToFit();
		return true;
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		resizeTextToFit();
	}
	
	private void resizeTextToFit() {
		final String text = this.getText().toString();
		final int targetWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();

		// Before the first measure the measured width is 0, so nothing is resized.
		if (targetWidth <= 0) {
			return;
		}

		float size = maxTextSize;
		measurePaint.setTextSize(size);
		float currentTextWidth = measurePaint.measureText(text);

		// The result is the first size, counting down in whole pixels from maxTextSize, at which
		// the text fits.
		while (currentTextWidth > targetWidth) {
			size--;
			measurePaint.setTextSize(size);
			currentTextWidth = measurePaint.measureText(text);
		}

		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
