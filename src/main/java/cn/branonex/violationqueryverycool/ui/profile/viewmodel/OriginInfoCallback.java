/*
 * Turns the result of a paged InfoItem request into StateValue updates. When the body's code
 * equals expectedCode, the body data goes to successData as a success value. Every other outcome
 * writes a state-only value to stateData: a network failure maps to UiState.NetError, and a null
 * response, non-2xx status, null body or unexpected code map to UiState.Error. Both targets may be
 * the same LiveData, as ProfileInfoViewModel passes them, so one observer then sees either
 * outcome.
 */
package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

public final class OriginInfoCallback implements Callback<ApiResponse<TopicPage<InfoItem>>> {
    final MutableLiveData stateData;
    final MutableLiveData successData;
    /**
     * The body code that counts as success; ProfileInfoViewModel passes 1.
     */
    final int expectedCode;

    public OriginInfoCallback(int expectedCode, MutableLiveData stateData, MutableLiveData successData) {
        this.expectedCode = expectedCode;
        this.stateData = stateData;
        this.successData = successData;
    }

    @Override
    public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call, Throwable t) {
        this.stateData.setValue(StateValue.FACTORY.ofState(UiState.NetError.INSTANCE));
    }

    @Override
    public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call, Response<ApiResponse<TopicPage<InfoItem>>> response) {
        // Used as the error text unless the server supplies a non-empty message.
        String errorText = "服务器异常，无法获取数据";
        if (response == null) {
            this.stateData.setValue(StateValue.FACTORY.ofState(new UiState.Error(errorText, null, 2, null)));
            return;
        }
        // Keeps only successful responses, so a non-2xx status becomes null and takes the error
        // path below.
        Response<?> response2 = response.isSuccessful() ? response : null;
        if (response2 == null) {
            this.stateData.setValue(StateValue.FACTORY.ofState(new UiState.Error(errorText, null, 2, null)));
            return;
        }
        ApiResponse<TopicPage<InfoItem>> body = response.body();
        if (body == null) {
            this.stateData.setValue(StateValue.FACTORY.ofState(new UiState.Error(errorText, null, 2, null)));
            return;
        }
        Intrinsics.checkNotNullExpressionValue(body, "it");
        // Any code other than expectedCode, for example 0 when 1 is expected, falls through to the
        // error below.
        if (body.getCode() == this.expectedCode) {
            this.successData.setValue(StateValue.FACTORY.success(body.data));
            return;
        }
        // a non-empty server message replaces the default error text
        String message = body.getMessage();
        if (message != null && message.length() > 0) {
            errorText = message;
        }
        this.stateData.setValue(StateValue.FACTORY.ofState(new UiState.Error(errorText, null, 2, null)));
    }
}
