package com.dratetia.support.clutils.prefs;

import android.net.Uri;
import android.text.TextUtils;

/** The app's own hosts (and their subdomains), whose pages and images the app treats as its own. */
public final class DratetiaDomains {

    private static final String[] DOMAINS = {"app-main.example", "app-community.example", "app-partner.example"};

    private DratetiaDomains() {
    }

    public static boolean isDratetiaUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
