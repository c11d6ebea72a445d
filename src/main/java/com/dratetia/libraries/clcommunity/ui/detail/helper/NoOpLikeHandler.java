/*
 * Receives the BaseResponse values of the permission view model's permission data and discards
 * them, so that observation has no visible effect.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

final class NoOpLikeHandler extends Lambda<Unit> implements Function1<BaseResponse, Unit> {
    /**
     * One shared stateless instance serves every TopicManagerHelper.
     */
    public static final NoOpLikeHandler INSTANCE = new NoOpLikeHandler();

    @Override
    public Unit invoke(BaseResponse baseResponse) {
        ignoreLikeState(baseResponse);
        return Unit.INSTANCE;
    }

    NoOpLikeHandler() {
        super(1);
    }

    public final void ignoreLikeState(BaseResponse baseResponse) {
        // Do Nothing...
    }
}
