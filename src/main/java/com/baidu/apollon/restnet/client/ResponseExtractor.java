/*
 * Turns an HTTP response into an object of a fixed response type by handing the body to one
 * message converter, and yields null when the response carries no body. Both the type and the
 * converter are fixed at construction and must not be null.
 */
package com.baidu.apollon.restnet.client;

import android.util.Log;

import com.baidu.apollon.restnet.converter.MessageConverter;
import com.baidu.apollon.restnet.http.HttpStatus;

import java.io.IOException;

public class ResponseExtractor {

	private static final String TAG = ResponseExtractor.class.getSimpleName();

	private final Class  responseType;

	private final MessageConverter messageConverters;

	public ResponseExtractor(Class responseType, MessageConverter messageConverter) {
		if (responseType == null) {
			throw new IllegalArgumentException("'responseType' must not be null");
		}
		if (messageConverter == null) {
			throw new IllegalArgumentException("'messageConverters' must not be empty");
		}
		this.responseType = responseType;
		this.messageConverters = messageConverter;
	}

	/**
	 * A 204 or 304 status, or a reported Content-Length of exactly 0, counts as having no body.
	 */
	private boolean hasBody(Response response) throws IOException {
		HttpStatus status = response.getStatus();
		return !(status == HttpStatus.NO_CONTENT || status == HttpStatus.NOT_MODIFIED
				|| response.getHeaders().getContentLength() == 0);
	}

	public Object extractData(Response response) throws IOException {
		if (!hasBody(response)) {
			return null;
		}

		// A missing Content-Type is only logged at debug level; reading still goes ahead with the
		// configured converter.
		if (response.getHeaders().getContentType() == null) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "No Content-Type header found, defaulting to application/octet-stream");
			}
		}
		return this.messageConverters.read(responseType, response);
	}
}
