// Stand-in for the Baidu wallet SDK's REST client (not served).
package com.baidu.apollon.restnet.http;

public class HttpDefines {
    public enum HttpMethod {
        GET, POST
    }
}
