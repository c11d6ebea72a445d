package cn.branonex.violationqueryverycool.ui.tab_main.custom_camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Holds the one camera a screen opens (the custom camera and the car recognizer): open and
 * release, the preview on a surface, focus and the shot. The int results are negative on failure.
 */
@SuppressWarnings("deprecation")
public class CameraWrapper {

    private Camera camera;

    public Camera getCamera() {
        return camera;
    }

    public int openCamera(int cameraId) {
        try {
            camera = Camera.open(cameraId);
            return 0;
        } catch (RuntimeException e) {
            camera = null;
            return -1;
        }
    }

    /** Turns the preview to the screen's rotation, as the camera's sensor is mounted. */
    public int setCameraDisplayOrientation(Activity activity, int cameraId) {
        if (camera == null) {
            return -1;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                    : rotation == Surface.ROTATION_270 ? 270 : 0;
            int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(result);
            return result;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // the surface went away: the preview starts again with the next one
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            // focus asked while the preview is stopped
        }
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }
}
