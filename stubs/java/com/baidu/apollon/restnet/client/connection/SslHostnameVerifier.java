// Stand-in for the Baidu wallet SDK's REST client (not served): checks an https host name as the
// platform does.
package com.baidu.apollon.restnet.client.connection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SslHostnameVerifier implements HostnameVerifier {
    public SslHostnameVerifier(HttpUrlConnectionClient client) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
