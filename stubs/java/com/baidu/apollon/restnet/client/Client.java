// Stand-in for the Baidu wallet SDK's REST client (not served): what sends a request.
package com.baidu.apollon.restnet.client;

public interface Client {
    Response execute(Request request) throws Exception;

    void close();
}
