/*
 * Lazily creates two shared Gson instances that use yyyy-MM-dd dates; the second one also skips
 * fields named lucky and task_info.
 */
package com.dratetia.libraries.clinfo.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static Gson gson;
    private static Gson gsonWithExclusions;

    public static Gson getGson() {
        // Built on first use and reused on every later call.
        if (gson == null) {
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
        }

        return gson;
    }

    public static Gson getGsonWithExclusions() {
        if (gsonWithExclusions == null) {
            LuckyTaskExclusion exclusion = new LuckyTaskExclusion();

            gsonWithExclusions = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .setExclusionStrategies(exclusion)
                    .create();
        }

        return gsonWithExclusions;
    }

    static class LuckyTaskExclusion implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matching is by field name alone, so a field called lucky or task_info is skipped in
            // every class, for both serialization and deserialization.
            return "lucky".equals(f.getName()) || "task_info".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

}
