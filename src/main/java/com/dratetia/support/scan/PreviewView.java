/*
 * Shows a captured frame on a black overlay with two buttons. One button hides the overlay and
 * resumes the owning ScanView. The other sends the saved scan file for recognition in the mode the
 * ScanView reports as selected. Each recognition path first shows a progress tip, then hands the
 * callback's result or error to the ScanView, so setParent must be called before any button is
 * pressed or hidePreview runs.
 */
package com.dratetia.support.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * 扫描拍照预览界面
 *
 */

public class PreviewView extends RelativeLayout {

    private ImageView previewImage;
    private TextView resetButton;
    private TextView completeButton;
    private ScanView scanView;

    public PreviewView(Context context) {
        super(context);
        initView();
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors run this. Inflating with attachToRoot true makes the layout's children
     * direct children of this view, so findViewById can reach them right away.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.scan_preview_view, this, true);
        setBackgroundColor(Color.BLACK);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        resetButton = (TextView) findViewById(R.id.reset_take_btn);
        completeButton = (TextView) findViewById(R.id.complete_btn);

        resetButton.setOnClickListener((view) -> onResetClick(view));
        completeButton.setOnClickListener((view) -> onModeClick(view));
    }

    private void onResetClick(View view) {
        hidePreview();
    }

    /**
     * Dispatches on the ScanView's selected id. An id that matches none of the three branches
     * makes the click do nothing, and no tip is shown.
     */
    private void onModeClick(View view) {
        int id = scanView.getSelectId();
        if (id == R.id.ic_scan_q) {
            recognizeQrCode();
        }
        else if (id == R.id.ic_scan_p) {
            recognizeImage();
        }
        else if(id == R.id.ic_scan_r) {
            recognizeCard();
        }
    }

    private void recognizeImage() {
        scanView.showTips("正在识别...");
        ScanUploader.recognizeImage(getContext(), ScanStorage.getScanDir(getContext()), new ScanCallback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                scanView.finishWithResultBack(result);
            }

            @Override
            public void onError(String error) {
                scanView.showStatus(error);
            }
        });
    }

    /**
     * Unlike recognizeImage, the map result goes to finishWithResult instead of
     * finishWithResultBack. The trailing 0 is passed through as the type argument.
     */
    private void recognizeQrCode() {
        scanView.showTips("正在识别...");
        ScanUploader.recognizeImageWithType(getContext(), ScanStorage.getScanDir(getContext()), new ScanCallback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> result) {
                scanView.finishWithResult(result);
            }

            @Override
            public void onError(String error) {
                scanView.showStatus(error);
            }
        }, 0);
    }

    /**
     * Uploads the same file but expects a single string. That string is passed to finishWithError,
     * while upload failures go to showStatus as in the other modes.
     */
    private void recognizeCard() {
        scanView.showTips("正在识别...");
        ScanUploader.uploadAndResolveUrl(getContext(), ScanStorage.getScanDir(getContext()), new ScanCallback<String>() {
            @Override
            public void onResult(String result) {
                handleText(result);
            }

            public void handleText(String text) {
                scanView.finishWithError(text);
            }

            @Override
            public void onError(String error) {
                scanView.showStatus(error);
            }
        });
    }

    public void setParent(ScanView scanView) {
        this.scanView = scanView;
    }

    /**
     * Only the image's layout params are resized, to the frame's pixel size truncated to int; e.g.
     * a frame 900.6 wide gives a width of 900. The bitmap is shown as passed, with no scaling
     * here.
     */
    public void showPreview(Bitmap bitmap, RectF imageRect) {
        setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) previewImage.getLayoutParams();
        params.width = (int) imageRect.width();
        params.height = (int) imageRect.height();
        previewImage.setImageBitmap(bitmap);
    }

    /**
     * The reset button runs this. Resuming the parent hands control back to the ScanView after the
     * overlay is gone.
     */
    public void hidePreview() {
        setVisibility(GONE);
        scanView.onResume();
    }
}
