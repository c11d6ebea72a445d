package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for PhotoView's (com.github.chrisbanes:PhotoView, served on JitPack only) tap callback:
 * x and y are the tap's place in the view, from 0 to 1.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
