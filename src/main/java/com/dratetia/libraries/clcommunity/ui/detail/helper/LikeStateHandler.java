/*
 * Turns each ViewState from the permission view model's result into feedback on a shared
 * TipDialog. Empty shows a no-network failure and Busy a loading tip, while Ready shows a success
 * tip and Error shows its own message as a failure.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

final class LikeStateHandler extends Lambda<Unit> implements Function1<ViewState, Unit> {
    final TipDialog tipDialog;

    @Override
    public Unit invoke(ViewState viewState) {
        handleLikeState(viewState);
        return Unit.INSTANCE;
    }

    LikeStateHandler(TipDialog tipDialog) {
        super(1);
        this.tipDialog = tipDialog;
    }

    /**
     * Any other state leaves the tip unchanged; a null state matches neither the
     * Intrinsics.areEqual checks nor instanceof, so it also does nothing.
     */
    public final void handleLikeState(ViewState viewState) {
        if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
            tipDialog.showFail("暂无网络");
            return;
        }
        if (Intrinsics.areEqual(viewState, ViewState.Busy.INSTANCE)) {
            tipDialog.showLoading("正在加赞");
        } else if (Intrinsics.areEqual(viewState, ViewState.Ready.INSTANCE)) {
            tipDialog.showSuccess("加赞成功");
        } else if (viewState instanceof ViewState.Error) {
            tipDialog.showFail(((ViewState.Error) viewState).getMessage());
        }
    }
}
