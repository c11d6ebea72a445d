/*
 * Keeps OkHttp cookies in memory for the life of the jar. saveFromResponse drops stored cookies
 * that apply to the response URL and share a name with an incoming cookie, then stores the
 * incoming ones; loadForRequest removes expired cookies while collecting those that apply to the
 * request URL. Both walk the set through CookieIterator, which unwraps each wrapper and allows
 * removal.
 */
package cn.branonex.violationqueryverycool.extra.cookie;

import com.dratetia.support.clutils.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieJar implements CookieJar {
    /**
     * Identity follows CookieWrapper.equals, so the set holds at most one cookie per name, domain,
     * path, secure and hostOnly.
     */
    private final Set<CookieWrapper> cookies = new HashSet();

    public MemoryCookieJar() {
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        if(AdLog.isDebug()) {
            AdLog.log("存入 30x cookie : " + newCookies.size());
            for (Cookie cookie : newCookies) {
                AdLog.log(cookie.name());
            }
        }

        Iterator itr = this.cookieIterator();

        while(true) {
            Cookie currentCookie;
            // Stored cookies that don't apply to this URL are skipped; once the set is exhausted
            // the new cookies are stored and the method returns.
            do {
                if(!itr.hasNext()) {
                    this.storeCookies(newCookies);
                    return;
                }

                currentCookie = (Cookie)itr.next();
            } while(!currentCookie.matches(url));

            Iterator itrNew = newCookies.iterator();

            while(itrNew.hasNext()) {
                Cookie newCookie = (Cookie)itrNew.next();
                // The match is by name alone: a stored cookie that applies to this URL is dropped
                // when any incoming cookie has the same name, even with a different path or
                // domain.
                if(currentCookie.name().equals(newCookie.name())) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> validCookies = new ArrayList();
        Iterator itr = this.cookieIterator();

        while(itr.hasNext()) {
            Cookie currentCookie = (Cookie)itr.next();
            // Expired cookies are removed only when a load scans them.
            if(isExpired(currentCookie)) {
                itr.remove();
            } else if(currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }

        if(AdLog.isDebug()) {
            AdLog.log("获取到的 30x cookie : " + validCookies.size());
            for (Cookie cookie : validCookies) {
                AdLog.log(cookie.name());
            }
        }

        return validCookies;
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private void storeCookies(Collection<Cookie> cookies) {
        Iterator i = CookieWrapper.wrapAll(cookies).iterator();

        while(i.hasNext()) {
            CookieWrapper cookieWrapper = (CookieWrapper)i.next();
            // HashSet.add keeps an existing equal element, so the old entry is removed first;
            // otherwise a refreshed value or expiry would be discarded.
            this.cookies.remove(cookieWrapper);
            this.cookies.add(cookieWrapper);
        }

    }

    private Iterator<Cookie> cookieIterator() {
        return new MemoryCookieJar.CookieIterator();
    }

    private class CookieIterator implements Iterator<Cookie> {
        private Iterator<CookieWrapper> delegate;

        private CookieIterator() {
            this.delegate = MemoryCookieJar.this.cookies.iterator();
        }

        public boolean hasNext() {
            return this.delegate.hasNext();
        }

        public Cookie next() {
            return this.nextCookie();
        }

        Cookie nextCookie() {
            return this.delegate.next().getCookie();
        }

        /**
         * Removal goes through the set's own iterator, so callers can delete while walking without
         * a ConcurrentModificationException.
         */
        public void remove() {
            this.delegate.remove();
        }
    }
}
