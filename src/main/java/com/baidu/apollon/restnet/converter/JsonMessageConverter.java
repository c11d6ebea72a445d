/*
 * Decodes a response body as JSON into an object of the requested class by reading the whole body
 * as text and passing it to JsonUtils. The charset comes from the response headers, falling back
 * to UTF-8.
 */
package com.baidu.apollon.restnet.converter;

import android.text.TextUtils;

import com.baidu.apollon.restnet.RestRuntimeException;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import org.json.JSONException;

/**
 * Json数据转换器
 */
public class JsonMessageConverter extends MessageConverter {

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
        Reader reader = new InputStreamReader(response.getBody(), getCharset(response.getHeaders()));
        try {
            String json = FileCopyUtils.copyToString(reader);
            // A parse failure is rethrown as RestRuntimeException with the original cause
            // attached.
            Object obj = JsonUtils.fromJson(json, clazz);
            reader.close();
            return obj;
        } catch (JSONException ex) {
            throw new RestRuntimeException("Could not read JSON: " + ex.getMessage(), ex);
        }
    }
}
