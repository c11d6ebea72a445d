package com.dratetia.support.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The online configuration: string values by key, as the config service last gave them. */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Kotlin callers' name for getInstance. */
    public static ConfigManager instance() {
        return INSTANCE;
    }

    /** Replaces the values with those the config service answered. */
    public void update(Map<String, String> config) {
        values.clear();
        for (Map.Entry<String, String> e : config.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The value under key, or null. */
    public String getString(String key) {
        return key == null ? null : values.get(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getConfig(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }
}
