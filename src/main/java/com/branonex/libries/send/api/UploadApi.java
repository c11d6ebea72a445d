/*
 * Retrofit declaration of one multipart POST to upload.php on the speech_upload host. It sends a
 * single file part plus a numeric sec query value and returns the JSON reply wrapped in
 * ResponseModel.
 */
package com.branonex.libries.send.api;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import com.dratetia.support.http.ApiHost;
import com.branonex.libries.send.model.ResponseModel;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;


@ApiHost(
        url = "https://upload.example/",
        testUrl = "https://upload.example/",
        name = "speech_upload"
)
public interface UploadApi {

    @Multipart
    @POST("upload.php")
    Call<ResponseModel<JsonObject>> uploadFile(@Query("sec") long sec, @Part MultipartBody.Part body);

}
