/*
 * Requests one runtime permission through PermissionLauncher and reduces the outcome to a single
 * true or false passed to PermissionCallback. When the permission is granted the callback gets
 * true. On a rationale result a non-cancelable dialog either reports false or starts the whole
 * request again. On a denial a second dialog either reports false, or reports false and then opens
 * this app's system settings page. permissionName is only used in the dialog text.
 */
package cn.branonex.violationqueryverycool.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ItemCallback;
import com.dratetia.support.permission.PermissionResult;

public class PermissionUtils {
    private static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Requests whatever permission string is passed in, not only storage; callback is used without
     * a null check when the permission is granted, so it must be non-null.
     */
    public static void requestStoragePermission(Context context, String permission, final String permissionName, PermissionCallback callback) {
        PermissionLauncher.requestPermissions(context,permission, new ItemCallback() {
            @Override
            public void onGranted(PermissionResult result) {
                callback.callBack(true);
            }

            @Override
            public void onRationale(PermissionResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog cannot be dismissed without a button, so the user either gets an
                // answer or starts another request.
                builder.setCancelable(false);
                builder.setTitle(String.format("请允许获取%s", permissionName));
                builder.setMessage(String.format("我们需要获取%s,否则您将无法正常使用。", permissionName));
                builder.setNegativeButton("取消", (dialog, which) -> onCancel(dialog, which));
                builder.setPositiveButton("去授权", (dialog, which) -> requestAgain(dialog, which));
                builder.create().show();
            }

            private void onCancel(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.callBack(false);
                }
            }

            private void requestAgain(DialogInterface dialog, int which) {
                // Retrying calls the method again with the same arguments, creating a fresh
                // request; a user can go round this loop as long as rationale results keep coming.
                requestStoragePermission(context,permission,permissionName,callback);
            }

            @Override
            public void onDenied(PermissionResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(String.format("请允许获取%s", permissionName));
                // With permissionName "P" and app name "A", the message reads
                // "由于A无法获取P，…设置路径：系统设置->A->权限".
                builder.setMessage(String.format("由于%s无法获取%s，不能正常运行，请开启权限后再使用。\n设置路径：系统设置->%s->权限", AppNameUtils.getAppName(context), permissionName, AppNameUtils.getAppName(context)));
                builder.setNegativeButton("拒绝", (dialog, which) -> onReject(dialog, which));
                builder.setPositiveButton("去设置", (dialog, which) -> openSettings(callback, context, dialog, which));
                builder.create().show();
            }

            private void onReject(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.callBack(false);
                }
            }

            private void openSettings(PermissionCallback callback, Context context, DialogInterface dialog, int which) {
                if (callback != null) {
                    // false is reported before settings open because the change made there is
                    // never observed here; the caller has to check the permission again later.
                    callback.callBack(false);
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI naming this app makes ACTION_APPLICATION_DETAILS_SETTINGS open
                // this app's own details page.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }

        });
    }



    /**
     * A single abstract method lets callers pass a lambda.
     */
    @FunctionalInterface
    public interface PermissionCallback {
        void callBack(boolean enable);
    }
}
