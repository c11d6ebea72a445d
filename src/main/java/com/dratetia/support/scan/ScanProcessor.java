/*
 * Routes a captured image file to local or server recognition by business type and reports the
 * outcome to the ScanView. Types 8, 16 and 32 are decoded by ScanRecognizer on a new worker
 * thread, and the result is posted back to the view. Types 1, 4 and 64 go to ScanUploader, whose
 * callbacks call the matching view method. Any other type only shows the progress tip.
 */
package com.dratetia.support.scan;

import android.text.TextUtils;

import com.dratetia.libraries.clui.tips.Tips;

import java.util.Map;

public class ScanProcessor {
    public static void startRecognition(final ScanView scanView, final int bizType, final String filePath) {
        if (bizType == 8 || bizType == 16 || bizType == 32) {
            // decoded locally on a background thread
            scanView.showTips("正在处理图片");
            new Thread() {
                @Override
                public void run() {
                    runRecognition(scanView, bizType, filePath);
                }
            }.start();
        } else {
            scanView.showTips("正在识别...");
            // Type 1 asks the server for OCR with type code 1 and finishes with the returned field
            // map.
            if (bizType == 1) {
                ScanUploader.recognizeImageWithType(scanView.getContext(), filePath, new ScanCallback<Map<String, String>>() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        scanView.finishWithResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        scanView.showStatus(msg);
                    }
                }, 1);
            } else if (bizType == 4) {
                // Type 4 uses the other OCR endpoint and returns the map through
                // finishWithResultBack.
                ScanUploader.recognizeImage(scanView.getContext(), filePath, new ScanCallback<Map<String, String>>() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        scanView.finishWithResultBack(result);
                    }

                    @Override
                    public void onError(String msg) {
                        scanView.showStatus(msg);
                    }
                });
            } else if (bizType == 64) {
                // Type 64 uploads the image and resolves a URL in two server requests; a failure
                // at either step sends its message to showStatus.
                ScanUploader.uploadAndResolveUrl(scanView.getContext(), filePath, new ScanCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        scanView.finishWithError(result);
                    }

                    @Override
                    public void onError(String msg) {
                        scanView.showStatus(msg);
                    }
                });
            }
        }
    }

    /**
     * Runs on the worker thread, so only decoding happens here; each case posts a Runnable to
     * scanView for the dialog and callback work.
     */
    private static void runRecognition(final ScanView scanView, int type, String filePath) {
        switch (type) {
            case 8: {
                final String result = ScanRecognizer.Decoder.decodeBarcode(filePath);
                scanView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress tip closes first whether or not decoding found anything; an
                        // empty or null result shows an error tip instead of calling back.
                        scanView.tipsDialog.dismiss();
                        if (!TextUtils.isEmpty(result)) {
                            scanView.resultCallback.onTextResult(result);
                        } else {
                            Tips.showError(scanView.getContext(), "无法识别此条形码");
                        }
                    }
                });
                break;
            }
            case 16: {
                final String result = ScanRecognizer.Decoder.decodeQrCode(filePath);
                scanView.post(new Runnable() {
                    @Override
                    public void run() {
                        scanView.tipsDialog.dismiss();
                        if (!TextUtils.isEmpty(result)) {
                            scanView.resultCallback.onTextResult(result);
                        } else {
                            Tips.showError(scanView.getContext(), "无法识别此二维码");
                        }
                    }
                });
                break;
            }
            case 32: {
                final String result = ScanRecognizer.Decoder.recognizePlate(scanView.getContext(), filePath);
                scanView.post(new Runnable() {
                    @Override
                    public void run() {
                        scanView.tipsDialog.dismiss();
                        if (!TextUtils.isEmpty(result)) {
                            scanView.resultDialog.setPlateNumber(result);
                            // The plate dialog opens in edit mode only when a result callback
                            // exists and reports isRunning; otherwise it shows the web-page
                            // actions.
                            scanView.resultDialog.setEditMode(scanView.resultCallback != null && scanView.resultCallback.isRunning());
                            scanView.resultDialog.show();
                        } else {
                            Tips.showError(scanView.getContext(), "无法识别此图片");
                        }
                    }
                });
                break;
            }
        }

    }

}
