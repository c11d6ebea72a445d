/*
 * Requests an order's discount information, keyed either by order type or by order id. Each method
 * builds form parameters with c=order and v=discount plus its key, and posts them through the
 * service that ApiClient creates. It then parses the response body into DiscountInfo and reports
 * the result to a PayApiCallback. A code of "1" goes to onSuccess, any other code to onFailure
 * with the server message, and a failed call to onFailure with a fixed network-error text.
 */
package com.dratetia.clpay.data.order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.text.TextUtils;

import com.dratetia.clpay.api.PayService;
import com.dratetia.clpay.data.DiscountInfo;
import com.dratetia.support.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class PayApi {

    public void requestOrderByType(String orderType, final PayApiCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "discount");
        params.put("order_type", orderType);
        final PayService client = ApiClient.createService(PayService.class);
        // Every PayService method posts to the same api.php, so the c and v parameters, not the
        // method name, choose the server action.
        final Call<String> call = client.getDiscountById(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String content = response.body();
                // Retrofit gives a null body for a non-2xx response, and then neither callback
                // method is called.
                if (content != null) {
                    DiscountInfo discountInfo = new DiscountInfo(content);
                    // TextUtils.equals is null-safe, so a missing code counts as failure, and the
                    // message passed on may be null.
                    if (TextUtils.equals(discountInfo.code, "1")) {
                        callback.onSuccess(discountInfo);
                    } else {
                        callback.onFailure(discountInfo.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached on transport errors or exceptions thrown while making the call, never
                // for a server error code.
                callback.onFailure("网络异常");
            }
        });
    }

    /**
     * Same flow as requestOrderByType, with the order id as the key.
     */
    public void requestOrderById(String orderId, final PayApiCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("c", "order");
        params.put("v", "discount");
        params.put("order_id", orderId);
        final PayService client = ApiClient.createService(PayService.class);
        final Call<String> call = client.getDiscountById(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String content = response.body();
                if (content != null) {
                    DiscountInfo discountInfo = new DiscountInfo(content);
                    if (TextUtils.equals(discountInfo.code, "1")) {
                        callback.onSuccess(discountInfo);
                    } else {
                        callback.onFailure(discountInfo.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure("网络异常");
            }
        });
    }

    /**
     * 优惠信息请求回调
     */
    public interface PayApiCallback {

        /**
         * 请求成功
         */
        void onSuccess(DiscountInfo discountInfo);

        /**
         * 请求失败
         */
        void onFailure(String msg);

    }

}
