/*
 * Shows a one-button dialog asking the user to turn on GPS, and only when the GPS location
 * provider is off.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class GpsDialogHelper {

    /**
     * Built once and kept for the process, so repeated calls reuse the same fragment and its
     * arguments.
     */
    private static CustomDialogFragment gpsDialog;

    public static void showGpsDialog(FragmentActivity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isEnable) {
            return;
        }
        if (gpsDialog == null) {
            gpsDialog = new CustomDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", "请打开GPS开关");
            args.putFloat("titleFontSize", 18);
            args.putString("content", "请打开GPS开关，即可获得精准定位服务");
            args.putFloat("contentFontSize", 16);
            args.putString("buttonConfirmText", "知道了");
            gpsDialog.setArguments(args);
            gpsDialog.hideCancelButton();
        }
        // isAdded keeps the dialog from being added twice; commitAllowingStateLoss lets the
        // transaction run even after the activity has saved its state.
        if (!gpsDialog.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(gpsDialog, "")
                    .commitAllowingStateLoss();
        }
    }

}
