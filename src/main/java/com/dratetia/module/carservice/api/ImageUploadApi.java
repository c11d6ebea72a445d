package com.dratetia.module.carservice.api;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import retrofit2.Call;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

/**
 * 图片上传API
 *
 */
@ApiHost(url = "https://images.example/", preUrl = "https://images-pre.example", cacheKey = "photo_upload", testUrl = "https://images.example/")
public interface ImageUploadApi {

    /**
     * 图片上传接口，获取photo_id
     */
    @POST("upload_id.php")
    @Multipart
    Call<JsonObject> uploadImageWithId(@Part(value = "type") int type, @Part(value = "temp\"; filename=\"temp.jpg") RequestBody file);

    /**
     * 图片上传接口
     */
    @POST("upload3.php")
    @Multipart
    Call<JsonObject> uploadImage3(@Part(value = "type") int type, @Part(value = "temp\"; filename=\"temp.jpg") RequestBody file);
}
