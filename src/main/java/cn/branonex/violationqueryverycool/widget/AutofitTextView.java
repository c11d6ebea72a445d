package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A AutoSizeTextView aims to adjust the text size to fit the view.
 */
public class AutofitTextView extends TextView {

	private Paint measurePaint;

	// Minimum text size for this text view
	private float minTextSize;

	// Maximum text size for this text view
	private float maxTextSize;

	// Default constructor override
	public AutofitTextView(Context context) {
		super(context);
		initDefaults();
	}

	// Default constructor when inflating from XML file
	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	// Utility method
	private void initDefaults() {
		// The floor is in pixels, because sizes are set with COMPLEX_UNIT_PX.
		minTextSize = 8.0f;

		// The true maximum text size will be the default text size of the
		// framework
		maxTextSize = this.getTextSize();
		precision = 0.5f;

		measurePaint = new Paint();
	}

	// Getter method for the minimum text size
	public float getMinTextSize() {
		return minTextSize;
	}

	// Setter method for the minimum text size
	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}

	// Getter method for the maximum text size
	public float getMaxTextSize() {
		return maxTextSize;
	}

	// Setter method for the maximum text size
	public void setMaxTextSize(int maxTextSize) {
		this.maxTextSize = maxTextSize;
	}

	// Getter method for precision
	public float getPrecision() {
		return precision;
	}

	// Setter method for precision
	public void setPrecision(float precision) {
		this.precision = precision;
	}

	// The precision in pixels for the binary search to determine the correct
	// text size
	private float precision;

	/*
	 * Auto-size text method
	 */
	private void autofitText(final String text, final int textWidth) {
		
		// Text that already fits at the maximum is kept at the maximum; only text that overflows
		// is searched downward.
		final float endSize = maxTextSize;
		
		if (textWidth > 0) {
			
			Context context = getContext();

			Resources r = context != null ? context.getResources() : Resources
					.getSystem();

			// textWidth is the full view width, so padding is taken off here and must not be taken
			// off by callers.
			int availableWidth = textWidth - this.getPaddingLeft()
					- this.getPaddingRight();

			final float textSize;
			measurePaint.set(this.getPaint());
			measurePaint.setTextSize(endSize);
			final float size = measurePaint.measureText(text);
			if(size > availableWidth) {
				// Search range is [0, max]. A result below minTextSize is clamped up, so the text
				// may still overflow at the minimum.
				textSize = binarySearchTextSize(r, text, availableWidth, 0, endSize);
				if(textSize < minTextSize) {
					this.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
				} else {
					this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
				} else {
					this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
			}
		}
	}

	/*
	 * Binary search for the text size whose width fits the target width.
	 */
	private float binarySearchTextSize(Resources r, String text, float targetWidth, float lowerBound, float upperBound) {
		float mid = (lowerBound + upperBound) / 2;
		float convertedSize;
		// Converting from PX is an identity, so mid is measured as is.
		convertedSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, mid, r.getDisplayMetrics());
		measurePaint.setTextSize(convertedSize);
		float textWidth = measurePaint.measureText(text);

		// Stops when the range is narrower than precision (0.5px by default) and returns the lower
		// bound, the side known to fit or to be the floor.
		if (upperBound - lowerBound < precision) {

			return lowerBound;
		}
		
			if(textWidth > targetWidth) {
			return binarySearchTextSize(r, text, targetWidth, lowerBound, mid);
		} else if (textWidth < targetWidth){
			return binarySearchTextSize(r, text, targetWidth, mid, upperBound);
		} else {
			return mid;
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
	                             final int before, final int after) {
		super.onTextChanged(text, start, before, after);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-fits only on width changes; height-only changes keep the current size.
		if(w != oldw) {
			autofitText(getText().toString(), w);
		}
	}

	/*
	 * Refit the text to the measured width.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
	                         final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec size is used even under UNSPECIFIED, where it may be 0 and autofitText then
		// does nothing.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		autofitText(getText().toString(), widthSize);
	}
	
}
