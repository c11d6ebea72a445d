/*
 * View that fills its bounds with an upward-pointing triangle in one colour, white until setColor
 * changes it. The path is rebuilt from the measured size on every draw, so it follows any resize.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TriangleColorView extends View {
    private Path path = new Path();
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the slanted edges.
     */
    private final Paint paint = new Paint(1);

    public TriangleColorView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask drops attributeSet and bit 4 drops defStyleAttr; the one-argument
        // constructor passes 6, so both take their defaults.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.path.reset();
        // Apex at top centre, then the bottom-right and bottom-left corners; a 40x20 view gives
        // (20,0), (40,20), (0,20).
        this.path.moveTo((float)(getMeasuredWidth() / 2), 0.0f);
        this.path.lineTo((float) getMeasuredWidth(), (float) getMeasuredHeight());
        this.path.lineTo(0.0f, (float) getMeasuredHeight());
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    public TriangleColorView(Context context) {
        this(context, null, 0, 6, null);
    }

    public TriangleColorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TriangleColorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint.setColor(-1);
    }
}
