/*
 * Read-only holder that pairs a token with string extras for a delivered push message; the extras
 * map is kept and returned as given.
 */
package com.dratetia.support.push.core;

import java.util.Map;

public class PushMessage {
    private String token;
    private Map<String, String> extras;

    public PushMessage(String token, Map<String, String> extras) {
        this.token = token;
        this.extras = extras;
    }

    public String getToken() {
        return token;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
