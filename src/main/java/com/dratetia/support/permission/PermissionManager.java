/*
 * Lazily created singleton that holds the pending request: the permission array plus an item
 * callback and a list callback. PermissionLauncher fills it, and PermissionRequester reads the
 * array and reports through the add and notify methods, which call whichever callback is set and
 * do nothing when it is null. Request and result calls go to one static PermissionRequester
 * created alongside the instance. reset clears the callbacks but leaves the permission array in
 * place.
 */
package com.dratetia.support.permission;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.permission.callback.ItemCallback;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.callback.ResultCallback;
import com.dratetia.support.permission.PermissionResult;

import java.util.List;

public class PermissionManager {

    private static PermissionManager instance;
    private static PermissionRequester requester;

    /**
     * Creates the manager and its requester on the first call; later calls return the same
     * objects.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        if (requester == null) {
            requester = new PermissionRequester();
        }
        return instance;
    }


    private ItemCallback itemCallback;
    private ListCallback listCallback;
    private ResultCallback permissionCallback;
    private String[] permissions;

    /**
     * Both setters write the same permission array, so it holds whichever setter ran last.
     */
    public void setItemCallback(ItemCallback callback, String... permissions) {
        this.itemCallback = callback;
        this.permissions = permissions;
    }

    public void setListCallback(ListCallback callback, String... permissions) {
        this.listCallback = callback;
        this.permissions = permissions;
    }

    public ItemCallback getItemCallback() {
        return itemCallback;
    }

    public ListCallback getListCallback() {
        return listCallback;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Single-result relays used by the 1001 path; when no item callback is set, for example after
     * reset, the result is dropped.
     */
    public void addGranted(PermissionResult result) {
        if (getItemCallback() != null) {
            getItemCallback().onGranted(result);
        }
    }

    public void addRationale(PermissionResult result) {
        if (getItemCallback() != null) {
            getItemCallback().onRationale(result);
        }
    }

    public void addDenied(PermissionResult result) {
        if (getItemCallback() != null) {
            getItemCallback().onDenied(result);
        }
    }

    /**
     * The requester passes its own list fields here and clears them at the start of its next list
     * request, so a callback that keeps the list will later see it emptied.
     */
    public void addGranted(List<PermissionResult> results) {
        if (getListCallback() != null) {
            getListCallback().onGranted(results);
        }
    }

    public void addRationale(List<PermissionResult> results) {
        if (getListCallback() != null) {
            getListCallback().onRationale(results);
        }
    }

    public void addDenied(List<PermissionResult> results) {
        if (getListCallback() != null) {
            getListCallback().onDenied(results);
        }
    }

    /**
     * Called only by the list path, after the granted, rationale and denied groups have been
     * reported.
     */
    public void notifyComplete() {
        if (getListCallback() != null) {
            getListCallback().onComplete();
        }
    }

    /**
     * The argument type decides the path: Activity leads to per-item code 1001, LifecycleOwner to
     * grouped code 1002.
     */
    public void requestPermissions(Activity activity) {
        requester.requestPermissions(activity);

    }

    public void requestPermissions(LifecycleOwner activity) {
        requester.requestPermissions(activity);
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        requester.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * After this, every add and notify call is a no-op until a setter stores a new callback.
     */
    public void reset() {
        itemCallback = null;
        listCallback = null;
        permissionCallback = null;
    }
}
