/*
 * Shows a one-button "turn on GPS" dialog when the GPS location provider is disabled, and does
 * nothing when it is enabled. A single dialog fragment is kept in a static field and reused across
 * calls and activities, so its arguments are built only on the first call.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

/**
 * description：判断Gps是否打开
 */

public class GpsPromptUtils {

    /**
     * Created lazily once and kept for the life of the class, so changing the title or content
     * text affects only a fresh process.
     */
    private static CustomDialogFragment dialog;

    public static void showGpsDialog(FragmentActivity context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        } else {
            //打开Gps
            if (dialog == null) {
                dialog = new CustomDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "请打开GPS开关");
                bundle.putFloat("titleFontSize", 18);
                bundle.putString("content", "请打开GPS开关，即可获得精准定位服务");
                bundle.putFloat("contentFontSize", 16);
                bundle.putString("buttonConfirmText", "知道了");
                dialog.setArguments(bundle);
                dialog.hideCancel();
            }
            // The isAdded check stops the same fragment from being added twice while it is already
            // showing; commitAllowingStateLoss lets the add go through even after the activity has
            // saved its state.
            if (!dialog.isAdded()) {
                context.getSupportFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
            }

        }
    }
}
