/*
 * Maps an app link to a screen by its host and first path segment, then starts the matching
 * activity with ids taken from the last segment or the query string. Three host and segment pairs
 * are handled. Every other link returns false so the caller can try something else.
 */
package com.dratetia.libraries.clinfo.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.libraries.clinfo.ui.detail.FlashInfoSingleDetailActivity;
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;

import java.util.List;

/**
 * 资讯自定义链接路由
 */
public class InfoUriRouter {

    /**
     * @param context         , context
     * @param uri             , uri
     * @param extra           , extras
     * @return true 成功处理，false 未能处理
     */
    public static boolean handleUri(Context context, Uri uri, Bundle extra) {
        String scheme = uri.getScheme();
        String host = uri.getHost();

        String firstSegment = null;
        String lastSegment = null;
        String secondSegment = null;
        // With no path segments, all three segment variables stay null and no branch below can
        // match, because each branch compares a constant against firstSegment.
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            firstSegment = pathSegments.get(0);
            lastSegment = pathSegments.get(pathSegments.size() - 1);
            if (pathSegments.size() > 1) {
                secondSegment = pathSegments.get(1);
            }
        }

        if ("info".equals(host)) {
            if ("topic".equals(firstSegment)) {
                String from = uri.getQueryParameter("from");
                // The topic id is the last segment, so the path /topic/42 opens id 42, while a
                // bare /topic path passes "topic" itself as the id.
                InfoDetailActivity.start(context, lastSegment, null, from);
                return true;
            } else if ("qreading".equals(firstSegment)) {
                String id = uri.getQueryParameter("id");
                String imgUrl = uri.getQueryParameter("imgUrl");
                // Only this branch forwards the caller's extras bundle.
                FlashInfoSingleDetailActivity.start(context, id, extra, imgUrl);
                return true;
            }
        } else if ("news".equals(host)) {
            if ("list".equals(firstSegment)) {
                String uri_id = uri.getQueryParameter("id");
                String uri_title = uri.getQueryParameter("title");
                InfoActivity.start(context, uri_title, uri_id);
                return true;
            }
        }

        return false;
    }
}
