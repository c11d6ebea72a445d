/*
 * Keeps the last contact name, phone, pickup time, city and address in one private
 * SharedPreferences file. saveCache writes all five values in one edit, and loadCache reads them
 * back into an immutable CacheData. The store has no fields of its own, so the shared singleton
 * only serves as an entry point, and every call takes the Context to reach the preferences.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class CliCacheStore {

    /**
     * The only instance, since the constructor is private.
     */
    public static final CliCacheStore instance = new CliCacheStore();

    private CliCacheStore() {

    }

    // 缓存的键
    private static final String CACHE_NAME = "cli_cache";
    /**
     * These five keys must match between saveCache and loadCache, or a saved value reads back as
     * its default.
     */
    private static final String KEY_NAME = "cli_cache_name";
    private static final String KEY_PHONE = "cli_cache_phone";
    private static final String KEY_TIME = "cli_cache_time";
    private static final String KEY_CITY = "cli_cache_city";
    private static final String KEY_ADDR = "cli_cache_address";

    /**
     * 数据缓存
     */
    public static final class CacheData {
        /**
         * Any string field may be null, because loadCache stores null for each key that was never
         * written.
         */
        private final String name;
        private final String phone;
        private final long time;
        private final String city;
        private final String address;

        public CacheData(String name, String phone, long time, String city, String address) {
            this.name = name;
            this.phone = phone;
            this.time = time;
            this.city = city;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public long getTime() {
            return time;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Intrinsics.areEqual compares with null safety, so two snapshots with the same null
         * fields are equal. time is compared by value.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CacheData)) return false;
            CacheData cacheData = (CacheData) o;
            return (Intrinsics.areEqual(name, cacheData.name))
                    && (Intrinsics.areEqual(phone, cacheData.phone))
                    && (time == cacheData.time)
                    && (Intrinsics.areEqual(city, cacheData.city))
                    && (Intrinsics.areEqual(address, cacheData.address));
        }

        @Override
        public int hashCode() {
            // A null field contributes 0. For example, only time = 1 with every string null gives
            // 0, 0, 1, 31 and then 961.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (phone != null ? phone.hashCode() : 0);
            result = 31 * result + Long.hashCode(time);
            result = 31 * result + (city != null ? city.hashCode() : 0);
            result = 31 * result + (address != null ? address.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "CacheData(" +
                    "name=" + name + ", " +
                    "phone=" + phone + ", " +
                    "time=" + time + ", " +
                    "city=" + city + ", " +
                    "address=" + address +
                    ")";
        }
    }

    /**
     * 保存缓存数据
     */
    public void saveCache(
            Context context,
            String name,
            String phone,
            long time,
            String city,
            String address
    ) {
        // All five puts go into one editor and are applied together, so a reader never sees half
        // of a save.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                CACHE_NAME, Context.MODE_PRIVATE
        ).edit();
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PHONE, phone);
        editor.putLong(KEY_TIME, time);
        editor.putString(KEY_CITY, city);
        // apply writes to memory at once and to disk in the background. A loadCache right after
        // this call already sees the new values, but a process kill soon after can lose the write.
        editor.putString(KEY_ADDR, address).apply(); // 异步提交
    }

    /**
     * 读取缓存数据
     */
    public CacheData loadCache(Context context) {
        // Nothing here tells an empty store from a saved one. When nothing was saved, you get four
        // nulls and time 0, so callers must check for null before use.
        SharedPreferences sp = context.getSharedPreferences(
                CACHE_NAME, Context.MODE_PRIVATE
        );
        return new CacheData(
                sp.getString(KEY_NAME, null),
                sp.getString(KEY_PHONE, null),
                sp.getLong(KEY_TIME, 0),
                sp.getString(KEY_CITY, null),
                sp.getString(KEY_ADDR, null)
        );

    }
}
