/*
 * Posts a comment-reply draft to the forum's user_card_post endpoint. It loads the draft's
 * uploaded images from the draft store and builds form fields from the draft. The request then
 * runs on the calling thread. On success the draft is deleted and the serialized response data is
 * reported through the callback; otherwise a failure is reported.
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
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class CommentSender implements DraftSender {

    @Override
    public boolean send(ForumDraftModel draftModel, Context context, SuccessCallback callback) {
        // 从数据库取出草稿的图片
        ArrayList<TopicImageModel> images = SendManager.getDraftStore(context).getSuccessImages(draftModel.getId());
        // auth_id, tid, content and quote are always sent, with the numbers turned into text;
        // sound, images and at_friend are added only when there is data.
        final Map<String, String> fields = new HashMap<>();
        fields.put("auth_id", String.valueOf(draftModel.getAuthId()));
        fields.put("tid", String.valueOf(draftModel.getTid()));
        fields.put("content", draftModel.getContent());
        fields.put("quote", String.valueOf(draftModel.getQuote()));
        if (!TextUtils.isEmpty(draftModel.getVoiceSuccessPath())) {
            fields.put("sound", draftModel.getVoiceSuccessPath());
        }
        // Images become indexed pairs, so two images give img[0], description[0], img[1] and
        // description[1]. A missing description is sent as an empty string, so each img key has a
        // matching description.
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
        // execute() runs the request on this thread and blocks until the reply arrives.
        try {
            Response<ResponseModel<JsonObject>> response =
                    ApiClient.createService(ForumApi.class).userCardPost(fields).execute();
            if (response.isSuccessful()) {
                ResponseModel<JsonObject> body = response.body();
                // Only code 1 counts as accepted; any other code is passed on together with the
                // server's message.
                if (body.getCode() == 1) {
                    SendManager.getDraftStore(context).deleteDraft(draftModel.getId());
                    callback.onSuccess(new SuccessModel(GsonHelper.getGson().toJson(body.getData()), draftModel));
                } else {
                    callback.onFail(new FailModel(body.getCode(), 4, draftModel.getId(), body.getMsg(), draftModel.getType()));
                }
            } else {
                // An HTTP error status and any thrown exception both end in the same failure, with
                // a fixed network-error message and no server code.
                callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
        }
        // The method returns false on every path, so callers learn the outcome only through the
        // callback.
        return false;
    }

}
