package com.dratetia.support.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * A "see-through" ad: its picture, the size of the screen, stays still while the view scrolls
 * over it, as if the list had a window onto it.
 */
public class FakeTransparentView extends AppCompatImageView {

    private String adId;

    private final int[] location = new int[2];

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            invalidate();
        }
    };

    public FakeTransparentView(Context context) {
        super(context);
    }

    public FakeTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdId() {
        return adId;
    }

    public void setId(String adId) {
        this.adId = adId;
    }

    public void setImage(String url) {
        ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(this).build());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        getLocationOnScreen(location);
        drawable.setBounds(0, 0, screenWidth, screenHeight);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(-location[0], -location[1]);
        drawable.draw(canvas);
        canvas.restore();
    }
}
