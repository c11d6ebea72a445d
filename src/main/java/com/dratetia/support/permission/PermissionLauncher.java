/*
 * Entry points for runtime permission requests. Below API 23 they answer at once, building a
 * result per permission with the granted flag set and passing it to the callback's onGranted. From
 * API 23 on they store the callback and permission names in the PermissionManager singleton, then
 * either start a helper activity or have the manager ask the system directly from the given
 * activity. The system's answer must be passed back through onRequestPermissionsResult, which
 * hands it to the manager. The manager holds one permission array and one callback of each kind,
 * so a new request replaces those of the one before it.
 */
package com.dratetia.support.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.permission.callback.ItemCallback;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionResult;

import java.util.ArrayList;

public class PermissionLauncher {

    /**
     * 同时申请多个权限
     */
    public static void requestPermissions(Context context, @NonNull ListCallback listCallback, String... permissions) {
        // Pre-M results are built with granted set to true and reported through onGranted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // With a null or empty array below API 23, no callback fires at all, not even
            // onGranted with an empty list.
            if (permissions != null && permissions.length != 0) {
                ArrayList<PermissionResult> results = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    results.add(new PermissionResult(permissions[i], true, false));
                }
                listCallback.onGranted(results);
            }
        } else {
            // Stored before the activity starts so the manager already holds this callback and
            // these permissions while that activity runs; any earlier list callback and permission
            // array are overwritten.
            PermissionManager.getInstance().setListCallback(listCallback, permissions);
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, SimpleApplyMultiPermissionActivity.class));
            } else {
                // A context that is not an Activity, such as an Application or Service, needs
                // FLAG_ACTIVITY_NEW_TASK before the platform lets it start an activity.
                Intent intent = new Intent(context, SimpleApplyMultiPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

    /**
     * 同时申请多个权限
     */
    public static void requestPermissions(Context context, String[] permissions, ListCallback listCallback) {
        // Same request with the argument order swapped.
        requestPermissions(context, listCallback, permissions);
    }

    /**
     * 申请单个权限
     */
    @Deprecated
    public static void requestPermissions(Context context, String permission, @NonNull ItemCallback itemCallback) {
        // Single-permission form of the helper-activity route: below API 23 it reports the one
        // permission as granted; otherwise it stores an item callback and starts the
        // single-permission activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            itemCallback.onGranted(new PermissionResult(permission, true, false));
        } else {
            PermissionManager.getInstance().setItemCallback(itemCallback, permission);
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, SimpleApplyPermissionActivity.class));
            } else {
                Intent intent = new Intent(context, SimpleApplyPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 同时申请多个权限
     */
    public static void requestPermissions(Activity activity, @NonNull String[] permissions, @NonNull ListCallback listCallback) {
        // AppCompatActivity is handled here; any other Activity goes through the Context overload.
        if (activity instanceof AppCompatActivity) {
            // The direct route works only for AppCompatActivity, which the requester can check and
            // request against as a LifecycleOwner.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (permissions != null && permissions.length != 0) {
                    ArrayList<PermissionResult> results = new ArrayList<>();
                    for (int i = 0; i < permissions.length; i++) {
                        results.add(new PermissionResult(permissions[i], true, false));
                    }
                    listCallback.onGranted(results);
                }
            } else {
                PermissionManager.getInstance().setListCallback(listCallback, permissions);
                // The cast to LifecycleOwner selects the manager's list overload, which requests
                // with code 1002 and reports grouped lists; passing the Activity alone would
                // select the per-item path with code 1001 and never call the list callback.
                PermissionManager.getInstance().requestPermissions((LifecycleOwner) ((AppCompatActivity) activity));
            }
        } else {
            // Any other Activity falls back to the helper-activity route above.
            requestPermissions((Context) activity, listCallback, permissions);
        }
    }

    /**
     * 申请单个权限
     */
    public static void requestPermissions(Activity activity, @NonNull String permission, @NonNull ItemCallback itemCallback) {
        // Direct single-permission request: the manager's Activity overload uses code 1001 and
        // reports each permission separately to the item callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            itemCallback.onGranted(new PermissionResult(permission, true, false));
        } else {
            PermissionManager.getInstance().setItemCallback(itemCallback, permission);
            PermissionManager.getInstance().requestPermissions(activity);
        }
    }


    /**
     * 申请权限结果处理
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Must be called from the requesting activity's own onRequestPermissionsResult for direct
        // requests; the requester chooses how to report by request code.
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
