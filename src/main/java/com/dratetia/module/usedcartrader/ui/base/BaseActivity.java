/*
 * Base for this module's activities, fixing the order of creation. beforeCreate runs before
 * super.onCreate; then the subclass layout is set and the navigationBar toolbar is looked up and
 * wired to finish on back. A local broadcast receiver is registered only if the subclass asks for
 * it, and then initView and initData run. The class also reports resume and pause to Analytics and
 * hides the soft keyboard on pause. On destroy it cancels the tip dialog and unregisters the
 * receiver. Subclasses supply getLayoutId and initView and may override the other hooks.
 */
package com.dratetia.module.usedcartrader.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.AdLog;

public abstract class BaseActivity extends NoStatusBarActivity implements View.OnClickListener {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity.
     */
    protected final Handler handler = new Handler();
    /**
     * Subclasses fill this filter inside shouldRegisterReceiver. It is registered only if that
     * method returns true.
     */
    private IntentFilter intentFilter = new IntentFilter();
    // Finishes on "receiver_finish_activity", hands any other broadcast to onReceiveIntent.
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                BaseActivity.this.finish();
            } else {
                BaseActivity.this.onReceiveIntent(intent);
            }
        }
    };
    protected LocalBroadcastManager localBroadcastManager;
    protected ClToolbar toolbar;
    protected TipDialog tipsHelper;

    protected View getFocusedView() {
        return getCurrentFocus();
    }

    @Deprecated
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This runs before super.onCreate and before any content view is set, so a subclass hook
        // here cannot touch views.
        beforeCreate(bundle);
        super.onCreate(bundle);
        AdLog.log(getClass().getSimpleName());
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView here, and every later findViewById then returns
        // null.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        BaseActivity baseActivity = this;
        // Created after the content is set; it is cancelled in onDestroy.
        this.tipsHelper = new TipDialog(baseActivity);
        View findViewById = findViewById(R.id.navigationBar);
        ClToolbar clToolbar = (ClToolbar) findViewById;
        // Layouts without a navigationBar view leave toolbar null, and setTitle checks for that
        // case.
        if (clToolbar != null) {
            clToolbar.setNavigationOnClickListener(view -> baseActivity.onBackClick(view));
        }
        this.toolbar = (ClToolbar) findViewById;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity);
        // The default returns false, so nothing is registered unless a subclass adds actions to
        // the filter and returns true.
        if (shouldRegisterReceiver(this.intentFilter)) {
            this.localBroadcastManager.registerReceiver(this.finishReceiver, this.intentFilter);
        }
        // initView runs once the layout and toolbar exist. initData then receives the saved-state
        // bundle, which is null on first creation.
        initView();
        initData(bundle);
    }

    @Override
    public void onClick(View view) {
    }

    protected void initData(Bundle bundle) {
    }

    protected void beforeCreate(Bundle bundle) {
    }

    private void onBackClick(View view) {
        finish();
    }

    public void showKeyBoard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    protected void hideKeyBoard() {
        // The keyboard is hidden using the focused view's window token. If no view has focus,
        // nothing is done.
        View focusedView = getFocusedView();
        if (focusedView != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ClToolbar clToolbar = this.toolbar;
        if (clToolbar != null) {
            clToolbar.setTitle(title);
        }
    }

    public ClToolbar toolbar() {
        return this.toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        hideKeyBoard();
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Any exception from cancel is swallowed, so teardown still reaches the unregister call
        // and super.onDestroy.
        try {
            TipDialog tipDialog = this.tipsHelper;
            if (tipDialog != null) {
                tipDialog.cancel();
            }
        } catch (Exception unused) {
        }
        LocalBroadcastManager localBroadcastManager = this.localBroadcastManager;
        if (localBroadcastManager != null) {
            // This runs even when nothing was registered, and LocalBroadcastManager silently
            // ignores a receiver it does not know.
            localBroadcastManager.unregisterReceiver(this.finishReceiver);
        }
        super.onDestroy();
    }

    @Deprecated
    protected void onReceiveIntent(Intent intent) {
    }

    public final boolean isFinishingOrDestroyed() {
        boolean isFinishing = isFinishing();
        // isDestroyed exists only from API 17. On older devices, only isFinishing decides the
        // result.
        if (Build.VERSION.SDK_INT >= 17) {
            isFinishing = isFinishing || isDestroyed();
        }
        return isFinishing;
    }

    protected void showTips(String text) {
        Tips.show(this, text);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
