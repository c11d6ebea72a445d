package com.dratetia.libraries.login.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

/**
 * The SIM card that one-tap login rests on: read at the start and again when the app comes back,
 * its carrier from the operator code (MCC+MNC): "1" China Mobile, "2" China Unicom, "3" China
 * Telecom, "" when there is no ready SIM or its carrier is none of those.
 */
public final class SimUtils {

    public static final SimUtils INSTANCE = new SimUtils();

    private static String simType = "";

    private SimUtils() {
    }

    public void init(Context context) {
        simType = readSimType(context);
    }

    public void onAppStart(Context context) {
        simType = readSimType(context);
    }

    /** A ready SIM of a carrier that one-tap login knows. */
    public boolean isAvailable() {
        return !simType.isEmpty();
    }

    public boolean isSimAvailable() {
        return isAvailable();
    }

    public static String getSimType() {
        return simType;
    }

    /** The sign-in page's look, with the action of its "other way" button. */
    public static AuthThemeConfig buildAuthThemeConfig(Context context, CustomInterface otherLoginAction) {
        return new AuthThemeConfig(otherLoginAction);
    }

    private static String readSimType(Context context) {
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "";
        }
        String operator = manager.getSimOperator();
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "1";
            case "46001": case "46006": case "46009":
                return "2";
            case "46003": case "46005": case "46011":
                return "3";
            default:
                return "";
        }
    }
}
