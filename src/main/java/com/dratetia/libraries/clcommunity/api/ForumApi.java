/*
 * Declares Retrofit calls against the forum host: recommended content for a position, and a page
 * of the car-friend square whose query comes entirely from a caller-built map.
 */
package com.dratetia.libraries.clcommunity.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.dratetia.libraries.clcommunity.model.club.PageResponse;
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumList;
import com.dratetia.support.http.ApiHost;

import java.util.HashMap;

/**
 * The flavor "dratetia_https" is passed to ApiHost together with the host set, and env = 1.
 */
@ApiHost(
        prodUrl = "https://forum.example/",
        preUrl = "http://forum-pre.example/",
        flavor = "dratetia_https",
        testUrl = "http://forum-test.example/",
        env = 1
)
public interface ForumApi {
    /**
     * pos is sent as the pos query parameter, and Retrofit leaves it out when it is null.
     */
    @GET("Homepage/newRecContent")
    Call<FeatureForumList> fetchRecommendContent(@Query("pos") String pos);

    /**
     * Each map entry becomes a query parameter, and Retrofit rejects null keys or values.
     */
    @GET("Forum/getCarFriendSquare")
    Call<PageResponse> fetchCarFriendSquare(@QueryMap HashMap<String, String> params);
}
