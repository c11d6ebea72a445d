package com.dratetia.support.clsan;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.camera.CameraInstance;

/**
 * The camera preview under the scanner, on zxing-android-embedded's CameraPreview. It keeps the
 * camera's status for the decoder thread (1 open, 0 closed, -1 stopped, 2 suspended), tells
 * {@link StateListener}s, and gives the camera's parameters (zoom).
 */
public class CameraPreview extends com.journeyapps.barcodescanner.CameraPreview {

    public interface StateListener {
        void onPreviewReady();

        void onCameraStarted();

        void onCameraError(Exception e);

        void onPreviewStopped();
    }

    protected int cameraStatus;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addStateListener(final StateListener listener) {
        addStateListener(new com.journeyapps.barcodescanner.CameraPreview.StateListener() {
            @Override
            public void previewSized() {
                listener.onPreviewReady();
            }

            @Override
            public void previewStarted() {
                listener.onCameraStarted();
            }

            @Override
            public void previewStopped() {
                listener.onPreviewStopped();
            }

            @Override
            public void cameraError(Exception error) {
                listener.onCameraError(error);
            }

            @Override
            public void cameraClosed() {
            }
        });
    }

    @Override
    public void resume() {
        super.resume();
        openCamera();
    }

    @Override
    public void pause() {
        closeCamera();
        super.pause();
    }

    public void openCamera() {
        cameraStatus = 1;
    }

    public void closeCamera() {
        cameraStatus = 0;
    }

    /** Stops the preview and closes the camera, as pause does, without telling a status. */
    protected void stopPreview() {
        super.pause();
    }

    protected void onPreviewStarted() {
    }

    @Override
    protected void previewStarted() {
        super.previewStarted();
        onPreviewStarted();
    }

    @Override
    protected CameraInstance createCameraInstance() {
        CameraInstance instance = new ParametersCameraInstance(getContext());
        instance.setCameraSettings(getCameraSettings());
        return instance;
    }

    /** The open camera's parameters, or null while no camera is open. */
    public Camera.Parameters getCameraParameters() {
        CameraInstance instance = getCameraInstance();
        return instance instanceof ParametersCameraInstance ? ((ParametersCameraInstance) instance).getParameters() : null;
    }

    private static class ParametersCameraInstance extends CameraInstance {

        ParametersCameraInstance(Context context) {
            super(context);
        }

        Camera.Parameters getParameters() {
            Camera camera = isOpen() ? getCameraManager().getCamera() : null;
            return camera == null ? null : camera.getParameters();
        }
    }
}
