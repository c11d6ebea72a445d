/*
 * Routes operation-slot clicks: links whose host is "alert" and whose first path segment is
 * "webview" open a native screen chosen by the last path segment, and every other link opens in
 * CommonBrowserActivity. handleClick logs the event, tries handle with the activity given at
 * construction, and falls back to the browser only when no native target was chosen. The isAnim
 * flag picks the animated or non-animated dialog launch.
 */
package cn.branonex.violationqueryverycool.extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonAddOilDialogActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;

import com.dratetia.support.cloperationview.ClickHandler;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

public class AlertOperationProvider implements ClickHandler {
    private static final String HOST_ALERT = "alert";

    FragmentActivity activity;
    boolean isAnim = false;

    /**
     * Passing a null isAnim throws when it is unboxed into the boolean field.
     */
    public AlertOperationProvider(FragmentActivity activity, Boolean isAnim) {
        this.activity = activity;
        this.isAnim = isAnim;
    }

    @Override
    public void handleClick(Context context, String link, String event) {
        if (context != null && !TextUtils.isEmpty(link)) {
            EventLogger.logEventWithKey(context, "yunyingSDK", event);
            // Routing uses the stored activity rather than the click's context, so a null activity
            // goes straight to the browser fallback.
            boolean handled = handle(activity, Uri.parse(link));
            if (handled) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, CommonBrowserActivity.class);
            // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK;
            // activity contexts keep the default task.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("news_url", link);
            context.startActivity(intent);
        }
    }

    public boolean handle(FragmentActivity fragmentActivity, Uri data) {

        if (fragmentActivity == null || data == null) {

            return false;
        } else {
            return handleMainScheme(fragmentActivity, data);
        }
    }

    private boolean handleMainScheme(FragmentActivity activity, Uri data) {

        final String host = data.getHost();

        String prefix = null;
        String path = null;
        // The scheme is not checked. With a single segment the prefix and the path are the same,
        // e.g. a path of /webview gives path "webview", which falls through to the dialog branch.
        final List<String> pathSegments = data.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            prefix = pathSegments.get(0);
            path = pathSegments.get(pathSegments.size() - 1);
        }

        boolean hasTarget = false;


        if (HOST_ALERT.equals(host)) {
            if ("webview".equals(prefix)) {

                if ("violation".equals(path)) {
                    String orderFrom = data.getQueryParameter("orderFrom");
                    addOrderFrom("order_type_pay_violation", orderFrom);

                    final String carNo = data.getQueryParameter("carno");
                    DBAccessor accessor = DBAccessor.getInstance();
                    BisCarInfo carInfo = null;
                    try {
                        // The plate is split into its first character and the rest, e.g. "X12345"
                        // queries key "X" and number "12345". A missing or empty carno throws
                        // inside the try and leaves carInfo null, so the add-car screen opens
                        // instead.
                        carInfo = accessor.queryCarByKeyAndNum(carNo.substring(0, 1), carNo.substring(1));
                    } catch (Exception e) {
                    }

                    if (carInfo != null) {
                        ViolationQueryActivity.start(activity, carInfo.getId());
                    } else {
                        activity.startActivity(new Intent(activity, AddNewCarActivity.class));
                    }

                    hasTarget = true;
                } else {
                    // Any last segment other than "violation" and "newpage" opens the dialog
                    // activity, and both branches report a target even when the url parameter is
                    // absent.
                    if ("newpage".equals(path)) {
                        final String url = data.getQueryParameter("url");
                        CommonBrowserActivity.startWithUrl(activity, url);
                    } else {
                        final String url = data.getQueryParameter("url");
                        if (isAnim) {
                            CommonAddOilDialogActivity.startWithUrl(activity, url);
                        } else {
                            CommonAddOilDialogActivity.startWithUrlNoAnim(activity, url);
                        }
                    }
                    hasTarget = true;
                }
            }
        }

        return hasTarget;
    }

    /**
     * The value is recorded under the given key only when it is non-empty, so a missing orderFrom
     * parameter makes no record call.
     */
    private void addOrderFrom(String orderFrom, String value) {
        if (!TextUtils.isEmpty(value)) {
            SourceTracker.getInstance().recordSource(orderFrom, value);
        }
    }
}
