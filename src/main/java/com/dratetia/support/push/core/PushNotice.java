/*
 * Holds a token and an extras map, the type passed to PushListener.onSuccess; it exposes no
 * getters.
 */
package com.dratetia.support.push.core;

import java.util.Map;

public class PushNotice {
    private String token;
    private Map<String, String> extras;

    public PushNotice(String token, Map<String, String> extras) {
        this.token = token;
        this.extras = extras;
    }
}
