/*
 * Retrofit interface for driving-license OCR: each call uploads one multipart file part and gets
 * back an ApiResponse that wraps a string-to-string map, with hosts taken from ApiHost.
 */
package com.dratetia.support.scan.api;

import com.dratetia.support.http.ApiHost;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@ApiHost(
        test = "http://ocr-api-test.example/",
        pre = "http://ocr-api-pre.example/",
        release = "https://ocr-api.example/")
public interface DrivingLicenseOcrApi {

    @Multipart
    @POST("ScoreDrivingLicense/ocr")
    Call<ApiResponse<HashMap<String, String>>> scoreDrivingLicenseOcr(@Part MultipartBody.Part body);

    /**
     * fromAlbum is sent as a separate form part that holds the number as text.
     */
    @Multipart
    @POST("OcrDrivingLicense/ocr")
    Call<ApiResponse<HashMap<String, String>>> ocrDrivingLicense(@Part MultipartBody.Part body, @Part("fromAlbum") int fromAlbum);


}
