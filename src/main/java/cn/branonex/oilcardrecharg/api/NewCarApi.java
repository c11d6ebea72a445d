/*
 * Retrofit interface with two GET calls on one host, and both wrap their payload in ApiResponse.
 * The first reads a cached card balance by card number and type. The second searches by keyword
 * near a longitude and latitude.
 */
package cn.branonex.oilcardrecharg.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.oilcardrecharg.model.LocationComModel;
import cn.branonex.oilcardrecharg.model.OilCardBalance;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import com.dratetia.support.http.ApiHost;

import java.util.List;

/**
 * The release, pre and test base URLs come from this annotation. Coordinates and keywords are
 * plain strings, so callers must format them before making the call.
 */
@ApiHost(releaseUrl = "http://newcar.example/", preUrl = "http://newcarpre.example",
        testUrl = "http://newcar-test.example/", type = 2)
public interface NewCarApi {

    /**
     * 获取余额缓存
     */
    @GET("NewAutoForward/BalanceCache")
    @com.dratetia.support.http.cache.CacheStrategy(strategy = 4)
    Call<ApiResponse<OilCardBalance>> getBalanceCache(@Query("card_number") String no, @Query("type") String type);

    /**
     * 按关键字搜索附近地点
     */
    @GET("Gaode/nearbySearch")
    Call<ApiResponse<List<LocationComModel>>> searchNearbyGasStations(@Query("lng") String lng, @Query("lat") String lat, @Query("keywords") String key);
}
