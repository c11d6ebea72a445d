package cn.branonex.violationqueryverycool.network.callback;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unlike ModelCodeCallback, this reads the body without a null check.
 */
public class CodeCallback<T extends BaseResponse> implements Callback<T> {
    private String tag;

    public CodeCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        BaseResponse baseResponse = response.body();
        // Throws NullPointerException when Retrofit gives a null body, for example on any non-2xx
        // response.
        baseResponse.getCode();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
