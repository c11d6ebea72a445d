package com.dratetia.support.http.offline;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What ApiClient keeps across runs: the host rewrites (original host to base URL, in shared
 * preferences) and the last body of each GET answered, served when the network fails.
 */
public class OfflineCacheStore {

    private static final String PREFS = "api_host_rewrite";

    private final SharedPreferences hosts;
    private final File dir;

    public OfflineCacheStore(Context context) {
        hosts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        dir = new File(context.getCacheDir(), "offline");
    }

    /** Points every request to host at baseUrl (scheme, host and port); null removes it. */
    public void putHostRewrite(String host, String baseUrl) {
        if (baseUrl == null) {
            hosts.edit().remove(host).apply();
        } else {
            hosts.edit().putString(host, baseUrl).apply();
        }
    }

    public Map<String, String> getHostRewrites() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> e : hosts.getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                map.put(e.getKey(), (String) e.getValue());
            }
        }
        return map;
    }

    public synchronized void putBody(String url, byte[] body) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file(url))) {
            out.write(body);
        } catch (IOException ignored) {
            // an unsaved body is only a missed fallback
        }
    }

    public synchronized byte[] getBody(String url) {
        File f = file(url);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }
}
