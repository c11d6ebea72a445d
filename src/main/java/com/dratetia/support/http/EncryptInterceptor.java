/*
 * Encrypts the body of selected requests before they continue down the chain. A request is
 * selected when it is a POST with header CL-ENCRYPT set to 1, or when its Retrofit method carries
 * @Encrypted. Its body is read as UTF-8, encrypted, and replaced under the same content type, with
 * the header removed and cl_encrypt=1 added to the query.
 */
package com.dratetia.support.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptInterceptor implements Interceptor {

	private Encryptor encryptor;

	public EncryptInterceptor(Encryptor encryptor) {
		this.encryptor = encryptor;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		boolean force = "1".equals(request.header("CL-ENCRYPT")) && "POST".equals(request.method());

		if (!force) {
			retrofit2.Invocation tag = request.tag(retrofit2.Invocation.class);
			if (tag != null) {
				Encrypted anno = tag.method().getAnnotation(Encrypted.class);

				force = anno != null;
			}
		}

		if (force) {
			RequestBody condition = request.body();
			// Requests with no body or a multipart body are passed on as they are, header
			// included.
			if (condition == null) {
				return chain.proceed(request);
			}
			if (condition instanceof MultipartBody) {
				return chain.proceed(request);
			}

			Request.Builder builder = request.newBuilder();
			builder.removeHeader("CL-ENCRYPT");

			Buffer buffer = new Buffer();
			try {
				condition.writeTo(buffer);
				String charset = buffer.readString(StandardCharsets.UTF_8);

				String token = encryptor.encrypt(charset);

				// post() also makes an @Encrypted request a POST, whatever its method was.
				builder.post(RequestBody.create(condition.contentType(), token));

				HttpUrl url = request.url().newBuilder().addQueryParameter("cl_encrypt", "1").build();
				builder.url(url);
			} catch (Exception e) {
				// Any failure while reading or encrypting surfaces as an IOException, the type
				// intercept may throw.
				throw new IOException("Failed to encrypt request body", e);
			} finally {
				buffer.close();
			}
			return chain.proceed(builder.build());
		}

		return chain.proceed(request);
	}
}
