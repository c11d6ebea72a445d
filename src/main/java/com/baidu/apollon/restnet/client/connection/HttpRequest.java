/*
 * Describes one HTTP request: target URI, method, encoding and a list of name/value parameters,
 * plus a header map callers can fill. Executing it hands the request to the retrying client.
 * buildQuery turns the parameters into a URL-encoded string, which the connection client uses
 * either as the URL query or as the POST body.
 */
package com.baidu.apollon.restnet.client.connection;

import android.text.TextUtils;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.apollon.restnet.client.Request;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.client.RetryingClient;
import com.baidu.apollon.restnet.http.HttpDefines;
import com.baidu.apollon.restnet.http.HttpHeaders;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

public class HttpRequest implements Request {

	private final RetryingClient client;

	private final HttpHeaders headers = new HttpHeaders();

	private HttpDefines.HttpMethod method;

	private URI uri;

	private String encoding;

	private List params;

	public HttpRequest(RetryingClient client, URI uri, HttpDefines.HttpMethod method, List params, String encoding) {
		this.client = client;
		this.encoding = encoding;
		this.method = method;
		this.uri = uri;
		this.params = params;
	}

	@Override
	public HttpHeaders getHeaders() {
		return this.headers;
	}

	@Override
	public URI getUri() {
		return this.uri;
	}

	@Override
	public Response execute() throws Exception {
		// On an interrupted thread it returns null and makes no network call.
		if (!Thread.currentThread().isInterrupted()) {
			return this.client.execute(this);
		}
		return null;
	}

	@Override
	public String getEncoding() {
		return encoding;
	}

	@Override
	public void close() {
		// Closes the shared client, not only this request's state.
		client.close();
	}

	public HttpDefines.HttpMethod getMethod() {
		return method;
	}

	public boolean isPost() {
		return getMethod() == HttpDefines.HttpMethod.POST;
	}

	public boolean isGet() {
		return getMethod() == HttpDefines.HttpMethod.GET;
	}

	@SuppressWarnings("unchecked")
	public String buildQuery() {
		if (params == null || params.size() == 0) return "";
		StringBuilder builder = new StringBuilder();
		for (RestNameValuePair param : (List<RestNameValuePair>) params) {
			String name = param.getName();
			String value = param.getValue();
			if (!TextUtils.isEmpty(name)) {
				String v = value == null ? "" : value;
				try {
					builder.append(URLEncoder.encode(name, encoding));
					builder.append('=');
					builder.append(URLEncoder.encode(v, encoding));
					builder.append('&');
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// Drops the trailing '&' left by the last pair; an empty builder stays empty.
		if (builder.length() > 1) {
			builder.replace(builder.length() - 1, builder.length(), "");
		}
		return builder.toString();
	}
}
