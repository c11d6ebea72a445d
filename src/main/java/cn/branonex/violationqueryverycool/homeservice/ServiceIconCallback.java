/*
 * Turns the outcome of an asynchronous Retrofit request for service operation entries into one
 * RepoResult written to a LiveData that the caller already holds. onResponse unwraps the JSON list
 * envelope into either the data list or a failure, and onFailure wraps the transport error as a
 * failure. Values are written with setValue rather than postValue, so each callback delivers its
 * result at once on the thread it runs on, which LiveData requires to be the main thread.
 */
package cn.branonex.violationqueryverycool.homeservice;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.main.ServicesBoxOperationModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonListResult;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ServiceIconCallback implements Callback<JsonListResult<ServicesBoxOperationModel>> {
    /**
     * Supplied by the caller, who observes it; each completed request writes exactly one value
     * here, either data or a failure.
     */
    final MutableLiveData<RepoResult<List<ServicesBoxOperationModel>>> liveData;

    public ServiceIconCallback(MutableLiveData<RepoResult<List<ServicesBoxOperationModel>>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonListResult<ServicesBoxOperationModel>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        this.liveData.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonListResult<ServicesBoxOperationModel>> call, Response<JsonListResult<ServicesBoxOperationModel>> response) {
        String message;
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Starts as null, but the success branch and the catch block both assign it, so a non-null
        // result is always set below.
        RepoResult repoResult = null;
        try {
            JsonListResult<ServicesBoxOperationModel> body = response.body();
            // Only a body with a zero code and non-null data counts as success.
            if (body != null && body.getCode() == 0 && body.getData() != null) {
                List<ServicesBoxOperationModel> data = body.getData();
                repoResult = new RepoResult(data);
            } else {
                // A missing body, a non-zero code or missing data becomes a failure carrying the server message, or
                // an empty message when none is given.
                if (body == null || (message = body.getMessage()) == null) {
                    message = "";
                }
                // Thrown into this method's own catch so that a bad envelope takes the same
                // failure path as any unexpected error raised while reading the body.
                throw new RepositoryException(message);
            }
        } catch (Throwable error) {
            // Also catches the RepositoryException thrown above, so the server message ends up
            // inside the failure result.
            repoResult = new RepoResult(FailureKt.failure(error));
        }
        this.liveData.setValue(repoResult);
    }
}
