/*
 * Opens welfare screens behind a login check and provides the per-user preferences store. One
 * lazily created instance is shared by all callers. navigate() starts a target either right away
 * or from the login listener. openWelfare, openDeliveryOrder and openAward start their screen only
 * when the check passes at call time.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.utils.LoginUtils;

public class WelfareManager {

    private static WelfareManager instance;

    private Context getAppContext() {
        return CustomApplication.getAppContext();
    }

    /**
     * The file name includes the current user id, so each user gets separate settings;
     * LootResultActivity reads welfare_user_id from this store.
     */
    public SharedPreferences getPreferences() {
        String userId = UserInfoPrefs.getUID(getAppContext());
        return getAppContext().getSharedPreferences("module_welfare_" + userId, Context.MODE_PRIVATE);
    }

    private void navigate(Context context, final Class<? extends Activity> clazz) {
        final SuccessCallback callback = () -> startTarget(context, (Class) clazz);

        // When checkLogin returns true the target starts right away; otherwise the listener's
        // success() starts it.
        if (LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                callback.success();
            }
        })) {
            callback.success();
        }
    }

    private static void startTarget(Context context, final Class clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static WelfareManager getInstance() {
        if (instance == null) {
            instance = new WelfareManager();
        }
        return instance;
    }

    public void openOrderList(Context context) {
        navigate(context, OrderListActivity.class);
    }

    public void openOrderListTab(Context context, int tab) {
        // Unlike the other open methods, this one goes through no login check.
        OrderListActivity.startAtTab(context, tab);
    }

    public void openWelfareList(Context context) {
        navigate(context, WelfareListActivity.class);
    }

    public void openWelfare(Context context, String welfareId) {
        // No listener is passed, so when checkLogin returns false this method opens nothing.
        if (LoginUtils.getInstance().checkLogin(context)) {
            WelfareActivity.start(context, welfareId);
        }
    }

    public void openDeliveryOrder(Context context, String orderId) {
        if (LoginUtils.getInstance().checkLogin(context)) {
            DeliveryOrderActivity.start(context, orderId);
        }
    }

    public void openAward(Context context, String goodsId) {
        if (LoginUtils.getInstance().checkLogin(context)) {
            AwardActivity.start(context, goodsId);
        }
    }

    public interface SuccessCallback {

        void success();
    }
}
