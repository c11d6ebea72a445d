/*
 * Gson adapter that only reads. It turns a main feed reply into a TopicPageModel. read treats code
 * 1 as success: it walks data.data and maps each entry by its numeric type through parsObject. It
 * keeps the non-null results in order and copies pos and page from data. Any other code copies msg
 * and supplies an empty TopicPage. Failures are printed and then rethrown as an IOException.
 */
package cn.branonex.violationqueryverycool.model.intercept;

import cn.branonex.violationqueryverycool.model.main.ShareContent;
import cn.branonex.violationqueryverycool.model.main.TopicPage;
import cn.branonex.violationqueryverycool.model.main.TopicPageModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateBusinessModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateInfo;
import cn.branonex.violationqueryverycool.model.main.operate.OperateMoreModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateTopicModel;

import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainFlowTypeAdapter extends TypeAdapter<TopicPageModel> {

    @Override
    public TopicPageModel read(JsonReader in) throws IOException {
        TopicPageModel item = new TopicPageModel();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(in);
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            int code = asJsonObject.get("code").getAsInt();
            item.setCode(code);
            if (code == 1) {
                JsonObject data = asJsonObject.getAsJsonObject("data");
                // With code 1 but no data object, the item's data is never set.
                if (data != null) {
                    TopicPage<Object> topicPage = new TopicPage<>();
                    JsonArray topicArray = data.getAsJsonArray("data");
                    // An absent or empty array sets topic to null rather than to an empty list.
                    if (topicArray == null || topicArray.size() == 0) {
                        topicPage.setTopic(null);
                    } else {
                        List<Object> topicList = new ArrayList<>();
                        for (int i = 0; i < topicArray.size(); i++) {
                            JsonObject mObject = topicArray.get(i).getAsJsonObject();
                            Object object = parsObject(mObject);
                            // Entries of an unmapped type give null and are skipped, so the list
                            // can be shorter than the array; for example, types 1, 3 and 7 yield
                            // two items.
                            if (object != null) {
                                topicList.add(object);
                            }
                        }
                        topicPage.setTopic(topicList);
                    }
                    JsonElement posElement = data.get("pos");
                    if (posElement != null) {
                        topicPage.setPos(posElement.getAsString());
                    }
                    JsonElement pageElement = data.get("page");
                    if (pageElement != null) {
                        // page is kept only when at least one entry was parsed, so an empty page
                        // or one where every entry was skipped carries no page value. This depends
                        // on topic being set above first.
                        if (topicPage.getTopic() != null && !topicPage.getTopic().isEmpty()) {
                            topicPage.setPage(pageElement.getAsString());
                        }
                    }
                    item.setData(topicPage);
                }
            } else {
                JsonElement msg = asJsonObject.get("msg");
                if (msg != null) {
                    item.setMsg(msg.getAsString());
                }
                // Failed replies still get a non-null, empty page.
                item.setData(new TopicPage<>());
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions are printed and wrapped.
            e.printStackTrace();
            throw new IOException(e);
        }
        return item;
    }

    private Object parsObject(JsonObject mObject) {
        // An entry without type throws here, and this aborts the whole read through the catch in
        // read.
        int topicType = mObject.get("type").getAsInt();
        Object mData = null;
        // Values other than 1, 2, 4, 5, 7 and 8 match no case and return null.
        switch (topicType) {
            case 1:
                mData = GsonProvider.getGson().fromJson(mObject, OperateInfo.class);
                break;
            case 2:
                mData = GsonProvider.getGson().fromJson(mObject, OperateTopicModel.class);
                break;
            case 5:
                mData = GsonProvider.getGson().fromJson(mObject, ShareContent.class);
                break;
            case 4:
                mData = GsonProvider.getGson().fromJson(mObject, OperateBusinessModel.class);
                break;
            case 7:
                mData = GsonProvider.getGson().fromJson(mObject, MainFlowItemModel.class);
                break;

            case 8:
                mData = GsonProvider.getGson().fromJson(mObject, OperateMoreModel.class);
                break;

        }
        return mData;
    }

    @Override
    public void write(JsonWriter out, TopicPageModel value) throws IOException {
    }

}
