/*
 * Keeps two lazily built Gson instances that both read and write dates as yyyy-MM-dd. One of them
 * also drops any field named lucky or task_info, and fromJson picks between the two by its insert
 * flag. Each instance is created on its first request and reused afterwards.
 */
package cn.branonex.baojia.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonHolder {

    private static Gson gson;

    private static Gson gsonWithExclusion;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
        }

        return gson;
    }


    public static Gson getGsonWithExclusion() {
        if(gsonWithExclusion == null){
            // The exclusion works by field name on every class Gson walks, nested objects
            // included, and it applies when serializing with this instance too.
            FieldSkipStrategy fieldSkipStrategy = new FieldSkipStrategy();
            gsonWithExclusion = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .setExclusionStrategies(fieldSkipStrategy)
                    .create();
        }
        return  gsonWithExclusion;
    }
    /**
     * 传入类与数据转换对象
     *
     * @param json 数据对象
     * @param kls  要转换的类型class
     * @return 转换成类型的对象
     * @throws JsonSyntaxException 异常
     */
    public static <T> T fromJson(String json, Class<T> kls) throws JsonSyntaxException{
        return fromJson(json,kls,false);
    }

    /**
     * When insert is true, the lucky and task_info fields are skipped during parsing. The two-argument
     * fromJson always passes false.
     */
    public static <T> T fromJson(String json, Class<T> kls, boolean insert) throws JsonSyntaxException {
        if(insert){
            return getGsonWithExclusion().fromJson(json,kls);
        }
        return getGson().fromJson(json, kls);
    }

    //排除lucky和task_info字段
    static class FieldSkipStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matching is exact and case-sensitive, so a field named Lucky is kept.
            return "lucky".equals(f.getName()) || "task_info".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> arg0) {
            // No whole type is excluded; only the two named fields are.
            return false;
        }
    }

}
