/*
 * Uploads a forum draft's media in a fixed order and then hands the draft to the subclass's doSend
 * for the actual post. send reports the draft as saved and resets imageIndex. It then walks the
 * images one at a time, with each async callback starting the next step, followed by the audio,
 * then the first video or cover, and finally doSend; any failure ends the chain with
 * callback.onFail. Uploaded URLs are written back onto the draft's models, and each stage skips
 * items that already carry one, so a repeated send redoes only what is missing. The cancelled flag
 * is checked only at the start of a stage, so an in-flight request still completes. imageIndex is
 * instance state shared by the whole chain, so two sends running at once on one sender would move
 * the same index.
 */
package com.branonex.libries.send.service;

import com.branonex.libries.send.service.callback.DraftHandler;
import com.branonex.libries.send.service.callback.ResultCallback;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.FileApi;
import com.branonex.libries.send.api.UploadApi;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ResponseModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.topic.util.UrlUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 论坛内容发送基础类，所有子类需要实现这个类
 */
public abstract class ForumDraftSender<T> {

    /**
     * Volatile so that a cancel() from another thread is seen by the thread running the upload
     * callbacks. Nothing in this class clears the flag, so after cancel() every later send fails
     * at its first check with onFail(null).
     */
    private volatile boolean cancelled;
    protected Context context;
    /**
     * Position in draft.getImageModels() of the image being handled. send sets it to 0, and it
     * advances only once that image has a URL.
     */
    protected int imageIndex;

    /**
     * Optional hook kept for subclasses; the upload chain in this class never calls it.
     */
    protected DraftHandler callback;

    public ForumDraftSender(Context context) {
        this.context = context;
    }

    public void setCallback(DraftHandler callback) {
        this.callback = callback;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * onDraftSaved runs before the cancel check, so a cancelled send still reports the draft.
     * Cancellation is signalled as onFail(null), not with a FailModel, so callbacks must accept
     * null. A null or empty image list starts the chain at audio instead of images.
     */
    public void send(final ForumDraftModel draft, ResultCallback<T> callback) {
        callback.onDraftSaved(draft);
        imageIndex = 0;
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        List<TopicImageModel> images = draft.getImageModels();
        if (images == null || images.size() == 0) {
            uploadAudio(draft, callback);
        } else {
            uploadImages(draft, callback);
        }
    }

    /**
     * Last upload stage before doSend; only one video or cover is ever handled.
     */
    private void uploadVideo(final ForumDraftModel draft, final ResultCallback<T> callback) {
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        ForumDraftModel.VideoPath video = new ForumDraftModel.VideoPath();
        // Only the first video path is used, or the first cover when there are no video paths. The
        // list is replaced by a single copy so that URLs set later land on the object the draft
        // holds; for example, three video paths become one copy of the first. If both lists are
        // empty, the path stays empty and the draft goes straight to doSend.
        if (draft.getExtra().getVideoPaths() != null && !draft.getExtra().getVideoPaths().isEmpty()) {
            video.copyFrom(draft.getExtra().getVideoPaths().get(0));
            draft.getExtra().getVideoPaths().clear();
            draft.getExtra().getVideoPaths().add(video);
        } else if (draft.getExtra().getCovers() != null && !draft.getExtra().getCovers().isEmpty()) {
            video.copyFrom(draft.getExtra().getCovers().get(0));
            draft.getExtra().getCovers().clear();
            draft.getExtra().getCovers().add(video);
        }
        if (!TextUtils.isEmpty(video.getPath())) {
            // A non-zero upload state or a path that is already an http URL means there is nothing
            // left to upload.
            if (video.getUploadState() != 0 || UrlUtils.isHttpUrl(video.getPath())) {
                doSend(draft, callback);
            } else {
                File file = new File(video.getPath());
                // A missing local file fails before any request is made.
                if (!file.exists()) {
                    callback.onFail(new FailModel(4, draft.getId(), "视频文件没有找到", draft.getType()));
                    return;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                // A null extra URL sends the file through uploadVideoCover, which stores the
                // result as the cover URL; otherwise uploadVideoFile stores it as the video URL.
                if (draft.getExtra().getUrl() == null) {
                    uploadVideoCover(draft, body, video, callback);
                } else {
                    uploadVideoFile(draft, body, video, callback);
                }
            }
        } else {
            doSend(draft, callback);
        }
    }

    /**
     * On an HTTP success with code 0, data.file becomes the video URL and the state is set to 1,
     * so a later send skips this upload; it then continues to doSend. A non-zero code fails with
     * the server's msg, and an HTTP error or transport failure fails with a generic network
     * message.
     */
    private void uploadVideoFile(final ForumDraftModel draft, MultipartBody.Part body, final ForumDraftModel.VideoPath video, final ResultCallback<T> callback) {
        ApiClient.createService(FileApi.class)
                .uploadFile(1, 32, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject body = response.body();
                            if (body.get("code").getAsInt() == 0) {
                                JsonObject data = body.getAsJsonObject("data");
                                String video_url = data.get("file").getAsString();
                                video.setUrl(video_url);
                                video.setUploadState(1);
                                doSend(draft, callback);
                            } else {
                                callback.onFail(new FailModel(2, draft.getId(), body.get("msg").getAsString(), draft.getType()));
                            }
                        } else {
                            callback.onFail(new FailModel(2, draft.getId(), "网络不给力", draft.getType()));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onFail(new FailModel(2, draft.getId(), "网络不给力", draft.getType()));
                    }
                });
    }

    /**
     * Same flow and failure handling as uploadVideoFile, except for the second upload argument and
     * the returned file being stored as the cover URL.
     */
    private void uploadVideoCover(final ForumDraftModel draft, MultipartBody.Part body, final ForumDraftModel.VideoPath video, final ResultCallback<T> callback) {
        ApiClient.createService(FileApi.class)
                .uploadFile(1, 34, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject body = response.body();
                            if (body.get("code").getAsInt() == 0) {
                                JsonObject data = body.getAsJsonObject("data");
                                String cover_url = data.get("file").getAsString();
                                video.setCoverUrl(cover_url);
                                video.setUploadState(1);
                                doSend(draft, callback);
                            } else {
                                callback.onFail(new FailModel(2, draft.getId(), body.get("msg").getAsString(), draft.getType()));
                            }
                        } else {
                            callback.onFail(new FailModel(2, draft.getId(), "网络不给力", draft.getType()));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onFail(new FailModel(2, draft.getId(), "网络不给力", draft.getType()));
                    }
                });
    }

    /**
     * 上传音频文件
     *
     * @param draft    草稿对象
     * @param callback 结果回调
     */
    private void uploadAudio(final ForumDraftModel draft, final ResultCallback<T> callback) {
        // The middle stage of the chain: it uploads at most one sound file, then always continues
        // to uploadVideo.
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        // A non-empty voiceSuccessPath means the audio is already uploaded, and an empty sound
        // path means there is none; both cases skip straight to uploadVideo.
        if (!TextUtils.isEmpty(draft.getVoiceSuccessPath())) {
            uploadVideo(draft, callback);
        } else {
            if (TextUtils.isEmpty(draft.getSoundPath())) {
                uploadVideo(draft, callback);
                return;
            }
            File file = new File(draft.getSoundPath());
            if (!file.exists()) {
                callback.onFail(new FailModel(4, draft.getId(), "音频文件没有找到", draft.getType()));
                return;
            }
            int uploadType = draft.getVoiceTime();
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            ApiClient.createService(UploadApi.class)
                    .uploadFile(uploadType, body)
                    .enqueue(new Callback<ResponseModel<JsonObject>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<JsonObject>> call, Response<ResponseModel<JsonObject>> response) {
                            if (response.isSuccessful()) {
                                ResponseModel<JsonObject> body = response.body();
                                // Like the file endpoint, this response counts code 0 as success;
                                // a non-zero code fails with the server's msg.
                                if (body.getCode() == 0) {
                                    JsonObject data = body.getData();
                                    String sound = data.get("file").getAsString();
                                    // Storing the returned file on the draft marks the audio as
                                    // done, which lets a repeated send skip this upload.
                                    draft.setVoiceSuccessPath(sound);
                                    uploadVideo(draft, callback);
                                } else {
                                    callback.onFail(new FailModel(4, draft.getId(), body.getMsg(), draft.getType()));
                                }
                            } else {
                                callback.onFail(new FailModel(2, draft.getId(), "网络不给力", draft.getType()));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<JsonObject>> call, Throwable t) {
                            callback.onFail(new FailModel(2, draft.getId(), "网络不给力", draft.getType()));
                        }
                    });
        }
    }

    /**
     * Handles the image at imageIndex, then recurses for the next one or moves on to audio once
     * the index reaches the list size. Example: with three images where only the first has a URL,
     * index 0 is skipped at once, indexes 1 and 2 upload one after another, and then uploadAudio
     * runs. The list must be non-empty, which send guarantees.
     */
    private void uploadImages(final ForumDraftModel draft, final ResultCallback<T> callback) {
        if (isCancelled()) {
            callback.onFail(null);
            return;
        }
        final List<TopicImageModel> images = draft.getImageModels();
        final TopicImageModel tiGetter = images.get(imageIndex);
        File file = null;
        if (!TextUtils.isEmpty(tiGetter.getPath())) {
            file = new File(tiGetter.getPath());
        }
        // One-based number used in the failure messages, captured before imageIndex changes.
        final int position = imageIndex + 1;

        // An image that already has a URL counts as uploaded and is skipped without a request.
        if (!TextUtils.isEmpty(tiGetter.getUrl())) {
            imageIndex++;
            if (imageIndex >= images.size()) {
                uploadAudio(draft, callback);
            } else {
                uploadImages(draft, callback);
            }
        } else if (file != null && file.exists()) {
            // Only building and enqueuing the request are inside the try; exceptions thrown later
            // inside the callbacks are not caught here.
            try {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                ApiClient.createService(FileApi.class)
                        .uploadFile(1, 1, body)
                        .enqueue(new Callback<JsonObject>() {

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    JsonObject body = response.body();
                                    int code = body.get("code").getAsInt();
                                    if (code != 0) {
                                        String msg = body.get("msg").getAsString();
                                        callback.onFail(new FailModel(4, -1, msg, draft.getType()));
                                    } else {
                                        JsonObject data = body.getAsJsonObject("data");
                                        String url = data.get("file").getAsString();
                                        tiGetter.setUrl(url);
                                        // The index advances only after the URL is stored. A
                                        // failed upload leaves this image without a URL, and since
                                        // the next send restarts at 0, it skips by URL up to this
                                        // image.
                                        imageIndex++;
                                        if (imageIndex >= images.size()) {
                                            uploadAudio(draft, callback);
                                        } else {
                                            uploadImages(draft, callback);
                                        }
                                    }
                                } else {
                                    callback.onFail(new FailModel(2, -1, "图片上传失败 " + position + " :网络错误 -" + response.code() + "-" + response.message(), draft.getType()));
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                callback.onFail(new FailModel(-1, 4, -1, "图片上传失败 " + position + " t:" + Log.getStackTraceString(t), draft.getType()));
                            }
                        });
            } catch (Exception e) {
                callback.onFail(new FailModel(-1, 4, -1, "图片上传失败 " + position + " e:" + Log.getStackTraceString(e), draft.getType()));
            }
        } else {
            // A missing path or missing file fails the whole send at that image; for example, a
            // missing second image reports position 2.
            callback.onFail(new FailModel(-1, 4, -1, "图片上传失败 第" + position + "张图片不存在", draft.getType()));
        }
    }

    /**
     * 执行发送操作
     *
     * @param draft    草稿
     * @param callback 发送结果回调
     */
    public abstract void doSend(final ForumDraftModel draft, final ResultCallback<T> callback);
}
