/*
 * Starts the assistant's three asynchronous HTTP requests: uploading an image file as a multipart
 * part, submitting a post built from content, an optional fid and numbered image fields, and
 * looking up a tag model for a piece of content and a car ID. Each method creates a fresh
 * MutableLiveData, enqueues a Retrofit call with a callback that writes a StateValue into it, and
 * returns the LiveData at once. Callers must observe that LiveData to get the result. No state is
 * shared between calls.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.assistant.AssistantSendTag;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.utils.ServiceFactory;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.FileApi;
import com.branonex.libries.send.api.ForumApi;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class AssistantSendRepository extends ViewModelBase {
    public final LiveData<StateValue<JsonObject>> uploadImage(String path) {

        Intrinsics.checkNotNullParameter(path, "path");
        final MutableLiveData liveData = new MutableLiveData();
        final File picFile = new File(path);
        // The whole file is sent as the body of a single form part named "file", under the file's
        // own name; nothing here checks that the path exists.
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), picFile);
        MultipartBody.Part imageBodyPart =
                MultipartBody.Part.createFormData("file", picFile.getName(), imageBody);
        FileApi fileApi = ApiClient.createService(FileApi.class);
        Intrinsics.checkNotNullExpressionValue(imageBodyPart, "imageBodyPart");
        // JsonResponseCallback decides success from the JSON "code" field being 0, not from the
        // HTTP status.
        fileApi.uploadFile(1, 1, imageBodyPart).enqueue(new JsonResponseCallback(liveData));
        return liveData;
    }

    public final LiveData<StateValue<JsonObject>> submitReport(String content, String fid, List<String> imageList) {
        Intrinsics.checkNotNullParameter(content, "content");
        final Map params = new HashMap();
        params.put("content", content);
        // A null fid leaves the key out of the request rather than sending an empty value.
        if (fid != null) {
            params.put("fid", fid);
        }
        params.put("classifty", "2");
        if (imageList != null) {
            int index = 0;
            Iterator iterator = imageList.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                // The index can only go negative after int overflow, so this throws instead of
                // writing negative keys.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                String item = (String) element;
                // Each image becomes an indexed key, so ["a", "b"] adds img[0]=a and img[1]=b. A
                // null or empty list adds no image keys.
                params.put("img[" + index + ']', item);
                ++index;
            }
        }

        final MutableLiveData data = new MutableLiveData();
        // ImageUploadCallback treats a body code of 1 as success and posts only the body's data.
        ApiClient.createService(ForumApi.class).newTopic(params).enqueue(new ImageUploadCallback(data));
        return data;
    }

    public final LiveData<StateValue<AssistantSendTag>> queryTagModel(String content, String carID) {
        Intrinsics.checkNotNullParameter(content, "content");
        final MutableLiveData liveData = new MutableLiveData();
        Call<ApiResponse<AssistantSendTag>> call = ServiceFactory.getService(DratetiaApi.class).getFidByContent(content, carID);
        Intrinsics.checkNotNullExpressionValue(call, "request(ApiDratetiaBranonex\u2026tTagModel(content, carID)");
        // The same LiveData is passed as both targets, so success and error states reach one
        // observer. A body code of 1 counts as success.
        call.enqueue(new TagQueryCallback(1, liveData, liveData));
        return liveData;
    }
}
