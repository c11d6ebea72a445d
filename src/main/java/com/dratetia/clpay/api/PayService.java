package com.dratetia.clpay.api;

import com.dratetia.support.http.ApiHost;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both methods post to the same api.php path; the params map (c, v and an order key) selects the
 * result.
 */
@ApiHost(
        releaseUrl = "https://pay.example/",
        testUrl = "http://pay-test.example/"
)
public interface PayService {

    /**
     * 获取支付方式优惠金额信息
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<String> getDiscountByType(@FieldMap Map<String, String> params);

    /**
     * 获取支付方式优惠金额信息
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<String> getDiscountById(@FieldMap Map<String, String> params);

    /** The order's lock, pay, wallet and SMS requests: the params' c and v name the action. */
    @FormUrlEncoded
    @POST("api.php")
    Call<String> post(@FieldMap Map<String, String> params);

}
