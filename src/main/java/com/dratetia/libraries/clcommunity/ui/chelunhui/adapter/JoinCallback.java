/*
 * Handles the joinForum response for a JoinAction, and reaches the dialog and the adapter through
 * that action. If the body's code equals the stored success code, it shows a success tip and runs
 * the adapter's onRefresh. A body with any other code, a null response or body, and a transport
 * failure each end in showLoadingState with the failure text.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.extra.LoadState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class JoinCallback implements Callback<BaseResponse> {
    // response code that counts as success
    final int code;
    final JoinAction action;

    public JoinCallback(int i, JoinAction oo, JoinAction oo2) {
        this.code = i;
        this.action = oo;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable th) {
        CommunityExtKt.showLoadingState(this.action.tipDialog, LoadState.Loading.INSTANCE, "加入失败");
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> cLHttpResponse) {
        BaseResponse oO;
        // A null response is handled like a null body and falls through to the Idle state below.
        if (cLHttpResponse == null) {
            oO = null;
        } else {
            oO = cLHttpResponse.body();
        }
        if (oO != null) {
            if (oO.getCode() == this.code) {
                this.action.tipDialog.showSuccess("加入成功");
                this.action.adapter.getOnRefresh().invoke();
                return;
            }
            // A non-success code shows the server's message through LoadState.Error.
            CommunityExtKt.showLoadingState(this.action.tipDialog, new LoadState.Error(oO.getMsg()), "加入失败");
            return;
        }
        CommunityExtKt.showLoadingState(this.action.tipDialog, LoadState.Idle.INSTANCE, "加入失败");
    }
}
