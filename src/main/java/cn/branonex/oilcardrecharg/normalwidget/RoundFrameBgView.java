/*
 * A TextView that fills a custom outline behind its text. The outline's top edge spans the full
 * width, and its top corners flare inward 20 px. Its sides run at x = 20 and x = width − 20, and
 * its bottom corners are rounded 20 px. onMeasure caches the size that onDraw uses for the path.
 * The fill colour is 0 (fully transparent) until setBgColor is called, and the offsets are raw
 * pixels rather than dp.
 */
package cn.branonex.oilcardrecharg.normalwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundFrameBgView extends AppCompatTextView {
    Path path = new Path();
    Paint paint = new Paint();
    /**
     * Cached in onMeasure so onDraw can build the path from the last measured size without
     * querying the view again.
     */
    private int measuredWidth;
    private int measuredHeight;
    int bgColor;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a size change between frames shows up on the next
        // draw.
        path.reset();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(bgColor);
        path.moveTo(0, 0);
        // Curves from the top-left corner inward to (20, 20). The outline therefore spans the full
        // width only along the top edge.
        path.cubicTo(0, 0, 20, 0, 20, 20);
        path.lineTo(20, measuredHeight - 20);
        path.cubicTo(20, measuredHeight - 20, 20, measuredHeight, 40, measuredHeight);
        path.lineTo(measuredWidth - 40, measuredHeight);
        path.cubicTo(measuredWidth - 40, measuredHeight, measuredWidth - 20, measuredHeight, measuredWidth - 20, measuredHeight - 20);
        path.lineTo(measuredWidth - 20, 20);
        path.cubicTo(measuredWidth - 20, 20, measuredWidth - 20, 0, measuredWidth, 0);
        path.close();
        // The shape is drawn before super.onDraw, so the text is painted on top of it.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // invalidate() triggers a redraw so the new colour shows immediately.
        invalidate();
    }

    protected RoundFrameBgView() {
        super(null);
    }

    public RoundFrameBgView(Context context) {
        super(context);
    }

    public RoundFrameBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
