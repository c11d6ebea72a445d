/*
 * Callbacks the host app implements so the posting flow can open screens and report results. Its
 * one default method, openSuccess, turns a success payload into an openTopic call.
 */
package com.branonex.libries.send.courier;

import android.content.Context;

import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;

/**
 * 发帖等等成功以后的回调
 */

public interface SendResultListener {
    /**
     * 打开话题（本贴子）
     */
    @Deprecated
    void openTopic(Context context, String topicId, String forumId);

    /**
     * 当前的帖子更新成功
     */
    default void openSuccess(Context context, SuccessModel model) {
        // Expects a topic object with fid and tid. For {"topic":{"fid":"12","tid":"345"}} it calls
        // openTopic(context, "345", "12"); a missing member ends in a NullPointerException.
        String fid = model.getObject().getAsJsonObject("topic").get("fid").getAsString();
        openTopic(context, model.getObject().getAsJsonObject("topic").get("tid").getAsString(), fid);
    }

    /**
     * 打开首页
     */
    void openHome(Context context);

    /**
     * 打开草稿
     */
    void openDraft(Context context, String type);

    /**
     * 打开板块
     */
    void openForum(Context context, String fid);

    /**
     * 发布成功（上传服务发完一篇草稿）
     */
    void onSuccess(SuccessModel model);

    /**
     * 发布失败
     */
    void onFail(FailModel model);

    /**
     * 选择投票的车型，carIds 为已选车型 id，以逗号分隔
     */
    void selectCars(Context context, String carIds);

    /**
     * 去其他车轮会（选择板块的弹框里没有合适的板块时）
     */
    void startSubmitIfIdle(Context context);
}
