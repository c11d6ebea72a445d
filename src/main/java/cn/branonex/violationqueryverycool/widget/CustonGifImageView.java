/*
 * Draws an ImageView's image and can overlay two badge drawables in its bottom-right corner, each
 * switched on by its own setter. Each badge is loaded from resources on the first draw that needs
 * it and then kept in a field. The setters call invalidate, so a change appears on the next draw.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;

public class CustonGifImageView extends ImageView {
    private Drawable gifDrawable;
    private Drawable albumGifDrawable;
    private boolean showGif;
    private boolean showAlbumGif;

    public CustonGifImageView(Context context) {
        super(context);
    }

    public CustonGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadGifDrawable() {
        gifDrawable = getResources().getDrawable(R.drawable.generic_gif_icon);
    }

    private void loadAlbumGifDrawable() {
        albumGifDrawable = getResources().getDrawable(R.drawable.generic_gif_album_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This badge is inset 10 px from the right and bottom edges. The inset is in pixels, not
        // dp, so its physical size depends on screen density.
        if (this.showGif) {
            if (gifDrawable == null) {
                loadGifDrawable();
            }

            int gifWidth = gifDrawable.getIntrinsicWidth();
            int gifHeight = gifDrawable.getIntrinsicHeight();

            int leftPadding = 10;
            int bottomPadding = 10;
            int right = this.getWidth() - leftPadding;
            int bottom = this.getHeight() - bottomPadding;

            // Example: a view 200 by 150 with a badge 40 by 20 gives bounds 150, 120, 190, 140.
            int left = right - gifWidth;
            int top = bottom - gifHeight;

            gifDrawable.setBounds(left, top, right, bottom);
            gifDrawable.draw(canvas);
        }

        // The album badge sits only 2 px from the corner and is drawn after the other badge, so it
        // covers that badge where they overlap.
        if (this.showAlbumGif) {
            if (albumGifDrawable == null) {
                loadAlbumGifDrawable();
            }

            int gifWidth = albumGifDrawable.getIntrinsicWidth();
            int gifHeight = albumGifDrawable.getIntrinsicHeight();

            int offset = 2;
            int right = this.getWidth() - offset;
            int bottom = this.getHeight() - offset;

            int left = right - gifWidth;
            int top = bottom - gifHeight;

            albumGifDrawable.setBounds(left, top, right, bottom);
            albumGifDrawable.draw(canvas);
        }
    }

    public void setShowGif(boolean show) {
        this.showGif = show;
        invalidate();
    }

    public void setShowAlbumGif(boolean show) {
        this.showAlbumGif = show;
        invalidate();
    }
}
