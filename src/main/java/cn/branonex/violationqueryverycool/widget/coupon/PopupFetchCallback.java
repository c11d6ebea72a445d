/*
 * Retrofit callback that turns a coupon-list response into one of two callbacks: the list when the
 * code is 0, otherwise the server's message, or a fixed text if the request failed.
 */
package cn.branonex.violationqueryverycool.widget.coupon;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import cn.branonex.violationqueryverycool.model.ApiResponse;

import java.util.List;

public final class PopupFetchCallback implements Callback {
    final Context context;
    final Function1 fail;
    final Function1 downloadResultListener;

    PopupFetchCallback(Context context, Function1 fail, Function1 downloadResultListener) {
        this.context = context;
        this.fail = fail;
        this.downloadResultListener = downloadResultListener;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A null context suppresses every callback, for network failures as well as responses.
        if (this.context == null) {
            return;
        }
        fail.invoke("网络加载失败");
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (this.context == null) {
            return;
        }
        ApiResponse it = (ApiResponse)response.body();
        // Code 0 is success; a null body, null data or null message ends the call with neither
        // callback invoked, so a caller may hear nothing back.
        if (it != null) {
            if (it.getCode() == 0) {
                ApiResponse body = (ApiResponse)response.body();
                if (body != null) {
                    List list = (List)body.data;
                    if (list != null) {
                        downloadResultListener.invoke(list);
                    }
                }
            } else {
                ApiResponse body = (ApiResponse)response.body();
                if (body != null) {
                    String msg = body.getMsg();
                    if (msg != null) {
                        fail.invoke(msg);
                    }
                }
            }
        }
    }
}
