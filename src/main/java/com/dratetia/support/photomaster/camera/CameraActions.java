package com.dratetia.support.photomaster.camera;

/**
 * What CLPMScanView asks of its screen: the masks, where to save each photo, and the results.
 */
public interface CameraActions {

    void requestPermissions(String[] permissions);

    /** The mask drawable for the photo at index, or null for none. */
    Integer getMask(int index);

    String getSavePath(int index);

    /** The largest saved size in bytes, negative for no limit. */
    int getMaxSize(int index);

    void onPictureSaved(int index, String path);

    void onError(int index, Exception e);

    void onError(Throwable e);
}
