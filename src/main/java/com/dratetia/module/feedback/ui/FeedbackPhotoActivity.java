/*
 * Abstract base for feedback screens that take photos, built on CLPMPhotoActivity. onCreate runs
 * the subclass's initData hook before the superclass, sets the subclass layout, and wires the
 * toolbar's navigation button to back. It registers a local broadcast receiver only when
 * needsReceiver returns true after filling the filter. That receiver finishes the activity on
 * "receiver_finish_activity" and passes every other action to handleBroadcast. Pausing hides the
 * keyboard and reports to Analytics, and destruction cancels the tip dialog and unregisters the
 * receiver.
 */
package com.dratetia.module.feedback.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.feedback.R;
import com.dratetia.support.photomaster.CLPMPhotoActivity;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;

public abstract class FeedbackPhotoActivity extends CLPMPhotoActivity {

    protected TipDialog tips;
    protected ClToolbar titleBar;
    protected LocalBroadcastManager localBroadcastManager;

    /**
     * Subclasses add actions to this filter inside needsReceiver; it is registered only once, in
     * onCreate.
     */
    private IntentFilter intentFilter = new IntentFilter();

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // handleBroadcast never receives this action, and the receiver only gets it at all if
            // the subclass added it to the filter.
            if (TextUtils.equals(action, "receiver_finish_activity")) {
                finish();
            } else {
                handleBroadcast(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate and before any layout is set, so it may read the
        // saved state or intent but must not touch views.
        initData(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A subclass returning 0 skips setContentView, so findViewById below returns null and
        // titleBar stays null.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tips = new TipDialog(this);
        titleBar = (ClToolbar) findViewById(R.id.clfb_title_bar);
        if (titleBar != null) {
            titleBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registration happens only when needsReceiver returns true, using whatever actions it
        // added to intentFilter.
        if (needsReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.dratetia.support.clutils.util.StatusBarUtils.setLightStatusBar(this, false);
        }
    }

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected boolean needsReceiver(IntentFilter intentFilter) {
        return false;
    }

    protected void handleBroadcast(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the superclass pause runs, while the focused view is still
        // attached.
        hideKeyboard();
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from cancelling the dialog is swallowed so that destruction still reaches
        // the receiver unregistration.
        try {
            if (tips != null) {
                tips.cancel();
            }
        } catch (Exception e) {

        }
        // LocalBroadcastManager ignores a receiver that was never registered, so this runs whether
        // or not needsReceiver returned true.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends the title to the toolbar instead of calling super. When no toolbar was found, the
        // title is dropped.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    protected final boolean isFinishingOrDestroyed() {
        boolean invalid = isFinishing();
        // isDestroyed exists only from API 17, so on older versions only isFinishing decides the
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            invalid = invalid || isDestroyed();
        }
        return invalid;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void hideKeyboard() {
        // The keyboard is closed against the focused view's window token; with nothing focused,
        // nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Public wrapper over the inherited takePhoto() builder, so code outside the activity can
     * configure photo capture options.
     */
    public CLPMTakePhotoOptions.Builder getTakePhotoOptions() {
        return takePhoto();
    }
}
