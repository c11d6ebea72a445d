package com.dratetia.support.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through activity that asks for the permissions that PermissionLauncher gave the
 * PermissionManager and reports each one to its item callback (request code 1001).
 */
public class SimpleApplyPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionManager.getInstance().requestPermissions(this);
        if (PermissionManager.getInstance().getItemCallback() == null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        finish();
    }
}
