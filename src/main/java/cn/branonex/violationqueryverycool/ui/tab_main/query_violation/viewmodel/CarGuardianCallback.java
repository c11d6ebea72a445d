/*
 * Converts the outcome of a Retrofit request for a JsonResult<Object> into a RepoResult on the
 * LiveData passed in. A transport failure or an unusable body becomes a failure result, and a
 * usable body becomes a success carrying its data.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

public final class CarGuardianCallback implements Callback<JsonResult<Object>> {
    final MutableLiveData liveData;

    public CarGuardianCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<Object>> call, Throwable t) {
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<Object>> call, Response<JsonResult<Object>> response) {
        MutableLiveData target = liveData;
        RepoResult result;
        // Every exception is caught here, including the RepositoryException thrown below for a
        // rejected body, so each response posts exactly one RepoResult.
        try {
            JsonResult<Object> body = response.body();
            // Only code 0 with data counts as success; anything else is wrapped as a failure
            if (body == null || body.getCode() != 0 || body.getData() == null) {
                String message;
                if (body == null || (message = body.getMessage()) == null) {
                    // A null body or a missing message gives an empty message. For example, code 3
                    // with no message becomes RepositoryException("").
                    message = "";
                }
                throw new RepositoryException(message);
            }
            result = new RepoResult<>(body.getData());
        } catch (Throwable e) {
            result = new RepoResult<>(FailureKt.failure(e));
        }
        target.setValue(result);
    }
}
