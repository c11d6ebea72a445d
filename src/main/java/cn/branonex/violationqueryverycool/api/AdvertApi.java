/*
 * Retrofit interface with one GET call that fetches an ad reward configuration wrapped in
 * ApiResponse, for the zone IDs passed as a query parameter. The module and timeout are set on
 * @ApiHost.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.adreward.AdBehaviorReward;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 广告服务
 */
@ApiHost(
        url = "https://msg.api.example/",
        testUrl = "http://msg-test.api.example/",
        module = "advert",
        timeout = 3
)
public interface AdvertApi {

    /**
     * zoneIds goes out as a single string, so several zones must be joined by the caller first.
     * Retrofit drops the parameter when it is null.
     */
    @GET("adapi/encourage/config")
    Call<ApiResponse<AdBehaviorReward>> getAdConfig(@Query("zoneIds") String zoneIds);
}
