/*
 * Pairs two strings as mutable public key and value fields, with no null checks.
 */
package com.branonex.libries.topic.event;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
