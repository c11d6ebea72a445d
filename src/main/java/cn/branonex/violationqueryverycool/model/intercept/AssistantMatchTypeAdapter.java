/*
 * Gson adapter that only reads; write emits nothing. It turns an assistant-match reply into an
 * AssistantMatchList. read parses the whole reply as a tree and stores code. When code is 0, it
 * flattens each data entry through parsObject into one mixed list of default items, title items
 * and service items. Otherwise it copies msg. Any parse failure, including a missing code or type,
 * is rethrown as an IOException that carries the original message.
 */
package cn.branonex.violationqueryverycool.model.intercept;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchDefault;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchList;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchService;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AssistantMatchTypeAdapter extends TypeAdapter<AssistantMatchList> {

    /**
     * Companion holds no members; TYPE_DEFAULT and TYPE_SERVICE name the values 1 and 2, but
     * parsObject compares against the literals directly.
     */
    public static final Companion Companion = new Companion(null);
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_SERVICE = 2;

    @Override
    public void write(JsonWriter out, AssistantMatchList value) {
    }

    @Override
    public AssistantMatchList read(JsonReader in) throws IOException {
        AssistantMatchList item = new AssistantMatchList();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(in);
            Intrinsics.checkExpressionValueIsNotNull(jsonElement, "jsonElement");
            JsonObject rootJsonObject = jsonElement.getAsJsonObject();
            JsonElement jsonElementCode = rootJsonObject.get("code");
            Intrinsics.checkExpressionValueIsNotNull(jsonElementCode, "rootJsonObject.get(\"code\")");
            // A missing code fails the null check, and a non-numeric one fails getAsInt; either
            // becomes an IOException below.
            int code = jsonElementCode.getAsInt();
            item.setCode(code);
            if (code == 0) {
                JsonArray asJsonArray = rootJsonObject.getAsJsonArray("data");
                // A success reply without a data array leaves item.data as it was after
                // construction.
                if (asJsonArray != null) {
                    List allList = new ArrayList();
                    int size = asJsonArray.size();
                    for (int i = 0; i < size; i++) {
                        JsonElement jsonElement2 = asJsonArray.get(i);
                        Intrinsics.checkExpressionValueIsNotNull(jsonElement2, "it.get(i)");
                        JsonObject mObject = jsonElement2.getAsJsonObject();
                        Intrinsics.checkExpressionValueIsNotNull(mObject, "mObject");
                        // Each entry adds zero or more items in array order. For example, a type 2
                        // entry with a non-empty title and two services adds three items: the
                        // title first, then both services.
                        allList.addAll(parsObject(mObject));
                    }
                    item.data = allList;
                }
            } else {
                JsonElement msgJsonElement = rootJsonObject.get("msg");
                if (msgJsonElement != null) {
                    item.setMsg(msgJsonElement.getAsString());
                }
            }
        } catch (Exception e) {
            // Only the message survives; the original exception type is not kept as a cause.
            throw new IOException(e.getMessage());
        }
        return item;
    }

    private final List<Object> parsObject(JsonObject mObject) {
        // An entry without type fails the null check and aborts the whole read, not just this
        // entry.
        JsonElement typeElement = mObject.get("type");
        Intrinsics.checkExpressionValueIsNotNull(typeElement, "mObject.get(\"type\")");
        int type = typeElement.getAsInt();
        List allList = new ArrayList();

        // Any type other than 1 or 2 returns an empty list, so such entries add nothing to the
        // result.
        if (type == 1) {
            TypeToken<List<? extends AssistantMatchDefault>> typeToken = new DefaultModelTypeToken();
            List<AssistantMatchDefault> ruleList = new Gson().fromJson(mObject.get("list"), typeToken.getType());
            allList.addAll(ruleList);
        } else if (type == 2) {
            TypeToken<List<? extends AssistantMatchService>> serviceModelTypeToken = new ServiceModelTypeToken();
            List<AssistantMatchService> serviceModels = new Gson().fromJson(mObject.get("list"), serviceModelTypeToken.getType());
            JsonElement titleJsonElement = mObject.get("title");
            // The title key must exist even when its value is empty; an empty string adds no title
            // item.
            Intrinsics.checkExpressionValueIsNotNull(titleJsonElement, "mObject.get(\"title\")");
            // 标题不为空时先加入标题项
            CommunityExtKt.ifNotEmpty(titleJsonElement.getAsString(), new ServiceTitleConsumer(allList));
            Intrinsics.checkExpressionValueIsNotNull(serviceModels, "serviceModels");
            allList.addAll(serviceModels);
        }
        return allList;
    }

    /**
     * Holds no state or methods; the public marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
