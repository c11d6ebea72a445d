/*
 * Holds the forum base URL, which is picked from CommunityConfig's share mode once when the class
 * initializes, so a later mode change does not alter it. The URL is reachable both statically and
 * through Companion.
 */
package com.dratetia.libraries.clcommunity.api;

import com.dratetia.libraries.clcommunity.CommunityConfig;

public final class ApiConfig {
    /**
     * Single instance with a private constructor, reading the same static field.
     */
    public static final Companion Companion = new Companion();
    // Host chosen by environment: 2 = test, 1 = pre-release, otherwise production.
    private static String baseUrl = (CommunityConfig.Companion.getShareMode() == 2
            ? "http://forum-test.example/"
            : CommunityConfig.Companion.getShareMode() == 1
            ? "http://forum-pre.example/"
            : "http://forum.example/");
    
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getBaseUrl() {
            return ApiConfig.baseUrl;
        }
    }
}
