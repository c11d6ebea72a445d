/*
 * Returns true only when DeviceInfo's application identity equals "QueryViolations" exactly; a
 * null identity gives false.
 */
package com.dratetia.libraries.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.DeviceInfo;

/**
 * 检测当前应用是否为查违章
 */
public class ViolationQueryChecker {

    public static boolean isQueryViolations(Context context) {
        String applicationIdentity = DeviceInfo.getApplicationIdentity(context);
        return TextUtils.equals("QueryViolations", applicationIdentity);
    }
}
