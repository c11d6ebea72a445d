/*
 * Retrofit interface that uploads one photo as a multipart form and returns the raw JSON reply.
 */
package com.dratetia.support.scan.api;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@ApiHost(
        test = "https://photos.example/",
        pre = "https://photos-pre.example",
        release = "https://photos.example/",
        service = "photo_upload")
public interface PhotoUploadApi {

    /**
     * Because the part name is escaped, the header reads name temp with filename temp.jpg.
     */
    @Multipart
    @POST("upload3.php")
    Call<JsonObject> uploadPhoto(@Part("type") int blogType, @Part("temp\"; filename=\"temp.jpg") RequestBody body);

}
