/*
 * Converts the keyword search call's outcome into a RepoResult set on a LiveData. A response body
 * carrying data becomes a success value. A null body, null data or a transport failure becomes a
 * failure built by FailureKt.failure, which carries the exception. onResponse and onFailure each
 * set the value once.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchResultModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

public final class SearchCallback implements Callback<JsonResult<QuestionAndAnswerSearchResultModel>> {

    /**
     * Filled with one value by whichever callback method runs, and returned to the caller before
     * the request finishes.
     */
    private final MutableLiveData<RepoResult<QuestionAndAnswerSearchResultModel>> liveData;

    public SearchCallback(
            MutableLiveData<RepoResult<QuestionAndAnswerSearchResultModel>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<JsonResult<QuestionAndAnswerSearchResultModel>> call,
            Response<JsonResult<QuestionAndAnswerSearchResultModel>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // For a non-2xx status, Retrofit's body() is null, so such responses fall into the failure
        // branch with an empty message.
        Intrinsics.checkNotNullParameter(response, "response");
        MutableLiveData<RepoResult<QuestionAndAnswerSearchResultModel>> liveData = this.liveData;
        RepoResult<QuestionAndAnswerSearchResultModel> repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonResult<QuestionAndAnswerSearchResultModel> result = response.body();
            QuestionAndAnswerSearchResultModel outcome = null;
            if (result != null) {
                result.getCode();
                outcome = result.getData();
            }
            // a missing body or missing data is reported as a failure with the server message
            if (outcome == null) {
                String message;
                // Example: a body with message "no result" and no data throws
                // RepositoryException("no result"), which the catch below turns into a failure.
                if (result == null || (message = result.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
            repoResult = new RepoResult<>(outcome);
        } catch (Throwable e) {
            RepoResult.Companion companion = RepoResult.Companion;
            repoResult = new RepoResult<>(FailureKt.failure(e));
        }

        liveData.setValue(repoResult);
    }

    @Override
    public void onFailure(Call<JsonResult<QuestionAndAnswerSearchResultModel>> call,
            Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Network and conversion errors arrive here and take the same failure shape as a missing
        // body, so observers need only one error path.
        MutableLiveData<RepoResult<QuestionAndAnswerSearchResultModel>> liveData = this.liveData;
        RepoResult.Companion companion = RepoResult.Companion;
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }
}
