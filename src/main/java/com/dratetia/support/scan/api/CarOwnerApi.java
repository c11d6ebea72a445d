/*
 * Retrofit interface for a car-owner service: ApiHost supplies the base URL for each environment
 * plus a service key, and each call returns the raw reply as a Gson JsonObject.
 */
package com.dratetia.support.scan.api;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiHost(
        test = "http://owner-api-test.example/",
        pre = "http://owner-api-pre.example/",
        release = "https://owner-api.example/",
        service = "car_owners_service")
public interface CarOwnerApi {

    /**
     * Sends the multipart body the caller built, exactly as given.
     */
    @POST("CarNumber/save")
    Call<JsonObject> saveCarNumber(@Body MultipartBody body);


    @GET("KnowCar/create")
    Call<JsonObject> createKnowCar(@Query("img_url") String url);


}
