/*
 * Click handler that opens the clicked URL through UrlRouter with an empty third argument, then
 * logs a "yunyingSDK" event carrying eventValue.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

import cn.branonex.baojia.stats.EventLogger;
import com.dratetia.support.cloperationview.ClickHandler;

public class OperationClickProvider implements ClickHandler {

    @Override
    public void handleClick(Context context, String url, String eventValue) {
        UrlRouter.openUrl(context, url, "");
        EventLogger.logEventWithValue(context, "yunyingSDK", eventValue);
    }
}
