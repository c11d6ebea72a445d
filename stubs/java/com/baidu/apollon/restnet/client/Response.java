// Stand-in for the Baidu wallet SDK's REST client (not served): one response.
package com.baidu.apollon.restnet.client;

import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.apollon.restnet.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;

public interface Response {
    HttpStatus getStatus() throws IOException;

    String getReason() throws IOException;

    HttpHeaders getHeaders();

    InputStream getBody() throws IOException;

    void close();
}
