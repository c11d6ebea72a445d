package com.dratetia.support.permission;

/** The answer for one permission: granted, or denied with or without a rationale to show. */
public class PermissionResult {

    public final String permission;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String permission, boolean granted) {
        this(permission, granted, false);
    }

    public PermissionResult(String permission, boolean granted, boolean shouldShowRationale) {
        this.permission = permission;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean shouldShowRationale() {
        return shouldShowRationale;
    }
}
