/*
 * Reduces a BaseResponse call to a (code, message) Pair on the given LiveData, so observers always
 * receive a pair, never null.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public final class PhoneResultCallback implements Callback<BaseResponse> {

    final MutableLiveData liveData;

    PhoneResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A transport failure posts code -1 with a fixed message.
        this.liveData.setValue(new Pair(-1, "请求失败"));
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse body = (BaseResponse) response.body();
        if (body != null) {
            BaseResponse it = body;
            // The server's code and msg are passed through unchanged, so observers must interpret
            // them.
            this.liveData.setValue(new Pair(it.getCode(), it.getMsg()));
        } else {
            // A missing body, as on a non-2xx response, is reported the same way as a transport
            // failure.
            this.liveData.setValue(new Pair(-1, "请求失败"));
        }

    }
}
