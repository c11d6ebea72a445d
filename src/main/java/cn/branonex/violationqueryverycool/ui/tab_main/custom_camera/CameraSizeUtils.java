package cn.branonex.violationqueryverycool.ui.tab_main.custom_camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera's picture and preview sizes for CameraActivity: sizes are landscape, the one
 * whose aspect ratio is nearest the wanted one wins, and among equal ratios the larger picture, or
 * the preview nearest the screen's long side.
 */
public class CameraSizeUtils {

    public Camera.Size getOptimalPictureSize(Camera.Parameters parameters, int width, int height) {
        double ratio = width / (double) height;
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (best == null) {
                best = size;
                continue;
            }
            double diff = Math.abs(size.width / (double) size.height - ratio);
            double bestDiff = Math.abs(best.width / (double) best.height - ratio);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best == null ? parameters.getPictureSize() : best;
    }

    public static Camera.Size getOptimalPreviewSize(Context context, List<Camera.Size> sizes, double aspectRatio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            double diff = Math.abs(size.width / (double) size.height - aspectRatio);
            double bestDiff = Math.abs(best.width / (double) best.height - aspectRatio);
            if (diff < bestDiff || (diff == bestDiff && Math.abs(size.width - longSide) < Math.abs(best.width - longSide))) {
                best = size;
            }
        }
        return best;
    }
}
