/*
 * Converts the reply to a violation order request into a RepoResult on the given LiveData. Unlike
 * CarGuardianCallback, the code value does not affect the outcome: any body whose data is present
 * is posted as success.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderDetailModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

public final class ViolationJsonCallback implements Callback<JsonResult<ViolationMsgOrderDetailModel>> {
    final MutableLiveData liveData;

    public ViolationJsonCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<ViolationMsgOrderDetailModel>> call, Throwable t) {
        this.liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<ViolationMsgOrderDetailModel>> call, Response<JsonResult<ViolationMsgOrderDetailModel>> response) {
        MutableLiveData target = this.liveData;
        RepoResult result;
        // The catch below turns every exception into a failure result, including the
        // RepositoryException raised for an empty body, so exactly one value is posted per
        // response.
        try {
            JsonResult<ViolationMsgOrderDetailModel> body = response.body();
            if (body != null) {
                body.getCode();
            }
            // A body with data is a success; anything else is wrapped as a failure
            if (body == null || body.getData() == null) {
                String message;
                if (body == null || (message = body.getMessage()) == null) {
                    // With no body or no message, the failure carries an empty message. For
                    // example, a body with data null and message null gives
                    // RepositoryException("").
                    message = "";
                }
                throw new RepositoryException(message);
            }
            // Success example: code 7 with data present still reaches this line and posts the
            // data.
            result = new RepoResult<>(body.getData());
        } catch (Throwable e) {
            result = new RepoResult<>(FailureKt.failure(e));
        }
        target.setValue(result);
    }
}
