/*
 * Wraps an HTTP status, reason, header map and body stream as a Response. Headers become an
 * HttpHeaders object on first use and are cached. The body is decompressed on the fly when
 * Content-Encoding mentions gzip. close releases the decompressing stream, if one was made, and
 * then the raw stream.
 */
package com.baidu.apollon.restnet.client.connection;

import android.text.TextUtils;

import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.apollon.restnet.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpResponse implements Response {
	private InputStream rawStream;
	private InputStream gzipStream;
	private HttpHeaders headerCache;
	private int statusCode;
	private String reason;
	private Map responseHeaders;

	public HttpResponse(InputStream stream, int statusCode, String reason, Map headers) {
		this.rawStream = stream;
		this.statusCode = statusCode;
		this.reason = reason;
		this.responseHeaders = headers;
	}

	/**
	 * Creates the GZIPInputStream once and returns it on later calls, since a second wrapper would
	 * try to read the gzip header again from an already advanced stream.
	 */
	private InputStream gunzip(InputStream stream) throws IOException {
		if (gzipStream == null) {
			this.gzipStream = new GZIPInputStream(stream);
		}
		return gzipStream;
	}

	private boolean isGzip() {
		HttpHeaders headers = getHeaders();
		String contentEncoding = headers.getContentEncoding();
		// A substring match, so "x-gzip" also counts; an absent or empty header does not.
		return !TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip");
	}

	public int getStatusCode() throws IOException {
		return this.statusCode;
	}

	@Override
	public String getReason() throws IOException {
		return this.reason;
	}

	@Override
	public InputStream getBody() throws IOException {
		if (isGzip()) {
			return gunzip(rawStream);
		}
		return this.rawStream;
	}

	@Override
	public HttpHeaders getHeaders() {
		if (headerCache == null) {
			// Built on first use and reused afterwards, so every caller sees the same object.
			this.headerCache = new HttpHeaders(responseHeaders, false);
		}
		return headerCache;
	}

	@Override
	public HttpStatus getStatus() throws IOException {
		return HttpStatus.valueOf(getStatusCode());
	}

	@Override
	public void close() {
		// The gzip wrapper is closed first and the raw stream after it; each failure is only
		// printed.
		if (gzipStream != null) {
			try {
				gzipStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (rawStream != null) {
			try {
				rawStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
