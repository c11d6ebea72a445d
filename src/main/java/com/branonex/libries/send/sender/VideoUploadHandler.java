/*
 * Uploads the first video or the first cover of a draft, depending on uploadKind, as one
 * DraftSender step. uploadKind does double duty: it is the draft-state bit that marks the step
 * done, and it picks the list, 512 for covers and 256 for videos. An entry whose upload state is
 * already nonzero only gets the bit saved. Otherwise its local file is uploaded in a blocking
 * call, and the list is replaced with one entry holding the server path. Skips and success return
 * true; failures report a FailModel and return false.
 */
package com.branonex.libries.send.sender;

import android.content.Context;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.FileApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.callback.SuccessCallback;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

public class VideoUploadHandler implements DraftSender {
    /**
     * Serves both as a state bit and as the selector for covers or videos; it is set once in the
     * constructor.
     */
    private int uploadKind;

    public VideoUploadHandler(int uploadKind) {
        this.uploadKind = uploadKind;
    }

    @Override
    public boolean send(ForumDraftModel next, Context context, SuccessCallback successCallback) {
        // Example: state 768 with uploadKind 512 gives 768 & 512 = 512, so the step is already
        // done and returns true. A draft without extra also returns true.
        boolean needUpload = next.getExtra() != null && (next.getState() & uploadKind) != uploadKind;
        if (!needUpload) {
            return true;
        }

        // 对应的列表不为空时才上传
        boolean newVideo = uploadKind == 512 ? (next.getExtra().getCovers() != null && !next.getExtra().getCovers().isEmpty())
                : (next.getExtra().getVideos() != null && !next.getExtra().getVideos().isEmpty());
        // An empty or null list returns true without setting the bit, so later calls check again.
        if (newVideo) {
            final File file;
            final ForumDraftModel.VideoPath videoPath;

            if (uploadKind == 256) {
                videoPath = next.getExtra().getVideos().get(0);
            } else {
                videoPath = next.getExtra().getCovers().get(0);
            }

            // A nonzero upload state means this entry already holds an uploaded result, so only
            // the bit is saved and no request is made.
            if (videoPath.getUploadState() != 0) {
                saveVideoPath(next, context, uploadKind);
                return true;
            }

            file = new File(videoPath.getLocalPath());
            if (!file.exists()) {
                successCallback.onFail(new FailModel(4, next.getId(), "视频文件没有找到", next.getType()));
                return false;
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            try {
                FileApi service = ApiClient.createService(FileApi.class);
                // 第二个参数为文件类型
                Response<JsonObject> response = service.uploadFile(1, next.getExtra().getUrl() == null ? 34 : 32, body).execute();
                if (response.isSuccessful()) {
                    JsonObject body1 = response.body();
                    if (body1.get("code").getAsInt() == 0) {
                        JsonObject data = body1.getAsJsonObject("data");
                        ForumDraftModel.VideoPath videoPath1 = new ForumDraftModel.VideoPath();
                        // The server path goes where the same url check decides: into url when it
                        // is null, otherwise into localPath.
                        if (next.getExtra().getUrl() == null) {
                            videoPath1.setUrl(data.get("file").getAsString());
                        } else {
                            videoPath1.setLocalPath(data.get("file").getAsString());
                        }

                        // Upload state 1 makes a later run take the shortcut above instead of
                        // uploading again.
                        videoPath1.setUploadState(1);
                        // The new list holds only this one entry, so any further entries of the
                        // old list are dropped.
                        ArrayList<ForumDraftModel.VideoPath> videoPaths = new ArrayList<>();
                        videoPaths.add(videoPath1);
                        // The result takes the place of the entry it was read from: the covers for
                        // uploadKind 512, the videos for 256.
                        if (uploadKind == 512) {
                            next.getExtra().setCovers(videoPaths);
                        } else if (uploadKind == 256) {
                            next.getExtra().setVideos(videoPaths);
                        }
                        saveVideoPath(next, context, uploadKind);
                    } else {
                        // A server rejection reports code 2 here, with the server's msg.
                        successCallback.onFail(new FailModel(2, next.getId(), body1.get("msg").getAsString(), next.getType()));
                        return false;
                    }
                } else {
                    successCallback.onFail(new FailModel(2, next.getId(), "网络不给力", next.getType()));
                    return false;
                }
            } catch (Exception e) {
                successCallback.onFail(new FailModel(2, next.getId(), "未知错误导致失败", next.getType()));
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the bit on the model, then persists the draft's extra together with that flag.
     */
    private void saveVideoPath(ForumDraftModel model, Context context, int flag) {
        model.setState(model.getState() | flag);
        SendManager.getDraftStore(context).updateExtra(model.getId(), flag, model.getExtra());
    }
}
