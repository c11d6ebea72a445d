// Stand-in for the Baidu wallet SDK's REST client (com.baidu.apollon.restnet, not served): the
// classes that the first commit's restnet files (client, connection, converters) call, doing their work.
package com.baidu.apollon.restnet;

/** One request parameter. */
public class RestNameValuePair {
    private final String name;
    private final String value;

    public RestNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
