/*
 * Wraps a deep link in a DeepLinkRequest that reuses AdTracker's HTTP client and context, queues
 * it, and hands cb to the request for its success or failure outcome.
 */
package com.dratetia.support.clad.net;

import com.dratetia.support.clad.model.OpenResult;
import com.dratetia.support.clad.util.AdRequestQueue;

/*
 * 将 deeplink 请求加入请求队列, 结果通过 LinkCallback 回调
 */
public class DeepLinkOpener {

    public static void open(String deeplink, LinkCallback cb) {
        DeepLinkRequest req = new DeepLinkRequest(AdTracker.getInstance().httpClient, deeplink, AdTracker.getInstance().getContext(), cb);
        AdRequestQueue.getInstance().add(req);
    }

    public interface LinkCallback {

        void onFailure();

        void onSuccess(OpenResult.LinkData linkData);
    }
}
