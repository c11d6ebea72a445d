/*
 * Text button whose layer-list background shows recording volume through two clip layers. The
 * layers are read once at construction. setVolume turns a volume into a clip level for one of the
 * layers, and reset clears both.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VoiceRecorderBtn extends AppCompatTextView {
    private ClipDrawable highClip;
    private ClipDrawable lowClip;
    private Drawable baseDrawable;
    LayerDrawable layers;

    public float maxLevel = 10000;
    private Drawable originalBackground;
    private int volumeRange = 60;

    public VoiceRecorderBtn(Context context) {
        super(context);
        initDrawables();
    }

    public VoiceRecorderBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    /**
     * Reads the base layer and the two clip layers from a layer-list background.
     */
    private void initDrawables() {
        originalBackground = getBackground();
        // Only a layer-list background is used. Otherwise the clip fields stay null, and setVolume
        // and reset rely on them being set.
        if (originalBackground instanceof LayerDrawable)
            layers = (LayerDrawable) originalBackground;
        else
            return;
        baseDrawable = layers.getDrawable(0);
        highClip = (ClipDrawable) layers.getDrawable(1);
        lowClip = (ClipDrawable) layers.getDrawable(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setVolume(int volume) {
        // Maps volume out of 60 onto ClipDrawable's 0..10000 level range, rounded: volume 30 gives
        // 5000 and volume 60 gives 10000.
        double v = (double) (maxLevel / volumeRange * volume);
        int level = (int) (v + 0.5);
        // At 50 and above only the high layer shows (level 8333 at volume 50). Below 50 only the
        // low layer is set, and the high layer keeps its last level.
        if (volume >= 50) {
            lowClip.setLevel(0);
            highClip.setLevel(level);
        } else {
            lowClip.setLevel(level);
        }
        invalidate();
    }

    public void reset() {
        lowClip.setLevel(0);
        highClip.setLevel(0);
        invalidate();
    }
}
