package com.dratetia.support.http;

import java.util.HashMap;

/**
 * Request parameters by name, handed to a service method as its @QueryMap or @FieldMap. A
 * parameter put without a value is left out, as those maps take no null.
 */
public class ParamMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        return value == null ? remove(key) : super.put(key, value);
    }
}
