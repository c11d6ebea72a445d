package com.github.chrisbanes.photoview;

/**
 * Stand-in for PhotoView's scale listener (see PhotoView): told each change of the zoom.
 */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
