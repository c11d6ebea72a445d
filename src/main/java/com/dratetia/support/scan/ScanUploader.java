/*
 * Sends scan images to the server for OCR, photo upload and URL resolution, and uploads a cached
 * plate image along with a plate number. The three recognition entry points share the static
 * pendingCall. Each cancels the previous request first and then stores its own, so only the latest
 * request reports back, and cancelled ones stay silent in onFailure. The URL path chains two
 * requests, the upload and then fetchResolvedUrl, with resolveImageUrl turning the first reply
 * into the second request's input. uploadCachedImage is not tracked in pendingCall.
 */
package com.dratetia.support.scan;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.scan.api.CarOwnerApi;
import com.dratetia.support.scan.api.DrivingLicenseOcrApi;
import com.dratetia.support.scan.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ScanUploader {
    /**
     * The most recent recognition or upload call. It is static, so every caller shares it, and
     * cancelPending clears it.
     */
    private static Call<?> pendingCall;

    /**
     * Uploads the newest cached srcO- image with the plate. It returns early for a null context,
     * an empty plate or a missing cache directory, and does nothing when no file matches.
     */
    static void uploadCachedImage(Context context, String carNumber, String fixCarNumber) {
        if (context == null || TextUtils.isEmpty(carNumber)) {
            return;
        }
        // find file for upload
        File dir = new File(context.getCacheDir().getAbsolutePath());
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles((f, name) -> name.startsWith("srcO-"));
        if (files.length == 0) {
            return;
        }
        // sort by the number after srcO-, highest first
        Arrays.sort(files, (f1, f2) -> {
            String index1 = f1.getName();
            String index2 = f2.getName();
            // Assumes the text after the five-character prefix srcO- parses as an int. Sorting in
            // descending order puts srcO-12 before srcO-3, so files[0] has the highest number.
            int left = Integer.valueOf(index1.substring(5, index1.length()));
            int right = Integer.valueOf(index2.substring(5, index2.length()));
            return right - left;
        });
        File selected = files[0];

        MultipartBody.Builder parts = new MultipartBody.Builder();
        parts.setType(MultipartBody.FORM);
        parts.addFormDataPart("memo", selected.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), selected));
        parts.addFormDataPart("car_number", carNumber);
        // The corrected plate is sent only when one is given.
        if (!TextUtils.isEmpty(fixCarNumber)) {
            parts.addFormDataPart("fix_car_number", fixCarNumber);
        }
        ApiClient.createService(CarOwnerApi.class)
                .saveCarNumber(parts.build())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The selected file is deleted whether the request got a response or
                        // failed.
                        IoUtils.deleteFile(selected);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        IoUtils.deleteFile(selected);
                    }
                });
    }

    static void recognizeImageWithType(Context context, String path, final ScanCallback<Map<String, String>> callback, final int type) {
        // Cancelling before the file check means even a call with a missing file stops the
        // previous request.
        cancelPending();
        File file = new File(path);
        if (!file.exists()) {
            // A missing file is reported synchronously through onError, and no call is stored.
            callback.onError("文件不存在");
            return;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("memo", file.getName(), requestBody);
        Call<ApiResponse<HashMap<String, String>>> call = ApiClient
                .createService(DrivingLicenseOcrApi.class)
                .ocrDrivingLicense(
                        part, type

                );
        call.enqueue(new Callback<ApiResponse<HashMap<String, String>>>() {
            @Override
            public void onResponse(Call<ApiResponse<HashMap<String, String>>> call, Response<ApiResponse<HashMap<String, String>>> response) {
                // Success needs a body, code 0 and a non-empty map. A missing body, as after an
                // HTTP error, gives the fallback message; otherwise the server's msg is passed on.
                ApiResponse<HashMap<String, String>> body = response.body();
                if (body != null && body.getCode() == 0 &&
                        body.getData() != null &&
                        !body.getData().isEmpty()) {
                    Map<String, String> data = body.getData();
                    callback.onResult(data);
                } else {
                    String msg = body == null ? "识别服务临时维护中，请手动填写" : body.getMsg();
                    callback.onError(msg);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HashMap<String, String>>> call, Throwable t) {
                // A call cancelled by a newer request ends here and is ignored, so its callback
                // hears nothing.
                if (!call.isCanceled()) {
                    callback.onError("识别服务临时维护中，请手动填写");
                }
            }
        });
        // Stored after enqueue so the next entry point can cancel it.
        pendingCall = call;
    }


    static void recognizeImage(Context context, String path, final ScanCallback<Map<String, String>> callback) {
        // Same flow as recognizeImageWithType, but on the endpoint that takes no type code.
        cancelPending();
        File file = new File(path);
        if (!file.exists()) {
            callback.onError("文件不存在");
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("memo", file.getName(), requestBody);
        Call<ApiResponse<HashMap<String, String>>> call = ApiClient
                .createService(DrivingLicenseOcrApi.class)
                .scoreDrivingLicenseOcr(part);
        call.enqueue(new Callback<ApiResponse<HashMap<String, String>>>() {
            @Override
            public void onResponse(Call<ApiResponse<HashMap<String, String>>> call, Response<ApiResponse<HashMap<String, String>>> response) {
                ApiResponse<HashMap<String, String>> body = response.body();
                if (body != null && body.getCode() == 0 &&
                        body.getData() != null &&
                        !body.getData().isEmpty()) {
                    Map<String, String> data = body.getData();
                    callback.onResult(data);
                } else {
                    String msg = body == null ? "识别服务临时维护中，请手动填写" : body.getMsg();
                    callback.onError(msg);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HashMap<String, String>>> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onError("识别服务临时维护中，请手动填写");
                }
            }
        });
        pendingCall = call;
    }

    /**
     * 上传图片并解析得到图片URL地址
     */
    static void uploadAndResolveUrl(Context context, String filepath, final ScanCallback<String> callback) {
        cancelPending();
        File file = new File(filepath);
        if (!file.exists()) {
            callback.onError("文件不存在");
            return;
        }
        Call<JsonObject> call = ApiClient.createService(PhotoUploadApi.class)
                .uploadPhoto(5, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Missing fields throw here.
                JsonObject obj = response.body();
                if (obj == null) {
                    callback.onError("上传图片失败");
                    return;
                }
                int code = obj.get("code").getAsInt();
                if (code == 0) {
                    JsonObject data = obj.getAsJsonObject("data");
                    // The data.temp field may be a relative path; resolveImageUrl makes it a full
                    // URL before the second request.
                    String imgUrl = data.get("temp").getAsString();
                    imgUrl = resolveImageUrl(imgUrl);
                    fetchResolvedUrl(imgUrl, callback);
                } else {
                    callback.onError("上传图片失败");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onError("上传图片失败");
                }
            }
        });
        pendingCall = call;
    }

    /**
     * This second request is not stored in pendingCall, so cancelPending cannot stop it.
     */
    private static void fetchResolvedUrl(String imgUrl, final ScanCallback<String> callback) {
        ApiClient.createService(CarOwnerApi.class)
                .createKnowCar(imgUrl)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject object = response.body();
                        if (object == null) {
                            callback.onError("上传图片失败");
                            return;
                        }
                        // Code 0 passes data.url to onResult; any other code forwards the server's
                        // msg field to onError.
                        int code = object.get("code").getAsInt();
                        if (code == 0) {
                            JsonObject data = object.getAsJsonObject("data");
                            String url = data.get("url").getAsString();
                            callback.onResult(url);
                        } else {
                            String msg = object.get("msg").getAsString();
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onError("上传图片失败");
                    }
                });
    }

    /**
     * Cancels whatever is stored, then clears the field; with nothing stored it only resets the
     * field.
     */
    static void cancelPending() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = null;
    }

    /**
     * 解析图片地址
     */
    private static String resolveImageUrl(String imageUrl) {
        // Null or empty input becomes an empty string, which is still passed on to the second
        // request.
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // Absolute http or https URLs pass through unchanged; anything else gets the configured
        // photo host, or a built-in default, as a prefix.
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            ConfigManager config = ConfigManager.getInstance();
            String photoHost = config.getValue("cl_photo_server_url");
            if (TextUtils.isEmpty(photoHost)) {
                photoHost = "http://picture.media.example/";
            }
            // Joined by plain concatenation with no separator added, so a host ending in / and the
            // path img/1.jpg give host/img/1.jpg.
            imageUrl = photoHost + imageUrl;
        }
        return imageUrl;
    }
}
