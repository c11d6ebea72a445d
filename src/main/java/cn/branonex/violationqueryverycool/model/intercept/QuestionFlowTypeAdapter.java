/*
 * Gson adapter that only reads. It turns a question feed reply into a QuestionFlow. read stores
 * code. For code 1 it builds a PagedResult from data.data, choosing each entry's model by ask_type
 * in parsObject and keeping the non-null ones, and it adds the pos cursor. Parse errors are
 * printed and swallowed, so the caller receives whatever was filled in before the failure.
 */
package cn.branonex.violationqueryverycool.model.intercept;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionFlow;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionMasterRankModel;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;
import java.util.List;

public final class QuestionFlowTypeAdapter extends TypeAdapter<QuestionFlow> {
    @Override
    public void write(JsonWriter out, QuestionFlow value) {
    }

    @Override
    public QuestionFlow read(JsonReader inData) {
        // This check runs before the try block, so a null reader throws to the caller instead of
        // being swallowed.
        Intrinsics.checkParameterIsNotNull(inData, "inData");
        QuestionFlow questionFlow = new QuestionFlow();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement parse = jsonParser.parse(inData);
            Intrinsics.checkExpressionValueIsNotNull(parse, "parse");
            JsonObject asJsonObject = parse.getAsJsonObject();
            JsonElement jsonElementCode = asJsonObject.get("code");
            Intrinsics.checkExpressionValueIsNotNull(jsonElementCode, "asJsonObject.get(\"code\")");
            int code = jsonElementCode.getAsInt();
            questionFlow.setCode(code);
            // Any other code leaves data unset, and msg is not read.
            if (code == 1) {
                JsonObject data = asJsonObject.getAsJsonObject("data");
                if (data != null) {
                    PagedResult<Object> questionPage = new PagedResult<>();
                    JsonArray asJsonArray = data.getAsJsonArray("data");
                    if (asJsonArray != null) {
                        // An empty array is turned into null so that it takes the same path as a
                        // missing one, and data becomes null rather than an empty list.
                        if (!(asJsonArray.size() != 0)) {
                            asJsonArray = null;
                        }
                        if (asJsonArray != null) {
                            List container = new ArrayList();
                            int size = asJsonArray.size();
                            for (int i = 0; i < size; i++) {
                                JsonElement jsonElement = asJsonArray.get(i);
                                Intrinsics.checkExpressionValueIsNotNull(jsonElement, "it.get(i)");
                                JsonObject mObject = jsonElement.getAsJsonObject();
                                Intrinsics.checkExpressionValueIsNotNull(mObject, "mObject");
                                Object model = parsObject(mObject);
                                // Entries with an unmapped ask_type give null and are left out, so
                                // the page can be shorter than the array.
                                if (model != null) {
                                    container.add(model);
                                }
                            }
                            questionPage.setData(container);
                        } else {
                            questionPage.setData(null);
                        }
                    } else {
                        questionPage.setData(null);
                    }
                    JsonElement pageElement = data.get("pos");
                    // A missing pos leaves the cursor null.
                    questionPage.setPos(pageElement != null ? pageElement.getAsString() : null);
                    questionFlow.data = questionPage;
                }
            }
        } catch (Exception e) {
            // Errors are only printed. For example, a data entry that is not an object stops the
            // loop, and questionFlow is returned with code set but data still unset, because data
            // is assigned only after the loop.
            System.out.println(e.getMessage());
        }
        return questionFlow;
    }

    private Object parsObject(JsonObject mObject) {
        JsonElement jsonElementType = mObject.get("ask_type");
        // Entries without ask_type count as 0 and parse as MainTopicModel; values other than 0 and
        // 1 give null.
        int askType = jsonElementType != null ? jsonElementType.getAsInt() : 0;
        Object model = null;
        switch (askType) {
            case 0:
                model = GsonProvider.getGson().fromJson(mObject, MainTopicModel.class);
                break;
            case 1:
                model = GsonProvider.getGson().fromJson(mObject, QuestionMasterRankModel.class);
                break;
        }
        return model;
    }
}
