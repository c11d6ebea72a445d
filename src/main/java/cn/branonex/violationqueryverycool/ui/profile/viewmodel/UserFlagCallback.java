package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import O00000Oo.O0000O0o.O00000Oo.O0000o;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.state.NetworkState;

/**
 * Turns a BaseResponse into either success or error on one LiveData.
 */
public final class UserFlagCallback implements O00000o<BaseResponse> {
    final /* synthetic */ MutableLiveData $stateData;

    UserFlagCallback(MutableLiveData mutableLiveData) {
        this.$stateData = mutableLiveData;
    }

    @Override
    public void O000000o(O00000Oo_2<BaseResponse> call, O000OO0o<BaseResponse> response) {
        O0000o.O00000Oo(call, "call");
        O0000o.O00000Oo(response, "result");
        BaseResponse body = response.O00000oO();
        // Only code 1 succeeds. A null body gives an error with a null message.
        if (body == null || body.getCode() != 1) {
            this.$stateData.setValue(NetworkState.error(body != null ? body.getMsg() : null, null));
        } else {
            this.$stateData.setValue(NetworkState.success());
        }
    }

    @Override
    public void O000000o(O00000Oo_2<BaseResponse> call, Throwable th) {
        O0000o.O00000Oo(call, "call");
        O0000o.O00000Oo(th, "t");
        // Transport failures carry the throwable and no message.
        this.$stateData.setValue(NetworkState.error(null, th));
    }
}
