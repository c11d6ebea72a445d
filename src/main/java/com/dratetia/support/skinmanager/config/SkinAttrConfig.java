/*
 * Holds one parsed skinnable attribute: its name, type, resource id, prefix and default value.
 * Instances come only from the nested builder, because the constructor is private. Getters exist
 * for name, resId and prefix.
 */
package com.dratetia.support.skinmanager.config;

public class SkinAttrConfig {

    private String name;

    private String type;

    private int resId;

    private String prefix;

    private String defaultValue;

    /**
     * Copies the builder's values at build time, so later builder calls do not change configs
     * already built.
     */
    private SkinAttrConfig(SkinAttrConfigBuilder builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.resId = builder.resId;
        this.prefix = builder.prefix;
        this.defaultValue = builder.defaultValue;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getPrefix() {
        return prefix;
    }


    /**
     * Fields that are never set keep Java defaults: null strings and a resId of 0.
     */
    public static class SkinAttrConfigBuilder {
        private String name;
        private String type;
        private int resId;
        private String prefix;
        private String defaultValue;

        public SkinAttrConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public SkinAttrConfigBuilder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public SkinAttrConfigBuilder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public SkinAttrConfigBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public SkinAttrConfigBuilder setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several.
         */
        public SkinAttrConfig build() {
            return new SkinAttrConfig(this);
        }
    }
}
