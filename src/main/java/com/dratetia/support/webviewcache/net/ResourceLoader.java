/*
 * Turns a request model into a WebResource, or null when nothing can be served;
 * CachingResourceLoader uses clear to close its disk cache.
 */
package com.dratetia.support.webviewcache.net;

import com.dratetia.support.webviewcache.WebResource;
import com.dratetia.support.webviewcache.WebResourceRequestModel;

public interface ResourceLoader {
    WebResource load(WebResourceRequestModel webResourceRequestModel);

    void clear();
}
