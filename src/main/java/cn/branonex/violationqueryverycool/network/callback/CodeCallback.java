package cn.branonex.violationqueryverycool.network.callback;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like ModelCodeCallback, this checks the body for null before reading it.
 */
public class CodeCallback<T extends BaseResponse> implements Callback<T> {
    private String tag;

    public CodeCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        BaseResponse baseResponse = response.body();
        // Retrofit gives a null body, for example on any non-2xx response; there is no code to
        // read then.
        if (baseResponse == null) {
            return;
        }
        baseResponse.getCode();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
