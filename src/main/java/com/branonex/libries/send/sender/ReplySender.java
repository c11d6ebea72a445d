/*
 * Posts a reply or comment draft to the forum's newpost endpoint and sends the draft's category as
 * push_from. The form fields match those of CommentSender, minus auth_id. An analytics event is
 * logged before sending and another on success, both named by DraftStatHelper. The request runs
 * synchronously. On code 1 the draft is deleted and the response data is passed to the callback.
 */
package com.branonex.libries.send.sender;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.ForumApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ResponseModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.SuccessCallback;
import com.branonex.libries.send.util.GsonHelper;
import com.branonex.libries.topic.util.EventLogger;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ReplySender implements DraftSender {
    @Override
    public boolean send(ForumDraftModel draftModel, Context context, SuccessCallback callback) {
        // 从数据库取出草稿的图片
        ArrayList<TopicImageModel> images = SendManager.getDraftStore(context).getSuccessImages(draftModel.getId());
        // tid, content and quote are always present. sound, at_friend and the indexed image pairs
        // are added only when there is data; for example, one image yields img[0] and
        // description[0], and a missing description becomes an empty string.
        final Map<String, String> fields = new HashMap<>();
        fields.put("tid", String.valueOf(draftModel.getTid()));
        fields.put("content", draftModel.getContent());
        fields.put("quote", String.valueOf(draftModel.getQuote()));
        if (!TextUtils.isEmpty(draftModel.getVoiceSuccessPath())) {
            fields.put("sound", draftModel.getVoiceSuccessPath());
        }
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                fields.put("img[" + i + "]", images.get(i).getUrl());
                String des = images.get(i).getDescribe();
                if (EmptyChecks.isEmpty(des)) {
                    des = "";
                }
                fields.put("description[" + i + "]", des);
            }
        }
        if (!TextUtils.isEmpty(draftModel.getAtFriend())) {
            fields.put("at_friend", draftModel.getAtFriend());
        }
        // The event value is the comment label when quote is 0 and the reply label otherwise, the
        // same split DraftStatHelper uses to pick the event name.
        EventLogger.logAndSendEvent(context, DraftStatHelper.statEventName(draftModel), draftModel.getQuote() == 0 ? "评论" : "回复");
        // push_from 参数需 URL 编码
        String categoryName = "其他";
        // With no extra, the default category text is the value that gets encoded. If encoding
        // throws, the default text is sent unencoded.
        try {
            categoryName = URLEncoder.encode(draftModel.getExtra() == null ? "其他" : draftModel.getExtra().getCategoryName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Response<ResponseModel<JsonObject>> response =
                    ApiClient.createService(ForumApi.class).newPost(fields, categoryName).execute();
            if (response.isSuccessful()) {
                ResponseModel<JsonObject> body = response.body();
                // Success order: log the success event, remove the draft from the store, then hand
                // the response data to the callback as JSON text.
                if (body.getCode() == 1) {
                    EventLogger.logAndSendEvent(context, DraftStatHelper.statEventName(draftModel), draftModel.getQuote() == 0 ? "评论成功" : "回复成功");
                    // 数据库删除草稿
                    SendManager.getDraftStore(context).deleteDraft(draftModel.getId());
                    callback.onSuccess(new SuccessModel(GsonHelper.getGson().toJson(body.getData()), draftModel));
                } else {
                    callback.onFail(new FailModel(body.getCode(), 4, draftModel.getId(), body.getMsg(), draftModel.getType()));
                }
            } else {
                // An HTTP error status and any exception share one failure with a fixed
                // network-error message; a server code is reported only when a body with a non-1
                // code arrives.
                callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
        }
        // The method always returns false; the outcome reaches the caller only through the
        // callback.
        return false;
    }
}
