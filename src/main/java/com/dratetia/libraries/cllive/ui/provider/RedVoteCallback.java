/*
 * Handles the reply to a red vote. A body whose code equals the expected code shows a success tip
 * and reloads room info with the provider's room id and callback. Any other body, a null body, or
 * a transport failure shows a fail tip instead.
 */
package com.dratetia.libraries.cllive.ui.provider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.cllive.event.LiveEvent;
import com.dratetia.libraries.cllive.model.BaseResponse;

final class RedVoteCallback implements Callback<BaseResponse> {
    final int code;
    final RedVoteAction action;

    RedVoteCallback(RedVoteAction redVoteAction, int code) {
        this.action = redVoteAction;
        this.code = code;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // A null response or null body falls to the fail branch below instead of throwing.
        BaseResponse model = response != null ? (BaseResponse) response.body() : null;
        LiveEvent event;
        if (model != null) {
            // The expected code comes from RedVoteAction, which passes 1.
            if (model.getCode() == this.code) {
                LiveTwoVoteProvider.getTips(this.action.listener.provider).showSuccess("操作成功");
                LiveRoomLoaderKt.loadRoomInfo(this.action.listener.model.getId(),
                        LiveTwoVoteProvider.getRoomId(this.action.listener.provider),
                        LiveTwoVoteProvider.getCallback(this.action.listener.provider));
            } else {
                // Uses the server message when it is non-null and non-empty, and a fixed fallback
                // text otherwise.
                event = (LiveEvent) new LiveEvent.Text(model.getMessage() != null && model.getMessage().length() > 0 ? model.getMessage() : "服务器异常，无法获取数据");
                LiveTwoVoteProvider.getTips(this.action.listener.provider).showFail("操作失败");
            }
        } else {
            event = (LiveEvent) LiveEvent.Idle.INSTANCE;
            LiveTwoVoteProvider.getTips(this.action.listener.provider).showFail("操作失败");
        }

    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // Network or conversion failures reach here without a body, so only the fail tip is shown.
        LiveEvent event = (LiveEvent) LiveEvent.Ended.INSTANCE;
        LiveTwoVoteProvider.getTips(this.action.listener.provider).showFail("操作失败");

    }
}
