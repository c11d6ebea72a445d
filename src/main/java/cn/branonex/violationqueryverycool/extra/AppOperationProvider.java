/*
 * Opens every clicked operation-slot link in CommonBrowserActivity after logging the click event
 * under the "yunyingSDK" key; calls with a null context or an empty link do nothing.
 */
package cn.branonex.violationqueryverycool.extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.cloperationview.ClickHandler;

/**
 * 点击运营位，打开链接
 */
public class AppOperationProvider implements ClickHandler {

    @Override
    public void handleClick(Context context, String link, String event) {
        if (context != null && !TextUtils.isEmpty(link)) {
            EventLogger.logEventWithKey(context, "yunyingSDK", event);
            Intent intent = new Intent();
            intent.setClass(context, CommonBrowserActivity.class);
            // An Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity; activity
            // contexts launch into the caller's current task.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("news_url", link);
            context.startActivity(intent);
        }
    }
}
