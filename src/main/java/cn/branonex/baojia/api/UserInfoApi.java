/*
 * Declares one Retrofit GET call that fetches user-centre information as a map from string to
 * string.
 */
package cn.branonex.baojia.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.baojia.model.ApiResult;

import com.dratetia.support.http.ApiHost;

import java.util.Map;

/**
 * Function:
 * 车主身份
 */

@ApiHost(name = "car_owners_service", url = "https://members.example/", preUrl = "http://members-pre.example/", testUrl = "http://members-test.example/")
public interface UserInfoApi {
    /**
     * The Java parameters bid and fields are sent as the business_id and fields query parameters.
     */
    @GET(value = "UserCenter/getUserInfo")
    Call<ApiResult<Map<String, String>>> getUserInfo(
            @Query(value = "business_id") String bid,
            @Query(value = "fields") String fields);
}
