/*
 * Declares one Retrofit GET endpoint that fetches host configuration as an untyped Gson
 * JsonObject, with base URLs given per environment through ApiHost.
 */
package cn.branonex.violationqueryverycool.api;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

@ApiHost(
        releaseHost = "https://config.example/",
        preHost = "https://config.example/",
        testHost = "https://172.16.0.49/"
)
public interface HostApi {

    /**
     * 获取host配置
     */
    @GET("q/getHost")
    Call<JsonObject> getHost();

}
