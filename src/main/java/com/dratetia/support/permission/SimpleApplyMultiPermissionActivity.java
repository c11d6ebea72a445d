package com.dratetia.support.permission;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * A see-through activity that asks for the permissions that PermissionLauncher gave the
 * PermissionManager and reports them grouped to its list callback (request code 1002).
 */
public class SimpleApplyMultiPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionManager.getInstance().requestPermissions((LifecycleOwner) this);
        if (PermissionManager.getInstance().getListCallback() == null) {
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
