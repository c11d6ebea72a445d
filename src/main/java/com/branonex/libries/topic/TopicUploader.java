/*
 * Uploads local media to a file endpoint through Retrofit, then registers the server's returned
 * file reference for a session with a topic endpoint, and reports the outcome through
 * UploadCallback. uploadFile sends one file and chains into reportTopic or revokeReport.
 * uploadPhotos sends every photo in parallel, collects the returned references and chains into
 * submitImageUrls once all have arrived. Every step is asynchronous, so the caller learns the
 * result only through the callback. The file endpoint signals success with code 0, while the topic
 * endpoint signals it with code 1.
 */
package com.branonex.libries.topic;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.FileApi;
import com.branonex.libries.topic.api.TopicApi;
import com.branonex.libries.topic.model.PhotoModel;
import com.branonex.libries.topic.model.StatusResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; each request builds its own service through ApiClient.createService, so
 * separate uploads share no state through an instance.
 */
public final class TopicUploader {
    /**
     * Sends the file as one multipart part named "file", expects JSON carrying code 0 and
     * data.file, then hands that reference to the topic step; revokeToken is only compared with
     * null and its value is never sent.
     */
    public final void uploadFile(@NotNull String path, @NotNull final String sessionId,
                                 @NotNull final UploadCallback uploadBack,
                                 @Nullable final String revokeToken) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(uploadBack, "uploadBack");
        final File file = new File(path);
        // A missing file fails at once with an empty message, before any network call.
        if (!file.exists()) {
            uploadBack.onFailure("");
            return;
        }
        // The part is labelled video/mp4 whatever the file actually contains.
        final RequestBody imageBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("file", file.getName(), imageBody);
        // The upload type depends on whether a token was passed
        ApiClient.createService(FileApi.class)
                .uploadFile(1,
                        null != revokeToken ? 32 : 34,
                        imageBodyPart)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        JsonElement codeJson;
                        JsonObject obj = response.body();
                        // A missing body or missing "code" field yields null, which the next check
                        // treats as a failure just like any nonzero code.
                        Integer code = (obj == null || (codeJson = obj.get("code")) == null) ? null : codeJson.getAsInt();
                        if (null == code || code != 0) {
                            JsonObject errorObj = response.body();
                            JsonElement msgJson;
                            // The server's "msg" is forwarded when present, otherwise an empty
                            // string, so onFailure never receives null.
                            String msg = (errorObj == null || (msgJson = errorObj.get("msg")) == null) ? null : msgJson.getAsString();
                            uploadBack.onFailure(msg == null ? "" : msg);
                            return;
                        }
                        JsonObject resultObj = response.body();
                        JsonObject dataJson = null == resultObj ? null : resultObj.getAsJsonObject("data");

                        // This local shadows the outer File and holds the server reference read
                        // from data.file; if either level is absent it stays null and the upload
                        // fails.
                        String file = null;
                        if (null != dataJson) {
                            JsonElement fileJson = dataJson.get("file");
                            if (null != fileJson) {
                                file = fileJson.getAsString();
                            }
                        }
                        if (null != file) {
                            // A null token goes to revokeReport (setQrVideoUrl) and a non-null one
                            // to reportTopic (setQrVideoUrlPlain), both with the same session and
                            // reference.
                            if (null == revokeToken) revokeReport(sessionId, file, uploadBack);
                            else reportTopic(sessionId, file, uploadBack);
                        } else uploadBack.onFailure("");
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "");
                        // Transport errors that produce no response are all reported with an empty
                        // message.
                        uploadBack.onFailure("");
                    }
                });
    }

    /**
     * Uploads every photo concurrently with upload type 1 and submits the collected references
     * together, so success requires every single upload to succeed.
     */
    public final void uploadPhotos(@NotNull final List<PhotoModel> paths, @NotNull final String sessionId,
                                   @NotNull final UploadCallback uploadBack) {
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(uploadBack, "uploadBack");
        // Every enqueued call is kept here so that the first failure can cancel the rest of the
        // batch.
        final List<Call> calls = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        // Stays 1 until the first failure has been reported
        final Ref.IntRef pending = new Ref.IntRef();
        pending.element = 1;
        for (PhotoModel m : paths) {
            final File file = new File(m.getPath());
            // Unlike the single-file path, these parts are labelled multipart/form-data.
            final RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("file", file.getName(), imageBody);
            Call<JsonObject> call = ApiClient.createService(FileApi.class)
                    .uploadFile(1, 1, imageBodyPart);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "");
                    // A call that reaches onFailure because another callback cancelled it skips
                    // the cancel loop, since the batch is already being torn down.
                    if (!call.isCanceled()) {
                        for (Call pendingCall : calls) {
                            pendingCall.cancel();
                        }
                    }
                    // The check-and-decrement makes only the first failure reach the caller; later
                    // failures, including those of the calls just cancelled, find 0 and stay
                    // silent.
                    if (pending.element == 1) {
                        pending.element--;
                        uploadBack.onFailure("");
                    }
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    JsonElement codeJson;
                    JsonObject obj = response.body();
                    Integer code = (obj == null || (codeJson = obj.get("code")) == null) ? null : codeJson.getAsInt();
                    if (null == code || code != 0) {
                        for (Call pendingCall : calls) {
                            pendingCall.cancel();
                        }
                        // The same one-shot guard as in onFailure, so an error code and a
                        // transport failure in one batch still produce a single report.
                        if (pending.element == 1) {
                            pending.element--;
                            JsonElement msgJson;
                            String msg = (obj == null || (msgJson = obj.get("msg")) == null) ? null : msgJson.getAsString();
                            uploadBack.onFailure(msg == null ? "" : msg);
                        }
                    } else {
                        // The success branch reads data.file directly, without the null checks
                        // used in uploadFile.
                        JsonElement file = obj.getAsJsonObject("data").get("file");
                        String url = file.getAsString();
                        // References are added in the order responses arrive, not list order; with
                        // three photos where the third answers first, its reference becomes
                        // urls[0].
                        urls.add(url);
                        // Submission fires only once every photo has succeeded, because a failure
                        // keeps the count short; with an empty paths list no request is made and
                        // no callback fires.
                        if (urls.size() == paths.size())
                            submitImageUrls(sessionId, urls, uploadBack);
                    }
                }
            });
            // The call is recorded after it is enqueued, so the cancel loops only see calls added
            // before the failing callback runs.
            calls.add(call);
        }
    }

    /**
     * Registers a single uploaded reference for the session; only code 1 counts as success, and
     * any other code or a missing body forwards the server msg or an empty string.
     */
    private final void reportTopic(String sessionId, final String url, @NotNull final UploadCallback uploadBack) {
        ApiClient.createService(TopicApi.class)
                .setQrVideoUrlPlain(sessionId, url)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "");
                        uploadBack.onFailure("");
                    }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        StatusResponse s = response.body();
                        Integer code = null == s ? null : s.getCode();
                        if (null == code || code != 1) {
                            StatusResponse r = response.body();
                            uploadBack.onFailure((null == r || (r.getMsg()) == null) ? "" : r.getMsg());
                        } else uploadBack.onSuccess();
                    }
                });
    }

    /**
     * Handles the response exactly like reportTopic; the only difference is the setQrVideoUrl
     * endpoint.
     */
    private final void revokeReport(String sessionId, final String url, @NotNull final UploadCallback uploadBack) {
        ApiClient.createService(TopicApi.class)
                .setQrVideoUrl(sessionId, url)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "");
                        uploadBack.onFailure("");
                    }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        StatusResponse s = response.body();
                        Integer code = null == s ? null : s.getCode();
                        if (null == code || code != 1) {
                            StatusResponse r = response.body();
                            uploadBack.onFailure((null == r || (r.getMsg()) == null) ? "" : r.getMsg());
                        } else uploadBack.onSuccess();
                    }
                });
    }

    private final void submitImageUrls(String sessionId, final List<String> urls, @NotNull final UploadCallback uploadBack) {
        // An empty list fails without a request; uploadPhotos calls this only when the count
        // matches a non-empty paths list, so the guard matters only for other inputs.
        if (urls.isEmpty()) {
            uploadBack.onFailure("");
            return;
        }
        // Joins with "," and no prefix or suffix; a limit of -1 means no truncation, so "..."
        // never appears, e.g. ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
        String imageUrls = CollectionsKt.joinToString(urls, ",", "", "", -1, "...", null);
        ApiClient.createService(TopicApi.class)
                .setQrPicUrl(sessionId, imageUrls)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "");
                        uploadBack.onFailure("");
                    }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        StatusResponse s = response.body();
                        Integer code = null == s ? null : s.getCode();
                        // As with the video endpoints, code 1 is the only success; anything else
                        // forwards msg or an empty string.
                        if (null == code || code != 1) {
                            StatusResponse r = response.body();
                            uploadBack.onFailure((null == r || (r.getMsg()) == null) ? "" : r.getMsg());
                        } else {
                            uploadBack.onSuccess();
                        }
                    }
                });
    }

    /**
     * Receives the outcome of each chain; onFailure gets the server message or an empty string
     * when none is available, and onSuccess fires only after the topic endpoint answers with code
     * 1.
     */
    public interface UploadCallback {
        void onFailure(@NotNull String errorMsg);
        void onSuccess();
    }

}
