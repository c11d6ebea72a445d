package com.dratetia.support.download.task;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @info Http连接
 */
public final class HttpConnector {
    /**
     * HTTP 创建链接
     */
    public static HttpURLConnection createConnection(String url, long offset) throws IOException {

        /**
         * @return A string with all special characters except those included encoded. Any @ # & = * + - _ . , : ! ? ( )
         * / ~ ' % are not encoded.
         * ' : 单引号；% : 百分号；
         */
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        // Opens the connection without sending it; the request goes out on the first call to a
        // response method.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(20000);

        // Always sends an open range, even "bytes=0-" for a fresh download.
        connection.addRequestProperty("RANGE", "bytes=" + offset + "-");

        return connection;
    }
}
