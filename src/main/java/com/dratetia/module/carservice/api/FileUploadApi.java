/*
 * Declares one Retrofit multipart upload that posts a file with three integer codes and returns
 * the raw JSON reply unparsed.
 */
package com.dratetia.module.carservice.api;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import retrofit2.Call;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

@ApiHost(url = "https://storage.example/", preUrl = "https://storage-pre.example/", cacheKey = "file_upload", testUrl = "https://storage-test.example/")
public interface FileUploadApi {

    /**
     * The part name closes its quote early, so the Content-Disposition header reads name="temp";
     * filename="temp.jpg". Every upload therefore carries that file name.
     */
    @POST("upload")
    @Multipart
    Call<JsonObject> uploadFile(@Part(value = "type") int type,
                                 @Part(value = "auth_type") int authType,
                                 @Part(value = "ftype") int ftype,
                                 @Part(value = "temp\"; filename=\"temp.jpg") RequestBody file);
}
