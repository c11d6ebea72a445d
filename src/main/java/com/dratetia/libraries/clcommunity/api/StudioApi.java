/*
 * Declares one Retrofit call that fetches a room's comments as an ApiResponse holding a PagedList
 * of CommentUser.
 */
package com.dratetia.libraries.clcommunity.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.comment.CommentUser;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.support.http.ApiHost;

/**
 * Hosts for each environment, with env = 1 selecting one of them through ApiHost.
 */
@ApiHost(
        prodUrl = "https://studio.example/",
        preUrl = "http://studiopre.example/",
        testUrl = "http://studio-test.example/",
        env = 1
)
public interface StudioApi {
    /**
     * The room id is sent as the room_id query parameter, and Retrofit drops the parameter from
     * the URL when it is null.
     */
    @GET("Studio/getComment")
    Call<ApiResponse<PagedList<CommentUser>>> fetchComments(@Query("room_id") String roomId);
}
