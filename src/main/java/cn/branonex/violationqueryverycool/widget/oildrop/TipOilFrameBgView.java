/*
 * Draws its own speech-bubble background behind the text: a rounded rectangle in bgColor with a
 * downward triangle centred on its bottom edge. onMeasure stores the size that onDraw uses, and
 * the text is drawn last, on top.
 */
package cn.branonex.violationqueryverycool.widget.oildrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.clutils.util.DeviceInfo;

public class TipOilFrameBgView extends AppCompatTextView {
    int bgColor;
    /**
     * Height of the arrow and half of its base width; it is also taken off the bottom of the
     * rounded rectangle.
     */
    int arrowSize;
    Paint paint = new Paint();
    Path path = new Path();
    RectF rect = new RectF();
    private int viewHeight, viewWidth;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        viewWidth =  getMeasuredWidth();
        viewHeight =  getMeasuredHeight();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        int center = viewWidth/2;
        paint.setColor(bgColor);
        rect.set(0, 0, viewWidth, viewHeight-arrowSize);
        // Corner radius is 30 px for screens wider than 100 and narrower than 720 px, otherwise
        // 50.
        if(DeviceInfo.getScreenWidth(getContext()) < 720 && DeviceInfo.getScreenWidth(getContext()) >100){
            canvas.drawRoundRect(rect, 30, 30, paint);
        }else{
            canvas.drawRoundRect(rect, 50, 50, paint);
        }

        path.reset();
        // With a 200×100 view and arrowSize 20 the tip is at (100,100) and the base runs from
        // (120,80) to (80,80).
        path.moveTo(center, viewHeight);
        path.lineTo(center + arrowSize, viewHeight - arrowSize);
        path.lineTo(center - arrowSize, viewHeight - arrowSize);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    protected TipOilFrameBgView() {
        super(null);
    }

    public TipOilFrameBgView(Context context) {
        super(context);
    }

    public TipOilFrameBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
