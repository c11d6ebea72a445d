/*
 * Routes a WebView file chooser to the camera: when the page's first accepted type mentions video,
 * onShowFileChooser stores the WebView callback in the shared singleton, asks for camera
 * permission through PermissionUtils and starts a video capture activity from the given fragment.
 * The host must forward its activity results to onActivityResult, which answers the stored
 * callback with the recorded video's URI, or with null when cancelled, and then clears it.
 * Permission denial and a failed launch go through the same method with RESULT_CANCELED. A later
 * request replaces any earlier stored callback.
 */
package cn.branonex.violationqueryverycool.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class FileChooserHelper {

    /**
     * Marks the video capture result; onActivityResult ignores any other request code and returns
     * false.
     */
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 220;

    /**
     * Single-URI callback form, answered only when no array callback is pending.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Set by onShowFileChooser and held until the capture result arrives.
     */
    private ValueCallback<Uri[]> filePathsCallback;

    private static FileChooserHelper instance;

    /**
     * Lazily created process-wide instance; synchronized so concurrent first calls create one
     * object, and the stored callbacks are shared by every caller.
     */
    public synchronized static FileChooserHelper getInstance(){
        if (instance == null){
            instance = new FileChooserHelper();
        }
        return instance;
    }

    private FileChooserHelper(){

    }

    public boolean onActivityResult(int requestCode,int resultCode,Intent data){

        // Returning true tells the caller the result was handled here.
        if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {

            // With nothing pending, the result is still consumed.
            if (filePathCallback == null && filePathsCallback == null) {
                return true;
            }

            // A cancelled or failed capture, or a missing intent, gives a null URI.
            Uri uri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;


            // A null URI becomes a null array, which tells the WebView the choice was cancelled.
            Uri[] results = uri == null ? null : new Uri[]{uri};
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(results);
                // Clearing after answering keeps a later result from reaching the same callback
                // twice.
                setFilePathsCallback(null);
            } else {
                filePathCallback.onReceiveValue(uri);
                setFilePathCallback(null);
            }

            return true;
        }

        return false;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, Fragment fragment, WebChromeClient.FileChooserParams fileChooserParams) {

        // Only the first accepted type decides the route; an empty one returns false so the caller
        // handles the request itself.
        String accept = fileChooserParams.getAcceptTypes()[0];

        if (TextUtils.isEmpty(accept)) {
            return false;
        }
        //判断是否要录像
        if (accept.contains("video") || accept.contains("Video")) {
            Log.d("FileChooserHelper","accept is "+fileChooserParams.getAcceptTypes()[0]);
            // Stored before the permission request because the answer arrives later through
            // onActivityResult.
            setFilePathsCallback(filePathCallback);

            requestCameraAndRecord(fragment);
            return true;
        }

        return false;
    }


    /**
     * 录像
     */
    private void requestCameraAndRecord(final Fragment fragment) {

        // If permission is denied or the launch throws, the stored callback is answered with null.
        PermissionUtils.requestStoragePermission(fragment.getActivity(), Manifest.permission.CAMERA, "摄像头权限", new PermissionUtils.PermissionCallback() {
            @Override
            public void callBack(boolean isGranted) {

                if (isGranted) {
                    try {
                        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                        // Quality value 1 asks the camera app for high-quality video.
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        //前置摄像头
                        imageCaptureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);


                        // Started from the fragment, so the result lands in that fragment's
                        // onActivityResult, which must pass it on here.
                        fragment.startActivityForResult(imageCaptureIntent,
                                REQUEST_CODE_VIDEO_CAPTURE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FileChooserHelper.this.onActivityResult(REQUEST_CODE_VIDEO_CAPTURE, Activity.RESULT_CANCELED, null);
                    }

                } else {
                    FileChooserHelper.this.onActivityResult(REQUEST_CODE_VIDEO_CAPTURE, Activity.RESULT_CANCELED, null);
                }
            }
        });

    }

    private void setFilePathCallback(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    private void setFilePathsCallback(ValueCallback<Uri[]> filePathsCallback) {
        this.filePathsCallback = filePathsCallback;
    }


}
