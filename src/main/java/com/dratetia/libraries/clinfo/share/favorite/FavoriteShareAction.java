/*
 * Toggles the favorite state of an info item as a share action. When ShareParams says the item is
 * already a favorite, it asks the server to remove it; otherwise it asks the server to add it, in
 * both cases for the item's info id and favorite type. The API service comes from a per-instance
 * lazy built by ModelFactory. Progress goes to the inherited listener: onShareStart before the
 * request, then onShareSuccess or onFailure when the asynchronous call returns, all tagged
 * TYPE_FAVORITE.
 */
package com.dratetia.libraries.clinfo.share.favorite;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;

/**
 * 收藏功能
 *
 */
public final class FavoriteShareAction extends ShareCallbacks {

    /**
     * LazyKt.lazy calls ModelFactory on the first getValue and reuses the result for this
     * instance, so no service is built until the first share request.
     */
    private final Lazy modelLazy = LazyKt.lazy(ModelFactory.INSTANCE);// 网络请求实例

    private InfoApi getModel() {
        // The cast is needed because Lazy is used raw here; the factory returns an InfoApi.
        return (InfoApi) modelLazy.getValue();
    }

    @Override
    public void share(ShareParams model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // isFavorite describes the current state, so true leads to removal and false to adding.
        // The two branches differ only in which API call they enqueue.
        if (model.isFavorite()) {
            String infoId = model.getInfoId();
            // With a null info id nothing is sent, and the listener hears nothing, not even
            // onShareStart.
            if (infoId != null) {
                // The listener field may be unset, so it is copied to a local and null-checked
                // before each callback.
                ShareCallbacks.ShareListener listener = this.listener;
                if (listener != null) {
                    listener.onShareStart(ShareTarget.TYPE_FAVORITE);// 开始分享
                }
                // enqueue runs the request asynchronously; the outcome arrives later, after share
                // has returned, in one of the two callbacks below.
                getModel().removeFavorite(infoId, model.getFavoriteType())
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // A null response ends the callback without notifying the
                                // listener.
                                if (response != null) {
                                    if (response.isSuccessful()) {
                                        BaseResponse baseResponse = response.body();
                                        // Success requires both a successful HTTP status and a
                                        // body whose code is 1. A missing body or any other code,
                                        // such as 0, is reported as a failure.
                                        if (baseResponse != null && baseResponse.code == 1) {
                                            // The listener is read again from the enclosing
                                            // instance when the response arrives, so whichever
                                            // listener is set at that moment is the one called.
                                            ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                            if (listener != null) {
                                                listener.onShareSuccess(ShareTarget.TYPE_FAVORITE);
                                            }
                                        } else {
                                            String errMsg = null;
                                            if (baseResponse != null) {
                                                errMsg = baseResponse.msg;
                                            }
                                            ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                            if (listener != null) {
                                                listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                            }
                                        }
                                    } else {
                                        // A non-2xx HTTP status also counts as a failure.
                                        ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                        if (listener != null) {
                                            listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                // Transport errors and exceptions raised while making the request
                                // or handling its response arrive here and are reported as a plain
                                // failure with no detail.
                                ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                if (listener != null) {
                                    listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                }
                            }
                        });
            }
        } else {
            String infoId = model.getInfoId();
            if (infoId != null) {
                ShareCallbacks.ShareListener listener = this.listener;
                if (listener != null) {
                    listener.onShareStart(ShareTarget.TYPE_FAVORITE);// 开始分享
                }
                // Adding follows the same flow as removal above: onShareStart first, then success
                // only for code 1 in a successful response.
                getModel().addFavorite(infoId, model.getFavoriteType())
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (response != null) {
                                    if (response.isSuccessful()) {
                                        BaseResponse baseResponse = response.body();
                                        if (baseResponse != null && baseResponse.code == 1) {
                                            // 收藏成功
                                            ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                            if (listener != null) {
                                                listener.onShareSuccess(ShareTarget.TYPE_FAVORITE);
                                            }
                                        } else {
                                            String errMsg = null;
                                            if (baseResponse != null) {
                                                errMsg = baseResponse.msg;
                                            }
                                            ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                            if (listener != null) {
                                                listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                            }
                                        }
                                    } else {
                                        // 收藏失败
                                        ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                        if (listener != null) {
                                            listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                // 收藏失败
                                ShareCallbacks.ShareListener listener = FavoriteShareAction.this.listener;
                                if (listener != null) {
                                    listener.onFailure(ShareTarget.TYPE_FAVORITE);
                                }
                            }
                        });
            }
        }
    }
}
