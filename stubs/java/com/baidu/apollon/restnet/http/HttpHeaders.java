// Stand-in for the Baidu wallet SDK's REST client (not served): request or response headers, each
// name with its values; names are matched without regard to case.
package com.baidu.apollon.restnet.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpHeaders extends TreeMap {

    public HttpHeaders() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    /** The headers of a response (HttpURLConnection's map, whose status line has a null name). */
    public HttpHeaders(Map headers, boolean readOnly) {
        this();
        if (headers != null) {
            for (Object entry : headers.entrySet()) {
                Object name = ((Map.Entry) entry).getKey();
                if (name != null) {
                    put((String) name, new ArrayList<String>((List<String>) ((Map.Entry) entry).getValue()));
                }
            }
        }
    }

    private String getFirst(String name) {
        List<String> values = (List<String>) get(name);
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    /** -1 when the length is not given. */
    public long getContentLength() {
        String value = getFirst("Content-Length");
        try {
            return value != null ? Long.parseLong(value.trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getContentType() {
        return getFirst("Content-Type");
    }

    public String getContentEncoding() {
        return getFirst("Content-Encoding");
    }

    /** The charset named in the content type, or null. */
    public String getCharset() {
        String type = getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return null;
    }
}
