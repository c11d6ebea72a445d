package com.dratetia.support.photomaster.takephoto;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera's picture and preview sizes: the shape nearest the one asked, then the size
 * nearest the screen.
 */
@SuppressWarnings("deprecation")
public final class CameraSizes {

    private CameraSizes() {
    }

    /** The largest picture size whose shape is nearest width:height (sizes are landscape). */
    public static Camera.Size pictureSize(Camera.Parameters parameters, int width, int height) {
        return nearest(parameters.getSupportedPictureSizes(), (double) width / height, Integer.MAX_VALUE);
    }

    /** The preview size whose shape is nearest targetRatio and whose long side is nearest the screen's. */
    public static Camera.Size previewSize(Context context, List<Camera.Size> sizes, double targetRatio) {
        int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        return nearest(sizes, targetRatio, screen);
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, double ratio, int longSide) {
        Camera.Size best = null;
        double bestRatioGap = Double.MAX_VALUE;
        long bestSideGap = Long.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            double ratioGap = Math.abs((double) size.width / size.height - ratio);
            long sideGap = Math.abs((long) longSide - Math.max(size.width, size.height));
            if (ratioGap < bestRatioGap - 0.01 || (ratioGap <= bestRatioGap + 0.01 && sideGap < bestSideGap)) {
                best = size;
                bestRatioGap = Math.min(ratioGap, bestRatioGap);
                bestSideGap = sideGap;
            }
        }
        return best;
    }
}
