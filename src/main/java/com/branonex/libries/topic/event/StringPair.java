package com.branonex.libries.topic.event;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String str, String str2) {
        this.key = str;
        this.value = str2;
    }
}
