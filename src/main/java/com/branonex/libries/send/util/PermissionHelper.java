/*
 * Requests one runtime permission and reports the outcome through BooleanCallback. A grant calls
 * back true at once. A denial shows a dialog whose two buttons both report false, and one of them
 * also opens the app's system settings page. A rationale shows a dialog that either reports false
 * or starts the whole request again.
 */
package com.branonex.libries.send.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.branonex.violationqueryverycool.utils.AppNameUtils;

import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.PermissionResult;
import com.dratetia.support.permission.callback.ItemCallback;

public class PermissionHelper {
    /**
     * typeName is the readable permission label placed into the dialog titles and messages.
     */
    public static void requestPermission(Context context, String permission,String typeName,BooleanCallback callback) {
        PermissionLauncher.requestPermissions(context, permission, new ItemCallback() {
            @Override
            public void onGranted(PermissionResult result) {
                callback.onResult(true);
            }

            @Override
            public void onDenied(PermissionResult result) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Non-cancelable, so back presses and outside touches can't close the dialog
                // without going through a button.
                builder.setCancelable(false);
                builder.setTitle(String.format("请允许获取%s", typeName));
                builder.setMessage(String.format("由于%s无法获取%s，不能正常运行，" +
                        "请开启权限后再使用。\n设置路径：系统设置->%s->权限",
                        AppNameUtils.getAppName(context), typeName, AppNameUtils.getAppName(context)));
                builder.setNegativeButton("拒绝", (dialog, which) -> {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                });
                builder.setPositiveButton("去设置",(dialog, which) -> {
                    // False is reported before settings open, because the permission is still not
                    // granted; a later grant made in settings is not reported to this callback.
                    if(callback != null) {
                        callback.onResult(false);
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points at this app's own details page.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                });
                builder.create().show();
            }

            @Override
            public void onRationale(PermissionResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(String.format("请允许获取%s", typeName));
                builder.setMessage(String.format("我们需要获取%s,否则您将无法正常使用。", typeName));
                builder.setNegativeButton("取消", (dialog, which) -> {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                });
                builder.setPositiveButton("去授权",(dialog, which) -> {
                    // Calls requestPermission again with the same arguments, so the user can cycle
                    // through rationale and request more than once.
                    requestPermission(context,permission,typeName,callback);
                });
                builder.create().show();
            }
        });

    }

    /**
     * Single-method result listener, usable as a lambda.
     */
    @FunctionalInterface
    public interface BooleanCallback{
        void onResult(boolean result);
    }
}
