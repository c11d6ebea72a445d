/*
 * Retrofit interface for the quote module with three GET calls: user actions as a raw JSONObject,
 * series details looked up by serial IDs, and series follow tags. Each method returns an
 * unexecuted Retrofit Call that the caller must execute or enqueue.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.car.CarSerial;
import cn.branonex.violationqueryverycool.model.tag.ColorTag;

import com.dratetia.support.http.ApiHost;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 汽车报价服务
 */
@ApiHost(
        url = "https://quote.api.example",
        testUrl = "http://quote-test.api.example",
        preUrl = "https://quote-pre.api.example",
        module = "baojiadaquan",
        timeout = 5
)
public interface BaojiaApi {

    /**
     * The reply is typed as an org.json JSONObject rather than an ApiResponse, so the configured
     * converter must be able to produce that type.
     */
    @GET("user-getaction.html")
    Call<JSONObject> getUserActions();

    /**
     * SerialIDs takes all IDs in one string, so the caller must join a list of IDs before passing
     * it.
     */
    @GET("v2-car-getInfoBySerialIds.html")
    Call<ApiResponse<List<CarSerial>>> getCarInfoBySerialIds(
            @Query("SerialIDs") String carIds);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and not relative to
     * the base URL's path, unlike the other two calls.
     */
    @GET("/Series/Follow/tag")
    Call<ApiResponse<ColorTag>> getSeriesFollowTags();
}
