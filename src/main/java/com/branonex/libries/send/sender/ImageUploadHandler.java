/*
 * Uploads each stored image of a draft in turn, as one DraftSender step. Each pass asks the draft
 * store for the draft's next image, so the loop ends only when getImageByDraft returns null. That
 * relies on updateImage and deleteImage taking the image out of what getImageByDraft returns. An
 * image whose file is gone is deleted from the store and skipped, and each successful upload
 * writes the server path back with flag 1 before the next lookup. Any failure reports a FailModel
 * and returns false, and images already updated keep their stored results.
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class ImageUploadHandler implements DraftSender {

    public ImageUploadHandler() {
    }

    @Override
    public boolean send(ForumDraftModel next, Context context, SuccessCallback successCallback) {
        // When the draft has no images the loop never runs and the step succeeds.
        ForumDraftModel.Image image = SendManager.getDraftStore(context).getImageByDraft(next.getId());
        while (image != null) {
            File file = new File(image.getUrl());
            if (!file.exists()) {
                SendManager.getDraftStore(context).deleteImage(image.getId());
                image = SendManager.getDraftStore(context).getImageByDraft(next.getId());
                continue;
            }
            // The draft state is set to 2 before each upload attempt.
            SendManager.getDraftStore(context).updateState(next.getId(), 2);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            FileApi service = ApiClient.createService(FileApi.class);

            // A request is built for each image and run synchronously below.
            Call<JsonObject> call = service.uploadFile(1, 1, body);
            try {
                Response<JsonObject> response = call.execute();
                if (response.isSuccessful()) {
                    JsonObject body1 = response.body();
                    // A null body or a missing member throws and is caught below as an upload
                    // failure.
                    if (body1.get("code").getAsInt() == 0) {
                        String path = body1.getAsJsonObject("data").get("file").getAsString();
                        SendManager.getDraftStore(context).updateImage(image.getId(), path, 1);
                        image = SendManager.getDraftStore(context).getImageByDraft(next.getId());
                    } else {
                        // A server rejection reports code 4 with the server's msg; request
                        // failures use code 2.
                        successCallback.onFail(new FailModel(4, next.getId()
                                , body1.get("msg").getAsString(), next.getType()));
                        return false;
                    }
                } else {
                    successCallback.onFail(new FailModel(2, next.getId(), "图片上传失败", next.getType()));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                successCallback.onFail(new FailModel(2, next.getId(), "图片上传失败", next.getType()));
                return false;

            }
        }
        return true;
    }
}
