/*
 * Maps the response of the tag lookup to a StateValue. It holds the body code that counts as
 * success and two LiveData targets. The third constructor argument receives the success value, and
 * the second receives every error state. Errors are UiState.Error values carrying a fixed default
 * text unless the server returns a non-empty message.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.model.assistant.AssistantSendTag;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;

public final class TagQueryCallback implements Callback<ApiResponse<AssistantSendTag>> {
    /**
     * Compared with BaseResponse.getCode(); AssistantSendRepository passes 1.
     */
    final int code;
    final MutableLiveData successData;
    /**
     * Despite its name, this field receives only the success value.
     */
    final MutableLiveData errorData;

    public TagQueryCallback(int code, MutableLiveData successData, MutableLiveData errorData) {
        this.code = code;
        this.successData = successData;
        this.errorData = errorData;
    }

    @Override
    public void onFailure(Call<ApiResponse<AssistantSendTag>> call, Throwable throwable) {
        // A transport failure is reported as an Error state with the default text.
        UiState state = new UiState.Error("服务器异常，无法获取数据", null);
        this.successData.setValue(StateValue.FACTORY.ofState(state));
    }

    @Override
    public void onResponse(Call<ApiResponse<AssistantSendTag>> call, Response<ApiResponse<AssistantSendTag>> response) {
        // The same default text is used when there is no response, the status is not 2xx, the body
        // is null, or the server message is blank.
        String errorMessage = "服务器异常，无法获取数据";
        if (response != null) {
            Response<ApiResponse<AssistantSendTag>> successful = null;
            if (response.isSuccessful()) {
                successful = response;
            }
            if (successful != null) {
                BaseResponse body = successful.body();
                if (body != null) {
                    // With code 1, a body code of 1 posts apiResponse.data as success, and a body
                    // code of 0 goes on to the error path below.
                    if (body.getCode() == this.code) {
                        // The cast relies on the body having the declared ApiResponse type.
                        ApiResponse apiResponse = (ApiResponse) body;
                        this.errorData.setValue(StateValue.FACTORY.success(apiResponse.data));
                        return;
                    }

                    // fall back to the default text when the server message is missing or empty
                    String message = body.getMessage();
                    if (message != null) {
                        if (message.length() <= 0) {
                            message = null;
                        }
                        if (message != null) {
                            errorMessage = message;
                        }
                    }

                    // Traced: a message "" becomes null and keeps the default text, while "abc"
                    // replaces it.
                    UiState state = new UiState.Error(errorMessage, null);
                    this.successData.setValue(StateValue.FACTORY.ofState(state));
                    return;
                }
            }
        }
        // Reached for a null response, a non-2xx status, or a null body.
        UiState state = new UiState.Error("服务器异常，无法获取数据", null);
        this.successData.setValue(StateValue.FACTORY.ofState(state));
    }
}
