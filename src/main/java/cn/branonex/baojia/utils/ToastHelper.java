/*
 * Shows a short toast built from the bj_toast_follow layout, centered on screen; a null activity
 * shows nothing. The private Companion constructor makes companion the only instance.
 */
package cn.branonex.baojia.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.branonex.baojia.R;

public final class ToastHelper {

    public final static Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void showFollowToast(Activity activity) {
            if (activity == null) {
                return;
            }
            // Inflating with a null root drops the layout's own root layout params.
            View inflate = activity.getLayoutInflater().inflate(R.layout.bj_toast_follow, null);
            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(inflate);
            toast.show();
        }
    }
}
