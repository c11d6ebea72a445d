/*
 * Finishes a share that waited for the server's share config. On a successful response it
 * overwrites the params' content and cover with any non-empty server values, then shares through
 * the held share action. Unsuccessful responses, null bodies or data, and network failures all
 * still share, using the params as they stood.
 */
package com.dratetia.libries.clvideolist.helper;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.libries.clvideolist.model.JsonGlobalResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ShareInfoCallback implements Callback<JsonGlobalResult<JsonObject>> {
    /**
     * Changed in place by onResponse before it is shared.
     */
    final ShareParams shareInfo;
    final ShareCallbacks shareCallbacks;

    @Override
    public void onResponse(Call<JsonGlobalResult<JsonObject>> call, Response<JsonGlobalResult<JsonObject>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        if (response.isSuccessful()) {
            JsonGlobalResult<JsonObject> result = response.body();
            if (result != null) {
                JsonObject j = result.getData();
                if (j != null) {
                    if (j.has("content")) {
                        JsonElement contentElement = j.get("content");
                        Intrinsics.checkExpressionValueIsNotNull(contentElement, "`object`.get(\"content\")");
                        // A key that is present but holds empty text leaves the existing content
                        // as it was.
                        String content = contentElement.getAsString();
                        if (!TextUtils.isEmpty(content)) {
                            this.shareInfo.setContent(content);
                        }
                    }

                    if (j.has("cover")) {
                        JsonElement coverElement = j.get("cover");
                        Intrinsics.checkExpressionValueIsNotNull(coverElement, "`object`.get(\"cover\")");
                        String cover = coverElement.getAsString();
                        if (!TextUtils.isEmpty(cover)) {
                            this.shareInfo.setCover(cover);
                            // The share type becomes -1 only when a cover is applied, so a
                            // response with content but no cover keeps the original type.
                            this.shareInfo.setShareType(-1);
                        }
                    }
                }
            }
        }

        // Runs on every path through onResponse, so the share always goes ahead.
        this.shareCallbacks.share(this.shareInfo);
    }

    @Override
    public void onFailure(Call<JsonGlobalResult<JsonObject>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // A failed request still shares, using the unchanged params.
        this.shareCallbacks.share(this.shareInfo);
    }

    ShareInfoCallback(ShareParams shareInfo, ShareCallbacks shareCallbacks) {
        this.shareInfo = shareInfo;
        this.shareCallbacks = shareCallbacks;
    }
}
