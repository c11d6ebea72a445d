// Stand-in for the Baidu wallet SDK's REST client (not served): turns a response body into an object.
package com.baidu.apollon.restnet.converter;

import com.baidu.apollon.restnet.RestRuntimeException;
import com.baidu.apollon.restnet.client.Response;

import java.io.IOException;

public abstract class MessageConverter {
    public Object read(Class clazz, Response response) throws IOException, RestRuntimeException {
        return readInternal(clazz, response);
    }

    protected abstract Object readInternal(Class clazz, Response response) throws IOException, RestRuntimeException;
}
