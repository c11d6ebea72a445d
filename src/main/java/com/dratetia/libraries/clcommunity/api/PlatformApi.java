/*
 * Declares one Retrofit call that fetches the article icon ads for a topic id as an ApiResponse
 * wrapping a list of TopicAdModel, with ApiHost giving per-environment hosts and env = 2.
 */
package com.dratetia.libraries.clcommunity.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.TopicAdModel;
import com.dratetia.support.http.ApiHost;

import java.util.List;

@ApiHost(
        prodUrl = "https://platform.example/",
        preUrl = "http://platformpre.example",
        testUrl = "http://platform-test.example/",
        env = 2
)
public interface PlatformApi {

    @GET("Platform/getArticleIconByTid")
    Call<ApiResponse<List<TopicAdModel>>> fetchArticleIcons(@Query("tid") String topicId);
}
