/*
 * Draws a list of colour values as a grid of small filled squares with a translucent dark outline,
 * wrapping to a new row when the next square would pass the right padding. onMeasure keeps the
 * width it is given and sets the height from how many rows the colours need. onDraw walks the same
 * grid using the row and column fields as cursors. setData swaps the list and asks for both a new
 * layout and a redraw.
 */
package cn.branonex.baojia.widget.carconfig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorView extends View {

    private List<Integer> colors = new ArrayList<>();
    private int padding = 10;
    private int paddingLeft;
    private int paddingTop;
    private int cellSize = 30;
    private int cellWidth;
    private int cellHeight;
    private int viewWidth = 0;
    private int row = 0;
    private int column = 0;
    private Paint paint;

    public ColorView(Context context) {
        super(context);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        padding = DensityUtils.dpToPx(10.0F);
        // Cells are 30dp apart with 10dp padding; a square spans from padding to cellWidth inside
        // its cell, so each square is cellSize minus padding wide (20dp) with a padding-wide gap.
        cellSize = cellWidth = cellHeight = DensityUtils.dpToPx(30.0F);
        paddingLeft = paddingTop = padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (viewWidth <= 0) {
            return;
        }
        int cnt = colors.size();
        // Per row fit (viewWidth - padding) / cellSize cells; e.g. width 330px, padding 10,
        // cellSize 30 gives 10 per row, so 25 colours need ceil(2.5) = 3 rows and a height of 3 *
        // 30 + 10 = 100. An empty list gives 0 rows and a height of just padding.
        int max = (int) Math.ceil(cnt / ((double) ((viewWidth - padding) / cellSize)));
        int height = cellSize * max + padding;
        setMeasuredDimension(viewWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0) {
            return;
        }
        for (int color : colors) {
            // Wraps when the square's right edge would pass viewWidth - padding; with the numbers
            // above, column 10 has right edge 330 > 320, so each row holds columns 0 to 9,
            // matching onMeasure.
            if ((cellWidth + cellSize * column) > (viewWidth - padding)) {
                column = 0;
                row++;
            }

            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(paddingLeft + cellSize * column, paddingTop + cellSize * row,
                    cellWidth + cellSize * column, cellHeight + cellSize * row, paint);

            paint.setColor(0x88000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(paddingLeft + cellSize * column, paddingTop + cellSize * row,
                    cellWidth + cellSize * column, cellHeight + cellSize * row, paint);
            column++;
        }
        // The cursors live in fields, so they are reset here; otherwise the next draw would
        // continue from where this one stopped.
        column = 0;
        row = 0;
    }

    public void setData(List<Integer> data) {
        this.colors = data;
        // The height depends on the number of colours, so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }
}
