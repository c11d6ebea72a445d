/*
 * Hosts a camera scanner that returns a 15- or 16-character text result to the activity that
 * launched it. Camera permission is requested in initData, and the ScanView is set up only once
 * permission is granted: it is looked up, initialised from the launch intent and saved state,
 * given a result callback, and configured with showType and scanRange. Lifecycle, key,
 * activity-result and save-state events are forwarded to the ScanView only after it exists. A
 * photo path delivered through the inherited photo callbacks is passed to the scanner as a hint.
 */
package com.dratetia.module.carservice.ui.activity.scan_car_plate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.ui.activity.CLCSPhotoActivity;
import com.dratetia.support.permission.callback.ItemCallback;
import com.dratetia.support.permission.PermissionResult;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.photomaster.PhotoException;
import com.dratetia.support.scan.ScanResultCallback;
import com.dratetia.support.scan.ScanView;

import java.util.List;
import java.util.Map;

public class CLCaptureActivity extends CLCSPhotoActivity {

    /**
     * Stays null until camera permission is granted, so the lifecycle, key and result forwarders
     * below check it before use.
     */
    private ScanView scanView;

    /**
     * Both values are handed unchanged to the ScanView after its callback is set; what they select
     * is defined by ScanView, not here.
     */
    private int showType = 8;
    private int scanRange = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcarservice_activity_cl_capture;
    }

    @Override
    protected void initViews() {
        getToolbar().setTitle("扫一扫");
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Denial and a rationale prompt both close the screen, so the ScanView is only set up once
        // camera access has been granted.
        PermissionLauncher.requestPermissions(this, Manifest.permission.CAMERA, new ItemCallback() {
            @Override
            public void onDenied(PermissionResult result) {
                finish();
            }

            @Override
            public void onRationale(PermissionResult result) {
                finish();
            }

            @Override
            public void onGranted(PermissionResult result) {
                scanView = findViewById(R.id.scan_view);
                // The view is initialised with the launch intent and any saved state before the
                // callback and type settings below are applied.
                scanView.onCreate(getIntent(), savedInstanceState);
                scanView.setResultBack(new ScanResultCallback() {
                    @Override
                    public void onTextResult(String text) {
                        // 只接受15位或16位的识别结果
                        if (!(text.length() == 15 || text.length() == 16)) {
                            // A 13-character read, for example, fails the length test: an error
                            // tip is shown and scanning restarts, so the user can try again
                            // without leaving the screen.
                            Tips.showError(CLCaptureActivity.this, "无法识别此条形码");
                            scanView.restartScan();
                        } else {
                            // The raw text goes back under the extra "scan_no", and finish()
                            // delivers it with RESULT_OK to the caller.
                            Intent intent = new Intent();
                            intent.putExtra("scan_no", text);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                    }

                    @Override
                    public void onMapResult(Map<String, String> map) {

                    }

                    @Override
                    public void onStatusChanged(int eventType) {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    // Always reports the callback as active to the scanner.
                    @Override
                    public boolean isRunning() {
                        return true;
                    }

                    @Override
                    public void onPartialResult(Map<String, String> result) {

                    }

                    @Override
                    public void onProgress(String hint) {

                    }

                    @Override
                    public void onWarning(String warn) {

                    }
                });


                scanView.setShowType(showType);
                scanView.checkType(scanRange);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanView != null) {
            scanView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanView != null) {
            scanView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanView != null) {
            scanView.onDestroy();
        }
        // tipView is an inherited field; it is dismissed here, if present, when the activity is
        // destroyed.
        if (tipView != null) {
            tipView.dismiss();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scanView != null) {
            scanView.onSaveState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (scanView != null) {
            // The scanner gets the key first; the default handling runs only when the scanner does
            // not consume it.
            return scanView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (scanView != null) {
            scanView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPhotoCanceled() {
    }

    @Override
    public void onPhotoCompleted(List<String> picPaths) {
        // Only the first path is used, so the list must hold at least one entry. scanView is used
        // without a null check here, so this relies on camera permission having already been
        // granted.
        scanView.sendHint(picPaths.get(0));
    }

    @Override
    public void onPhotoFailed(Throwable throwable) {
        // 类型3为权限异常，异常信息为被拒绝的权限
        if (throwable instanceof PhotoException
                && ((PhotoException) throwable).getErrorCode() == 3) {
            // A code-3 error that names some other permission shows no message at all; any failure
            // that is not a code-3 PhotoException gets the generic retry tip.
            if (TextUtils.equals(((PhotoException) throwable).getMessage(), Manifest.permission.CAMERA))
                Tips.showMessage(this, "无法打开相机，请检查是否授予了相机权限");
            else if (TextUtils.equals(((PhotoException) throwable).getMessage(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                Tips.showMessage(this, "无法打开存储设备，请检查是否授予了存储权限");
        } else {
            Tips.showMessage(this, "获取照片失败，请重试");
        }
    }
}
