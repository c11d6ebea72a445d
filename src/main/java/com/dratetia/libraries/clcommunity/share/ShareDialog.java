/*
 * Wraps the share library's dialog around one piece of share content. setShareData stores the
 * content and, when it has a content list, builds the dialog, sets its title and fills it with
 * channel items from ShareContentView. show() routes item clicks to onShareResult, which lets an
 * optional interceptor take over, otherwise calls doShare, then dismisses the dialog. doShare gets
 * a per-channel ShareCallbacks from ShareFactory, hands it the listener and that channel's
 * ShareParams, and runs it. share() takes the same doShare path without any dialog. The running
 * task is kept in shareTask, so cancel() or a later share makes a pending asynchronous share drop
 * its result.
 */
package com.dratetia.libraries.clcommunity.share;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.clshare.impl.view.ShareContentView;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.support.http.ApiClient;
import com.google.gson.JsonObject;

public class ShareDialog {

    /**
     * Created only in bindShareContent, so show() depends on setShareData having been called with
     * a non-null content list.
     */
    private ShareContentView shareView;
    private Activity activity;
    private ShareCallbacks.ShareListener listener;
    private LinearLayout contentLayout;
    /**
     * Latest task built by doShare; replaced on each share and cleared by cancel(), and compared
     * against in the WeChat network callback.
     */
    private ShareCallbacks shareTask;
    private ShareContent shareData;
    /**
     * Passed to ShareContentView when building the channel items; stays null when the one-argument
     * constructor is used.
     */
    private ShareType shareParams;
    private TextView titleView;
    private com.dratetia.clshare.impl.ShareDialog shareDialog;
    private ShareInterceptor interceptor;

    /**
     * 设置分享回调
     */
    public void setListener(ShareCallbacks.ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 释放引用
     */
    public void cancel() {
        // Cancelling and nulling the task means a WeChat config request still in flight finds task
        // != shareTask and does not execute.
        if (shareTask != null) {
            shareTask.cancel();
            shareTask = null;
        }
        // Tasks created after this get a null listener, since doShare copies the field at creation
        // time.
        listener = null;
    }

    /**
     * 设置分享的内容
     */
    public void setShareData(ShareContent shareData) {
        this.shareData = shareData;
        // With no content list the dialog is not built, but the data is still kept for share().
        if (shareData.getContentList() != null) {
            bindShareContent(shareData);
        }
    }

    /**
     * 设置拦截器,可以先对分享的数据做进一步处理
     */
    public void setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public ShareDialog(Activity activity, ShareType params) {
        this.activity = activity;
        shareParams = params;
    }

    /**
     * Builds a new dialog on each call, so every setShareData with a content list replaces the
     * previous dialog and its views.
     */
    private void initDialog(Activity activity) {
        shareDialog = new com.dratetia.clshare.impl.ShareDialog(activity);
        shareDialog.setContentView(R.layout.clcom_widget_dialog_share);
        contentLayout = (LinearLayout) shareDialog.findViewById(R.id.dialog_content);
        titleView = (TextView) shareDialog.findViewById(R.id.share_title);

        // The cancel button only dismisses; a share already started keeps running.
        shareDialog.findViewById(R.id.share_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View v) {
        shareDialog.dismiss();
    }

    private void bindShareContent(ShareContent shareData) {
        if (activity == null) {
            return;
        }
        initDialog(activity);

        titleView.setText(shareData.getTitle());
        shareView = new ShareContentView(activity);
        if (contentLayout != null) {
            // Leaves exactly one child, the view holding all channel items.
            contentLayout.removeAllViews();
            View itemHolder = shareView.createContentView(this.shareParams, shareData.getContentList());
            contentLayout.addView(itemHolder);
        }
    }

    /**
     * 显示分享弹窗,需先调用 setShareData
     */
    public void show() {
        // Nothing is shown once the activity is finishing or was never given.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The handler is attached here rather than at bind time, so clicks only reach
        // onShareResult after show().
        shareView.setShareResultHandler(this::onShareResult);
        shareDialog.show();
    }

    /**
     * The dialog is dismissed whether or not the interceptor took the share.
     */
    private void onShareResult(Context context, ShareTarget type, ShareType shareParams) {
        // 拦截器返回 true 时由其自行处理,不再继续分享
        boolean intercepted = false;
        if (interceptor != null) {
            intercepted = interceptor.intercept(context, type, shareParams);
        }
        if (!intercepted) {
            doShare(type);
        }
        shareDialog.dismiss();
    }

    /**
     * 直接分享到指定的渠道,不显示弹窗
     */
    public void share(ShareTarget type) {
        if (activity == null) {
            return;
        }
        doShare(type);
    }

    private void doShare(ShareTarget type) {
        if (activity == null)
            return;
        // Null for any channel the factory does not map; then nothing runs and the listener hears
        // nothing.
        shareTask = ShareFactory.create(activity, type);
        if (shareTask != null) {
            shareTask.setListener(listener);
            ShareParams params = shareData.getParams(type);
            // The server fetch happens only for WeChat when the topic id is non-empty and the
            // parsed share id is above zero; every other case executes at once.
            if (type == ShareTarget.TYPE_WEIXIN && !TextUtils.isEmpty(params.getTopicId())
                    && NumberUtils.parseIntOrZero(params.getShareId()) > 0) {
                if (listener != null) {
                    // onStart is sent here because the task itself waits for the network reply.
                    listener.onStart(ShareTarget.TYPE_WEIXIN);
                }
                // Captured so the callback can tell whether a later share or cancel() has replaced
                // this task.
                final ShareCallbacks task = shareTask;
                ApiClient.createService(CommunityService.class).getWebShareConfig(NumberUtils.parseIntOrZero(params.getShareId()), params.getTopicId()).enqueue(new Callback<ApiResponse<JsonObject>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<JsonObject> body = response.body();
                            if (body != null) {
                                JsonObject data = body.data;
                                if (data != null) {
                                    // Server values only override the params when present,
                                    // non-null and non-empty; otherwise the original content
                                    // stays.
                                    if (data.has("content") && !data.get("content").isJsonNull()) {
                                        String content = data.get("content").getAsString();
                                        if (!TextUtils.isEmpty(content)) {
                                            params.setContent(content);
                                        }
                                    }
                                    if (data.has("cover") && !data.get("cover").isJsonNull()) {
                                        String cover = data.get("cover").getAsString();
                                        if (!TextUtils.isEmpty(cover)) {
                                            params.setCover(cover);
                                            params.setCoverType(-1);
                                        }
                                    }
                                }
                            }
                        }
                        // An unsuccessful status or empty body still shares, using the params as
                        // they were.
                        if (task == shareTask) {
                            task.execute(params);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                        // A network failure falls back to sharing the unmodified params.
                        if (task == shareTask) {
                            task.execute(params);
                        }
                    }
                });
            } else {
                shareTask.execute(params);
            }
        }
    }

    /**
     * Hook run when a channel item is clicked in the dialog; returning true means the implementer
     * handles the share itself and doShare is skipped, while the dialog is still dismissed.
     */
    public interface ShareInterceptor {
        /**
         * 分享前的拦截
         *
         * @param type        分享的类型
         * @param shareParams 分享的参数
         * @return 是否拦截本次分享
         */
        boolean intercept(Context view, ShareTarget type, ShareType shareParams);
    }
}
