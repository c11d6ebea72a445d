/*
 * Maps a load-more result to the NetworkState that errorResult reports. It returns the result's
 * state only when the result failed and that state is a NetworkStatus.Error. Successes and other
 * failure states map to null, so observers see null after a good page.
 */
package com.dratetia.module.ownservice.ui.home;

import androidx.arch.core.util.Function;

import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.NetworkStatus;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSShopsResult;

import org.jetbrains.annotations.NotNull;

final class LoadMoreFailureFunction<I, O> implements Function<ResponseResult<CLOSShopsResult>, NetworkState> {
    public static final LoadMoreFailureFunction INSTANCE = new LoadMoreFailureFunction();

    @Override
    public NetworkState apply(ResponseResult<CLOSShopsResult> listResult) {
        return getFailure(listResult);
    }

    public final NetworkState getFailure(@NotNull ResponseResult<CLOSShopsResult> listResult) {
        return !listResult.isSuccess() && listResult.getNetworkState().getState() instanceof NetworkStatus.Error
                ? listResult.getNetworkState()
                : null;
    }
}
