/*
 * Checks which of the manager's current permissions are already held, asks the system for the
 * rest, and turns the answers into callback calls. Request code 1001 reports each permission
 * separately to the item callback. Code 1002 sorts permissions into granted, rationale and denied
 * lists, reports each non-empty list and then onComplete. The three lists are fields shared
 * between the request and result methods and cleared at the start of each list request.
 * requestPermissions must come first, and the system answer arrives later through
 * onRequestPermissionsResult.
 */
package com.dratetia.support.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.permission.PermissionResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * Already-held permissions go into grantedList before the system is asked and stay there, so
     * the final granted report combines them with the newly granted ones.
     */
    List<PermissionResult> rationaleList;
    List<PermissionResult> deniedList;
    List<PermissionResult> grantedList;

    // Request code 1002: results are collected into lists and reported to the list callback
    public void requestPermissions(LifecycleOwner activity) {
        List<String> permissions = new ArrayList<>();
        if (rationaleList == null) {
            rationaleList = new ArrayList<>();
        } else {
            rationaleList.clear();
        }
        if (deniedList == null) {
            deniedList = new ArrayList<>();
        } else {
            deniedList.clear();
        }
        if (grantedList == null) {
            grantedList = new ArrayList<>();
        } else {
            grantedList.clear();
        }
        // A list request with a null or empty permission array fails here with an exception
        // instead of reporting anything.
        String[] targetPermission = PermissionManager.getInstance().getPermissions();
        if (targetPermission == null || targetPermission.length == 0) {
            throw new IllegalArgumentException("list is not null or size 0");
        }
        // A LifecycleOwner that is neither an AppCompatActivity nor a Fragment matches no branch,
        // so nothing is checked and both lists stay empty.
        if (activity instanceof AppCompatActivity) {
            for (String permission : targetPermission) {
                if (ContextCompat.checkSelfPermission((Context) activity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                } else {
                    grantedList.add(new PermissionResult(permission, true));
                }
            }
        } else if (activity instanceof Fragment) {
            Fragment fragment = (Fragment) activity;
            // A detached fragment ends the request without reporting and without reset, so the
            // callbacks stay stored.
            if(fragment.getActivity() == null){
                return;
            }
            for (String permission : targetPermission) {
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                } else {
                    grantedList.add(new PermissionResult(permission, true));
                }
            }
        }
        // If everything is already held, no dialog is shown; for example, 3 requested and 3 held
        // gives onGranted with three results, then onComplete, then reset.
        if (grantedList != null && grantedList.size() == targetPermission.length) {
            PermissionManager.getInstance().addGranted(grantedList);
            PermissionManager.getInstance().notifyComplete();
            PermissionManager.getInstance().reset();
            return;
        }
        String[] per = permissions.toArray(new String[permissions.size()]);
        // This is empty only when neither branch above ran, because otherwise granted plus missing
        // equals the requested count and the granted check has already failed.
        if (per.length == 0) {
            PermissionManager.getInstance().reset();
            return;
        }
        if (activity instanceof AppCompatActivity) {
            // The answer reaches the activity's or fragment's own onRequestPermissionsResult,
            // which must forward it here, as PermissionReportFragment does.
            ActivityCompat.requestPermissions(((AppCompatActivity) activity), per, 1002);
        } else if (activity instanceof Fragment) {
            ((Fragment) activity).requestPermissions(per, 1002);
        }
    }

    // Request code 1001: each result is reported to the item callback on its own
    public void requestPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        String[] targetPermission = PermissionManager.getInstance().getPermissions();
        // Already-held permissions are reported one by one as the loop runs, before the system is
        // asked for the rest.
        for (String per : targetPermission) {
            if (ContextCompat.checkSelfPermission(activity, per) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissions.add(per);
            } else {
                PermissionManager.getInstance().addGranted(new PermissionResult(per, true));
            }
        }
        String[] per = permissions.toArray(new String[permissions.size()]);
        // When every permission was already held, the callbacks are cleared and no request code
        // 1001 answer follows.
        if (per == null || per.length == 0) {
            PermissionManager.getInstance().reset();
            return;
        }
        ActivityCompat.requestPermissions(activity, per, 1001);
    }


    /**
     * Creates the lists if no list request has run yet on this requester, so the 1002 branch can
     * always add to them.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (deniedList == null) {
            deniedList = new ArrayList<>();
        }
        if (rationaleList == null) {
            rationaleList = new ArrayList<>();
        }
        if (grantedList == null) {
            grantedList = new ArrayList<>();
        }
        if (requestCode == 1001) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // clears the callbacks without reporting anything.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PermissionManager.getInstance().addGranted(new PermissionResult(permissions[i], true));
                    } else {
                        // The platform returns true here after a plain denial and false when the
                        // user chose not to be asked again, which separates rationale results from
                        // denied ones.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            PermissionManager.getInstance().addRationale(new PermissionResult(permissions[i], false, true));
                        } else {
                            PermissionManager.getInstance().addDenied(new PermissionResult(permissions[i], false, false));
                        }
                    }
                }
            } else {
                PermissionManager.getInstance().reset();
                return;
            }
        }
        // Example: one permission was already held and the system then grants one and denies one
        // with rationale, giving onGranted with two results, onRationale with one, no onDenied,
        // then onComplete.
        if (requestCode == 1002) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(new PermissionResult(permissions[i], true));
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            rationaleList.add(new PermissionResult(permissions[i], false, true));
                        } else {
                            deniedList.add(new PermissionResult(permissions[i], false, false));
                        }
                    }
                }
                if (grantedList != null && grantedList.size() != 0) {
                    PermissionManager.getInstance().addGranted(grantedList);
                }
                if (rationaleList != null && rationaleList.size() != 0) {
                    PermissionManager.getInstance().addRationale(rationaleList);
                }
                if (deniedList != null && deniedList.size() != 0) {
                    PermissionManager.getInstance().addDenied(deniedList);
                }
                PermissionManager.getInstance().notifyComplete();
            } else {
                PermissionManager.getInstance().reset();
                return;
            }
        }
        // This runs for every request code, so an answer with an unrelated code also clears the
        // pending callbacks while reporting nothing.
        PermissionManager.getInstance().reset();
    }

}
