/*
 * Network interceptor that adds cookies from a shared in-memory jar to each outgoing request and
 * tracks redirects that leave the current host. When a response is 300–303, 307 or 308 and has a
 * Location header, its Set-Cookie headers are saved in the jar under the resolved target URL. If
 * the target host differs, that URL is remembered. The next request to exactly that URL then drops
 * its own Cookie header, gets a new Host header and carries only jar cookies. The redirectedUrls
 * set is the only state carried from one call's response to a later call's request.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.text.TextUtils;

import cn.branonex.violationqueryverycool.extra.cookie.MemoryCookieJar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieRedirectInterceptor implements Interceptor {

    private MemoryCookieJar cookieJar;
    /**
     * Full URL strings of cross-host redirect targets that are waiting for their follow-up
     * request; entries match by exact string.
     */
    private Set<String> redirectedUrls = new HashSet<>();

    public CookieRedirectInterceptor(MemoryCookieJar jar) {
        this.cookieJar = jar;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // remove both tests and consumes the mark, so only the first request to that URL after the
        // redirect is handled as redirected.
        boolean redirected = redirectedUrls.remove(request.url().toString());

        if (redirected) {
            //重定向到其他主机后移除原有Cookie
            builder.removeHeader("Cookie");
        }

        // An existing Host header is kept, except on the request that follows a redirect to another
        // host; otherwise Host carries the port when it is not the scheme default.
        if (redirected || request.header("Host") == null) {
            HttpUrl reqUrl = request.url();
            builder.header("Host", reqUrl.port() == HttpUrl.defaultPort(reqUrl.scheme())
                    ? reqUrl.host() : reqUrl.host() + ":" + reqUrl.port());
        }

        // These can include cookies stored from an earlier redirect response, because those were
        // saved under this target URL.
        List<Cookie> cookies = cookieJar.loadForRequest(request.url());
        if (!cookies.isEmpty()) {
            if (redirected) {
                String nCookie = buildCookieHeader(cookies, null);
                builder.header("Cookie", nCookie);
            } else {
                String oldCookie = request.header("Cookie");
                // Example: the jar holds a=1 and b=2 and the request already has "b=9", so nCookie
                // is "a=1" and the header becomes "a=1; b=9". Jar cookies come first, and names
                // already in the header keep their header values.
                String nCookie = buildCookieHeader(cookies, oldCookie);
                // If every jar cookie is already named in the old header, nCookie is empty and the
                // header stays unchanged.
                if (!TextUtils.isEmpty(nCookie)) {
                    builder.header("Cookie", TextUtils.isEmpty(oldCookie) ? nCookie : nCookie + "; " + oldCookie);
                }
            }
        }

        Response response = chain.proceed(builder.build());

        int code = response.code();

        //处理重定向
        if (code == 307 || code == 308 || (code >= 300 && code <= 303)) {
            String location = response.header("Location");
            if (location != null) {
                // response.request() is the request sent on the network, the one built above, so a
                // relative Location such as "/next" resolves against it.
                HttpUrl url = response.request().url();
                HttpUrl redirectUrl = url.resolve(location);

                //add cookies
                List<Cookie> redirectionCookies = parseSetCookies(redirectUrl, response.headers());
                // Cookies are parsed against the target URL, so a cookie with no Domain attribute
                // is tied to the target host, which is where the follow-up request loads from.
                cookieJar.saveFromResponse(redirectUrl, redirectionCookies);

                //redirected to another host?
                if (!redirectUrl.host().equals(response.request().url().host())) {
                    redirectedUrls.add(redirectUrl.toString());
                }
            }
        }

        return response;
    }

    /**
     * Parses every Set-Cookie header against url and skips any header that Cookie.parse rejects.
     * Returns an unmodifiable list, or an empty list when none parse.
     */
    private static List<Cookie> parseSetCookies(HttpUrl url, Headers headers) {
        List<String> setCookieHeaders = headers.values("Set-Cookie");

        int size = setCookieHeaders.size();
        List<Cookie> cookies = null;
        for (int i = 0; i < size; i++) {

            String setCookie = setCookieHeaders.get(i);
            String mPath = "Path=";
            String mPath2 = "path=";

            int pathPos = setCookie.indexOf(mPath);
            int pathPos2 = setCookie.indexOf(mPath2);

            // Without a Path attribute the cookie would default to the directory of the URL's
            // path; "sid=1" becomes "sid=1; Path=/" so it applies to the whole host. Only the
            // spellings "Path=" and "path=" are detected.
            if (pathPos == -1 && pathPos2 == -1) {
                setCookie = setCookie + "; Path=/";
            }

            Cookie cookie = Cookie.parse(url, setCookie);
            if (cookie != null) {
                if (cookies == null) {
                    cookies = new ArrayList<>();
                }
                cookies.add(cookie);
            }
        }
        return cookies != null ? Collections.unmodifiableList(cookies) : Collections.<Cookie>emptyList();
    }

    /**
     * Removes from the given list each cookie whose name followed by "=" appears anywhere in
     * oldCookie, so the caller's list is changed. It then joins the rest as name=value pairs
     * separated by "; ". With a null or empty oldCookie, all cookies are joined.
     */
    private String buildCookieHeader(List<Cookie> cookies, String oldCookie) {

        if (!TextUtils.isEmpty(oldCookie)) {
            Iterator<Cookie> iterator = cookies.listIterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                if (oldCookie.contains(cookie.name() + "=")) {
                    iterator.remove();
                }
            }
        }

        StringBuilder cookieHeader = new StringBuilder();
        int size = cookies.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }
}
