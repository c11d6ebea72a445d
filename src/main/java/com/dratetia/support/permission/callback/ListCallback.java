package com.dratetia.support.permission.callback;

import com.dratetia.support.permission.PermissionResult;

import java.util.List;

/** Told of the answers of a request grouped: granted, to explain (rationale), denied; then complete. */
public interface ListCallback {

    void onGranted(List<PermissionResult> results);

    default void onRationale(List<PermissionResult> results) {
    }

    default void onDenied(List<PermissionResult> results) {
    }

    default void onComplete() {
    }
}
