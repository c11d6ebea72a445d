/*
 * Opens the live room screen, directly or from a deep link. handleDeepLink takes the room id from
 * the URI's last path segment and an optional liveid query value, then passes both to open, which
 * logs a tracking event before starting the activity.
 */
package com.dratetia.libraries.cllive;

import android.content.Context;
import android.net.Uri;

import com.dratetia.libraries.cllive.ui.LiveActivity;
import com.dratetia.libraries.cllive.utils.LiveUtils;

import java.util.List;

public final class LiveRouter {

    public static final LiveRouter INSTANCE = new LiveRouter();

    private LiveRouter() {
    }

    public static void open(Context ctx, String roomId, String liveId) {
        LiveUtils.trackEvent(ctx, "", "" + roomId);
        LiveActivity.Companion.start(ctx, roomId, liveId);
    }

    /**
     * Claims the link only for host living with first segment home: /home/42?liveid=7 opens room
     * 42 with live id 7, while /home alone uses home as the room id, since first and last segment
     * coincide.
     */
    public static boolean handleDeepLink(Context context, Uri data) {
        String host = data.getHost();
        String comment = null;
        String liveId = null;
        String roomId = null;
        List<String> pathSegment = data.getPathSegments();
        if (pathSegment != null && pathSegment.size() > 0) {
            comment = pathSegment.get(0);
            roomId = pathSegment.get(pathSegment.size() - 1);
        }
        if ("living".equals(host) && "home".equals(comment)) {
            // getQueryParameter works only on hierarchical URIs, so an opaque one keeps a null
            // live id.
            if (data.isHierarchical()) {
                liveId = data.getQueryParameter("liveid");
            }
            if (roomId != null) {
                open(context, roomId, liveId);
            }
            return true;
        }
        return false;
    }
}
