package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import O00000Oo.O0000O0o.O00000Oo.O0000o;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.libraries.clinfo.model.base.InfoPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

/**
 * Success is decided by comparing the body code with expectedCode. The state and success LiveData
 * may be the same object, as in loadOriginInfo.
 */
public final class OriginInfoCallback implements O00000o<ApiResponse<InfoPage<InfoItem>>> {
    final /* synthetic */ MutableLiveData $stateData;
    final /* synthetic */ MutableLiveData $successData;
    final /* synthetic */ int expectedCode;

    public OriginInfoCallback(int i, MutableLiveData mutableLiveData, MutableLiveData mutableLiveData2) {
        this.expectedCode = i;
        this.$stateData = mutableLiveData;
        this.$successData = mutableLiveData2;
    }

    @Override
    public void O000000o(O00000Oo_2<ApiResponse<InfoPage<InfoItem>>> call, Throwable th) {
        this.$stateData.setValue(StateValue.FACTORY.fromState(UiState.Loading.INSTANCE));
    }

    @Override
    public void O000000o(O00000Oo_2<ApiResponse<InfoPage<InfoItem>>> call, O000OO0o<ApiResponse<InfoPage<InfoItem>>> response) {
        String str2 = "服务器异常，无法获取数据";
        // A null response, an unsuccessful HTTP status and a null body all report the same fixed
        // error text.
        if (response == null) {
            this.$stateData.setValue(StateValue.FACTORY.fromState(new UiState.Error(str2, null, 2, null)));
            return;
        }
        O000OO0o<?> response2 = response.O00000o() ? response : null;
        if (response2 == null) {
            this.$stateData.setValue(StateValue.FACTORY.fromState(new UiState.Error(str2, null, 2, null)));
            return;
        }
        ApiResponse<InfoPage<InfoItem>> body = response.O00000oO();
        if (body == null) {
            this.$stateData.setValue(StateValue.FACTORY.fromState(new UiState.Error(str2, null, 2, null)));
            return;
        }
        O0000o.O000000o(body, "it");
        // When expectedCode matches, only the success LiveData is written. No error state is set.
        if (body.getCode() == this.expectedCode) {
            this.$successData.setValue(StateValue.FACTORY.fromData(body.data));
            return;
        }
        // a non-empty server message replaces the default error text
        String message = body.getMessage();
        if (message != null && message.length() > 0) {
            str2 = message;
        }
        this.$stateData.setValue(StateValue.FACTORY.fromState(new UiState.Error(str2, null, 2, null)));
    }
}
