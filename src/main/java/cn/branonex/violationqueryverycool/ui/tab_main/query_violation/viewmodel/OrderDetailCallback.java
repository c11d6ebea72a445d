/*
 * Copies the PayResponse body of a Retrofit call into the given LiveData. Null is posted both on a
 * transport failure and when there is no body, as for non-2xx responses, so observers cannot tell
 * these apart.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.payment.PayResponse;

public final class OrderDetailCallback implements Callback<PayResponse> {

    final MutableLiveData liveData;

    OrderDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<PayResponse> call, Throwable t) {
        liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<PayResponse> call, Response<PayResponse> response) {
        this.liveData.setValue(response.body());
    }
}
