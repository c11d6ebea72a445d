/*
 * Sorts a Retrofit response wrapped in ApiResponse into one of two callbacks. Exactly one of
 * success or fail runs per call, and fail always receives a non-null message.
 */
package com.dratetia.libraries.clcommunity.extra.mvvm;

import com.dratetia.libraries.clcommunity.model.base.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Response;

/**
 * 方便了任何地方都可用
 */
public final class RequestResultKt {


    /**
     * 泛型方法 处理返回结果
     *
     * @param <T>      请求返回的data数据结构
     * @param response 请求结果
     * @param success  请求成功回调，将data回调回去
     * @param fail     请求失败回调,获取err信息
     */
    public static <T> void isSuccessful(Response<ApiResponse<T>> response,
                                        Function1<? super T, Unit> success,
                                        Function1<? super String, Unit> fail
    ) {
        // Retrofit's isSuccessful is true only for HTTP codes 200 to 299; any other status skips
        // the body and reports a fixed message.
        if (response.isSuccessful()) {
            ApiResponse<T> result = response.body();
            // A business code of 1 counts as success. The data passed on may itself be null, so
            // success callbacks must handle null.
            if (result != null && result.getCode() == 1) {
                success.invoke(result.data);
            } else {
                // For example, HTTP 200 with code 0 and msg "x" calls fail("x"). A null body, or a
                // null msg, falls back to the fixed message below.
                String msg = result == null ? null : result.getMsg();
                if (msg == null) {
                    msg = "服务器异常，返回数据为空";
                }
                fail.invoke(msg);
            }
        } else {
            fail.invoke("服务器异常，无法获取数据");
        }
    }
}
