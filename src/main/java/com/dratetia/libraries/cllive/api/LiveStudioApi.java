/*
 * Declares Retrofit endpoints for a live session's status, subscription and voting, against hosts
 * given by ApiHost, which here also names a config key.
 */
package com.dratetia.libraries.cllive.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;


import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.DataResponse;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.support.http.ApiHost;

import java.util.Map;

@ApiHost(
        releaseUrl = "https://api-a.example/",
        preUrl = "http://api-a-pre.example/",
        testUrl = "http://api-a-test.example/",
        configKey = "dratetia_https",
        mode = 1
)
public interface LiveStudioApi {

    @GET("Studio/liveStatus")
    Call<DataResponse<LiveRoomStatusModel>> getLiveStatus(
            @Query("live_id") String liveId);

    @GET("Studio/subscribe")
    Call<BaseResponse> subscribe(
            @Query("live_id") String liveId,
            @Query("status") int status);

    /**
     * FormUrlEncoded is required for Field and FieldMap; the map's pairs go out as extra form
     * fields next to fid and tid, and Retrofit rejects null keys or values in it.
     */
    @FormUrlEncoded
    @POST("vote/add")
    Call<BaseResponse> addVote(
            @Field("fid") String fid,
            @Field("tid") String tid,
            @FieldMap Map<String, String> map);

}
