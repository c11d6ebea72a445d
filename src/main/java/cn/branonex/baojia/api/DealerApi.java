/*
 * Declares one Retrofit GET call returning a PagedCarList, with key, car, city, page index and
 * page size sent as query parameters.
 */
package cn.branonex.baojia.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.baojia.model.PagedCarList;

import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.concurrent.TimeUnit;

@ApiHost(url = "http://api.app.yiche.com")
public interface DealerApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, not below any path in
     * the base URL.
     */
    @GET("/webapi/dealerinfolist.ashx")
    @CacheStrategy(count = 8, duration = 10, unit = TimeUnit.MINUTES)
    Call<PagedCarList> getDealers(@Query("apikey") String apiKey, @Query("carid") String carId,
                                   @Query("cityid") String cityId, @Query("pageindex") int pageIndex, @Query("pagesize") int pageSize);
}
