/*
 * Base screen for the photo flow. onCreate runs beforeSetContentView, inflates the layout from
 * getLayoutId when it is nonzero, points the optional toolbar's back button at finish, and calls
 * initView last, so subclasses find their views in place there. withPermission either runs its
 * callback at once or stores the permission and callback and asks the system.
 * onRequestPermissionsResult later runs that callback or passes the failure to finishWithError,
 * which puts the error in the result intent and closes the screen.
 */
package com.dratetia.support.photomaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.PhotoException;
import com.dratetia.support.photomaster.R;

/**
 * @PackAgeName: com.dratetia.support.photomaster.ui
 * @ClassName: CLPMBaseActivity
 * @Description: BaseActivity基类, 只提供了setTitle, showKeyboard和isFinishingOrDestroyed
 */
public abstract class CLPMBaseActivity
        extends NoStatusBarActivity implements View.OnClickListener {

    /**
     * Null when the layout has no view with id clpm_title_bar; setTitle then does nothing.
     */
    protected ClToolbar toolbar;
    /**
     * Set by withPermission only when a request has to be made, and read back when the result
     * arrives.
     */
    private String pendingPermission;
    private Runnable onPermissionGranted;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void beforeSetContentView() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set, so a subclass can adjust the window before its content is
        // inflated.
        beforeSetContentView();
        int layoutId = getLayoutId();
        // A subclass returning 0 skips setContentView and can build its own view.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        toolbar = (ClToolbar) findViewById(R.id.clpm_title_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
        }
        initView();
    }

    @Override
    public void onClick(View view) {

    }

    public void showKeyBoard(View contentView) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentView, 0);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public final boolean isFinishingOrDestroyed() {
        boolean finishing = isFinishing();
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finishing = finishing || isDestroyed();
        }
        return finishing;
    }

    /** Runs granted once the permission is held; a refusal ends the screen with PhotoException code 3. */
    protected void withPermission(String permission, Runnable granted) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        pendingPermission = permission;
        onPermissionGranted = granted;
        // Only one permission is asked for, so the result handler reads just grantResults[0].
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no stored callback, the result is ignored apart from the super call.
        if (onPermissionGranted == null) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted.run();
        } else {
            finishWithError(new PhotoException(3, pendingPermission));
        }
    }

    protected void finishWithError(Throwable e) {
        // Result code and extra key come from CLPMTakePhotoOptions, so the caller can read the
        // Throwable back from the result intent.
        setResult(CLPMTakePhotoOptions.RESULT_FAILED, new Intent().putExtra(CLPMTakePhotoOptions.EXTRA_EXCEPTION, e));
        finish();
    }
}
