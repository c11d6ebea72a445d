/*
 * Declares two forum endpoints: the board list for a given uid, and shared topics filtered by
 * caller-supplied query parameters.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumListResponse;

import com.dratetia.support.http.ApiHost;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@ApiHost(
        releaseUrl = "https://community.service.example/",
        preUrl = "http://community-pre.service.example/",
        hostKey = "dratetia_https",
        testUrl = "http://community-test.portal.example/",
        version = 1
)
public interface ForumApi {

    /**
     * 获取版块列表
     */
    @GET("forum/get_forums")
    Call<ForumListResponse> getForums(@Query("uid") String uid);

    /**
     * Each map entry becomes one query parameter. Retrofit throws when the map, a key or a value
     * is null.
     */
    @GET("topic/shared")
    Call<BaseResponse> getSharedTopics(@QueryMap Map<String, String> params);
}
