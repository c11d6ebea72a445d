/*
 * Completes the getAskTopics request begun by QuestionViewModel.loadWaitQuestions, and Retrofit
 * calls exactly one of its two methods. onResponse treats a null response, a failed HTTP status, a
 * null body or a mismatched body code as errors. Only a code equal to expectedCode counts as
 * success, and its data is wrapped and set on dataLiveData. The instance holds only its
 * constructor arguments.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionFlow;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;

public final class WaitQuestionCallback implements Callback<QuestionFlow> {
    final int expectedCode;
    final MutableLiveData stateLiveData;
    final MutableLiveData dataLiveData;

    public WaitQuestionCallback(int expectedCode, MutableLiveData stateLiveData, MutableLiveData dataLiveData) {
        this.expectedCode = expectedCode;
        this.stateLiveData = stateLiveData;
        this.dataLiveData = dataLiveData;
    }

    @Override
    public void onFailure(Call<QuestionFlow> call, Throwable throwable) {
        // A transport failure posts NetError, which the list shows as its no-network view.
        this.stateLiveData.setValue(StateValue.FACTORY.ofState(UiState.NetError.INSTANCE));
    }

    @Override
    public void onResponse(Call<QuestionFlow> call, Response<QuestionFlow> response) {
        BaseResponse body;
        // The fallback is replaced only by a non-empty server message, and only when the body was
        // parsed and its code did not match.
        UiState.Error error = new UiState.Error("服务器异常，无法获取数据", null, 2, null);
        if (!(response == null || !response.isSuccessful() || (body = response.body()) == null)) {
            // A body code equal to expectedCode means success; otherwise show the server's non-empty message
            if (body.getCode() == this.expectedCode) {
                this.dataLiveData.setValue(StateValue.FACTORY.success(((QuestionFlow) body).data));
                // The return skips the error post below, so a success is never followed by an
                // error value.
                return;
            }
            String message = body.getMessage();
            if (message != null && message.length() > 0) {
                error = new UiState.Error(message, null, 2, null);
            }
        }
        this.stateLiveData.setValue(StateValue.FACTORY.ofState(error));
    }
}
