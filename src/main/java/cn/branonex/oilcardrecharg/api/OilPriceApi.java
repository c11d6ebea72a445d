/*
 * A single Retrofit GET call that fetches oil price history for a city code, wrapped in
 * ApiResponse.
 */
package cn.branonex.oilcardrecharg.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.oilcardrecharg.model.OilPriceHistory;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import com.dratetia.support.http.ApiHost;

@ApiHost(
        releaseUrl = "http://violation.example",
        preUrl = "http://violation-pre.example/",
        testUrl = "http://violation-test.example",
        type = 2)
public interface OilPriceApi {

    /**
     * citycode is sent unchanged as a query parameter, and a null value drops it from the URL.
     */
    @GET("oil/getPrice")
    Call<ApiResponse<OilPriceHistory>> getOilPrice(
            @Query("citycode") String citycode);
}
