/*
 * Wraps an OkHttp Cookie so that collections compare cookies by name, domain, path, secure and
 * hostOnly, ignoring value and expiry. Two cookies with the same identity are then equal, which
 * lets MemoryCookieJar replace an old cookie with a newer one.
 */
package cn.branonex.violationqueryverycool.extra.cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class CookieWrapper {
    private Cookie cookie;

    /**
     * Input order is kept and each cookie gets its own wrapper; equal cookies are not merged here.
     */
    static List<CookieWrapper> wrapAll(Collection<Cookie> cookies) {
        List<CookieWrapper> cookieWrapperList = new ArrayList<>(cookies.size());

        for (Cookie cookie : cookies) {
            cookieWrapperList.add(new CookieWrapper(cookie));
        }

        return cookieWrapperList;
    }

    CookieWrapper(Cookie cookie) {
        this.cookie = cookie;
    }

    Cookie getCookie() {
        return this.cookie;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CookieWrapper)) {
            return false; // 类型不匹配 直接返回
        }

        final CookieWrapper that = (CookieWrapper) o;
        return that.cookie.name().equals(this.cookie.name())
                && that.cookie.domain().equals(this.cookie.domain())
                && that.cookie.path().equals(this.cookie.path())
                && that.cookie.secure() == this.cookie.secure()
                && that.cookie.hostOnly() == this.cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        // The hash covers the same five fields that equals compares, so equal wrappers land in the
        // same HashSet bucket.
        int hash = 17;
        hash = hash * 31 + this.cookie.name().hashCode();
        hash = hash * 31 + this.cookie.domain().hashCode();
        hash = hash * 31 + this.cookie.path().hashCode();
        hash = hash * 31 + (this.cookie.secure() ? 0 : 1);
        hash = hash * 31 + (this.cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
