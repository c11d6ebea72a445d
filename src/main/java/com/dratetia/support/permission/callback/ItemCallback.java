package com.dratetia.support.permission.callback;

import com.dratetia.support.permission.PermissionResult;

/** Told of each permission's answer as it comes. */
public interface ItemCallback {

    void onGranted(PermissionResult result);

    default void onRationale(PermissionResult result) {
    }

    default void onDenied(PermissionResult result) {
    }
}
