/*
 * Adds a list payload to the JSON response shape; the no-argument constructor leaves data null,
 * code -1 and message empty.
 */
package com.dratetia.architecture.repo.retrofit;

import java.util.List;

public class JsonListResult<T> extends JsonBaseResult {
    private final List<T> data;

    public final List<T> getData() {
        return data;
    }

    public JsonListResult(List<? extends T> data, int code, String message) {
        super(code, message);
        // The cast only narrows the element type statically; the same list is stored, not copied.
        this.data = (List<T>) data;
    }

    public JsonListResult() {
        this(null, -1, "");
    }
}
