/*
 * Draws a bar chart at a fixed pixel size given to the constructor: horizontal grid lines, then a
 * label, a filled bar and a value text for each entry. The constructor stores the data before
 * initPaints, which derives column geometry from labels.length. onDraw recomputes the baseline and
 * grid spacing on each pass. Bar tops come from valueToY, which scales each value by the first two
 * entries of rangeValues.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class LineChartView extends View {

    private Context context;
    private String[] labels;
    private float[] values;
    private int[] rangeValues;
    private int backgroundColor;

    Paint labelPaint;
    Paint valuePaint;

    Paint gridPaint;
    Paint barPaint;

    private int baseY;
    private int viewWidth;
    private int viewHeight;
    private int columnWidth;
    private int startX;
    private int unitHeight;
    private int axisLength;

    /**
     * The width and height arguments become the view's size; onMeasure ignores the parent's specs.
     */
    public LineChartView(Context context, String[] labels, int[] rangeValues, float[] values, int backgroundColor, int width, int height) {
        super(context);
        this.context = context;
        viewWidth = width;
        viewHeight = height;
        setData(labels, rangeValues, values, backgroundColor);
        initPaints();
    }

    private void initPaints() {
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xff313131);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xffdcdcdc);

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xff818181);
        valuePaint.setStrokeWidth(3);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        barPaint.setColor(getContext().getResources().getColor(R.color.bj_blue));
        barPaint.setStrokeWidth(3);

        // The view is split into labels.length + 1 columns, leaving half a column on each side.
        // Example: width 600 with 5 labels gives 100 per column, an axis 500 long, and a start at
        // x = 50.
        columnWidth = viewWidth / (labels.length + 1);
        axisLength = viewWidth - columnWidth;
        startX = columnWidth / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        int blank = 30;
        // Reserves 30 dp under the baseline for labels. The height above it is divided into one
        // band per rangeValues entry, and a grid line is drawn at each band's bottom.
        baseY = (int) (viewHeight - DensityUtils.dpToPx(blank));
        unitHeight = baseY / rangeValues.length;

        for (int i = 0; i < rangeValues.length; i++) {
            canvas.drawLine(startX, baseY - unitHeight * i, startX + axisLength,
                    baseY - unitHeight * i, gridPaint);
        }

        //底部横线
        int dpToStylus = 12;
        float textSize = DensityUtils.dpToPx(dpToStylus);
        canvas.drawLine(startX, baseY, startX + axisLength, baseY, gridPaint);
        for (int i = 0; i < labels.length; i++) {
            //画底部标签
            labelPaint.setTextSize(textSize);
            Rect boundsLabel = new Rect();
            labelPaint.getTextBounds(labels[i], 0, labels[i].length() - 1, boundsLabel);
            int offLabel = 10;
            float h1 = -boundsLabel.top + offLabel;
            // The label is centered at startX + (i + 0.5) * columnWidth. The bar drawn next spans
            // 0.38 to 0.62 of the same column.
            int x1 = (int) (startX + (i + 0.5) * columnWidth - labelPaint.measureText(labels[i]) / 2);
            canvas.drawText(labels[i], x1, baseY + h1, labelPaint);

            //画柱状图
            canvas.drawRect(startX + (i + 0.38f) * columnWidth, valueToY(values[i]),
                    startX + (i + 0.62f) * columnWidth, baseY, barPaint);

            //画数值
            valuePaint.setStrokeWidth(0);
            valuePaint.setFakeBoldText(true);
            valuePaint.setTextSize(textSize);
            Rect bounds = new Rect();
            valuePaint.getTextBounds(values[i] + "", 0, String.valueOf(values[i]).length() - 1, bounds);
            int off = -boundsLabel.top;
            // The value text is drawn above the bar top, raised by the label's text height, which
            // comes from boundsLabel and not from the value's own bounds.
            int x = (int) (startX + (i + 0.5) * columnWidth - valuePaint.measureText(labels[i]) / 3);
            canvas.drawText(values[i] + "", x, valueToY(values[i]) - off, valuePaint);
            valuePaint.setStrokeWidth(3);
        }
    }

    /**
     * Only stores the arrays and the color. Column geometry from initPaints is not recomputed, and
     * no redraw is requested.
     */
    public void setData(String[] labels, int[] rangeValues, float[] values, int backgroundColor) {
        this.labels = labels;
        this.rangeValues = rangeValues;
        this.values = values;
        this.backgroundColor = backgroundColor;
    }

    private float valueToY(float value) {
        // Maps a value linearly: rangeValues[0] sits on baseY, and each step of rangeValues[1] -
        // rangeValues[0] rises one unitHeight. Example: range {0, 50}, unitHeight 40 and value 125
        // give a bar top 100 px above the baseline.
        return baseY - (value - rangeValues[0]) / (rangeValues[1] - rangeValues[0]) * unitHeight;
    }

}
