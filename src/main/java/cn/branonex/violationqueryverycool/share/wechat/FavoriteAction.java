/*
 * Adds or removes a favorite on the server for the shared item, identified by its order and title
 * fields. share gates the request behind LoginUtils.checkLogin. updateFavorite then shows a
 * loading dialog, picks delete or add from the copyable flag, and enqueues the Retrofit call. Each
 * response is judged by its body code: success shows a tip and notifies the inherited listener,
 * and anything else falls to showError. The dialog and the API service are made on first use and
 * reused by later calls.
 */
package cn.branonex.violationqueryverycool.share.wechat;

import android.content.Context;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收藏按钮
 */
public class FavoriteAction extends ShareAction {

    private Context context;
    private DratetiaApi apiService;
    /**
     * Created lazily in updateFavorite; showError relies on it being set, which holds because
     * every error path starts there.
     */
    private TipDialog tipsHelper;

    public FavoriteAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(final ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        // updateFavorite is reached by two paths: at once when checkLogin returns true, or through
        // the success callback handed to it.
        final boolean needLogin = LoginUtils.getInstance().checkLogin(context, "收藏按钮", new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                updateFavorite(shareParams);
            }
        });
        if (needLogin) {
            updateFavorite(shareParams);
        }
    }

    private void updateFavorite(ShareParams shareParams) {
        if (tipsHelper == null) {
            tipsHelper = new TipDialog(context);
        }

        if (apiService == null) {
            apiService = ApiClient.createService(DratetiaApi.class);
        }
        tipsHelper.showLoading("正在提交...");
        // When copyable is true the request removes the favorite and the listener hears onCancel;
        // when false it adds one and the listener hears onSuccess.
        if (shareParams.copyable) {
            apiService.deleteFavorite(shareParams.order, shareParams.title)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            final BaseResponse body = response.body();
                            // Only a non-null body whose code is 1 counts as success; an HTTP
                            // error response, where Retrofit gives a null body, or any other code
                            // ends in showError with the server message, if any.
                            if (body != null && body.getCode() == 1) {
                                tipsHelper.showSuccess("已取消收藏");
                                if (listener != null) {
                                    listener.onCancel(ShareType.TYPE_FAVORITE);
                                }
                            } else {
                                showError(body != null ? body.getMsg() : null);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            showError(null);
                        }
                    });
        } else {
            apiService.addFavorite(shareParams.order, shareParams.title)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            final BaseResponse body = response.body();
                            if (body != null && body.getCode() == 1) {
                                tipsHelper.showSuccess("收藏成功");
                                if (listener != null) {
                                    listener.onSuccess(ShareType.TYPE_FAVORITE);
                                }
                            } else {
                                showError(body != null ? body.getMsg() : null);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            showError(null);
                        }
                    });
        }

    }

    private void showError(String msg) {
        // A null message, from a network failure or a missing body, becomes the generic failure
        // text.
        if (msg == null) {
            msg = "请求失败";
        }
        tipsHelper.showFail(msg);
    }
}
