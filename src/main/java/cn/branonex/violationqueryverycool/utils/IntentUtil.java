/*
 * Builds and inspects Intents that carry a source code under "_from_" and a source URL under
 * "_from_url_". The start helpers put these two extras on a new Intent. The next screen can then
 * test its source with isFromSource, or open the URL through openCommonBrowser. The remaining
 * checks read message extras or a query parameter in the data Uri.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.SplashAdActivity;

public final class IntentUtil {

    /**
     * An Application context has no task of its own, so it needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity.
     */
    public static void startStartPage(Context context, int from, String from_url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashAdActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_from_", from);
        intent.putExtra("_from_url_", from_url);
        context.startActivity(intent);
    }

    public static void startActivityWithExtras(Context context, Intent intent, Class<? extends Activity> cls) {
        if (context == null || intent == null) {
            return;
        }
        // A missing source code reads as 0 and a missing URL as null, and both are passed on
        // unchanged.
        int from = intent.getIntExtra("_from_", 0);
        String from_url = intent.getStringExtra("_from_url_");
        Intent new_intent = new Intent(context, cls);
        if (context instanceof Application) {
            new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new_intent.putExtra("_from_", from);
        new_intent.putExtra("_from_url_", from_url);
        context.startActivity(new_intent);
    }

    public static void openCommonBrowser(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        int from = intent.getIntExtra("_from_", 0);
        String from_url = intent.getStringExtra("_from_url_");
        // The browser opens only for a positive source code together with a non-empty URL.
        if (from > 0 && !TextUtils.isEmpty(from_url)) {
            CommonBrowserActivity.startWithUrl(context, from_url);
        }
    }

    public static boolean isFromSource(Intent intent, int source) {
        if (intent == null) {
            return false;
        }
        int from = intent.getIntExtra("_from_", 0);
        return from == source;
    }

    public static boolean isMessageIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.hasExtra("msgId") && intent.hasExtra("notificationActionType");
    }

    /**
     * True only when the data Uri has openNothing=1; an intent without data gives false.
     */
    public static boolean isOpenNothing(Intent intent) {
        if (intent.getData() == null) {
            return false;
        }
        String openNothing = intent.getData().getQueryParameter("openNothing");
        return TextUtils.equals(openNothing, "1");
    }
}
