/*
 * Turns the bottom info call's outcome into a RepoResult posted on a LiveData. A body with data
 * becomes a success. A missing body, missing data or a transport failure becomes a failure wrapped
 * through FailureKt.failure. Each callback method sets the value once, so an observer sees one
 * emission per request.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchBottomInfoModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

public final class QuestionCallback
        implements Callback<JsonResult<QuestionAndAnswerSearchBottomInfoModel>> {

    /**
     * Created by the view model and returned to the UI; it receives the value set by whichever
     * callback method runs.
     */
    private final MutableLiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> liveData;

    public QuestionCallback(
            MutableLiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(
            Call<JsonResult<QuestionAndAnswerSearchBottomInfoModel>> call,
            Response<JsonResult<QuestionAndAnswerSearchBottomInfoModel>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        MutableLiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> liveData = this.liveData;
        RepoResult<QuestionAndAnswerSearchBottomInfoModel> repoResult;
        // Catching Throwable sends both the RepositoryException thrown below and any unexpected
        // error down the same failure path, so errors inside this block reach observers as
        // failures instead of escaping.
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonResult<QuestionAndAnswerSearchBottomInfoModel> result = response.body();
            QuestionAndAnswerSearchBottomInfoModel outcome = null;
            if (result != null) {
                result.getCode();
                outcome = result.getData();
            }
            // a missing body or missing data is reported as a failure with the server message
            if (outcome == null) {
                String message;
                // Example: a body whose data and message are both null yields an empty message. A
                // null body also yields an empty message, because there is no server text to use.
                if (result == null || (message = result.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
            repoResult = new RepoResult<>(outcome);
        } catch (Throwable e) {
            RepoResult.Companion companion = RepoResult.Companion;
            // The caught exception becomes the failure cause, so the message chosen above travels
            // with it to the observer.
            repoResult = new RepoResult<>(FailureKt.failure(e));
        }

        liveData.setValue(repoResult);
    }

    @Override
    public void onFailure(Call<JsonResult<QuestionAndAnswerSearchBottomInfoModel>> call,
            Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        MutableLiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> liveData = this.liveData;
        RepoResult.Companion companion = RepoResult.Companion;
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }
}
