package com.dratetia.clpay.api;

import ApiCall.Call2;
import ApiCall.http.Endpoint;
import ApiCall.http.ParamMap;

import com.dratetia.support.http.HomeServiceCarImage;

import java.util.Map;

/**
 * Both methods post to the same api.php path; the params map (c, v and an order key) selects the
 * result.
 */
@HomeServiceCarImage(
        releaseUrl = "https://pay.example/",
        testUrl = "http://pay-test.example/"
)
public interface PayService {

    /**
     * 获取支付方式优惠金额信息
     */
    @Endpoint(path = "api.php")
    Call2<String> getDiscountByType(@ParamMap Map<String, String> params);

    /**
     * 获取支付方式优惠金额信息
     */
    @Endpoint(path = "api.php")
    Call2<String> getDiscountById(@ParamMap Map<String, String> params);

}
