/*
 * A Retrofit interface that posts one image as a multipart form, along with three integer fields,
 * to the file upload host registered under the name file_upload.
 */
package com.dratetia.module.inspection.api;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

@ApiHost(prod = "https://file.service.example/",
        pre = "https://file-pre.service.example/",
        test = "https://upload-test.service.example/",
        name = "file_upload")
public interface FileUploadApi {

    /**
     * The last part name closes the name quote early and appends a filename, so the server
     * receives a file field named temp whose filename is temp.jpg.
     */
    @Multipart
    @POST("upload")
    Call<JsonObject> uploadFile(
            @Part("type") int columnId,
            @Part("auth_type") int type,
            @Part("ftype") int fType,
            @Part("temp\"; filename=\"temp.jpg") RequestBody file
    );
}
