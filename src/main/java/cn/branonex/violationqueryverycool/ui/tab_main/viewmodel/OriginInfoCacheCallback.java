/*
 * Converts the reply to the cached original-info request into LiveData states, in the same way as
 * LatestOriginInfoCallback. A body code equal to expectedCode publishes the TopicPage from data as
 * StateValue.success on successData. Every other outcome publishes StateValue.ofState of a
 * UiState.Error on liveData. These are a mismatched code, an unsuccessful or null response, a null
 * body, and onFailure. The error uses the server message when it is non-empty and the fixed
 * fallback text otherwise.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

public final class OriginInfoCacheCallback implements Callback<ApiResponse<TopicPage<InfoItem>>> {
    final int expectedCode;
    final MutableLiveData liveData;
    final MutableLiveData successData;

    public OriginInfoCacheCallback(int expectedCode, MutableLiveData liveData, MutableLiveData successData) {
        this.expectedCode = expectedCode;
        this.liveData = liveData;
        this.successData = successData;
    }

    @Override
    public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call, Response<ApiResponse<TopicPage<InfoItem>>> response2) {
        String reasonMsg;
        String defReason;
        UiState.Error errorUi;
        if (response2 != null && response2.isSuccessful()) {
            ApiResponse apiResponse = response2.body();
            if (apiResponse != null) {
                // Example: with expectedCode 1, body code 1 publishes the page, while body code 2
                // skips to the message handling below.
                if (apiResponse.getCode() == this.expectedCode) {
                    TopicPage dataList = (TopicPage)apiResponse.data;
                    this.successData.setValue(StateValue.FACTORY.success(dataList));
                    return;
                }

                reasonMsg = apiResponse.getMessage();
                CharSequence cs2;
                boolean isEmpty;
                if (reasonMsg != null) {
                    cs2 = (CharSequence)reasonMsg;
                    // This works out as false == (length > 0): an empty message is discarded so
                    // the user sees the fallback rather than a blank error.
                    isEmpty = false == cs2.length() > 0;
                    if (isEmpty) {
                        reasonMsg = null;
                    }
                }

                defReason = "服务器异常，无法获取数据";
                errorUi = new UiState.Error(reasonMsg == null ? defReason : reasonMsg, (Throwable)null, 2, null);
                this.liveData.setValue(StateValue.FACTORY.ofState((UiState)errorUi));
                return;
            }
        }
        // This is reached for a null response, a non-2xx status, or a null body; no server message
        // is available on this path.
        errorUi = new UiState.Error("服务器异常，无法获取数据", (Throwable)null, 2, null);
        this.liveData.setValue(StateValue.FACTORY.ofState((UiState)errorUi));
    }

    @Override
    public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call, Throwable t) {
        // A transport failure publishes the fallback error.
        UiState.Error errorUi = new UiState.Error("服务器异常，无法获取数据", (Throwable)null, 2, null);
        this.liveData.setValue(StateValue.FACTORY.ofState((UiState)errorUi));
    }

}
