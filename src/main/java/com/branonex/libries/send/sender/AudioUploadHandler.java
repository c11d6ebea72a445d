/*
 * One DraftSender step that uploads a draft's voice recording and uses bit 0x80 of the draft state
 * to mark the step done. It returns true to let sending go on, both when no upload is needed and
 * after success. It returns false only after reporting a FailModel to the callback. A server path
 * already saved on the draft is reused instead of uploading again. Otherwise the file is sent in a
 * blocking multipart call, and the returned path is stored on the draft and in the draft store.
 */
package com.branonex.libries.send.sender;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.FileApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.callback.SuccessCallback;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class AudioUploadHandler implements DraftSender {

    @Override
    public boolean send(ForumDraftModel next, Context context, SuccessCallback successCallback) {
        // 0x80 标记音频已上传
        boolean needSendAudio = next.getSoundPath() != null && next.getVoiceTime() != 0 && (next.getState() & 0x80) != 0x80;
        if (!needSendAudio) {
            return true;
        }
        long second = next.getVoiceTime();
        String audioPath = next.getSoundPath();
        // When a server path is saved but the 0x80 bit is not set, only the bit and path are
        // written to the store, with no network call.
        if (!TextUtils.isEmpty(next.getVoiceSuccessPath())) {
            saveAudioPath(next, context, next.getVoiceSuccessPath());
            return true;
        }
        File file = new File(audioPath);
        if (!file.exists()) {
            // A missing file and a server rejection report code 4; failed requests and exceptions
            // report code 2.
            successCallback.onFail(new FailModel(4, next.getId(), "音频文件没有找到", next.getType()));
            return false;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        // Form fields go as text parts alongside the file, and sec carries the voice time.
        requestBodyMap.put("auth_type", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
        requestBodyMap.put("ftype", RequestBody.create(MediaType.parse("multipart/form-data"), "4"));
        requestBodyMap.put("sec", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(second)));
        // The map key holds the part name followed by a quoted filename, so the file part carries
        // its file name.
        requestBodyMap.put("file\";filename=\"" + file.getName(), requestFile);

        try {
            FileApi service = ApiClient.createService(FileApi.class);
            Call<JsonObject> call = service.uploadFileParts(requestBodyMap);
            // execute blocks the calling thread until the response arrives.
            Response<JsonObject> response = call.execute();
            if (response.isSuccessful()) {
                JsonObject body1 = response.body();
                // A null body or a missing code, data or file member throws inside the try and is
                // reported as the same network failure as a failed request.
                if (body1.get("code").getAsInt() == 0) {
                    String path = body1.getAsJsonObject("data").get("file").getAsString();
                    next.setVoiceSuccessPath(path);
                    saveAudioPath(next, context, path);
                } else {
                    successCallback.onFail(new FailModel(4, next.getId(), body1.get("msg").getAsString(), next.getType()));
                    return false;
                }
            } else {
                successCallback.onFail(new FailModel(2, next.getId(), "网络不给力", next.getType()));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            successCallback.onFail(new FailModel(2, next.getId(), "网络不给力", next.getType()));
            return false;
        }
        return true;
    }

    private void saveAudioPath(ForumDraftModel model, Context context, String path) {
        // Sets the bit on the model first, then writes the state with the bit and the path to the
        // store for this draft id.
        model.setState(model.getState() | 0x80);
        SendManager.getDraftStore(context).updateVoicePath(model.getId(), model.getState() | 0x80, path);

    }
}
