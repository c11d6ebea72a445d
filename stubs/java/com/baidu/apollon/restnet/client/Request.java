// Stand-in for the Baidu wallet SDK's REST client (not served): one request.
package com.baidu.apollon.restnet.client;

import com.baidu.apollon.restnet.http.HttpHeaders;

import java.net.URI;

public interface Request {
    HttpHeaders getHeaders();

    URI getUri();

    Response execute() throws Exception;

    String getEncoding();

    void close();
}
