/*
 * Writes the OrderResponse body of a Retrofit call into the given LiveData. A transport failure
 * and a missing body, which Retrofit gives for non-2xx responses, both post null, so observers see
 * null for every failure.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.payment.OrderResponse;

public final class OrderInfoCallback implements Callback<OrderResponse> {

    final MutableLiveData liveData;

    OrderInfoCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<OrderResponse> call, Throwable t) {
        liveData.setValue((Object)null);
    }

    @Override
    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
        this.liveData.setValue(response.body());
    }
}
