/*
 * Reads a whole response body into a byte array, sizing the buffer from Content-Length when the
 * length is known.
 */
package com.baidu.apollon.restnet.converter;

import com.baidu.apollon.restnet.RestRuntimeException;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.wallet.core.utils.FileCopyUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 二进制流转换器
 */
public class ByteArrayMessageConverter extends MessageConverter {

    @Override
    protected Object readInternal(Class clazz, Response response) throws IOException, RestRuntimeException {
        return readBytes(clazz, response);
    }

    protected byte[] readBytes(Class clazz, Response inputMessage) throws IOException {
        long bytes = inputMessage.getHeaders().getContentLength();
        // A non-negative Content-Length, e.g. 1024, sets the buffer's starting size; a negative
        // length means unknown, and the body is copied until the stream ends.
        if (bytes >= 0L) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int)bytes);
            FileCopyUtils.copy(inputMessage.getBody(), bos);
            return bos.toByteArray();
        } else {
            return FileCopyUtils.copyToByteArray(inputMessage.getBody());
        }
    }
}
