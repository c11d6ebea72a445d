/*
 * Reads one block of online search results from JSON into a SearchResultSubList. read parses the
 * object and pulls out its title and load-more fields. It then hands the lists array and the
 * searchResultType code to parseObject, which picks the element type by code and deserializes
 * through the shared Gson instance. A block that fails to parse, has no type code or yields no
 * items becomes an empty SearchResultSubList, so read never returns null.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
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

/**
 * 在线搜索加载中间列表的适配工具类
 */
public final class SearchResultJsonAdapter extends TypeAdapter<SearchResultSubList> {
    @Override
    public void write(JsonWriter out, SearchResultSubList value) {
        // 不写出任何内容
    }


    /**
     * 解析失败或没有数据时返回空结果
     */
    @Override
    public SearchResultSubList read(JsonReader in) {
        try {
            // getAsJsonObject throws if the value is an array or a primitive, and that case lands
            // in the catch below.
            JsonObject jsonObject = new JsonParser().parse(in).getAsJsonObject();
            String title = getStringValue(jsonObject, "title");
            String showLoadMore = getStringValue(jsonObject, "showLoadMore");
            String showLoadMoreUrl = getStringValue(jsonObject, "showLoadMoreUrl");
            // Raw List, because the element class depends on the type code.
            List sourceList = new ArrayList();
            // A lists value that is not an array makes getAsJsonArray throw, which gives the empty
            // result.
            JsonArray listArray = jsonObject.has("lists") ? jsonObject.get("lists").getAsJsonArray() : null;
            String type = getStringValue(jsonObject, "searchResultType");
            if (listArray != null && listArray.size() > 0 && type != null) {
                List dataList = parseObject(listArray, type);
                // parseObject returns null for any code outside 1 to 8, so nothing is added and
                // the check below returns the empty result.
                if (dataList != null)
                    sourceList.addAll(dataList);
            }
            // Example: type "2" with an empty lists array skips parsing and returns here even when
            // title is set.
            if (type == null || sourceList.isEmpty()) {
                return new SearchResultSubList();
            }
            return new SearchResultSubList(title, showLoadMore, type, showLoadMoreUrl, sourceList);

        } catch (Exception e) {
            return new SearchResultSubList();

        }

    }

    private String getStringValue(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        // getAsString throws on an object or array value; a JSON null is treated like a missing
        // key and gives Java null.
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    /**
     * type must be non-null because a switch on a null String throws, and read calls this method
     * only after that check.
     */
    private List parseObject(JsonArray listArray, String type) {
        List dataList = null;

        switch (type) {
            case "1":
                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new QueryStatusListToken().getType());
                break;

            case "2":
                //报价列表
                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new BaojiaItemListToken().getType());
                break;
            case "3": {
                //贴吧列表
                dataList = new ArrayList();

                // Items are mixed, so each one is parsed alone by its int type field: type 1025
                // (0x401) has the tested bit and becomes an InfoItem, type 1 lacks it and becomes
                // a MainTopicModel, and an item with no type key is skipped.
                for (JsonElement item : listArray) {
                    Integer tmpType = null;
                    // A non-object item or a non-numeric type throws, and then the whole block
                    // comes back empty.
                    JsonElement typeElement = item.getAsJsonObject().get("type");
                    if (typeElement != null)
                        tmpType = typeElement.getAsInt();
                    if (tmpType == null)
                        continue;
                    final int mask = 0x00000400;
                    if ((tmpType & mask) == mask) {
                        dataList.add(GsonProvider.getGsonInstance().fromJson(item, InfoItem.class));
                    } else {
                        dataList.add(GsonProvider.getGsonInstance().fromJson(item, MainTopicModel.class));
                    }
                }

                break;
            }

            case "4":
                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new TopicListToken().getType());
                break;

            case "5":
                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new ShowableOperateListToken().getType());
                break;

            case "6":

                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new TopicMainListToken().getType());
                break;
            case "7":

                //中古车源
                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new UsedCarListToken().getType());
                break;
            case "8":

                dataList = GsonProvider.getGsonInstance().fromJson(listArray, new OperateInfoListToken().getType());
                break;

        }

        return dataList;
    }

}
