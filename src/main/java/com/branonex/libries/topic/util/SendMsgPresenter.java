/*
 * Drives a SendMsgView: it attaches the rich edit text to the emoji panel, shows the @ count
 * badge, and reads a send permission integer from the app manifest meta-data.
 */
package com.branonex.libries.topic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clui.text.RichEditText;
import com.branonex.libries.topic.widget.SendMsgView;

public class SendMsgPresenter {

    private SendMsgView view;

    public SendMsgPresenter(SendMsgView view) {
        this.view = view;
    }

    public void setupInput(RichEditText editText, int num) {
        view.setEditTextForEmotion(editText);
        view.closePanel();
        view.updateVisibility(num);
    }

    public void updateAtNum(int num) {
        // A selected @ layout hides the badge with INVISIBLE, keeping its space. Otherwise num 3
        // shows "3", and zero or less removes the badge with GONE.
        if (view.getAt_layout().isSelected()) {
            view.getAtNum().setVisibility(View.INVISIBLE);
        } else if (num > 0) {
            view.getAtNum().setVisibility(View.VISIBLE);
            view.getAtNum().setText(String.valueOf(num));
        } else {
            view.getAtNum().setVisibility(View.GONE);
        }
    }

    public static int getSendPermission(Context context) {
        // -1 is returned when there is no meta-data, the key is absent, the value is not an
        // integer, or the package lookup fails.
        int userPermission = -1;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Reads the send permission from the manifest meta-data
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null && bundle.containsKey("com.send.permission")) {
                userPermission = bundle.getInt("com.send.permission", -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return userPermission;
    }
}
