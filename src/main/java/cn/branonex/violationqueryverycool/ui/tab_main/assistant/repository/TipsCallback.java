/*
 * Retrofit callback that turns the ask-template response into StateValue objects: either a success
 * carrying the data or an error state built from UiState.Error. Success requires an HTTP success
 * status, a non-null body and a body code equal to expectedCode; every other outcome ends in
 * errorData. The two LiveData fields may be the same instance, as TipsRepository passes them, and
 * then one observer sees both outcomes.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TipsCallback implements Callback<ApiResponse<List<AssistantRecommendModel>>> {
    /**
     * Server code that counts as success; TipsRepository passes 1.
     */
    final int expectedCode;
    final MutableLiveData errorData;
    final MutableLiveData successData;

    public TipsCallback(int expectedCode, MutableLiveData errorData, MutableLiveData successData) {
        this.expectedCode = expectedCode;
        this.errorData = errorData;
        this.successData = successData;
    }

    @Override
    public void onFailure(Call<ApiResponse<List<AssistantRecommendModel>>> call, Throwable throwable) {
        // A network failure carries no server text, so this error uses the default empty message.
        UiState state = new UiState.Error("", null, 2, null);
        this.errorData.setValue(StateValue.FACTORY.ofState(state));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call<ApiResponse<List<AssistantRecommendModel>>> call, Response<ApiResponse<List<AssistantRecommendModel>>> response) {
        String message = "";
        if (response != null && response.isSuccessful()) {
            // The ApiResponse body is read through its BaseResponse supertype to get the code and
            // message.
            BaseResponse callBack = response.body();
            if (callBack != null) {
                Intrinsics.checkNotNullExpressionValue(callBack, "");
                // Example with expectedCode 1: a body with code 1 publishes its data, even a null
                // list, as success, while code 0 falls through to the error below.
                if (callBack.getCode() == this.expectedCode) {
                    Object data = ((ApiResponse) callBack).data;
                    this.successData.setValue(StateValue.FACTORY.success(data));
                    return;
                }

                // the server message is shown only when it is not empty
                String serverMessage = callBack.getMessage();
                if (serverMessage != null && serverMessage.length() > 0) {
                    message = serverMessage;
                }

                UiState.Error error = new UiState.Error(message, null, 2, null);
                this.errorData.setValue(StateValue.FACTORY.ofState((UiState) error));
                return;
            }
        }

        // Reached for a non-success HTTP status or a null body; both are reported with the default
        // message.
        UiState.Error error = new UiState.Error("", null, 2, null);
        this.errorData.setValue(StateValue.FACTORY.ofState((UiState) error));
    }
}
