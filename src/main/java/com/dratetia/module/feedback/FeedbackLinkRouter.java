/*
 * Maps feedback deep links to screens. With host feedback, a first path segment of homepage opens
 * FeedbackActivity, history opens FeedbackRecordsActivity, and edit opens FillFeedbackActivity
 * with the issueid query parameter.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public abstract class FeedbackLinkRouter {

    /**
     * Returns true only when a screen was started; any other host, an unknown first segment or a
     * URI with no path segments returns false so the caller can handle it.
     */
    public static boolean route(Context context, Uri uri) {
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        String path0 = null;
        String path1 = null;
        if (paths != null && paths.size() > 0) {
            path0 = paths.get(0);
            path1 = paths.get(paths.size() - 1);
            if (paths.size() > 1) {
                paths.get(1);
            }
        }

        if ("feedback".equals(host)) {
            if ("homepage".equals(path0)) {
                FeedbackActivity.start(context);
                return true;
            } else if ("history".equals(path0)) {
                context.startActivity(new Intent(context, FeedbackRecordsActivity.class));
                return true;
            } else if ("edit".equals(path0)) {
                FillFeedbackActivity.start(context, uri.getQueryParameter("issueid"), null, null);
                return true;
            }
        }
        return false;
    }

}
