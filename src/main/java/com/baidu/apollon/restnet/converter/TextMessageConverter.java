/*
 * Reads a whole response body as a String in the charset named by the headers, falling back to
 * UTF-8.
 */
package com.baidu.apollon.restnet.converter;

import android.text.TextUtils;

import com.baidu.apollon.restnet.RestRuntimeException;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.wallet.core.utils.FileCopyUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 字符串流转换器
 */
public class TextMessageConverter extends MessageConverter {

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private Charset getCharset(HttpHeaders headers) {
        // An unknown charset name makes Charset.forName throw before any of the body is read.
        if (headers != null && !TextUtils.isEmpty(headers.getCharset())) {
            return Charset.forName(headers.getCharset());
        }
        return DEFAULT_CHARSET;
    }

    @Override
    protected Object readInternal(Class clazz, Response response) throws IOException, RestRuntimeException {
        // Reads until the body stream ends, so the whole body is held in memory as one String.
        return FileCopyUtils.copyToString(new InputStreamReader(response.getBody(), getCharset(response.getHeaders())));
    }
}
