/*
 * Two public string arrays of ids, one for currently supported ids and one for legacy ids, each
 * holding two entries.
 */
package com.dratetia.module.carservice.util;

public abstract class ServiceIdConfig {

    /**
     * 当前支持的公共区域Id
     */
    public static final String[] supportedIds = new String[]{
            "1117",
            "1119",
    };

    /**
     * 之前遗留支持的Id
     */
    public static final String[] legacyIds = new String[]{
            "1144",
            "1163",
    };
}
