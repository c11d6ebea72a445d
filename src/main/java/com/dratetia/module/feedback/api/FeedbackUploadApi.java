/*
 * Declares a single multipart image upload to a separate upload host, tagged photo_upload.
 */
package com.dratetia.module.feedback.api;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Multipart;

import com.dratetia.module.feedback.model.UploadResult;
import com.dratetia.support.http.ApiHost;

import okhttp3.RequestBody;

@ApiHost(
        releaseUrl = "https://upload.example/",
        preUrl = "https://upload.example/",
        tag = "photo_upload",
        testUrl = "http://upload.example/")
public interface FeedbackUploadApi {

    @POST("upload3.php")
    @Multipart
    Call<UploadResult> uploadImage(@Part("type") int type,
                                         @Part("temp\"; filename=\"temp.jpg") RequestBody image);

}
