package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dratetia.libraries.clui.R;

/** An image view that marks a GIF with a small badge in its bottom-right corner. */
public class CustomGifImageView extends RoundedImageView {

    private final Drawable gifBadge;
    private boolean showGif;

    public CustomGifImageView(Context context) {
        this(context, null);
    }

    public CustomGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gifBadge = ContextCompat.getDrawable(context, R.drawable.generic_gif_icon);
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGif && gifBadge != null) {
            gifBadge.setBounds(getWidth() - gifBadge.getIntrinsicWidth(), getHeight() - gifBadge.getIntrinsicHeight(),
                    getWidth(), getHeight());
            gifBadge.draw(canvas);
        }
    }
}
