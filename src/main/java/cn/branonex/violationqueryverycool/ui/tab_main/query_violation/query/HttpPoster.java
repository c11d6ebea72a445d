/*
 * Turns a raw HTTP/1 request held as bytes into an OkHttp call to a given IP and port, and returns
 * either the response body or the whole response written back out as raw bytes. buildRequest reads
 * the request line and headers, builds the URL from the scheme, ip, port and path, and reads the
 * rest as the body for methods other than GET and HEAD. Unless a client is passed in, the client
 * runs the cookie/redirect interceptor and the lenient HTTP/1 interceptor as network interceptors
 * over one shared cookie jar. Both public methods print any exception and return null.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.IoUtils;

import cn.branonex.violationqueryverycool.extra.cookie.MemoryCookieJar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Internal;
import okhttp3.internal.tls.OkHostnameVerifier;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class HttpPoster {
    /**
     * Used for every call. When createClient built it, the cookie and redirect state lives in its
     * interceptor and is shared across calls.
     */
    private OkHttpClient client;

    public HttpPoster() {
        this(null);
    }

    /**
     * A non-null client is used as given, with no interceptors added; null falls back to
     * createClient.
     */
    public HttpPoster(OkHttpClient client) {
        this.client = client;
        if (client == null) {
            this.client = createClient();
        }
    }

    private OkHttpClient createClient() {


        //MemoryCookieJar
        MemoryCookieJar jar = new MemoryCookieJar();

        //创建client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new CookieRedirectInterceptor(jar))
                .addNetworkInterceptor(new LenientHttp1Interceptor())
                .readTimeout(100L,TimeUnit.SECONDS)
                .connectTimeout(30L,TimeUnit.SECONDS);

        //设置HTTPS
        TrustManager[] trustManger = createTrustManagers();

        // The custom factory is set only when the first trust manager is an X509TrustManager and
        // the context builds; otherwise OkHttp keeps its own TLS defaults.
        SSLSocketFactory sslFactory = trustManger != null && trustManger.length > 0
                && trustManger[0] instanceof X509TrustManager
                ? createSslSocketFactory(trustManger) : null;
        if (sslFactory != null) {
            builder.sslSocketFactory(sslFactory, (X509TrustManager) trustManger[0])
                    .hostnameVerifier(createHostnameVerifier());
        }

        return builder.build();
    }

    private SSLSocketFactory createSslSocketFactory(TrustManager[] trustManagers) {
        try {
            // A null key-manager array means no client certificate is offered. Any failure returns
            // null, and createClient then skips the custom TLS setup.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }

    private TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore loads the platform's default trusted certificate
            // authorities.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            return null;
        }
    }

    private HostnameVerifier createHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    /**
     * Rebuilds the response as bytes in this order: status line, CRLF-terminated headers, a blank
     * line, then the body. Returns null on any exception, including a request that buildRequest
     * could not build.
     */
    public byte[] sendRawRequestWithHeaders(boolean https, String ip, int port, byte[] raw) {

        Request request;
        Response response = null;

        ByteArrayOutputStream bos = null;
        BufferedSink bufferedSink = null;

        try {

            //build Request
            request = buildRequest(https, ip, port, raw);

            AdLog.log(request.toString());
            AdLog.log("\r\n");

            bos = new ByteArrayOutputStream();
            bufferedSink = Okio.buffer(Okio.sink(bos));
            //do request
            response = client.newCall(request).execute();
            Headers headers = response.headers();

            bufferedSink.writeUtf8(formatStatusLine(response)).writeUtf8("\r\n");
            //Headers
            int length = headers.size();
            for (int i = 0; i < length; i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                // OkHttp has already removed the chunked framing from the body, so this header is
                // left out to match the bytes written below. Only the exact name Transfer-Encoding
                // is matched.
                if ("Transfer-Encoding".equals(name) && "chunked".equalsIgnoreCase(value)) {
                    continue;
                }
                bufferedSink.writeUtf8(name).writeUtf8(": ").writeUtf8(value).writeUtf8("\r\n");
            }
            bufferedSink.writeUtf8("\r\n");
            //Write Body
            byte[] byteArray = response.body().bytes();
            if (byteArray != null) {
                bufferedSink.write(byteArray);
            }
            bufferedSink.flush();
            byte[] rawResponse = bos.toByteArray();
            // In debug mode, logs at most the first 600 characters, decoded with the platform
            // charset.
            if (AdLog.isDebug()) {
                String s = new String(rawResponse);
                if (s.length() > 600) {
                    s = s.substring(0, 600);
                }
                AdLog.log(s);
            }

            return rawResponse;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(bufferedSink);
        }
        return null;
    }

    /**
     * Returns only the body bytes, with no status line or headers. The status code is not checked,
     * so error bodies come back as well.
     */
    public byte[] sendRawRequest(boolean https, String ip, int port, byte[] raw) {
        try {

            //build Request
            Request request = buildRequest(https, ip, port, raw);

            AdLog.log(request.toString());
            AdLog.log("\r\n");

            //do request
            Response response = client.newCall(request).execute();

            byte[] bytes = response.body().bytes();

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Request buildRequest (boolean https, String ip, int port, byte[] raw) {
        BufferedSource bufferedSource = null;
        ByteArrayInputStream rawIs = null;
        try {
            StringBuilder url = new StringBuilder();
            if (https) {
                url.append("https://");
            } else {
                url.append("http://");
            }
            url.append(ip);
            if (https ? port != 443 : port != 80) {
                url.append(":");
                url.append(port);
            }

            rawIs = new ByteArrayInputStream(raw);
            bufferedSource = Okio.buffer(Okio.source(rawIs));

            //解析第一行头
            String method;
            String path;

            // Accepts a line ending in LF or CRLF, and throws EOFException if no newline follows.
            String line = bufferedSource.readUtf8LineStrict();
            AdLog.log(line);
            int spIndex = line.indexOf(' ');
            method = line.substring(0, spIndex);
            int endSpIndex = line.indexOf(' ', spIndex + 1);
            path = line.substring(spIndex + 1, endSpIndex);
            url.append(path);

            HttpUrl hu = HttpUrl.parse(url.toString());

            //headers
            Request.Builder requestBuilder = new Request.Builder().url(hu);
            // A Host header from the raw bytes is kept. CookieRedirectInterceptor replaces it only
            // after a cross-host redirect, so a request sent to an IP can still carry a host name.
            requestBuilder.headers(parseHeaders(bufferedSource));

            if (!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("HEAD")) {
                byte[] body;
                try {
                    // Every byte after the blank header line becomes the body, whatever
                    // Content-Length says.
                    body = bufferedSource.readByteArray();
                } catch (Exception eBody) {
                    body = null;
                }
                try {
                    // When body is null, new String throws and the exception is ignored, so
                    // logging cannot abort the request.
                    AdLog.log("body：" + new String(body));
                } catch (Exception e) {

                }
                // With a null media type, Content-Type is whatever the raw headers carried. An
                // empty array stands in when the body could not be read.
                requestBuilder.method(method, RequestBody.create(null, body == null ? new byte[0] : body));
            }

            return requestBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(rawIs);
            IoUtils.closeQuietly(bufferedSource);
        }
        return null;
    }

    /**
     * OkHttp's Protocol.toString gives the lowercase form, so the line reads like "http/1.1 200
     * OK".
     */
    private String formatStatusLine(Response response) {
        return response.protocol().toString() + " " + response.code() + " " + response.message();
    }

    /**
     * Reads header lines up to the first empty line. addLenient keeps lines that strict parsing
     * would reject; a line with no colon is stored with an empty name.
     */
    private Headers parseHeaders(BufferedSource source) throws IOException {
        Headers.Builder headers = new Headers.Builder();
        while (true) {
            String line = source.readUtf8LineStrict();
            if (line.length() == 0) {
                break;
            }
            AdLog.log(line);
            Internal.instance.addLenient(headers, line);
        }

        //移除有可能会造成gzip编码结果
        String acceptEncoding = headers.get("Accept-Encoding");
        // If a gzip Accept-Encoding is left in place, OkHttp returns the compressed bytes as they
        // are. Without it, OkHttp can request gzip itself and decode it. The whole header is
        // removed even when it lists other encodings, such as "gzip, deflate".
        if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
            headers.removeAll("Accept-Encoding");
        }

        return headers.build();
    }
}
