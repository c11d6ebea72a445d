/*
 * Declares a Retrofit endpoint that fetches feature topics as an ArticleResponse. The ApiHost
 * annotation supplies its base URL for each environment.
 */
package cn.branonex.oilcardrecharg.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.oilcardrecharg.model.ArticleResponse;

import com.dratetia.support.http.ApiHost;

@ApiHost(releaseUrl = "https://forum.example/", preUrl = "http://forum-pre.example/", testUrl = "http://community-test.example/", configKey = "dratetia_https", type = 1)
public interface HomeFeatureApi {

    /**
     * Both arguments go out as query parameters, and Retrofit leaves out any query parameter whose
     * value is null.
     */
    @GET("Homepage/feature_topics")
    @com.dratetia.support.http.cache.CacheStrategy(strategy = 4)
    Call<ArticleResponse> getFeatureTopics(@Query("feature_id") String str, @Query("pos") String pos);
}
