/*
 * Opens a clicked operation-slot link in CommonBrowserActivity after logging the click under
 * "yunyingSDK", then logs a second, fixed event under the "648_my" key; null contexts and empty
 * links are ignored.
 */
package cn.branonex.violationqueryverycool.extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.cloperationview.ClickHandler;

public class MineOperationProvider implements ClickHandler {

    @Override
    public void handleClick(Context context, String link, String event) {
        if (context != null && !TextUtils.isEmpty(link)) {
            EventLogger.logEventWithKey(context, "yunyingSDK", event);
            Intent intent = new Intent();
            intent.setClass(context, CommonBrowserActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from an Application
            // context.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("news_url", link);
            context.startActivity(intent);
            // This event is logged only after startActivity returns, so a launch that throws skips
            // it.
            EventLogger.logEventWithKey(context, "648_my", "\u7231\u8f66\u4fdd\u536b\u6218");
        }
    }
}
