/*
 * Shows a list dialog of four report reasons for a post, reply or user and, after a login check,
 * sends the chosen reason to the community API. One TipDialog, created with the helper, is shared
 * by every report request to show loading, the result and network failure, and the callbacks reach
 * it through getTips(). The context given to the constructor is used for the login check, the list
 * dialog and the tips.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.dialog.item.DialogItem;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContextHelper {

    private final Context context;
    private TipDialog tips;

    /**
     * 提交举报
     *
     * @param topicId 帖子id
     * @param replyId 回复id
     * @param uid     用户uid
     * @param type    举报类型
     * @param floor   楼层
     */
    private final void sendReport(final String topicId, final String replyId, final String uid, final int type, final int floor) {
        // The request is built and sent only inside the loginSuccess callback.
        LoginHelper.checkLogin(this.context, new LoginHelper.LoginCallback() {
            public void loginSuccess() {
                CommunityService api = ApiClient.createService(CommunityService.class);
                // A negative floor is sent as null instead of a number, e.g. floor -1 sends no
                // floor value while floor 3 sends "3".
                Call<BaseResponse> call2 = api.reportContent(uid, topicId, replyId, type, floor >= 0 ? String.valueOf(floor) : null);
                ContextHelper.this.getTips().showLoading("正在举报中...");
                call2.enqueue(new Callback<BaseResponse>() {
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> http) {
                        BaseResponse result = http.body();
                        // A response without a body only hides the loading tip; otherwise code 1
                        // shows success, any other code shows the server message, and the tip is
                        // then dismissed.
                        if (result == null) {
                            ContextHelper.this.getTips().dismiss();
                        } else {
                            if (result.getCode() == 1) {
                                ContextHelper.this.getTips().showSuccess("举报成功");
                            } else {
                                ContextHelper.this.getTips().showFail(result.getMsg());
                            }

                            ContextHelper.this.getTips().dismiss();
                        }

                    }

                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Transport failures show the no-network tip and then dismiss it.
                        ContextHelper.this.getTips().showNoNet();
                        ContextHelper.this.getTips().dismiss();
                    }
                });
            }
        });
    }

    public final TipDialog getTips() {
        return this.tips;
    }

    /**
     * 显示举报对话框
     *
     * @param topicId 帖子id
     * @param replyId 回复id
     * @param uid     用户uid
     * @param floor   楼层
     */
    public final void showReportDialog(final String topicId, final String replyId, final String uid, final int floor) {
        List list = new ArrayList();
        DialogItem item1 = new DialogItem("政治、敏感内容");
        DialogItem item2 = new DialogItem("色情、不雅内容");
        DialogItem item3 = new DialogItem("广告、骚扰信息");
        DialogItem item4 = new DialogItem("人身攻击、不文明用语");
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        ListDialog dialog = new ListDialog(this.context, list);
        dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
            public final void onClickPb(int index) {
                // List indexes 0 to 3 map to report types 1 to 4; any other index falls back to
                // type 1.
                ContextHelper.this.sendReport(topicId, replyId, uid, index == 0 ? 1 : (index == 1 ? 2 : (index == 2 ? 3 : (index == 3 ? 4 : 1))), floor);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The tips dialog is created here, so it is bound to the same context for the helper's whole
     * life.
     */
    public ContextHelper(Context context) {
        this.context = context;
        this.tips = new TipDialog(this.context);
    }
}
