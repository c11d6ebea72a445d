/*
 * A Retrofit interface that uploads one ID photo as a multipart form to the host registered as
 * photo_upload, with an integer photo type, and returns the raw JSON reply.
 */
package com.dratetia.module.inspection.api;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

/**
 * Desc  : 照片上传接口
 */
@ApiHost(prod = "https://upload.media.example/",
        pre = "https://upload-pre.media.example",
        test = "https://upload.media.example/",
        name = "photo_upload")
public interface PhotoUploadApi {

    /**
     * The part name ends the quote early and adds filename temp.jpg, so the body arrives as a file
     * field named temp.
     */
    @Multipart
    @POST("upload_id.php")
    Call<JsonObject> uploadPhoto(
            @Part("type") int photoType,
            @Part("temp\"; filename=\"temp.jpg") RequestBody photo
    );

}
