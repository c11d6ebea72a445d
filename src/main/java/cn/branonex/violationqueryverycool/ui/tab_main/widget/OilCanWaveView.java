/*
 * Draws a two-layer sine wave with a yellow-to-orange gradient inside a rounded rectangle.
 * onSizeChanged draws the wave once into a bitmap, at half the height and with an amplitude of 3%
 * of the height. onDraw does not redraw it; it moves and stretches that bitmap through the
 * shader's local matrix, using the ratios the setters store.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加油罐水波视图
 */
public final class OilCanWaveView extends View {

    private final float horizontalScale = 1.0F;
    private float waterLevelRatio = 0.5F;
    private float waveShiftRatio;
    private BitmapShader waveShader;
    private float amplitudeRatio = 0.03F;
    private Matrix matrix = new Matrix();
    private Paint paint;
    private float viewWidth;
    private float amplitude;
    private double angularFrequency;
    private int frameCounter;
    private float waterLevel;
    private final RectF bounds;
    public static final Companion Companion = new Companion(null);

    /**
     * The counter advances on every call, changed or not, and cycles 0 to 3. A redraw is requested
     * only when it is 0, so calls 1, 5, 9 and so on invalidate, and only if the value changed on
     * that call.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            if (this.frameCounter == 0) {
                invalidate();
            }
        }
        if (this.frameCounter++ >= 3) {
            this.frameCounter = 0;
        }
    }

    /**
     * Does not invalidate, so a new amplitude shows only at the next redraw.
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
        }
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildShader();
    }

    private void buildShader() {
        // One sine period spans the width, so both edges match and the horizontal tiling has no
        // seam; a width of 400 gives about 0.0157 rad per pixel.
        this.angularFrequency = 6.283185307179586 / getWidth();
        // A height of 200 gives amplitude 6 and level 100, so the wave line runs from y 94 to y
        // 106.
        this.amplitude = getHeight() * 0.03F;
        this.waterLevel = getHeight() * 0.5F;
        this.viewWidth = getWidth();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setShader(new LinearGradient(0, waterLevel, 0, getHeight(), Color.parseColor("#FED825"), Color.parseColor("#FFAB26"), Shader.TileMode.CLAMP));
        wavePaint.setStrokeWidth(2.0F);
        wavePaint.setAntiAlias(true);
        final int endX = getWidth() + 1;
        final int endY = getHeight() + 1;
        final float[] wave01ShaderBuffer = new float[endX];
        wavePaint.setAlpha(100);
        // Back layer: each column is a line from the wave height down to the bottom, drawn at
        // alpha 100, and the heights are kept for the front layer.
        for (int beginX = 0; beginX < endX; beginX++) {
            float wx01 = (float) (waterLevel + amplitude * Math.sin(beginX * angularFrequency));
            canvas.drawLine((float) beginX, wx01, (float) beginX, (float) endY, wavePaint);
            wave01ShaderBuffer[beginX] = wx01;
        }
        wavePaint.setAlpha(0xE6);
        // The front layer uses the stored heights a quarter width ahead, wrapping at endX; for
        // width 400, column 0 takes the height at x 100 and column 301 wraps to index 0.
        int offsetX = (int) (viewWidth / 4f);
        for (int z = 0; z < endX; z++) {
            canvas.drawLine((float) z, wave01ShaderBuffer[(z + offsetX) % endX],
                    (float) z, (float) endY, wavePaint);
        }
        // REPEAT tiles the bitmap horizontally for the shift, and CLAMP extends the edge rows
        // vertically when the level or amplitude moves the bitmap.
        paint.setShader(waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waveShader != null) {
            if (paint.getShader() == null) {
                paint.setShader(waveShader);
            }
            if (matrix != null) {
                // The vertical scale is amplitudeRatio over the baked 0.03, pivoting at the baked
                // level so the midline stays put; a ratio of 0.06 doubles the wave height.
                matrix.setScale(horizontalScale / 1.0F, amplitudeRatio / 0.03F, 0.0F, waterLevel);
            }
            if (matrix != null) {
                // Moves the bitmap right by the shift fraction of the width, and up by however far
                // the level ratio is above 0.5; ratio 0.7 at height 200 moves y by -40, so the
                // wave sits at y 60.
                matrix.postTranslate(waveShiftRatio * getWidth(),
                        (0.5F - waterLevelRatio) * getHeight());
            }
            if (waveShader != null) {
                waveShader.setLocalMatrix(matrix);
            }
            bounds.set(0.0F, 0.0F, getWidth(), getHeight());
            canvas.drawRoundRect(bounds, 20.0F, 20.0F, paint);
        } else {
            paint.setShader(null);
        }
    }


    public OilCanWaveView(Context context, AttributeSet attrs, int defStyle,
                          int mask, DefaultConstructorMarker constructorMarker) {
        // Mask bit 2 replaces attrs with null and bit 4 replaces defStyle with 0; the one-argument
        // constructor passes 6, which applies both defaults.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs,
                (mask & 4) != 0 ? 0 : defStyle);
    }

    public OilCanWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
    }

    public OilCanWaveView(Context context) {
        this(context, null, 0, 6, null);
    }

    public OilCanWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
