/*
 * Runs one of three capture flows, chosen by an intent extra once camera permission is granted: a
 * bank card photo, an ID card scan, or a liveness check. It uploads the captured image through
 * OcrApi and reports back to its caller. The extras read in init are kept in fields that the later
 * network callbacks use, and every finished flow reports an intent extra "code" of 1 or -1 under
 * RESULT_OK. For the bank card, faceIsConfirm decides whether the recognized number goes straight
 * to updateBankcard or first to VerifyBankCardActivity for the user to confirm.
 */
package cn.branonex.violationqueryverycool.ui.third.faceplusplus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.api.OcrApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.tag.DeviceNumberResponse;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.PermissionUtils;

import com.dratetia.clface.idcard.IDCardScanActivity;
import com.dratetia.clface.live.LivenessActivity;
import com.dratetia.support.http.ApiClient;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FacePlusPlusActivity extends PhotoActivity {

    /**
     * Defaults to 1001 and is then overwritten from the "face_type" extra; any value other than
     * 1001, 1002 or 1003 makes startFaceFlow launch nothing.
     */
    private int faceType = 1001;

    /**
     * Sent as the first argument of every OcrApi call here, and forwarded to
     * VerifyBankCardActivity.
     */
    private String faceTid;

    /**
     * Kept as a string: it is parsed to an int for the scanner but sent to recognizeIdCard
     * unchanged.
     */
    private String faceSide;

    /**
     * Used only by verifyLive, together with the liveness delta and the best frame.
     */
    private String faceIdcardTid;

    /**
     * Only the exact string "1" sends the recognized card number through the confirmation screen;
     * null or any other value submits it directly.
     */
    private String faceIsConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.include_dratetia_loading;
    }

    @Override
    protected void init() {
        // The portrait lock is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != 26)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



        // The extras are read and a flow is started only after the camera permission is granted; a
        // refusal returns code -1 without launching anything.
        PermissionUtils.requestStoragePermission(this, Manifest.permission.CAMERA, "相机权限", new PermissionUtils.PermissionCallback() {
            @Override
            public void callBack(boolean isGrant) {
                if (isGrant) {
                    faceType = getIntent().getIntExtra("face_type", 1001);
                    faceTid = getIntent().getStringExtra("face_tid");
                    faceSide = getIntent().getStringExtra("face_side");
                    faceIdcardTid = getIntent().getStringExtra("face_idcard_tid");
                    faceIsConfirm = getIntent().getStringExtra("face_isconfirm");

                    startFaceFlow();
                } else {
                    setFailureResult();
                    finish();
                }
            }
        });
    }

    // 1001: bank card photo, 1002: ID card scan, 1003: liveness check
    private void startFaceFlow() {
        switch (faceType) {
            case 1001:
                startBankCardCapture();
                break;
            case 1002:
                startIdCardScan();
                break;
            case 1003:
                startLivenessCheck();
                break;
            default:
                break;
        }
    }

    private void startBankCardCapture() {
        // count(1) limits the capture to one photo, so onPhotoCompleted reads only index 0; the
        // photo is compressed to maxSize 200 before upload.
        takePhoto().camera()
                .count(1)
                .frames(new int[]{
                        R.drawable.camera_bank_card})
                .tips("请将银行卡<font color='#4f91f3'>正面</font>置于框内，<font color='#4f91f3'>点击下方按钮拍照</font>")
                .done()
                .compress()
                .maxSize(200)
                .start();
    }

    private void startIdCardScan()
    {
        // Stays 0 when face_side is missing or not numeric, because Integer.parseInt(null) also
        // throws NumberFormatException; for example, "1" gives 1 and "a" gives 0.
        int side = 0;
        try
        {
            side = Integer.parseInt(faceSide);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, IDCardScanActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("isvertical", false);


        // The scan result returns to onActivityResult under request code 11.
        startActivityForResult(intent, 11);
    }

    private void startLivenessCheck() {
        // The liveness result returns to onActivityResult under request code 12.
        startActivityForResult(new Intent(this, LivenessActivity.class), 12);
    }

    /**
     * Called by PhotoActivity after a capture; it uploads the first photo for recognition and then
     * either submits or confirms the number.
     */
    @Override
    public void onPhotoCompleted(List<String> picPathList) {
        if (picPathList != null) {
            final String photoPath = picPathList.get(0);
            File file = new File(photoPath);

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file is sent as form part "image" under its own file name.
            MultipartBody.Part img = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

            OcrApi service = ApiClient.createService(OcrApi.class);
            service.recognizeBankCard(faceTid, img)
                    .enqueue(new Callback<DeviceNumberResponse>() {
                        @Override
                        public void onResponse(Call<DeviceNumberResponse> call, Response<DeviceNumberResponse> response) {
                            // The response may arrive after the activity is destroyed, so it
                            // returns before showing any toast or setting a result.
                            if (ActivityStateUtils.isDestroyed(FacePlusPlusActivity.this)) {
                                return;
                            }

                            // A null body finishes with a failure result.
                            if (response.body() == null) {
                                setFailureResult();
                                finish();
                                return;
                            }

                            // Code 0 means the card was recognized, and data.number holds the
                            // number read from the photo.
                            if (response.body().getCode() == 0) {
                                if (true != TextUtils.equals("1", faceIsConfirm))
                                {
                                    verifyBankCardNumber(response.body().data.number);
                                }
                                else
                                {
                                    // The user can edit the number before submitting it; the
                                    // outcome comes back as request code 13.
                                    Intent intent = new Intent(FacePlusPlusActivity.this, VerifyBankCardActivity.class);
                                    intent.putExtra("CONTENT_BANK_NUMBER", response.body().data.number);
                                    intent.putExtra("face_tid", faceTid);
                                    startActivityForResult(intent, 13);
                                }
                            } else {
                                setFailureResult();
                                Toast.makeText(FacePlusPlusActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<DeviceNumberResponse> call, Throwable t) {
                            Toast.makeText(FacePlusPlusActivity.this, "网络连接失败，请检查网络后再试", Toast.LENGTH_SHORT).show();
                            setFailureResult();
                            finish();
                        }
                    });
        } else {
            Toast.makeText(this, "银行卡图片为空，请重试", Toast.LENGTH_SHORT).show();
            setFailureResult();
            finish();
        }
    }

    /**
     * Sends the recognized number with updateBankcard, the same request VerifyBankCardActivity
     * makes after an edit, and turns server code 0 into the success result.
     */
    private void verifyBankCardNumber(String cardNumber) {
        OcrApi service = ApiClient.createService(OcrApi.class);
        service.updateBankcard(faceTid, cardNumber).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (ActivityStateUtils.isDestroyed(FacePlusPlusActivity.this)) {
                    return;
                }

                if (response.body() == null) {
                    setFailureResult();
                    finish();
                    return;
                }

                if (response.body().getCode() == 0) {
                    setSuccessResult();
                    finish();
                } else {
                    setFailureResult();
                    Toast.makeText(FacePlusPlusActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Toast.makeText(FacePlusPlusActivity.this, "网络连接失败，请检查网络后再试", Toast.LENGTH_SHORT).show();
                setFailureResult();
                finish();
            }
        });
    }

    /**
     * A capture error reports failure and closes the screen.
     */
    @Override
    public void onPhotoFailed(Throwable e) {
        setFailureResult();
        Toast.makeText(this, "获取银行卡图片失败，请重试", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * A cancelled capture finishes without calling setResult, so the caller gets whatever result
     * was last set.
     */
    @Override
    public void onPhotoCanceled() {
        finish();
    }

    // 11: ID card scan, 12: liveness check, 13: bank card number confirmation
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11 && resultCode == RESULT_OK)
        {
            // The scanner returns the card image as raw bytes under "idcardImg"; they are uploaded
            // as part "image" with a fixed file name.
            byte[] imgs = data.getByteArrayExtra("idcardImg");

            MultipartBody.Part mulImgs = MultipartBody.Part.createFormData("image", "idcardImgs",
                    RequestBody.create(MediaType.parse("multipart/form-data"), imgs));

            OcrApi service = ApiClient.createService(OcrApi.class);
            service.recognizeIdCard(faceTid, faceSide, mulImgs)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            if (ActivityStateUtils.isDestroyed(FacePlusPlusActivity.this)) {
                                return;
                            }

                            if (response.body() == null) {
                                setFailureResult();
                                finish();
                                return;
                            }

                            // Both branches set a result, and both are followed by the single
                            // finish below.
                            if (response.body().getCode() == 0) {
                                setSuccessResult();
                            } else {
                                Toast.makeText(FacePlusPlusActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                setFailureResult();
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            Toast.makeText(FacePlusPlusActivity.this, "网络连接失败，请检查网络后再试", Toast.LENGTH_SHORT).show();
                            setFailureResult();
                            finish();
                        }
                    });
        }
        else if (requestCode == 12 && resultCode == RESULT_OK) {
            data.getStringExtra("result");
            // The delta string from the liveness screen is passed to verifyLive unchanged,
            // alongside the best frame.
            String delta = data.getStringExtra("delta");
            // The liveness screen returns a map of named frames; only "image_best" is uploaded.
            Map<String, byte[]> imgs = (Map<String, byte[]>) data.getSerializableExtra("images");

            if (imgs != null && imgs.containsKey("image_best")) {
                byte[] content = imgs.get("image_best");

                // A missing or empty best frame shows a toast and finishes without setting a
                // result.
                if (content != null && content.length > 0) {
                    MultipartBody.Part bestImg = MultipartBody.Part.createFormData("image_best", "image",
                            RequestBody.create(MediaType.parse("multipart/form-data"), content));

                    OcrApi service = ApiClient.createService(OcrApi.class);
                    service.verifyLive(faceTid, faceIdcardTid, delta, bestImg).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            if (ActivityStateUtils.isDestroyed(FacePlusPlusActivity.this)) {
                                return;
                            }

                            if (response.body() == null) {
                                setFailureResult();
                                finish();
                                return;
                            }

                            if (response.body().getCode() == 0) {
                                setSuccessResult();
                            } else {
                                Toast.makeText(FacePlusPlusActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                setFailureResult();
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            Toast.makeText(FacePlusPlusActivity.this, "网络连接失败，请检查网络后再试", Toast.LENGTH_SHORT).show();
                            setFailureResult();
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(this, "活体检测失败，请重试", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "活体检测失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if (requestCode == 13 && resultCode == RESULT_OK) {
            // VerifyBankCardActivity returns RESULT_OK only after server code 0, so code is
            // normally 0 on this path; any other value, including the -1 default, is treated as
            // failure.
            int code = data.getIntExtra("code", -1);
            String msg = data.getStringExtra("msg");
            if (code == 0) {
                setSuccessResult();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                setFailureResult();
            }

            finish();
        }
        else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Every exit path goes through here, so each one fades out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Callers must read the "code" extra (1 here, -1 for failure), because both outcomes use
     * RESULT_OK.
     */
    public void setSuccessResult() {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        setResult(RESULT_OK, intent);
    }

    public void setFailureResult() {
        Intent intent = new Intent();
        intent.putExtra("code", -1);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land do nothing
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
    }
}
