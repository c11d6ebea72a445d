/*
 * Uploads the newest cached scan image and turns the server's recognition result into a result for
 * the calling activity. `upload` picks the file, and `uploadFile` sends it and deletes it when a
 * response arrives. On success, `submitResult` posts the returned `temp` value with the scan
 * number, sets `scan_no` and `trans_id` as the activity result, and finishes the activity. A
 * shared `TipDialog` stays non-cancelable from the start of loading until some outcome re-enables
 * it.
 */
package cn.branonex.violationqueryverycool.ui.scan.upload;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.LicenseScanResult;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.http.ApiClient;

import java.io.File;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ScanUploader {



    /**
     * Does nothing if no cached file has the scan prefix, and only the first file after sorting is
     * sent.
     */
    public static void upload(final Activity activity, final TipDialog tipDialog, final String scanNo) {

        File dir = new File(activity.getCacheDir().getAbsolutePath());
        File[] files = dir.listFiles((dir1, name) -> isScanFile(dir1, name));
        if (files.length == 0) {
            return;
        }

        // newest capture first (highest index after the "srcR-" prefix)
        Arrays.sort(files, (f1, f2) -> compareByIndex(f1, f2));

        uploadFile(activity, tipDialog, files[0], scanNo);

    }

    /**
     * Filters on the name prefix only, so any file in the cache directory named this way counts as
     * a scan.
     */
    private static boolean isScanFile(File dir, String name) {
        return name.startsWith("srcR-");
    }

    /**
     * Strips the five-character `srcR-` prefix and parses the rest as an integer, so every
     * matching name must end in digits or `valueOf` throws. Comparing `srcR-12` with `srcR-3`
     * returns 3 - 12 = -9, which places `srcR-12` first.
     */
    private static int compareByIndex(File f1, File f2) {
        String n1 = f1.getName();
        String n2 = f2.getName();
        int i1 = Integer.valueOf(n1.substring(5, n1.length()));
        int i2 = Integer.valueOf(n2.substring(5, n2.length()));
        return i2 - i1;
    }

    private static void uploadFile(final Activity activity, final TipDialog tipDialog, final File file, final String scanNo) {
        if (!file.exists()) {
            return;
        }
        // Makes the dialog non-cancelable during the request; every branch except the chained
        // `submitResult` call sets it back to cancelable.
        tipDialog.showLoading("正在处理扫描结果..");
        tipDialog.setCancelable(false);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        ApiClient.createService(PhotoUploadApi.class).uploadId(3, requestBody).enqueue(new Callback<ApiResponse<RecognizeResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<RecognizeResult>> call, Response<ApiResponse<RecognizeResult>> response) {
                // Deletes the file before the destroyed check, so a response removes it even when
                // the activity is gone.
                IoUtils.deleteFile(file);
                if (ActivityStateUtils.isDestroyed(activity)) {
                    return;
                }
                if (response.isSuccessful()) {
                    ApiResponse<RecognizeResult> body = response.body();
                    // Only code 0 with a non-empty `temp` moves on to the second request.
                    // Otherwise the server message is shown, or a no-network tip when the message
                    // is empty.
                    if (body.getCode() == 0 && body.getData() != null
                            && !TextUtils.isEmpty(body.getData().getTemp())) {
                        submitResult(activity, tipDialog, scanNo, body.getData().getTemp());
                    } else if (!TextUtils.isEmpty(body.getMsg())) {
                        tipDialog.showFail(body.getMsg());
                        tipDialog.setCancelable(true);
                    } else {
                        tipDialog.showNoNet();
                        tipDialog.setCancelable(true);
                    }
                } else {
                    // A non-2xx HTTP response is shown the same way as a transport failure.
                    tipDialog.showNoNet();
                    tipDialog.setCancelable(true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<RecognizeResult>> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(activity)) {
                    return;
                }
                tipDialog.showNoNet();
                tipDialog.setCancelable(true);
                IoUtils.deleteFile(file);
            }
        });
    }


    /**
     * Second step of the chain, reached only from a successful recognition; it leaves the dialog
     * non-cancelable until its own outcome.
     */
    private static void submitResult(final Activity activity, final TipDialog tipDialog, final String scanNo, String temp) {
        ApiClient.createService(CouponApi.class).uploadLicenseScanResult(scanNo, temp)
                .enqueue(new Callback<ApiResponse<LicenseScanResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LicenseScanResult>> call, Response<ApiResponse<LicenseScanResult>> response) {
                        if (ActivityStateUtils.isDestroyed(activity)) {
                            return;
                        }
                        ApiResponse<LicenseScanResult> body = response.body();
                        // A null body shows a network error and re-enables cancel.
                        if (body == null) {
                            tipDialog.showNoNet();
                            tipDialog.setCancelable(true);
                            return;
                        }
                        // A non-null `data` is required because `trans_id` is read from it for the
                        // result intent.
                        if (body.getCode() == 0 && EmptyChecks.isNotNull(body.getData())) {
                            Intent data = new Intent();
                            data.putExtra("scan_no", scanNo);
                            data.putExtra("trans_id", body.getData().getTrans_id());
                            // Sets the result before calling `finish` so the caller receives
                            // `RESULT_OK` with `scan_no` and `trans_id`.
                            activity.setResult(Activity.RESULT_OK, data);
                            tipDialog.showSuccess("处理成功");
                            activity.finish();
                        } else {
                            // Any non-zero code, or a null `data`, re-enables cancel and shows the
                            // server message.
                            tipDialog.setCancelable(true);
                            if (EmptyChecks.isNotNull(body)) {
                                tipDialog.showFail(body.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LicenseScanResult>> call, Throwable t) {
                        if (ActivityStateUtils.isDestroyed(activity)) {
                            return;
                        }
                        tipDialog.showNoNet();
                        tipDialog.setCancelable(true);
                    }
                });
    }
}
