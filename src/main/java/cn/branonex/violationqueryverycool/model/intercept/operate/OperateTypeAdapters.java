/*
 * Keeps one static map from three base model types to Gson TypeAdapters, and fills it once when
 * the class is loaded. Each adapter's read passes the same JsonReader to the shared Gson from
 * GsonProvider but names an operate model class as the target. A value requested as the base type
 * therefore comes back as that operate class, which the return types require to be assignable to
 * the base type.
 */
package cn.branonex.violationqueryverycool.model.intercept.operate;

import cn.branonex.violationqueryverycool.model.business.JsonHeadNewsModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateBusinessModel;
import cn.branonex.violationqueryverycool.model.main.operate.OperateInfo;
import cn.branonex.violationqueryverycool.model.main.operate.OperateTopicModel;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取时用运营模型代替基础模型的 TypeAdapter，写出时不输出任何内容
 */
public class OperateTypeAdapters {

    /**
     * Public and mutable, with raw TypeAdapter values, so callers can look up or add entries. Keys
     * are exact Class objects, so a subclass of a key has no entry of its own.
     */
    public static Map<Type, TypeAdapter> TypeMap = new HashMap<>();

    static {
        TypeMap.put(MainTopicModel.class, new TypeAdapter<MainTopicModel>() {
            @Override
            public MainTopicModel read(JsonReader reader) throws IOException {
                return GsonProvider.getGson().fromJson(reader, OperateTopicModel.class);
            }

            // All three adapters leave write empty, so nothing reaches the JsonWriter for these
            // values.
            @Override
            public void write(JsonWriter writer, MainTopicModel model) throws IOException {
            }
        });
        TypeMap.put(InfoItem.class, new TypeAdapter<InfoItem>() {
            @Override
            public InfoItem read(JsonReader reader) throws IOException {
                return GsonProvider.getGson().fromJson(reader, OperateInfo.class);
            }

            @Override
            public void write(JsonWriter writer, InfoItem item) throws IOException {
            }
        });
        TypeMap.put(JsonHeadNewsModel.HeadNews.class, new TypeAdapter<JsonHeadNewsModel.HeadNews>() {
            @Override
            public JsonHeadNewsModel.HeadNews read(JsonReader reader) throws IOException {
                return GsonProvider.getGson().fromJson(reader, OperateBusinessModel.class);
            }

            @Override
            public void write(JsonWriter writer, JsonHeadNewsModel.HeadNews news) throws IOException {
            }
        });
    }
}
