/*
 * Scanner screen that sets up a ScanView from its launch extras, asks for camera permission, and
 * then routes each scan result by the caller's type. A result either opens a browser, a URI route
 * or a follow-up screen, is uploaded, or goes back to the caller as "scan_no" or "orcMap" before
 * the screen closes. init reads the extras before afterInit passes showType and scanType to the
 * view. scanType keeps following the view's mode so that text results reach the matching handler.
 * Results that carry document fields first pass through confirmBackupThen, which may show a
 * consent dialog. Lifecycle, key, activity-result and save-state calls are forwarded to the
 * ScanView once it exists.
 */
package cn.branonex.violationqueryverycool.ui.scan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.scan.upload.ScanUploader;
import cn.branonex.violationqueryverycool.ui.tab_main.query_score.QueryScoreResultActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.utils.PermissionUtils;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.utils.UrlUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DeviceUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.photomaster.PhotoException;
import com.dratetia.support.privacy.PrivacyPrefs;
import com.dratetia.support.scan.ScanResultCallback;
import com.dratetia.support.scan.ScanView;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CLCaptureActivity extends PhotoActivity {

    ScanView scanView;

    DratetiaApi api;

    /**
     * Caller mode read from the "type" extra, default 0. Type 0 opens follow-up screens itself.
     * Type 1 returns results through setResult. Type 2 uploads decoded text. Every handler
     * branches on this value.
     */
    private int type;

    /**
     * Starts at 1 until the intent overrides it, then follows ScanView through onStatusChanged
     * so the title and logged event match the active mode.
     */
    private int scanType = 1;

    /**
     * Display option read from the "showType" extra, default 125, and passed unchanged to
     * ScanView.setShowType.
     */
    private int showType;

    /**
     * Shortcut for startWithParams with showType 125 and scanType 1, the same defaults init falls
     * back to.
     */
    public static void start(Context context, int type) {
        startWithParams(context, type, 125, 1);
    }

    /**
     * The extra keys written here ("type", "showType", "scan_type") must match the keys init reads
     * back.
     */
    public static void startWithParams(Context context, int type, int showType, int scanType) {
        Intent i = new Intent(context, CLCaptureActivity.class);
        i.putExtra("type", type);
        i.putExtra("showType", showType);
        i.putExtra("scan_type", scanType);
        // Only for the two brands checked here, and only on API 24 (N) or later, the screen is
        // launched in a new task of its own. Elsewhere it joins the caller's task.
        if ("google".equalsIgnoreCase(Build.BRAND)
                || DeviceUtils.isBrand("HUAWEI")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cl_capture;
    }

    @Override
    protected void init() {
        // The service is created on every init call and is not used by any method shown in this
        // class.
        api = ApiClient.createService(DratetiaApi.class);

        // init runs before afterInit, so these fields already hold the extras when the ScanView is
        // configured.
        type = getIntent().getIntExtra("type", 0);
        scanType = getIntent().getIntExtra("scan_type", 1);
        showType = getIntent().getIntExtra("showType", 125);
        getToolbar().setTitle("扫一扫");
    }

    @Override
    protected void afterInit(final Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        scanView = (ScanView) findViewById(R.id.scan_view);
        // The view gets its display option and starting mode before the permission request. It is
        // only started (onCreate) once the camera permission is granted.
        scanView.setShowType(showType);
        scanView.checkType(scanType);
        scanView.updateViewsForType();
        PermissionUtils.requestStoragePermission(this, Manifest.permission.CAMERA, "相机权限", new PermissionUtils.PermissionCallback() {
            @Override
            public void callBack(boolean isSuccess) {
                // If the permission is denied the screen finishes straight away and the result
                // callback is never registered.
                if (isSuccess) {
                    initMenu();

                    // The saved state passed here is the Bundle that onSaveInstanceState filled
                    // through scanView.onSaveState.
                    scanView.onCreate(getIntent(), savedInstanceState);
                    scanView.setResultBack(new ScanResultCallback() {
                        @Override
                        public boolean isRunning() {
                            // True only for caller types 1 and 2. Type 0 and any other value
                            // report false to the view.
                            return ((type == 1)
                                    || (type == 2));
                        }

                        @Override
                        public void onTextResult(String s) {
                            // Every text comes here; what it is follows the scan type: a ticket's
                            // barcode (8), a QR code (16), else a confirmed plate.
                            if (scanType == 8) {
                                onTicketResult(s);
                            } else if (scanType == 16) {
                                onQrCodeResult(s);
                            } else {
                                onDecodeResult(s);
                            }
                        }

                        @Override
                        public void onProgress(String descript) {
                        }

                        @Override
                        public void onWarning(String warning) {
                        }

                        public void onQrCodeResult(String s) {
                            handleResult(s);
                        }

                        @Override
                        public void onError(String s) {
                            // The error string is opened as a page address in the browser screen,
                            // and the scanner closes.
                            CommonBrowserActivity.startWithUrl(CLCaptureActivity.this, s);
                            finish();
                        }

                        @Override
                        public void onMapResult(Map<String, String> map) {
                            confirmBackupThen(() -> handleMapResult(map));
                        }

                        private void handleMapResult(Map map) {
                            // Types other than 0 and 1 do nothing here, so the screen stays open
                            // with no feedback.
                            if (type == 0) {
                                SourceTracker.getInstance().recordSource("order_type_pay_violation", "扫一扫");
                                // The map is copied into a HashMap because that type is
                                // Serializable and can travel in the launch extras.
                                AddNewCarActivity.launchWithOcr(CLCaptureActivity.this, new HashMap<String, String>(map));
                                finish();
                            } else if (type == 1) {
                                // For type 1 the map is returned to the caller as "orcMap" and
                                // the screen closes.
                                setResult(RESULT_OK, new Intent().putExtra("orcMap", new HashMap(map)));
                                finish();
                            }
                        }

                        @Override
                        public void onPartialResult(Map<String, String> map) {
                            confirmBackupThen(() -> handlePartialResult(map));
                        }

                        private void handlePartialResult(Map map) {
                            if (type == 0) {
                                // Type 0 opens the score query screen with mode 2, using the map's
                                // "licenseID" and "copyID" entries. A missing key is passed on as
                                // null.
                                QueryScoreResultActivity.startWithDrivingCode(CLCaptureActivity.this, 2, (String) map.get("licenseID"), (String) map.get("copyID"));
                                finish();
                            } else if (type == 1) {
                                setResult(RESULT_OK, new Intent().putExtra("orcMap", new HashMap(map)));
                                finish();
                            }
                        }

                        @Override
                        public void onStatusChanged(int daShi) {
                            // This assignment comes before the switch, so even a code with no case
                            // below still changes how later text results are dispatched. Only the
                            // title and the logged event are skipped in that case.
                            scanType = daShi;
                            // scan type codes reported by ScanView
                            switch (daShi) {
                                case 64:
                                    getToolbar().setTitle("拍照识车");
                                    EventLogger.logEventWithKey(CLCaptureActivity.this, "704_scan", "识车");
                                    break;
                                case 4:
                                    getToolbar().setTitle("驾照查分");
                                    EventLogger.logEventWithKey(CLCaptureActivity.this, "704_scan", "驾照查分");
                                    break;
                                case 32:
                                    getToolbar().setTitle("扫车牌挪车");
                                    EventLogger.logEventWithKey(CLCaptureActivity.this, "704_scan", "挪车");
                                    break;
                                case 1:
                                    getToolbar().setTitle("行驶证查违章");
                                    EventLogger.logEventWithKey(CLCaptureActivity.this, "704_scan", "查违章");
                                    break;
                                case 16:
                                    getToolbar().setTitle("二维码");
                                    EventLogger.logEventWithKey(CLCaptureActivity.this, "704_scan", "二维码");
                                    break;
                                case 8:
                                    getToolbar().setTitle("罚单代缴");
                                    EventLogger.logEventWithKey(CLCaptureActivity.this, "704_scan", "罚单代缴");
                                    break;
                            }
                        }

                        public void onDecodeResult(String data) {
                            if (type == 2) {
                                // Type 2 keeps the screen open and hands the text to the uploader
                                // together with the inherited tipDialog. onDestroy dismisses that
                                // dialog.
                                ScanUploader.upload(CLCaptureActivity.this, tipDialog, data);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("scan_no", data);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        public void onTicketResult(String s) {
                            // only 15 or 16 character ticket numbers are accepted
                            if (s.length() == 15 || s.length() == 16) {
                                // With a valid length but a type other than 0 or 1, nothing
                                // happens and scanning is not restarted.
                                if (type == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ticketNumber", s);
                                    SourceTracker.getInstance().recordSource("order_type_pay_ticket", "扫一扫");
                                    // The fill-in screen is opened by its registered name
                                    // "PayTicketFillIn", with the number under "ticketNumber".
                                    CourierRequest request = new CourierRequest.CourierRequestBuilder().setName("PayTicketFillIn").setParams(bundle).build();
                                    CourierManager.getInstance().startActivity(CLCaptureActivity.this, request);
                                    finish();
                                } else if (type == 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("scan_no", s);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                Tips.showTip(CLCaptureActivity.this, "无法识别此条形码");
                                // Scanning resumes after an invalid barcode, so the user can try
                                // again without leaving the screen.
                                scanView.restartScan();
                            }
                        }
                    });

                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Handles QR text. For type 0 it tries, in order, a web URL, then an app URI route, and
     * otherwise shows a tip and restarts the scan. For type 1 it returns the raw text as
     * "scan_no", with no prefix stripping.
     */
    void handleResult(String r) {
        if (type == 0) {
            if (!TextUtils.isEmpty(r)) {
                if (r.startsWith("url:")) {
                    r = r.replace("url:", "");
                }
                if (UrlUtils.isHttpUrl(r)) {
                    CommonBrowserActivity.startWithUrl(CLCaptureActivity.this, r);
                    finish();
                } else if (UriRouter.openUri(CLCaptureActivity.this, Uri.parse(r))) {
                    finish();
                } else {
                    Tips.showTip(CLCaptureActivity.this, "无法识别此链接");
                    scanView.restartScan();
                }
            } else {
                Tips.showTip(CLCaptureActivity.this, "无法识别此链接");
                scanView.restartScan();
            }
        } else if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("scan_no", r);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Runs the given action straight away once the saved-credentials flag is set. Otherwise it
     * first shows a backup consent dialog. Both dialog buttons run the action, and only confirming
     * also calls agreePrivacy. Because the flag is only stored after a successful server reply,
     * the dialog keeps appearing until one arrives.
     */
    private void confirmBackupThen(Runnable runnable) {
        if (!PrivacyPrefs.getPaperIdentity(this)) {
            CustomDialogFragment.CustomDialogBuilder builder =
                    new CustomDialogFragment.CustomDialogBuilder()
                            .setTitle("证件备份").setTitleFontSize(18.0F)
                            .setContent("保存证件，并授权示例应用使用证件信息用于车主服务")
                            .setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setContentFontSize(12.0F)
                            .setCancelText("取消").setConfirmText("确认");
            CustomDialogFragment fragment = builder.build();
            fragment.setPositiveButtonListener((dialog, which) -> onBackupConfirmed(runnable, dialog, which));
            fragment.setNegativeButtonListener((dialog, which) -> onBackupCancelled(runnable, dialog, which));
            fragment.show(getSupportFragmentManager());
        } else {
            runnable.run();
        }
    }

    private void onBackupConfirmed(Runnable runnable, DialogInterface dialog, int which) {
        // The request starts before the action runs, because the action usually finishes the
        // activity. The response handler writes the preference through the application context, so
        // it does not depend on this activity still existing.
        agreePrivacy();
        runnable.run();
    }

    private static void onBackupCancelled(Runnable runnable, DialogInterface dialog, int which) {
        runnable.run();
    }

    private void agreePrivacy() {
        ApiClient.createService(MainApi.class)
                .setSaveCredentials(1)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // The flag is stored only for an HTTP success whose body code is 0. Any
                        // other reply or a network failure leaves it unset.
                        if (!response.isSuccessful() || response.body().getCode() != 0) {
                            return;
                        }
                        PrivacyPrefs.setPaperIdentity(CustomApplication.getAppContext(), true);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
    }

    void initMenu() {
        // The album entry is added only after the camera permission is granted, because initMenu
        // is only called from the success branch.
        titleBar.addMenuItem(0, R.id.decode_from_photo, 1, "相册");
        getToolbar().setOnMenuItemClickListener(this::onPhotoMenuItem);
    }

    private boolean onPhotoMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.decode_from_photo) {
            // Picks a single image from the album, compressed with maxSize(200). The result
            // arrives in onPhotoCompleted or onPhotoFailed.
            takePhoto()
                    .album()
                    .count(1)
                    .done()
                    .compress()
                    .maxSize(200)
                    .start();
        }
        // Always returns false, even for the album item, so the click is reported as not consumed.
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // scanView is assigned only in afterInit, so lifecycle calls that arrive before it are
        // skipped.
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
        if (tipDialog != null) {
            // Dismissed here so that a dialog still showing, for example from an upload, does not
            // outlive the activity's window.
            tipDialog.dismiss();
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
            // The scan view gets the key first. The default handling runs only if the view does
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
            // The base class handles the result first. The scan view then receives every result as
            // well.
            scanView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPhotoCompleted(List<String> urls) {
        // Only the first path is passed to the scan view for decoding, matching the single image
        // requested with count(1).
        scanView.sendHint(urls.get(0));
    }

    @Override
    public void onPhotoCanceled() {
    }

    @Override
    public void onPhotoFailed(Throwable throwable) {
        if (throwable instanceof PhotoException) {
            PhotoException photoException = (PhotoException) throwable;
            // error code 3: a required permission was denied, the message names it
            if (photoException.getErrorCode() == 3) {
                // When the denied permission is neither camera nor storage, no tip is shown,
                // because the method still returns after this check.
                if (TextUtils.equals(photoException.getMessage(), Manifest.permission.CAMERA)) {
                    Tips.showError(this, "无法打开相机，请检查是否授予了相机权限");
                } else if (TextUtils.equals(photoException.getMessage(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Tips.showError(this, "无法打开存储设备，请检查是否授予了存储权限");
                }
                return;
            }
        }
        // Any other failure, including a PhotoException with a different error code, gets the
        // generic retry message.
        Tips.showError(this, "获取照片失败，请重试");
    }
}
