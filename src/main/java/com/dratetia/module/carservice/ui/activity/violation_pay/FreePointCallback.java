package com.dratetia.module.carservice.ui.activity.violation_pay;

import O00000Oo.O0000O0o.O00000Oo.O0000o;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.bean.FreePointModel;

/**
 * Converts a JsonResult response into a RepoResult and posts it to the LiveData. Both callbacks
 * always post exactly one value.
 */
public final class FreePointCallback implements O00000o<JsonResult<FreePointModel>> {
    final MutableLiveData data;

    @Override
    public void O000000o(O00000Oo_2<JsonResult<FreePointModel>> call, Throwable t) {
        O0000o.O00000Oo(call, "call");
        O0000o.O00000Oo(t, "t");
        // Transport errors become a failure result rather than being thrown.
        this.data.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void O000000o(O00000Oo_2<JsonResult<FreePointModel>> call, O000OO0o<JsonResult<FreePointModel>> response) {
        O0000o.O00000Oo(call, "call");
        O0000o.O00000Oo(response, "response");
        MutableLiveData data = this.data;
        RepoResult result;
        try {
            JsonResult<FreePointModel> it = response.O00000oO();
            if (it != null) {
                it.getCode();
            }
            // A body without data counts as a failure even if its code looks successful; the code
            // is read but not checked.
            if (it != null && it.getData() != null) {
                result = new RepoResult(it.getData());
            } else {
                // 没有数据时以接口返回的消息作为失败原因
                String message;
                // With no body or no message, the failure carries an empty message.
                if (it == null || (message = it.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
        } catch (Throwable e) {
            result = new RepoResult(FailureKt.failure(e));
        }

        // setValue must run on the main thread; this relies on callbacks arriving there.
        data.setValue(result);
    }

    public FreePointCallback(MutableLiveData data) {
        this.data = data;
    }
}
