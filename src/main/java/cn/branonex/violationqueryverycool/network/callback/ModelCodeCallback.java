/*
 * Retrofit callback for responses whose body extends BaseResponse: on success it reads the code
 * from a non-null body, and it ignores transport failures. The constructor is protected, so
 * instances come from subclasses.
 */
package cn.branonex.violationqueryverycool.network.callback;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelCodeCallback<T extends BaseResponse> implements Callback<T> {
    private String tag;

    protected ModelCodeCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        BaseResponse baseResponse = response.body();
        if (baseResponse != null) {
            baseResponse.getCode();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }

}
