/*
 * Toggles a topic's favorite state as a share channel: when the params say it is already a
 * favorite it calls removeFavorite, otherwise addFavorite, with the topic id and type. Progress
 * goes to the inherited listener as onStart, then onSuccess or onFailure. The service is created
 * lazily on first use through FavoriteClientHolder. Both branches share the same result rules:
 * success needs a successful HTTP status and a body whose code is exactly 1.
 */
package com.dratetia.libraries.clcommunity.share.handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

/**
 *
 * 收藏分享处理器。
 */
public final class FavoriteShare extends ShareCallbacks {

    /**
     * One lazy per handler; the service is only built the first time getFavoriteService runs.
     */
    private final Lazy courierLazy = LazyKt.lazy(FavoriteClientHolder.INSTANCE);

    @Override
    public void execute(ShareParams model) {
        if (model.isFavorite()) {
            String topicId = model.getTopicId();
            // A null topic id ends the call with no network request and no listener callback, not
            // even onStart.
            if (topicId != null) {
                if (listener != null) {
                    listener.onStart(ShareTarget.TYPE_FAVORITE);
                }
                getFavoriteService().removeFavorite(topicId, model.getTopicType())
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                                if (listener != null) {
                                    listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                }
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // A null response reports nothing to the listener.
                                if (response != null) {
                                    if (response.isSuccessful()) {
                                        BaseResponse baseResponse = response.body();
                                        // Example: a 200 reply with code 0, or with no body,
                                        // reports onFailure; only code 1 reports onSuccess.
                                        if (baseResponse != null && baseResponse.getCode() == 1) {
                                            if (listener != null) {
                                                listener.onSuccess(ShareTarget.TYPE_FAVORITE);
                                            }
                                        } else {
                                            if (baseResponse != null) {
                                                baseResponse.getMsg();
                                            }
                                            if (listener != null) {
                                                listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                            }
                                        }
                                    } else {
                                        // A non-2xx HTTP status counts as failure regardless of
                                        // body.
                                        if (listener != null) {
                                            listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                        }
                                    }
                                }
                            }
                        });
            }
        }else {
            // Not yet a favorite, so this branch adds it, following the same null topic and result
            // rules as removal.
            String topicId = model.getTopicId();
            if (topicId != null) {
                if (listener != null) {
                    listener.onStart(ShareTarget.TYPE_FAVORITE);
                }
                getFavoriteService().addFavorite(topicId, model.getTopicType())
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                                if (listener != null) {
                                    listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                }
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (response != null) {
                                    if (response.isSuccessful()) {
                                        BaseResponse baseResponse = response.body();
                                        // Same success rule as removal: body present and code
                                        // exactly 1.
                                        if (baseResponse != null && baseResponse.getCode() == 1) {
                                            if (listener != null) {
                                                listener.onSuccess(ShareTarget.TYPE_FAVORITE);
                                            }
                                        } else {
                                            if (baseResponse != null) {
                                                baseResponse.getMsg();
                                            }
                                            if (listener != null) {
                                                listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                            }
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The cast is needed because the Lazy is untyped; the initializer always returns a
     * CommunityService.
     */
    private CommunityService getFavoriteService() {
        return (CommunityService) courierLazy.getValue();
    }

}
