/*
 * Sends HttpRequest objects over HttpURLConnection, optionally through an HTTP proxy taken from
 * ProxyConfig. execute keeps the request and the open connection in fields and picks the GET or
 * POST path. It then sets timeouts and headers and wraps the status, headers and buffered body in
 * an HttpResponse. When a proxied attempt fails on a network other than Wi-Fi, the proxy is
 * switched off for this client and the request is tried once more directly. Because the helpers
 * read the request and connection from fields, one instance must not run overlapping requests.
 */
package com.baidu.apollon.restnet.client.connection;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.restnet.client.Client;
import com.baidu.apollon.restnet.client.ProxyConfig;
import com.baidu.apollon.restnet.client.Request;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.wallet.core.DebugConfig;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpUrlConnectionClient implements Client {

    private Context context;
    private String userAgent;
    private HttpRequest request;
    private URLConnection connection;

    private boolean enabled;
    private Proxy proxy;
    private String proxyHost;
    private String proxyPort;
    private ProxyConfig config;
    private boolean useProxy;
    /**
     * Set once a POST body stream has been opened; execute reads it so a body that may already
     * have gone out is not sent again.
     */
    private boolean postConnected;

    public HttpUrlConnectionClient(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
        config = new ProxyConfig(context);
        this.enabled = config.isEnabled();
        this.proxyHost = config.getHost();
        this.proxyPort = config.getPort();
        // A non-empty proxy host turns the proxy on; the port falls back to 443 when it is missing
        // or not a number, so "8080" gives 8080 and "abc" gives 443.
        if (proxyHost != null && proxyHost.length() > 0) {
            useProxy = true;
            int port = 443;
            try {
                port = Integer.valueOf(proxyPort);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
        }
    }

    private Response readResponse(URL url, URLConnection connection, String method) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        HttpURLConnection httpurlconnection = (HttpURLConnection) connection;
        // getResponseCode sends the request and reads the status line; for an error status
        // HttpURLConnection's getInputStream throws, so such responses reach execute as exceptions
        // rather than as HttpResponse objects.
        int statusCode = httpurlconnection.getResponseCode();
        Map header = httpurlconnection.getHeaderFields();
        String reason = httpurlconnection.getResponseMessage();
        InputStream input = new BufferedInputStream(connection.getInputStream());
        return new HttpResponse(input, statusCode, reason, header);
    }

    private void setRequestHeaders(URLConnection connection, URL url) {
        boolean enabled = this.enabled;
        // Connect and read timeouts are both 30 seconds.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("User-Agent", userAgent);
        // Only the first value of each request header is sent; these are set after User-Agent, so
        // a User-Agent entry in the request replaces the default one.
        for (Map.Entry entry : (Set<Map.Entry>) request.getHeaders().entrySet()) {
            List values = Collections.unmodifiableList((List) entry.getValue());
            connection.setRequestProperty((String) entry.getKey(), (String) values.get(0));
        }
        // HTTPS connections get a custom hostname verifier that is given this client.
        if (isHttps(url)) {
            ((HttpsURLConnection) connection).setHostnameVerifier(new SslHostnameVerifier(this));
        }
    }

    private Response openGetConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // The query built from the request's params is appended to the URL before the connection
        // opens.
        String uri = appendQuery(url.toString());
        url = new URL(uri);
        connection = useProxy ? url.openConnection(proxy) : url.openConnection();
        setRequestHeaders(connection, url);
        return readResponse(url, connection, "GET");
    }

    private Response openPostConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // Reset before each POST so a failure before the body stream opens leaves it false.
        postConnected = false;
        connection = useProxy ? url.openConnection(proxy) : url.openConnection();
        setRequestHeaders(connection, url);
        writeBody(connection);
        return readResponse(url, connection, "POST");
    }

    private String appendQuery(String url) {
        if (request != null) {
            String query = request.buildQuery();
            if (TextUtils.isEmpty(query)) {
                return url;
            }
            url = url.contains("?") ? (url + "&" + query) : (url + "?" + query);
        }
        return url;
    }

    private void writeBody(URLConnection connection) {
        DataOutputStream dos = null;
        if (request == null) return;
        String query = request.buildQuery();
        // Enabling output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        try {
            dos = new DataOutputStream(connection.getOutputStream());
            // Marked as soon as the output stream is obtained, before any byte is written.
            postConnected = true;
            // writeBytes keeps only the low byte of each char, which works because the query is
            // URL-encoded ASCII; a write failure is only printed, and the response is still read
            // afterwards.
            dos.writeBytes(query);
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Debug environments are those whose configured name is QA, RD or PRELINE.
     */
    private boolean isDebugEnvironment() {
        String env = DebugConfig.getInstance(context).getEnvironment();
        return "QA".equals(env) || "RD".equals(env) || "PRELINE".equals(env);
    }

    private boolean isHttps(URL url) {
        return url.getProtocol().equalsIgnoreCase("https");
    }

    @Override
    public Response execute(Request req) throws Exception {
        // Stores the request for the helper methods; req must be an HttpRequest or the cast fails.
        request = (HttpRequest) req;
        URL url = req.getUri().toURL();
        if (isHttps(url) && isDebugEnvironment()) {
            // https setup used only in the QA, RD and PRELINE environments
            DebugHttpsConfig.apply();
        }
        if (request.isPost()) {
            try {
                return openPostConnection(url);
            } catch (Exception e) {
                // 重试
                if (useProxy && !postConnected && (!"wifi".equalsIgnoreCase(config.networkType))) {
                    useProxy = false;
                    close();
                    return openPostConnection(url);
                } else {
                    throw e;
                }
            }
        } else if (request.isGet()) {
            try {
                return openGetConnection(url);
            } catch (Exception e) {
                // 重试
                if (useProxy && (!"wifi".equalsIgnoreCase(config.networkType))) {
                    useProxy = false;
                    close();
                    return openGetConnection(url);
                } else {
                    throw e;
                }
            }
        }
        // Methods other than POST and GET send nothing and yield null.
        return null;
    }

    @Override
    public void close() {
        if (connection != null) {
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).disconnect();
            } else if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            // Cleared so a later close does nothing and the next request opens a fresh connection.
            connection = null;
        }
    }
}
