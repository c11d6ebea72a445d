/*
 * Fragment that passes the permission results it receives to PermissionLauncher, and so to the
 * shared requester, before default handling; results that arrive while it has no activity are
 * ignored entirely.
 */
package com.dratetia.support.permission;

import androidx.fragment.app.Fragment;

public class PermissionReportFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(getActivity() == null){
            return;
        }
        PermissionLauncher.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
