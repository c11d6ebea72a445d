/*
 * An image span that centres its drawable vertically in the text line. getSize reports the
 * drawable's right edge as the advance and reshapes the font metrics around the drawable's middle.
 * draw then moves the canvas so the drawable sits halfway between the line's top and bottom.
 */
package cn.branonex.violationqueryverycool.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fmHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Example: for a drawable 40 px tall and a font 32 px tall, top is 20 - 8 = 12 and
			// bottom is 20 + 8 = 28, which gives an ascent of -28 and a descent of 12.
			int top = drHeight / 2 - fmHeight / 4;
			int bottom = drHeight / 2 + fmHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// This equals the drawable's width only when its bounds start at left 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
										int start, int end, float x, 
										int top, int y, int bottom, Paint paint) {
		
		Drawable b = getDrawable();
		// The save and restore keep the translation from affecting whatever the canvas draws next.
		canvas.save();
		
		// Example: with line top 0, line bottom 50 and a drawable bottom of 30, the offset is 10,
		// leaving a 10 px gap above and below.
		int offset = (bottom - top - b.getBounds().bottom) / 2;
		canvas.translate(x, top + offset);
		b.draw(canvas);
		canvas.restore();
		
	}
	
}
