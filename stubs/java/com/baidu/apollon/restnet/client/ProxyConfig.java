// Stand-in for the Baidu wallet SDK's REST client (not served): the network's HTTP proxy, as the
// system reports it (http.proxyHost/http.proxyPort), and the kind of network.
package com.baidu.apollon.restnet.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ProxyConfig {
    public String networkType;
    private final String host;
    private final String port;

    public ProxyConfig(Context context) {
        host = System.getProperty("http.proxyHost");
        port = System.getProperty("http.proxyPort");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        networkType = info != null ? info.getTypeName() : null;
    }

    public boolean isEnabled() {
        return host != null && host.length() > 0;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
