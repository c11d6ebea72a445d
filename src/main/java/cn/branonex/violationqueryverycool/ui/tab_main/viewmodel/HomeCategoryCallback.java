/*
 * Turns the reply to the category request into LiveData updates. When the body code equals
 * expectedCode, the list in data is published as StateValue.success on successData. Any other
 * reply, a null response or body, a non-2xx status, or a transport failure publishes
 * StateValue.ofState wrapping a UiState.Error on liveData. That error carries the server message
 * when it is non-empty and the fixed fallback text otherwise.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.category.CategoryTabModel;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;

import java.util.List;

public final class HomeCategoryCallback implements Callback<ApiResponse<List<CategoryTabModel>>> {
    final int expectedCode;
    final MutableLiveData liveData;
    final MutableLiveData successData;

    public HomeCategoryCallback(int expectedCode, MutableLiveData liveData, MutableLiveData successData) {
        this.expectedCode = expectedCode;
        this.liveData = liveData;
        this.successData = successData;
    }

    @Override
    public void onResponse(Call<ApiResponse<List<CategoryTabModel>>> call, Response<ApiResponse<List<CategoryTabModel>>> response2) {
        String reasonMsg;
        String defReason;
        UiState errorUi;
        // A null response, a non-2xx status or a null body all skip this block and reach the
        // fallback error at the end.
        if (response2 != null && response2.isSuccessful()) {
            ApiResponse apiResponse = response2.body();
            if (apiResponse != null) {
                // Example: with expectedCode 1, a body code of 1 publishes data even when the list
                // is null, while a code of 0 goes on to the error path below.
                if (apiResponse.getCode() == this.expectedCode) {
                    List dataList = (List)apiResponse.data;
                    this.successData.setValue(StateValue.FACTORY.success(dataList));
                    return;
                }

                reasonMsg = apiResponse.getMessage();
                CharSequence cs2;
                boolean isEmpty;
                if (reasonMsg != null) {
                    cs2 = (CharSequence)reasonMsg;
                    // Relational binds tighter than equality, so this reads false == (length > 0):
                    // true only for a zero-length message, which is then dropped so the fallback
                    // text replaces it.
                    isEmpty = false == cs2.length() > 0;
                    if (isEmpty) {
                        reasonMsg = null;
                    }
                }

                defReason = "服务器异常，无法获取数据";
                errorUi = (UiState)(new UiState.Error(reasonMsg == null ? defReason : reasonMsg, (Throwable)null, 2, null));
                this.liveData.setValue(StateValue.FACTORY.ofState(errorUi));
                return;
            }
        }
        errorUi = (UiState)(new UiState.Error("服务器异常，无法获取数据", (Throwable)null, 2, null));
        this.liveData.setValue(StateValue.FACTORY.ofState(errorUi));
    }

    @Override
    public void onFailure(Call<ApiResponse<List<CategoryTabModel>>> call, Throwable t) {
        // A transport failure publishes an Error state with the fallback text.
        this.liveData.setValue(StateValue.FACTORY.ofState((UiState)(new UiState.Error("服务器异常，无法获取数据", (Throwable)null, 2, null))));
    }

}
