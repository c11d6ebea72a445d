/*
 * Maps deep-link Uris onto community screens. route passes the Uri to the shared RouteHandler,
 * which picks a handler by host and gives it the first and last path segments and, where needed,
 * the Uri itself. Each handler compares a segment with a fixed keyword and returns true only after
 * it has started a screen or, for drafts, handed the launch to a login step. Unknown hosts or
 * segments give false, so the caller can handle the Uri another way. For hierarchical Uris, query
 * parameters are copied into a Bundle as screen extras.
 */
package com.dratetia.libraries.clcommunity.router;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.ui.activity.ActivityListActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.CircleMainActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureBigActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureLiveActivity;
import com.dratetia.libraries.clcommunity.ui.information.TagListActivity;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.cllive.LiveRouter;

import java.util.List;
import java.util.Set;

/**
 * UriRouter, 路由类。
 */
public final class UriRouter {

    /**
     * Route a url.
     *
     * @param context Context
     * @param uri request Uri
     * @return return true when deal with the url
     */
    public static final boolean route(Context context, Uri uri) {
        return instance.handleUri(context, uri);
    }

    /**
     * Shared handler behind the static route method.
     */
    public static final RouteHandler instance = new RouteHandler(null);

    public static final class RouteHandler {
        private RouteHandler() {
        }

        public RouteHandler(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean handleUri(final Context context, Uri uri) {

            String requestHost = null;
            String requestFirst = null;
            String requestEnd = null;

            uri.getScheme();

            // Only the host and path segments decide the route; the scheme does not affect which
            // handler runs.
            requestHost = uri.getHost();

            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() > 0) {
                requestFirst = segments.get(0);
                requestEnd = segments.get(segments.size() - 1); // last path segment
                if (segments.size() > 1) {
                    String arg2 = segments.get(1);
                }
            }

            // Stays false when no host matches or the handler declines.
            boolean result = false;

            if ("topic".equals(requestHost)) {
                result = handleTopic(context, uri, requestEnd);
            } else if ("forum".equals(requestHost)) {
                result = handleForum(context, uri, requestFirst, requestEnd);
            } else if ("activity".equals(requestHost)) {
                result = handleActivity(context, requestFirst, requestEnd, uri);
            } else if ("chelunhui".equals(requestHost)) {
                result = handleForumClassify(context, requestFirst, requestEnd);
            } else if ("tag".equals(requestHost)) {
                result = handleTagOpen(context, requestFirst, requestEnd, uri);
            } else if ("feature".equals(requestHost)) {
                result = handleFeature(context, requestFirst, uri);
            } else if ("plate".equals(requestHost)) {
                result = handleHome(context, uri, requestFirst, requestEnd);
            } else if ("user".equals(requestHost)) {
                result = handleDraft(context, requestFirst);
            } else if ("living".equals(requestHost)) {
                result = LiveRouter.handleDeepLink(context, uri);
            }
            return result;
        }

        private boolean handleDraft(final Context context, String path) {
            if ("draft".equals(path)) {
                // The draft screen opens only from the login callback. The method still returns
                // true at once, whether or not the login finishes.
                LoginHelper.loginThen(context, new Function0() {

                    public final void openDraft() {
                        ForumDraftActivity.Companion.start(context);
                    }

                    // Kotlin's Function0 must return a value, so Unit is returned after opening
                    // the drafts.
                    public Object invoke() {
                        this.openDraft();
                        return Unit.INSTANCE;
                    }
                });
                return true;
            } else {
                return false;
            }
        }

        private boolean handleHome(Context context, Uri uri, String path, String arg2) {
            if ("home".equals(path)) {
                // Only "plate/home" is handled; the extra segment and the Uri are ignored, and the
                // screen starts with the argument 0.
                CircleMainActivity.Launcher.start(context, 0);
                return true;
            } else {
                return false;
            }
        }

        private boolean handleFeature(Context context, String path, Uri uri) {
            String venueId;
            if ("special".equals(path)) {

                // getQueryParameter throws on opaque Uris, so the hierarchy check comes first. A
                // missing "id" makes the method fall through to false.
                venueId = uri.isHierarchical()? uri.getQueryParameter("id") : null;
                if (venueId != null) {
                    FeatureBigActivity.start(context, venueId, null);
                    return true;
                }

            } else if ("live".equals(path)) {

                // 直播主页
                venueId = uri.isHierarchical()
                        ? uri.getQueryParameter("id") : null;
                if (venueId != null) {
                    FeatureLiveActivity.start(context, venueId);
                    return true;
                }

            }

            return false;
        }

        private boolean handleTagOpen(Context context, String arg1, String arg2, Uri uri) {
            if ("open".equals(arg1)) {

                String featureId =
                        uri.isHierarchical() ? uri.getQueryParameter("id") : null;

                // Unlike handleFeature, an id that is present but empty ("?id=") is rejected here.
                // "show_type" is optional and may be passed as null.
                if (!TextUtils.isEmpty((CharSequence)featureId)) {

                    String showType = uri.isHierarchical()
                            ? uri.getQueryParameter("show_type") : null;
                    Intent intent = new Intent(context, TagListActivity.class);
                    intent.putExtra("feature_id", featureId);
                    intent.putExtra("showType", showType);
                    context.startActivity(intent);
                    return true;
                }

            }
            return false;
        }

        private boolean handleForumClassify(Context context, String arg1, String arg2) {
            if ("open".equals(arg1)) {
                // Opens the same screen as "forum/cat".
                ForumClassifyActivity.Companion.start(context);
                return true;
            }
            return false;
        }

        private boolean handleActivity(Context context, String path, String next, Uri uri) {
            // next is the last segment, so "activity/home/55" launches with community id "55". A
            // bare "activity/home" passes the check with next equal to "home".
            if ("home".equals(path) && next != null) {
                String communityId = next;
                ActivityListActivity.LAUNCHER.launch(context, communityId, (uri.isHierarchical()) ? uriToBundle(uri) : null);
                return true;
            } else {
                return false;
            }
        }

        private boolean handleForum(Context context, Uri uri, String path, String arg2) {
            if (path == null) {
                return false;
            }
            // The hash case only preselects a branch; the equals check inside it decides, so a
            // colliding string falls through to false.
            switch (path.hashCode()) {
                case 98262:
                    if (path.equals("cat")) {
                        ForumClassifyActivity.Companion.start(context);
                        return true;
                    }
                    break;
                case -1039745817:
                    if (path.equals("normal")) {
                        // arg2 is the last segment, so "forum/normal/7" opens forum "7". For
                        // "forum/normal" alone, arg2 is "normal" itself.
                        if (arg2 != null) {
                            String forumId = arg2;
                            ForumMainAreaActivity.Launcher.launchWithBundle(context, forumId, (uri.isHierarchical()) ? uriToBundle(uri) : null);
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }

        private boolean handleTopic(final Context context, Uri uri, String arg2) {
            // A null or empty last segment means there is no topic id, so the Uri is not handled.
            if (TextUtils.isEmpty((CharSequence)arg2) || arg2 == null || "".equals(arg2)) {
                return false;
            }

            String topicId = arg2;
            Bundle extras = uri.isHierarchical() ? uriToBundle(uri) : null;
            // Surrounding whitespace is trimmed from the id, and all query parameters go along as
            // extras.
            ForumSingleActivity.launcher.startWithExtras(context, topicId.trim(), extras);
            return true;
        }

        // copies every query parameter of the uri into a bundle
        private static Bundle uriToBundle(Uri uri) {
            // Callers check isHierarchical first because this throws on opaque Uris. A repeated
            // name keeps only its first value, and a Uri without a query yields an empty Bundle
            // rather than null.
            Set<String> names = uri.getQueryParameterNames();
            Bundle bundle = new Bundle();
            if (names != null && !names.isEmpty()) {
                for (String name : names) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
            return bundle;
        }
    }
}
