/*
 * Tells whether a URL's host is one of three fixed domains or a subdomain of one, comparing the
 * host in lower case.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.net.Uri;
import android.text.TextUtils;

public abstract class DomainChecker {

    public static boolean isOwnDomainUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return isOwnDomainHost(Uri.parse(uri));
    }

    public static boolean isOwnDomainHost(Uri uri) {
        String host = uri.getHost();
        // An empty or missing host, as in a relative URI, fails before any matching.
        return !TextUtils.isEmpty(host) && (
                matchesDomain(host.toLowerCase(), "site-one.example") ||
                        matchesDomain(host.toLowerCase(), "site-two.example") ||
                        matchesDomain(host.toLowerCase(), "site-three.example")
        );
    }

    private static boolean matchesDomain(String host, String domain) {
        // The leading dot keeps look-alike hosts such as "xsite-one.example" from matching.
        return host.equals(domain) || host.endsWith("." + domain);
    }

}
