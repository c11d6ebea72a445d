/*
 * Retrofit interface whose two calls take the full target address at call time through @Url. An
 * absolute URL replaces the placeholder base in @ApiHost. Both calls add the needSystemParam
 * header.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.dratetia.support.http.ApiHost;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 动态接口工具
 */
@ApiHost(
        url = "http://dynamic"
)
public interface DynamicApi {

    @Headers("needSystemParam: 1")
    @GET
    Call<BaseResponse> getDynamic(@Url String url);

    /**
     * The RequestBody is sent with its own media type, and the reply comes back as a raw String.
     */
    @Headers("needSystemParam: 1")
    @POST
    Call<String> postDynamic(@Url String url, @Body RequestBody params);
}
